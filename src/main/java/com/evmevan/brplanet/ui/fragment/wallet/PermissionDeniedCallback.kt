package com.evmevan.brplanet.ui.fragment.wallet

import com.yanzhenjie.permission.Action

/**
 * A denial leaves the scanner closed and shows the user no message.
 */
object PermissionDeniedCallback : Action<List<String>> {
    override fun onAction(data: List<String>) {
        // Nothing to do when the camera permission is denied.
    }
}
