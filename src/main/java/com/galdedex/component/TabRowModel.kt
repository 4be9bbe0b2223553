package com.galdedex.component

/**
 * titles is one String, not a list; selectedAlias defaults to null.
 */
data class TabRowModel(val titles:String,val selectedAlias:String?=null)
