/*
 * Denied-permission handler for the avatar picker; a denial is silently ignored.
 */
package com.evmevan.brplanet.ui.activity.user

import com.yanzhenjie.permission.Action

object PermissionDeniedCallback : Action<List<String>> {
    override fun onAction(data: List<String>?) {
        // Intentionally does nothing.
    }
}
