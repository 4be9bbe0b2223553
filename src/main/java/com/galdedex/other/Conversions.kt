package com.galdedex.other

import com.galdedex.data.model.MassUnit
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/** This amount, given in [unit], in mg (1 mg = 1000 mcg). */
fun Double.toMg(unit: MassUnit): Double = if (unit == MassUnit.MCG) this / 1000 else this

@JvmName("toMgOf")
fun toMg(value: Double, unit: MassUnit): Double = value.toMg(unit)

/** This amount, given in [unit], in mcg (1 mg = 1000 mcg). */
fun Double.toMcg(unit: MassUnit): Double = if (unit == MassUnit.MG) this * 1000 else this

/** The screens' number format: at most two decimals, trailing zeros dropped, a dot as separator. */
fun formatDecimal(value: Double): String = DecimalFormat("0.##", DecimalFormatSymbols(Locale.US)).format(value)

@JvmName("formatDecimalOf")
fun Double.formatDecimal(): String = formatDecimal(this)

fun formatDecimal(value: Float): String = formatDecimal(value.toDouble())

@JvmName("formatDecimalOf")
fun Float.formatDecimal(): String = formatDecimal(toDouble())
