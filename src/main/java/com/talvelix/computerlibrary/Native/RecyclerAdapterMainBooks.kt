/*
 * Binds each ModelMain entry to a row inflated from R.layout.item_main_style1. The cover is loaded
 * by Picasso at a fixed size, the download count and five star drawables are set, and the row
 * plays the scale animation each time it is bound. The nested holder finds its views once and
 * passes row clicks to a listener that the adapter replaces on every bind; that listener opens
 * ContentBook with the bound entry's id. onCreateViewHolder also opens the StyleSharedPreferences
 * store into prefStyle.
 */
package com.talvelix.computerlibrary.Native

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

class RecyclerAdapterMainBooks(
        var modelsList: ArrayList<ModelMain>,
        var mContext: Context
) : RecyclerView.Adapter<RecyclerAdapterMainBooks.CostomViewHolder>() {
    var lastPosition: Int = 0
    /**
     * Starts R.anim.scale on the row each time it is called; because onBindViewHolder calls it, a
     * row animates again whenever it is rebound while scrolling. The position argument does not
     * change the result.
     */
    private fun setAnimation(viewToAnimate: View, position: Int) {
                val animation = AnimationUtils.loadAnimation(mContext, R.anim.scale)
                viewToAnimate.startAnimation(animation)

    }
    override fun getItemCount(): Int {
        return modelsList.size
    }

    /**
     * Each position is its own view type, so a recycled holder is only reused for the position it
     * was created for.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: CostomViewHolder, position: Int) {
        setAnimation(holder.itemView,position)


        val main =  modelsList[position]
        // resize(340,458) has Picasso scale the decoded cover to 340 by 458 pixels before setting
        // it into imagBook, whatever the size of the source.
        Picasso.with(mContext)
                .load(main.imagBook)
                .resize(340,458)
                .into(holder.imagBook)


        val numDownload = main.numDownload
        val id = main.id
        val star1 = main.star1
        val star2 = main.star2
        val star3 = main.star3
        val star4 = main.star4
        val star5 = main.star5





        holder.numDownload.text = numDownload
        // The star values are drawable resource ids, so the model decides which image appears in
        // each of the five slots.
        holder.star1v.setImageDrawable(mContext.resources.getDrawable(star1))
        holder.star2v.setImageDrawable(mContext.resources.getDrawable(star2))
        holder.star3v.setImageDrawable(mContext.resources.getDrawable(star3))
        holder.star4v.setImageDrawable(mContext.resources.getDrawable(star4))
        holder.star5v.setImageDrawable(mContext.resources.getDrawable(star5))
        // Replaced on every bind; it captures this entry's id rather than using pos, so the click
        // opens the entry last bound to this holder.
        holder.setOnCostomItemClickListener(object : CostomItemClickListener {
            override fun onCostomItemClickListener(v: View, pos: Int) {
                    val intent = Intent(mContext,ContentBook::class.java)
                    intent.putExtra("id",id)
                    v.context.startActivity(intent)
            }
        })

    }

    /**
     * lateinit: it is assigned in onCreateViewHolder, so reading it before the first holder is
     * created throws UninitializedPropertyAccessException.
     */
    lateinit var prefStyle : SharedPreferences

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CostomViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Opened in private mode under the name StyleSharedPreferences; this line runs again for
        // each new holder and reassigns prefStyle each time.
        prefStyle = mContext.getSharedPreferences("StyleSharedPreferences",Context.MODE_PRIVATE)
        val view = inflater.inflate(R.layout.item_main_style1, null)
        return CostomViewHolder(view)
    }


    class CostomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var numDownload = itemView.findViewById(R.id.numDownload) as TextView
        var imagBook = itemView.findViewById(R.id.imagBook) as ImageView
        var star1v = itemView.findViewById(R.id.star1v) as ImageView
        var star2v = itemView.findViewById(R.id.star2v) as ImageView
        var star3v = itemView.findViewById(R.id.star3v) as ImageView
        var star4v = itemView.findViewById(R.id.star4v) as ImageView
        var star5v = itemView.findViewById(R.id.star5v) as ImageView

        /**
         * Null until onBindViewHolder sets it through setOnCostomItemClickListener; onClick reads
         * it on each tap.
         */
        var costomItemClickListener: CostomItemClickListener? = null

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(p0: View?) {
            costomItemClickListener!!.onCostomItemClickListener(p0!!, adapterPosition)
        }

        fun setOnCostomItemClickListener(itemClickListener: CostomItemClickListener) {
            this.costomItemClickListener = itemClickListener
        }

    }


}
