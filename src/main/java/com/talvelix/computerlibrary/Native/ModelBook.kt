/*
 * Immutable record pairing a type and a name with an image resource.
 */
package com.talvelix.computerlibrary.Native

data class ModelBook constructor(
     val type : String ,
    val imagBook : Int , val name : String
)
