/*
 * Immutable record holding an id, two string fields and five integer star counts.
 */
package com.talvelix.computerlibrary.Native

data class ModelMain(
    val id:String,
    val imagBook:String,
    val  numDownload:String,
    val star1:Int,
    val star2:Int,
    val star3:Int,
    val star4:Int,
    val star5:Int

){
}
