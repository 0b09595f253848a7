/*
 * Each function forwards its argument unchanged; formatDate is a Long extension, called as
 * value.formatDate().
 */
package com.evmevan.app.util

import app.util.Logger2
import app.util.TimeFormatter

/**
 * Logger2.logMessage and TimeFormatter.formatDate as the top-level functions their Kotlin callers import.
 */
fun logMessage(message: String) = Logger2.logMessage(message)

fun Long.formatDate(): String = TimeFormatter.formatDate(this)
