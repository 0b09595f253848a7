package com.evmevan.brplanet.ui.activity.user

import app.ui.dialog.OkContentCallback
import app.rx.RxTransformers

class VerifyCodeCallback(
    val activity: UserCenterActivity,
    val isActivate: Boolean,
    val phoneOrEmail: String,
    val isEmail: Boolean
) : OkContentCallback {
    /**
     * With isActivate true, the code goes through activateAccount and then opens BindingActivity.
     * With false, it goes through unbindAccount and may clear the session.
     */
    override fun onContentConfirmed(content: String) {
        if (isActivate) {
            activity.mViewModel.activateAccount(phoneOrEmail, content)
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(BindEmailObserver(this, activity.activity, null, null, activity.activity))
        } else {
            activity.mViewModel.unbindAccount(phoneOrEmail, content)
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(UnbindEmailObserver(this, activity.activity, null, null, activity.activity))
        }
    }
}
