/*
 * Shows ModelMain entries as animated rows, each with a download count, five star images and a
 * cover, and replaces the current screen with ContentBook for the tapped row. onCreateViewHolder
 * inflates item_content, and the holder looks up its views once and registers itself as the row's
 * click listener. onBindViewHolder plays the scale animation, fills the views from the model and
 * installs a listener that sends the model's id as the "id" extra.
 */
package com.talvelix.computerlibrary.Native

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talvelix.computerlibrary.R
import com.squareup.picasso.Picasso

class RecyclerAdapterContentBooks(var modelsList: ArrayList<ModelMain>, context: Context) : RecyclerView.Adapter<RecyclerAdapterContentBooks.CostomViewHolder>() {
    var mContext: Context = context
    lateinit var prefStyle: SharedPreferences

    /**
     * The position argument is not used: the scale animation is loaded and started on every bind,
     * including rebinds of rows that are already on screen.
     */
    private fun setAnimation(viewToAnimate: View, position: Int) {
        val animation = AnimationUtils.loadAnimation(mContext, R.anim.scale)
        viewToAnimate.startAnimation(animation)
    }

    override fun getItemCount(): Int {
        return modelsList.size
    }

    /**
     * Each position is its own view type, so holders are not reused between positions, and a
     * recycled holder only ever comes back to the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: CostomViewHolder, position: Int) {
        setAnimation(holder.itemView,position)
        val model = modelsList[position]
        val numDownload = model.numDownload
        val star1 = model.star1
        val star2 = model.star2
        val star3 = model.star3
        val star4 = model.star4
        val star5 = model.star5
        val id = model.id

        holder.numDownload.text = numDownload
        // Each star field of the model is a drawable resource id, resolved here through the
        // context's resources, and a value that is not a valid drawable id makes getDrawable
        // throw.
        holder.star1v.setImageDrawable(mContext.resources.getDrawable(star1))
        holder.star2v.setImageDrawable(mContext.resources.getDrawable(star2))
        holder.star3v.setImageDrawable(mContext.resources.getDrawable(star3))
        holder.star4v.setImageDrawable(mContext.resources.getDrawable(star4))
        holder.star5v.setImageDrawable(mContext.resources.getDrawable(star5))
        Picasso.with(mContext).load(model.imagBook).into(holder.imagBook)
        
        holder.setOnCostomItemClickListener(object : CostomItemClickListener {
            override fun onCostomItemClickListener(v: View, pos: Int) {
                val intent = Intent(mContext, ContentBook::class.java)
                intent.putExtra("id", id)
                // The following line casts the clicked view's context to Activity and finishes it,
                // so the list screen closes once ContentBook starts, and the host must be an
                // Activity for the cast to succeed.
                v.context.startActivity(intent)
                (v.context as Activity).finish()
            }
        })
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CostomViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.item_content, null)
        return CostomViewHolder(view)
    }

    class CostomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var imagBook: ImageView
        var numDownload: TextView
        var star1v: ImageView
        var star2v: ImageView
        var star3v: ImageView
        var star4v: ImageView
        var star5v: ImageView
        var costomItemClickListener: CostomItemClickListener? = null

        init {
            imagBook = itemView.findViewById<ImageView>(R.id.imagBook)
            numDownload = itemView.findViewById<TextView>(R.id.numDownload)
            star1v = itemView.findViewById(R.id.star1) as ImageView
            star2v = itemView.findViewById(R.id.star2) as ImageView
            star3v = itemView.findViewById(R.id.star3) as ImageView
            star4v = itemView.findViewById(R.id.star4) as ImageView
            star5v = itemView.findViewById(R.id.star5) as ImageView

            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View?) {
            costomItemClickListener!!.onCostomItemClickListener(view!!, this.adapterPosition)
        }

        fun setOnCostomItemClickListener(itemClickListener: CostomItemClickListener){
            this.costomItemClickListener = itemClickListener
        }
    }
}
