package com.galdedex.component

/**
 * title is one String, not a list; selectedAlias defaults to null.
 */
data class TabRowModel(val title:String,val selectedAlias:String?=null)
