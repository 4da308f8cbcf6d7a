/*
 * Shows a list of books in a RecyclerView, one row for each entry of modelsList.
 * onCreateViewHolder inflates R.layout.item_list, and the nested holder looks up its text and
 * image views once. onBindViewHolder then copies one model's fields into those views, loads the
 * cover through Picasso and sets the five star drawables. The holder passes row clicks to a
 * listener that the adapter replaces on every bind, and that listener opens ContentBook with the
 * bound book's id.
 */
package com.talvelix.computerlibrary.Native

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talvelix.computerlibrary.R
import com.squareup.picasso.Picasso

class RecyclerAdapterListBooks(
        var modelsList: ArrayList<ModelListBooks>,
        var mContext: Context
) : RecyclerView.Adapter<RecyclerAdapterListBooks.CostomViewHolder>() {

    override fun getItemCount(): Int {
        return modelsList.size
    }

    /**
     * Returning the position makes each row its own view type, so RecyclerView only hands a
     * recycled holder back to the same position; for example, a holder created for position 3 is
     * never bound at position 4.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: CostomViewHolder, position: Int) {
        val books =  modelsList[position]
        val numDownload = books.numDownload
        val namebook = books.namebook
        val namepublish = books.namepublish
        val pages = books.pages
        val size = books.size
        val id = books.id
        val imagBook = books.imagBook
        val star1 = books.star1
        val star2 = books.star2
        val star3 = books.star3
        val star4 = books.star4
        val star5 = books.star5

        // Picasso loads the cover asynchronously from imagBook into the row's ImageView, so the
        // image can appear after the text fields below are already set.
        Picasso.with(mContext).load(imagBook).into(holder.imagBook)
        holder.numDownload.text = numDownload
        holder.namebook.text = namebook
        holder.namepublish.text = namepublish
        holder.pages.text = pages
        holder.size.text = size
        // star1 to star5 are passed as drawable resource ids, so each model chooses which image
        // fills each of the five star slots.
        holder.star1v.setImageDrawable(mContext.resources.getDrawable(star1))
        holder.star2v.setImageDrawable(mContext.resources.getDrawable(star2))
        holder.star3v.setImageDrawable(mContext.resources.getDrawable(star3))
        holder.star4v.setImageDrawable(mContext.resources.getDrawable(star4))
        holder.star5v.setImageDrawable(mContext.resources.getDrawable(star5))


        // Set on every bind and replacing the previous listener; it captures this book's id rather
        // than using pos, so the intent carries the id of the model most recently bound to this
        // holder.
        holder.setOnCostomItemClickListener(object : CostomItemClickListener{
            override fun onCostomItemClickListener(v: View, pos: Int) {
                val intent = Intent(mContext,ContentBook::class.java)
                intent.putExtra("id",id)
                v.context.startActivity(intent)
            }
        })

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CostomViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_list, null)
        return CostomViewHolder(view)
    }


    /**
     * Looks up its views once at creation and registers itself as the row's click handler, passing
     * each click on to whatever listener was set last.
     */
    class CostomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),View.OnClickListener{
        var numDownload = itemView.findViewById(R.id.numDownload) as TextView
        var namebook = itemView.findViewById(R.id.namebook) as TextView
        var namepublish = itemView.findViewById(R.id.namepublish) as TextView
        var pages = itemView.findViewById(R.id.pages) as TextView
        var size = itemView.findViewById(R.id.size) as TextView
        var imagBook = itemView.findViewById(R.id.imagBook) as ImageView
        var star1v = itemView.findViewById(R.id.star1v) as ImageView
        var star2v = itemView.findViewById(R.id.star2v) as ImageView
        var star3v = itemView.findViewById(R.id.star3v) as ImageView
        var star4v = itemView.findViewById(R.id.star4v) as ImageView
        var star5v = itemView.findViewById(R.id.star5v) as ImageView
        /**
         * Null until onBindViewHolder calls setOnCostomItemClickListener; onClick reads it when
         * the row is tapped.
         */
        var costomItemClickListener: CostomItemClickListener? = null
        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(p0: View?) {
            // adapterPosition is the holder's current position in the adapter and is passed on as
            // pos.
            costomItemClickListener!!.onCostomItemClickListener(p0!!,adapterPosition)
        }

        fun setOnCostomItemClickListener(itemClickListener: CostomItemClickListener){
            this.costomItemClickListener = itemClickListener
        }

    }


}
