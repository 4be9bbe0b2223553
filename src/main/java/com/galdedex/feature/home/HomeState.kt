package com.galdedex.feature.home

import com.galdedex.data.local.database.entity.InjectionSitesEntity
import com.galdedex.data.local.database.entity.ScheduleEntity
import com.galdedex.data.model.PeptideInformation

/**
 * UI state for the home screen, held in one StateFlow and only ever replaced through copy. Each
 * default is what the screen shows before the matching repository flow first emits: schedule and
 * injectionSites start empty and isPremium starts false. selectedPage comes from HomePages.pages,
 * not from availablePage, and first() throws on an empty list, so pages must hold at least one
 * entry.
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
            availableBundleSize = "250",
            requiredBacteriostaticWater = "10",
            recommendedDosageMgMin = "3",
            recommendedDosageMgMax = 1..2,
            frequency = "daily",
            benefits = listOf("Tissue Repair", "Gut Health", "Joint healing", "+1 more")
        ),
        PeptideInformation(
            name = "Semaglutide",
            description = "GLP-1 receptor agonist for weight management and blood sugar control",
            availableBundleSize = "250",
            requiredBacteriostaticWater = "5",
            recommendedDosageMgMin = "2",
            recommendedDosageMgMax = 1..1,
            frequency = "weekly",
            benefits = listOf("Weight loss", "Appetite suppression", "Blood sugar control", "+1 more")
        ),
        PeptideInformation(
            name = "Tirzepatide",
            description = "Dual GIP/GLP-1 receptor agonist for superior weight loss and metabolic benefits",
            availableBundleSize = "2500",
            requiredBacteriostaticWater = "10",
            recommendedDosageMgMin = "2",
            recommendedDosageMgMax = 1..1,
            frequency = "weekly",
            benefits = listOf("Superior weight loss", "Appetite control", "Blood sugar regulation", "+1 more")
        ),
        PeptideInformation(
            name = "Retatrutide",
            description = "Triple GIP/GLP-1/Glucagon receptor agonist for maximum weight loss potential",
            availableBundleSize = "4000",
            requiredBacteriostaticWater = "10",
            recommendedDosageMgMin = "2.5",
            recommendedDosageMgMax = 1..1,
            frequency = "weekly",
            benefits = listOf("Maximum weight loss", "Metabolic enhancement", "Energy expenditure", "+1 more")
        ),
        PeptideInformation(
            name = "NAD+",
            description = "Nicotinamide Adenine Dinucleotide for cellular energy and longevity",
            availableBundleSize = "250000",
            requiredBacteriostaticWater = "1000",
            recommendedDosageMgMin = "5",
            recommendedDosageMgMax = 2..3,
            frequency = "weekly",
            benefits = listOf("Cellular energy", "DNA repair", "Anti-aging", "+1 more")
        ),
        PeptideInformation(
            name = "TB-500",
            description = "Thymosin Beta-4 for accelerated healing and recovery",
            availableBundleSize = "2500",
            requiredBacteriostaticWater = "10",
            recommendedDosageMgMin = "3",
            recommendedDosageMgMax = 2..2,
            frequency = "weekly",
            benefits = listOf("Muscle recovery", "Wound healing", "Flexibility", "+1 more")
        ),
        PeptideInformation(
            name = "Ipamorelin",
            description = "Growth hormone releasing peptide for muscle growth and recovery",
            availableBundleSize = "200",
            requiredBacteriostaticWater = "5",
            recommendedDosageMgMin = "2.5",
            recommendedDosageMgMax = 2..3,
            frequency = "daily",
            benefits = listOf("Muscle growth", "Fat loss", "Better sleep", "+1 more")
        ),
        PeptideInformation(
            name = "CJC-1295",
            description = "Growth hormone releasing hormone for sustained GH elevation",
            availableBundleSize = "100",
            requiredBacteriostaticWater = "5",
            recommendedDosageMgMin = "2.5",
            recommendedDosageMgMax = 2..3,
            frequency = "weekly",
            benefits = listOf("Sustained GH release", "Muscle preservation", "Improved sleep", "+1 more")
        )
    ),
    val isPremium: Boolean = false
)
