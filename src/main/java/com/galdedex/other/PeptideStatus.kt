/*
 * Pairs each peptide stock status with its readable text.
 */
package com.galdedex.other

enum class PeptideStatus(val value : String) {
    IN_STOCK("In Stock"),
    OUT_OF_STOCK("Out of Stock"),
    DISCONTINUED("Discontinued")
}
