/*
 * Immutable state for a form that builds an injection site, holding free-text name, rest period
 * and note, two dropdowns with fixed option lists for body area and position, and a dropdown of
 * peptide calculation entries that starts empty. Every selected option and the id default to null.
 */
package com.galdedex.feature.injection_sites_create

import com.galdedex.component.DropdownModel
import com.galdedex.data.model.PeptideCalculationModel

/**
 * Each fixed option uses the same text for its display value and its data, so a selected option's
 * data matches the label shown.
 */
data class CreateInjectionSitesState(
    val id:Long? = null,
    val name:String = "",
    val bodyArea:List<DropdownModel<String>> = listOf(
        DropdownModel(displayValue = "Abdomen", data = "Abdomen"),
        DropdownModel(displayValue = "Chest", data = "Chest"),
        DropdownModel(displayValue = "Head", data = "Head"),
        DropdownModel(displayValue = "Neck", data = "Neck"),
        DropdownModel(displayValue = "Other", data = "Other"),
    ),
    val selectedBodyArea:DropdownModel<String>? = null,
    val position:List<DropdownModel<String>> = listOf(
        DropdownModel(displayValue = "Left", data = "Left"),
        DropdownModel(displayValue = "Right", data = "Right"),
        DropdownModel(displayValue = "Other", data = "Other"),
    ),
    val selectedPosition:DropdownModel<String>? = null,
    val restPeriod:String = "",
    val note:String = "",
    val peptideData:List<DropdownModel<PeptideCalculationModel>> = emptyList(),
    val selectedData:DropdownModel<PeptideCalculationModel>? = null
)
