/*
 * logWithTag goes to Logger2's checked tag variant, while logMessage uses the untagged call.
 */
package com.evmevan.core.util

import app.util.Logger2

/**
 * Logger2 under the name the certification screen uses.
 */
object LogUtil {

    fun logMessage(message: String) = Logger2.logMessage(message)

    fun logWithTag(tag: String, message: String) = Logger2.logWithTagChecked(tag, message)
}
