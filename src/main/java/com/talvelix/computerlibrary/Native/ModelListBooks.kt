/*
 * Immutable record of one book entry: string details plus five integer star counts.
 */
package com.talvelix.computerlibrary.Native

data class ModelListBooks(
    val id:String,
    val imagBook:String,
    val  numDownload:String,
    val namebook:String,
    val namepublish:String,
    val pages:String,
    val size:String,
    val numchat:String,
    val star1:Int,
    val star2:Int,
    val star3:Int,
    val star4:Int,
    val star5:Int

)
