/*
 * HttpLogger whose log method discards every message it receives.
 */
package app.converter

import app.http.logging.HttpLogger

internal class RequestLogger : HttpLogger {
    override fun log(logLevel: Int, tag: String, msg: String) {
    }

    companion object
}
