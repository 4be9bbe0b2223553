/*
 * Milligram and microgram units used to tag dose and vial amounts.
 */
package com.galdedex.data.model

enum class MassUnit {
    MG, MCG
}
