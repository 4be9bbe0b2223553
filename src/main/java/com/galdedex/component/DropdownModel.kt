package com.galdedex.component

/** An entry of a dropdown: the text it shows and the value it stands for. */
data class DropdownModel<T>(val displayValue: String, val data: T)
