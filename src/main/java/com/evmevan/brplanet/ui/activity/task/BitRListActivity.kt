/*
 * Shows the user's BitR breakdown: a current total plus three sections (tasks, social/referrals
 * and locked amounts), each with a progress bar, a value/max counter and a list of item rows. One
 * call to BitRViewModel.loadUserInfo supplies everything, and every view is filled inside the
 * observer's onSuccess. A section whose list is empty is hidden, and its click listeners are never
 * attached. All three sections inflate the same item_power_value row layout and differ only in the
 * fields shown and the suffix string.
 */
package com.evmevan.brplanet.ui.activity.task

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.evmevan.brplanet.bean.user.BitRResponse
import com.evmevan.brplanet.ui.activity.bits.LockBRActivity
import com.evmevan.brplanet.viewmodel.user.BitRViewModel
import app.util.BigDecimalUtils
import app.converter.TransformerObserver
import app.image2.GlideImageLoader
import app.rx.RxTransformers
import app.cache.CodeHolder
import com.evmevan.lib_wrapper.bean.event.EventConstants
import app.cache.EventBus
import de.hdodenhof.circleimageview.CircleImageView
import com.evmevan.lib_wrapper.base.HandleExceptionActivity
import com.evmevan.lib_wrapper.ui.activity.WebViewActivity
import com.kim.evmevan.R
import kotlinx.android.synthetic.main.activity_bit_r.*

@Route(path = "/user/activity/bit/r")
class BitRListActivity : HandleExceptionActivity() {
    // Lazy, so the view model is created on first use in initData.
    val mViewModel by lazy {
        getViewModel(BitRViewModel::class.java)
    }

    // The description text opens a fixed article address in WebViewActivity.
    override fun initListeners() {
        super.initListeners()
        abr_tv_bit_r_des.setOnClickListener {
            WebViewActivity.start(activity, "https://app.sample-site.example/article/d9.jhtml");
        }
    }

    override fun initView() {
        super.initView()
        setToolbarTitleRes(R.string.bit_r)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bit_r
    }

    // initData makes a single request; if it fails, onSuccess never runs and the views keep their
    // layout defaults.
    override fun initData(savedInstanceState: Bundle?) {
        mViewModel.loadUserInfo()
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(object : TransformerObserver<BitRResponse>(activity, mActivity = activity) {
                    override fun onSuccess(t: BitRResponse) {
                        // The current total is shown as-is through a string template, with no
                        // formatting or rounding.
                        abr_tv_current_value.text = "${t.computePowerValue}"
                        abr_tv_task_des.text = t.taskDetail
                        abr_tv_social_des.text = t.socialDetail
                        abr_tv_lock_des.text = t.busLockedDetail
                        // Each ratio is value divided by its maximum, using the app's
                        // BigDecimalUtils.divide.
                        val lockProgress = BigDecimalUtils.divide(t.busLockedValue, t.busLockedMaxValue)
                        val refererProgress = BigDecimalUtils.divide(t.socialValue, t.socialMaxValue)
                        val taskProgress = BigDecimalUtils.divide(t.taskValue, t.taskMaxValue)
                        // Each ratio is scaled by 100 and truncated by toInt. For example,
                        // taskValue 3 with taskMaxValue 8 gives 0.375, then 37.5, then progress
                        // 37.
                        abr_pb_task.progress = (taskProgress * 100).toInt()
                        abr_pb_social.progress = (refererProgress * 100).toInt()
                        abr_pb_lock.progress = (lockProgress * 100).toInt()
                        // The counters show the raw value and maximum, such as "3 / 8",
                        // independent of the truncated bar percentage.
                        abr_tv_lock_max.text = "${t.busLockedValue} / ${t.busLockedMaxValue}"
                        abr_tv_task_max.text = "${t.taskValue} / ${t.taskMaxValue}"
                        abr_tv_social_max.text = "${t.socialValue} / ${t.socialMaxValue}"

                        // Task section: if there are tasks, show the card and rebuild one row per
                        // task.
                        if (t.taskList.isNotEmpty()) {
                            abr_cv_task.visibility = View.VISIBLE
                            // The container is cleared first, so it holds only this response's
                            // rows instead of adding to existing ones.
                            abr_ll_task.removeAllViews()
                            for (taskBean in t.taskList) {
                                val item = LayoutInflater.from(context).inflate(R.layout.item_power_value, abr_ll_task, false)
                                // The row's tag keeps the bean it was built from.
                                item.tag = taskBean
                                val ipv_iv_logo = item.findViewById<CircleImageView>(R.id.ipv_iv_logo)
                                val ipv_tv_title = item.findViewById<TextView>(R.id.ipv_tv_title)
                                val ipv_tv_value = item.findViewById<TextView>(R.id.ipv_tv_value)
                                GlideImageLoader.loadAvatar(ipv_iv_logo, getActivity(), taskBean.logo)
                                ipv_tv_title.text = taskBean.taskName
                                // Each row reads "+ score" followed by the task_score string.
                                ipv_tv_value.text = "+ ${taskBean.score}" + getString(R.string.task_score)
                                abr_ll_task.addView(item)
                            }
                            // Tapping the card closes this screen and posts EVENT_TASK_FRAGMENT
                            // with a null payload on the app EventBus.
                            abr_cv_task.setOnClickListener {
                                finish()
                                EventBus.instance.post(CodeHolder(EventConstants.EVENT_TASK_FRAGMENT, null));
                            }
                            // This route matches the @Route of CompletedTaskListActivity.
                            abr_tv_task_more.setOnClickListener {
                                navigate("/main/activity/completed/task/list")
                            }
                        } else {
                            // Hidden sections get no click listeners, because those are only
                            // attached in the non-empty branch.
                            abr_cv_task.visibility = View.GONE
                        }

                        // Social section: same pattern as tasks, with rows built from refererName
                        // and refererNum.
                        if (t.refererList.isNotEmpty()) {
                            abr_cv_social.visibility = View.VISIBLE
                            abr_ll_social.removeAllViews()
                            for (taskBean in t.refererList) {
                                val item = LayoutInflater.from(context).inflate(R.layout.item_power_value, abr_ll_task, false)
                                item.tag = taskBean
                                val bean = item.tag as BitRResponse.RefererListBean
                                val ipv_iv_logo = item.findViewById<CircleImageView>(R.id.ipv_iv_logo)
                                val ipv_tv_title = item.findViewById<TextView>(R.id.ipv_tv_title)
                                val ipv_tv_value = item.findViewById<TextView>(R.id.ipv_tv_value)
                                GlideImageLoader.loadAvatar(ipv_iv_logo, getActivity(), taskBean.logo)
                                ipv_tv_title.text = bean.refererName
                                // The referral count is followed by the wei string.
                                ipv_tv_value.text = "${bean.refererNum}" + getString(R.string.wei)
                                abr_ll_social.addView(item)
                            }
                            // Tapping the social card opens the invite-code route.
                            abr_cv_social.setOnClickListener {
                                navigate("/user/activity/my/invite/code")
                            }
                        } else {
                            abr_cv_social.visibility = View.GONE
                        }

                        // Lock section: same pattern, with rows built from freezeName and
                        // freezeTotal.
                        if (t.lockedList.isNotEmpty()) {
                            abr_cv_lock.visibility = View.VISIBLE
                            abr_ll_lock.removeAllViews()
                            for (taskBean in t.lockedList) {
                                val item = LayoutInflater.from(context).inflate(R.layout.item_power_value, abr_ll_task, false)
                                item.tag = taskBean
                                val bean = item.tag as BitRResponse.LockedListBean
                                val ipv_iv_logo = item.findViewById<CircleImageView>(R.id.ipv_iv_logo)
                                val ipv_tv_title = item.findViewById<TextView>(R.id.ipv_tv_title)
                                val ipv_tv_value = item.findViewById<TextView>(R.id.ipv_tv_value)
                                GlideImageLoader.loadAvatar(ipv_iv_logo, getActivity(), taskBean.logo)
                                ipv_tv_title.text = bean.freezeName
                                // The frozen total is followed by the br string.
                                ipv_tv_value.text = "${bean.freezeTotal}" + getString(R.string.br)
                                abr_ll_lock.addView(item)
                            }
                            // Tapping the lock card opens LockBRActivity with 0 as its second
                            // argument.
                            abr_cv_lock.setOnClickListener {
                                LockBRActivity.navigate(getActivity(), 0)
                            }
                        } else {
                            // An empty locked list hides the lock card.
                            abr_cv_lock.visibility = View.GONE
                        }


                    }
                })
    }

}
