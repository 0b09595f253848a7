/*
 * Gives fragments a base that must be hosted by a BaseActivity. onCreate caches the host, and
 * toasts, navigation, colours and disposables are forwarded to it. Only the loading dialog and the
 * ViewModel lookup stay fragment-scoped, so disposables added here live until the activity is
 * destroyed, not the fragment.
 */
package com.evmevan.lib_wrapper.base

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import app.ui.LoadingDialogHolder
import app.ui.MessageListener
import io.reactivex.disposables.Disposable

abstract class BaseFragment : Fragment(), MessageListener {

    /**
     * These lateinit fields are set in onCreate; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var TAG: String

    lateinit var mContext: Context

    lateinit var mBaseActivity: BaseActivity

    lateinit var mBaseFragment: BaseFragment

    fun getColor(id:Int):Int{
        return mBaseActivity.getColorCompat(id)
    }

    fun getResString(id:Int):String{
        return mBaseActivity.getResString(id)
    }

    fun navigation(path: String,finish:Boolean = false):Any?{
       return mBaseActivity.navigation(path,finish)
    }

    open fun showToastWithDuration(msg: String?, duration: Boolean){
        mBaseActivity.showToastWithDuration(msg, duration)
    }

    fun finishActivity(){
        mBaseActivity.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TAG = javaClass.simpleName
        val activity = getActivity()
        // require throws IllegalArgumentException. A host that is not a BaseActivity passes this
        // check and fails the second one.
        require(activity != null) { "activity在这里不可能为null,请检查逻辑" }
        mContext = activity
        mBaseFragment = this
        require(activity is BaseActivity) { "必须继承基类BaseActivity去实现" }
        mBaseActivity = activity
        Log.d(TAG,"onCreate: "+TAG)
    }

    override fun onResult(message: String?, isCompleted: Boolean) {
        mBaseActivity.onResult(message, isCompleted)
    }

    override fun onLoading(message: String?, isCompleted: Boolean) {
        // Same flow as BaseActivity.onLoading, but the dialog is shown against this fragment.
        val loadingDialog = LoadingDialogHolder.instance.dialog.obtain()
        if (message != null){
            loadingDialog.setMessage(message)
        }
        if (isCompleted){
            loadingDialog.showInFragment(mBaseFragment)
        }else{
            loadingDialog.dismiss()
        }
    }

    /**
     * Goes into the activity's composite, so it is disposed in the activity's onDestroy, not when
     * this fragment goes away.
     */
    fun addDisposable(disposable: Disposable){
        mBaseActivity.addDisposable(disposable)
    }

    /**
     * Scoped to this fragment, unlike BaseActivity.getViewModel.
     */
    fun <T : ViewModel> getViewModel(modelClass: Class<T>): T = ViewModelProviders.of(this).get(modelClass)

    fun showToast(message:String?){
        onResult(message, true)
    }

    fun showShortToast(message:String?){
        showToastWithDuration(message, false)
    }

}
