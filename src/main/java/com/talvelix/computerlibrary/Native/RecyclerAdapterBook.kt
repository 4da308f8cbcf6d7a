/*
 * Shows ModelBook entries as rows, each with a name and a Picasso-loaded image, and opens
 * ListBooks for the tapped row. onBindViewHolder fills the holder's views and installs a listener
 * that sends the row's name and type as the "title" and "type" extras. The holder forwards its own
 * clicks to that listener, so a row must be bound before it can be clicked.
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

class RecyclerAdapterBook(var modelsList: ArrayList<ModelBook>, context: Context) : RecyclerView.Adapter<RecyclerAdapterBook.CostomViewHolder>() {
    var mContext: Context = context

    override fun getItemCount(): Int {
        return modelsList.size
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView keeps a separate
     * recycle pool for each position and never hands one row's holder to another position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: CostomViewHolder, position: Int) {
        val model = modelsList[position]
        val bookName = model.name
        val bookType = model.type
        holder.name.text = bookName
        Picasso.with(mContext).load(model.imagBook).into(holder.imagBookV)
        holder.setOnCostomItemClickListener(object: CostomItemClickListener{
            override fun onCostomItemClickListener(v: View, pos: Int) {
                val intent = Intent(mContext, ListBooks::class.java)
                intent.putExtra("title", bookName)
                intent.putExtra("type", bookType)
                // The next line casts the clicked view's context to Codeaty, so this adapter must
                // be hosted in that activity, or the cast throws after the new screen has already
                // been started.
                v.context.startActivity(intent)
                (v.context as Codeaty).showAd()
            }
        })
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CostomViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.item_book, null)
        return CostomViewHolder(view)
    }

    class CostomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var name: TextView
        var imagBookV: ImageView
        var costomItemClickListener: CostomItemClickListener? = null

        init {
            name = itemView.findViewById<TextView>(R.id.numDownload)
            imagBookV = itemView.findViewById(R.id.imagBook) as ImageView
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View?) {
            this.costomItemClickListener!!.onCostomItemClickListener(view!!, this.adapterPosition)
        }

        fun setOnCostomItemClickListener(itemClickListener: CostomItemClickListener){
            this.costomItemClickListener = itemClickListener
        }
    }
}
