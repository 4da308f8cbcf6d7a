/*
 * Callback for item clicks that passes the clicked view and its position.
 */
package com.talvelix.computerlibrary.Native

import android.view.View

interface CostomItemClickListener {
    fun onCostomItemClickListener(view : View , pos : Int )
}
