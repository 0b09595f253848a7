/*
 * d passes the message straight to Logger2.logMessage and adds no tag or level.
 */
package com.evmevan.common.util

import app.util.Logger2

/**
 * The debug log under the name the withdraw screen uses.
 */
object Logger {
    fun d(message: String) = Logger2.logMessage(message)
}
