package com.galdedex.feature.injection_sites_create

import com.galdedex.component.DropdownModel
import com.galdedex.data.model.PeptideCalculationModel

/**
 * The selected fields start null, so nothing counts as chosen until one is set. restPeriod is kept
 * as text, not a number. peptideData starts empty, so selectedData has no options until a list is
 * supplied.
 */
data class CreateInjectionSitesState(
    val id:Long? = null,
    val name:String = "",
    val bodyArea:List<DropdownModel<String>> = listOf(
        DropdownModel(value = "Abdomen", label = "Abdomen"),
        DropdownModel(value = "Chest", label = "Chest"),
        DropdownModel(value = "Head", label = "Head"),
        DropdownModel(value = "Neck", label = "Neck"),
        DropdownModel(value = "Other", label = "Other"),
    ),
    val selectedBodyArea:DropdownModel<String>? = null,
    val position:List<DropdownModel<String>> = listOf(
        DropdownModel(value = "Left", label = "Left"),
        DropdownModel(value = "Right", label = "Right"),
        DropdownModel(value = "Other", label = "Other"),
    ),
    val selectedPosition:DropdownModel<String>? = null,
    val restPeriod:String = "",
    val note:String = "",
    val peptideData:List<DropdownModel<PeptideCalculationModel>> = emptyList(),
    val selectedData:DropdownModel<PeptideCalculationModel>? = null
)
