package com.evmevan.brplanet.ui.activity.user

/**
 * Denied results are ignored, with no message to the user.
 */
object PermissionDeniedCallback : h.u.a.a<List<String>> {
    override fun a(data: List<String>?) {
        // Intentionally does nothing.
    }
}
