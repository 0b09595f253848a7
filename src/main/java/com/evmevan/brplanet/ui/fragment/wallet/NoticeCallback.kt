package com.evmevan.brplanet.ui.fragment.wallet

import app.account2.AccountStore
import com.afollestad.materialdialogs.MaterialDialog

/** Turns off the withdraw notice once the dialog button is pressed. */
class NoticeCallback : (MaterialDialog) -> Unit {
    /**
     * The argument is ignored; every ok press disables the notice for good.
     */
    override fun invoke(dialog: MaterialDialog) {
        AccountStore.disableWithdrawNotice()
    }
}
