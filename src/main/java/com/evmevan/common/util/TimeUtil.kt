/*
 * Both overloads delegate to TimeFormatter.formatDate, one taking a Date and one a millisecond
 * Long, with no formatting of their own.
 */
package com.evmevan.common.util

import app.util.TimeFormatter
import java.util.Date

/**
 * The profile's date ("yyyy-MM-dd"), under the name the user-centre screens use.
 */
object TimeUtil {

    fun getFormatDatetime(date: Date): String = TimeFormatter.formatDate(date)

    fun getFormatDatetime(millis: Long): String = TimeFormatter.formatDate(millis)
}
