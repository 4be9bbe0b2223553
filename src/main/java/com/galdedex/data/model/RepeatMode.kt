/*
 * Lists the three repeat options, each carrying a short display title.
 */
package com.galdedex.data.model

enum class RepeatMode(val title: String) {
    REPEAT_EVERY_DAY("Daily"),
    REPEAT_CUSTOM_DAYS("Days"),
    REPEAT_INTERVAL_DAYS("Interval"),
}
