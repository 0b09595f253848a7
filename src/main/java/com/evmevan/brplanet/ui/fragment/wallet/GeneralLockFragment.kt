/*
 * A screen for locking part of a balance for a number of days. On lazy load it fetches a
 * CurrencyDetail, keeps its amount as the balance string and shows it next to the locked total.
 * Quick-pick listeners fill the amount field with half or all of that balance, fill the days field
 * with 15, 30 or 90, and highlight the chosen option through setSelectState. Confirming checks the
 * amount and days against the stored balance, then opens a verification code dialog whose callback
 * sends amount, days and code to startMining and closes the page on success.
 */
package com.evmevan.brplanet.ui.fragment.wallet

import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.android.kotlin.sign.lib.util.TextUtils
import com.evmevan.brplanet.R
import com.evmevan.brplanet.bean.wallet.CurrencyDetail
import app.ui.dialog.OkContentCallback
import app.ui.dialog.VerificationCodeDialog
import com.evmevan.brplanet.viewmodel.wallet.BusDetailViewModel
import app.converter.TransformerObserver
import app.rx.RxTransformers
import com.evmevan.lib_wrapper.base.LazyLoadBaseFragment
import com.ruffian.library.widget.RTextView
import com.kim.evmevan.R as AppR

class GeneralLockFragment : LazyLoadBaseFragment() {

    /**
     * Created lazily on the first confirm and then reused, so each confirm replaces the callback
     * on the same dialog instance.
     */
    private val mVerificationCodeDialog by lazy { VerificationCodeDialog(getHostContext()) }

    private val mBusDetailViewModel : BusDetailViewModel by lazy { getViewModel(BusDetailViewModel::class.java) }

    /**
     * Stays "0.0" until loadBalance succeeds; until then Half shows the insufficient-balance toast
     * and confirmLock rejects every positive amount, because any amount above 0.0 exceeds it.
     */
    private var balance : String = "0.0"

    private fun loadBalance(){
        mBusDetailViewModel.loadBusBalance().compose(RxTransformers.ioMainTransformer()).subscribe(object : TransformerObserver<CurrencyDetail>(getBaseActivity()){
            override fun onSuccess(t: CurrencyDetail) {
                t.apply {
                    this@GeneralLockFragment.balance = t.amount.toString()
                    // The header shows lockedTotal, while the lock container below shows the
                    // available amount held in balance.
                    requireView().findViewById<TextView>(R.id.general_br_amount).text = t.lockedTotal
                    requireView().findViewById<View>(R.id.fgl_i_continer).apply {
                        findViewById<TextView>(R.id.lock_br_amount).text = this@GeneralLockFragment.balance
                    }

                }
            }
        })
    }

    /**
     * The balance is fetched on lazy load rather than in initView, so listeners may run before it
     * arrives and then see "0.0".
     */
    override fun onLazyLoad(rootView: View) {
        loadBalance()
    }

    override fun initView(rootView: View) {
        super.initView(rootView)

        getContentView().findViewById<RTextView>(R.id.ac_tv_commit).setOnClickListener {
            confirmLock()
        }

        // Both option groups live inside this container, and each listener gets the container plus
        // this fragment so it can find sibling views, read balance and call setSelectState.
        getContentView().findViewById<View>(R.id.fgl_i_continer).apply {
            findViewById<TextView>(R.id.half_tv).setOnClickListener(HalfClickListener(this,this@GeneralLockFragment))
            findViewById<TextView>(R.id.all_tv).setOnClickListener(AllClickListener(this,this@GeneralLockFragment))
            findViewById<TextView>(R.id.fifteen_tv).setOnClickListener(FifteenClickListener(this,this@GeneralLockFragment))
            findViewById<TextView>(R.id.thirty_tv).setOnClickListener(ThirtyClickListener(this,this@GeneralLockFragment))
            findViewById<TextView>(R.id.ninty_tv).setOnClickListener(NintyClickListener(this,this@GeneralLockFragment))
        }
    }

    private fun confirmLock(){
        // Checks run in order: empty or non-positive amount, then amount above balance, then empty
        // days. The first failure puts an error on its field and returns. Example: balance "10.0"
        // and amount "12" give 12.0 > 10.0, so Insufficient_balance is shown.
        var amount = requireView().findViewById<View>(R.id.fgl_i_continer).findViewById<EditText>(R.id.lock_count_et).text.toString()
        if (TextUtils.isEmpty(amount) || amount.toDouble() <= 0){
            requireView().findViewById<View>(R.id.fgl_i_continer).findViewById<EditText>(R.id.lock_count_et).error = getString(AppR.string.input_amount)
            return
        }
        if (amount.toDouble() > balance.toDouble()){
            requireView().findViewById<View>(R.id.fgl_i_continer).findViewById<EditText>(R.id.lock_count_et)
                .error = getString(AppR.string.Insufficient_balance)
            return
        }
        // Days are only checked for emptiness, so any non-empty text typed by hand passes to the
        // request.
        val days = requireView().findViewById<View>(R.id.fgl_i_continer).findViewById<EditText>(R.id.lock_day_et).text.toString()
        if (TextUtils.isEmpty(days)){
            requireView().findViewById<View>(R.id.fgl_i_continer).findViewById<EditText>(R.id.lock_day_et).error = getString(AppR.string.input_days)
            return
        }
        // amount and days are captured now; the dialog supplies only the code when the user
        // confirms it.
        mVerificationCodeDialog.apply {
            setOkContentCallback(object : OkContentCallback {
                override fun onContentConfirmed(code: String) {
                    requestLock(amount,days,code)
                }
            })
        }.show()
    }

    private fun requestLock(amount : String , days : String , code : String) {
        // The result type is Void, so success only shows a toast and closes the page; failures are
        // left to TransformerObserver.
        mBusDetailViewModel.startMining(amount,days,code).compose(RxTransformers.ioMainTransformer()).subscribe(object : TransformerObserver<Void>(getBaseActivity()){
            override fun onSuccess(t: Void) {
                showToast(getString(AppR.string.success))
                closePage()
            }
        })
    }

    /**
     * Checks the balance first, marks half as selected and all as unselected, then writes half the
     * balance. Example: balance "7.5" gives 3.75 in lock_count_et.
     */
    internal class HalfClickListener(private val container : View , private val fragment: GeneralLockFragment) : View.OnClickListener{
        override fun onClick(v: View?) {
            if (fragment.balance.toDouble() <= 0){
                fragment.showToast(fragment.getString(AppR.string.Insufficient_balance))
                return
            }
            container.findViewById<TextView>(R.id.half_tv).apply {
                fragment.setSelectState(true,this)
            }

            container.findViewById<TextView>(R.id.all_tv).apply {
                fragment.setSelectState(false,this)
            }

            container.findViewById<EditText>(R.id.lock_count_et).run {
                setText(Editable.Factory.getInstance().newEditable((fragment.balance.toDouble()/2).toString()))
            }
        }
    }

    /**
     * Unlike Half, there is no balance check here; the balance string is copied into the field
     * unchanged, even when it is "0.0".
     */
    internal class AllClickListener(private val container : View , private val fragment: GeneralLockFragment) : View.OnClickListener{
        override fun onClick(v: View?) {
            container.findViewById<TextView>(R.id.half_tv).apply {
                fragment.setSelectState(false,this)
            }

            container.findViewById<TextView>(R.id.all_tv).apply {
                fragment.setSelectState(true,this)
            }

            container.findViewById<EditText>(R.id.lock_count_et).run {
                setText(Editable.Factory.getInstance().newEditable(fragment.balance))
            }
        }
    }


    /**
     * The three day options form a separate group from Half and All: selecting one highlights it,
     * greys the other two and writes its fixed day count into lock_day_et.
     */
    internal class FifteenClickListener(private val container : View , private val fragment: GeneralLockFragment) : View.OnClickListener{
        override fun onClick(v: View?) {
            container.findViewById<TextView>(R.id.fifteen_tv).apply {
                fragment.run {
                    setSelectState(true,this@apply)
                }

            }
            container.findViewById<TextView>(R.id.thirty_tv).apply {
                fragment.run {
                    setSelectState(false,this@apply)
                }
            }
            container.findViewById<TextView>(R.id.ninty_tv).apply {
                fragment.run {
                    setSelectState(false,this@apply)
                }
            }
            container.findViewById<EditText>(R.id.lock_day_et).run {
                setText(Editable.Factory.getInstance().newEditable("15"))
            }
        }
    }

    /**
     * Same pattern as the 15-day option, with 30 as the selected one and the value written.
     */
    internal class ThirtyClickListener(private val container : View , private val fragment: GeneralLockFragment) : View.OnClickListener{
        override fun onClick(v: View?) {
            container.findViewById<TextView>(R.id.thirty_tv).apply {
                fragment.run {
                    setSelectState(true,this@apply)
                }

            }
            container.findViewById<TextView>(R.id.fifteen_tv).apply {
                fragment.run {
                    setSelectState(false,this@apply)
                }
            }
            container.findViewById<TextView>(R.id.ninty_tv).apply {
                fragment.run {
                    setSelectState(false,this@apply)
                }
            }
            container.findViewById<EditText>(R.id.lock_day_et).run {
                setText(Editable.Factory.getInstance().newEditable("30"))
            }
        }
    }

    /**
     * Same pattern again, with 90 as the selected one and the value written.
     */
    internal class NintyClickListener(private val container : View , private val fragment: GeneralLockFragment) : View.OnClickListener{
        override fun onClick(v: View?) {
            container.findViewById<TextView>(R.id.ninty_tv).apply {
                fragment.run {
                    setSelectState(true,this@apply)
                }

            }
            container.findViewById<TextView>(R.id.fifteen_tv).apply {
                fragment.run {
                    setSelectState(false,this@apply)
                }
            }
            container.findViewById<TextView>(R.id.thirty_tv).apply {
                fragment.run {
                    setSelectState(false,this@apply)
                }
            }
            container.findViewById<EditText>(R.id.lock_day_et).run {
                setText(Editable.Factory.getInstance().newEditable("90"))
            }
        }
    }

    // Highlights a quick-pick option when selected, greys it out otherwise.
    private fun setSelectState(state : Boolean , view : TextView){
        if (state){
            view.setTextColor(resources.getColor(AppR.color.wrapper_color_white_design))
            view.background = resources.getDrawable(AppR.drawable.blue_radiu_shaper)
        } else {
            view.setTextColor(resources.getColor(AppR.color.wrapper_txt_999_design))
            view.background = resources.getDrawable(AppR.drawable.gray_radius_shaper)
        }
    }

    override fun getLayoutId(): Int {
        // Every view ID looked up in this class, including the fgl_i_continer container, must
        // exist in this layout.
        return AppR.layout.fragment_general_lock
    }
}
