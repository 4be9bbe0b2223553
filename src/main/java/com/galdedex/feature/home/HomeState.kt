/*
 * Holds the home screen's state as one immutable snapshot: the pages and the selected page, the
 * upcoming schedule entries, the injection sites, a built-in list of peptide reference entries,
 * and the premium flag. Every field has a default, so HomeState() is a usable starting state. The
 * schedule and injection-site lists start empty and isPremium starts false until HomeViewModel
 * fills them from its repositories. Changes are made with copy, not by mutating a field.
 */
package com.galdedex.feature.home

import com.galdedex.data.local.database.entity.InjectionSitesEntity
import com.galdedex.data.local.database.entity.ScheduleEntity
import com.galdedex.data.model.PeptideInformation

/**
 * The peptide list is fixed in code as eight entries, and nothing in HomeViewModel replaces it.
 * Their numeric fields (commonDose, strengthMg, waterMl) are stored as strings, so any arithmetic
 * on them needs parsing first. Frequency is an IntRange read together with frequencyUnit: NAD+ has
 * 2..3 with "weekly", and Semaglutide has 1..1 with "weekly", where both ends are equal. Each
 * keyFeatures list holds four strings, and the last is the literal text "+1 more". selectedPage
 * defaults to the first entry of HomePages.pages, which is a different list from the visiblePages
 * used for availablePage.
 */
data class HomeState(
    val availablePage: List<HomePage> = HomePages.visiblePages,
    val selectedPage: HomePage = HomePages.pages.first(),
    val schedule: List<ScheduleEntity> = listOf(),
    val injectionSites: List<InjectionSitesEntity> = listOf(),
    val peptideInformation: List<PeptideInformation> = listOf(
        PeptideInformation(
            name = "BPC - 157",
            description = "Body Protection Compound for tissue repair and gut health",
            commonDose = "250",
            strengthMg = "10",
            waterMl = "3",
            frequency = 1..2,
            frequencyUnit = "daily",
            keyFeatures = listOf("Tissue Repair", "Gut Health", "Joint healing", "+1 more")
        ),
        PeptideInformation(
            name = "Semaglutide",
            description = "GLP-1 receptor agonist for weight management and blood sugar control",
            commonDose = "250",
            strengthMg = "5",
            waterMl = "2",
            frequency = 1..1,
            frequencyUnit = "weekly",
            keyFeatures = listOf("Weight loss", "Appetite suppression", "Blood sugar control", "+1 more")
        ),
        PeptideInformation(
            name = "Tirzepatide",
            description = "Dual GIP/GLP-1 receptor agonist for superior weight loss and metabolic benefits",
            commonDose = "2500",
            strengthMg = "10",
            waterMl = "2",
            frequency = 1..1,
            frequencyUnit = "weekly",
            keyFeatures = listOf("Superior weight loss", "Appetite control", "Blood sugar regulation", "+1 more")
        ),
        PeptideInformation(
            name = "Retatrutide",
            description = "Triple GIP/GLP-1/Glucagon receptor agonist for maximum weight loss potential",
            commonDose = "4000",
            strengthMg = "10",
            waterMl = "2.5",
            frequency = 1..1,
            frequencyUnit = "weekly",
            keyFeatures = listOf("Maximum weight loss", "Metabolic enhancement", "Energy expenditure", "+1 more")
        ),
        PeptideInformation(
            name = "NAD+",
            description = "Nicotinamide Adenine Dinucleotide for cellular energy and longevity",
            commonDose = "250000",
            strengthMg = "1000",
            waterMl = "5",
            frequency = 2..3,
            frequencyUnit = "weekly",
            keyFeatures = listOf("Cellular energy", "DNA repair", "Anti-aging", "+1 more")
        ),
        PeptideInformation(
            name = "TB-500",
            description = "Thymosin Beta-4 for accelerated healing and recovery",
            commonDose = "2500",
            strengthMg = "10",
            waterMl = "3",
            frequency = 2..2,
            frequencyUnit = "weekly",
            keyFeatures = listOf("Muscle recovery", "Wound healing", "Flexibility", "+1 more")
        ),
        PeptideInformation(
            name = "Ipamorelin",
            description = "Growth hormone releasing peptide for muscle growth and recovery",
            commonDose = "200",
            strengthMg = "5",
            waterMl = "2.5",
            frequency = 2..3,
            frequencyUnit = "daily",
            keyFeatures = listOf("Muscle growth", "Fat loss", "Better sleep", "+1 more")
        ),
        PeptideInformation(
            name = "CJC-1295",
            description = "Growth hormone releasing hormone for sustained GH elevation",
            commonDose = "100",
            strengthMg = "5",
            waterMl = "2.5",
            frequency = 2..3,
            frequencyUnit = "weekly",
            keyFeatures = listOf("Sustained GH release", "Muscle preservation", "Improved sleep", "+1 more")
        )
    ),
    val isPremium: Boolean = false
)
