/*
 * Shows a node-locking screen: it loads a node list, account figures and a countdown, and lets the
 * user pick nodes and lock an amount on them. initData starts three requests through
 * busDetailViewModel. loadData fills the adapter, stores bitsAmount and bcoAmount, and picks which
 * of two headers is visible from the returned bitsAmount. The 1/3/5 type buttons set
 * investmentType and push it into the adapter's selectLimit. The commit button then checks the
 * selection and the amounts, shows a confirm dialog, and calls lockNodes or lockNodesWithRange.
 * The countdown calls loadData again when it reaches zero, and that call starts a fresh countdown.
 */
package com.evmevan.brplanet.ui.fragment.wallet

import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.converter.TransformerObserver
import app.rx.RxTransformers
import app.util.TimeFormatter
import app.ui.dialog.AppDialog
import app.chain.wallet.MiningApi
import com.kim.evmevan.R
import com.evmevan.brplanet.bean.wallet.ApiBitsMining
import com.evmevan.brplanet.bean.wallet.ApiNodeList
import com.evmevan.brplanet.bean.wallet.CurrencyDetail
import com.evmevan.brplanet.ui.activity.bits.BrRecordActivity
import com.evmevan.brplanet.ui.activity.bits.NodeDetailActivity
import com.evmevan.brplanet.ui.adapter.NodeAdapter
import com.evmevan.lib_wrapper.base.LazyLoadBaseFragment
import com.evmevan.lib_wrapper.widget.refresh.DefSmartRefreshLayout
import com.ruffian.library.widget.RTextView
import io.reactivex.disposables.Disposable
import org.reactivestreams.Subscription

class BitSLockFragment : LazyLoadBaseFragment(){
    /**
     * Assigned in initView and read with ?. elsewhere, so any use before initView does nothing
     * instead of failing.
     */
    private var refreshLayout: DefSmartRefreshLayout? = null


    private var subscription: Subscription?=null
    /**
     * The one running countdown; startCountdown disposes it before starting another, so only the
     * latest timer writes to the timer text.
     */
    private var countdown: Disposable?=null
    /**
     * Created on first use; initView adds a blank footer and binds it to the RecyclerView, and
     * loadData replaces its data on every load. Its selectedIds and selectLimit carry the user's
     * node choice.
     */
    private val nodeAdapter: NodeAdapter by lazy {
        NodeAdapter(R.layout.item_node_layout, ArrayList())
    }
    /**
     * Set by loadData: true when the returned bitsAmount is non-empty and above zero. It picks the
     * visible header and which commit path runs.
     */
    var isNewUser=false
    /**
     * One of 1, 3 or 5, set by the type buttons and reset to 1 by resetNode; each change is copied
     * into nodeAdapter.selectLimit.
     */
    private var investmentType=1
    /**
     * At construction the fragment is not yet attached, so activity is null and this starts as "";
     * initView sets the single type's label, and the type buttons or resetNode replace it later.
     */
    private var invest_type_des=activity?.resources?.getString(R.string.single_investment)?:""
    private var bitsAmount = "0.0"
    private var bcoAmount = "0.0"
    /**
     * These four hold the last values built for the confirm dialog; the commit handler overwrites
     * them on each tap, even when a later check rejects the tap.
     */
    private var lock_bit_num="";
    private var owner_num="";
    private var over_days="";
    private var unlock_time="";

    /**
     * Created on first use through the base fragment's getViewModel; every request in this
     * fragment goes through it.
     */
    private val busDetailViewModel: MiningApi by lazy {
        getViewModel(MiningApi::class.java)
    }


    override fun onDestroy() {
        super.onDestroy()
        subscription?.cancel()

    }

    private fun getMyInfoHeadView(){
        // Fills the stats in oldUserHeardView, the header for accounts with a zero or empty
        // bitsAmount. The refresh listener calls it again.
        busDetailViewModel.loadMiningInfo()
            .compose(RxTransformers.ioMainTransformer())
            .subscribe(object : TransformerObserver<ApiBitsMining>(baseActivity) {
                override fun onSuccess(data: ApiBitsMining) {
                    //昨日减容额
                    var headView=requireView().findViewById<View>(R.id.oldUserHeardView)
                    headView.findViewById<TextView>(R.id.lastDay_amonut_text).setText(data.yesterDayAmount)
                    // 已投入
                    headView.findViewById<TextView>(R.id.has_put_text).setText(data.bitsAmount)

                }

            })
    }


    /**
     * 获取钱包Bit-C资产
     */
    private fun loadBusBalance(){
        // Requests the wallet balance; the success callback does nothing with the result, so the
        // balance shown comes from loadData's bcoAmount.
        busDetailViewModel.loadBusBalance()
            .compose(RxTransformers.ioMainTransformer())
            .subscribe(object : TransformerObserver<CurrencyDetail>(baseActivity) {
                override fun onSuccess(data: CurrencyDetail) {

                }

            })
    }


    override fun initView(rootView: View) {
        super.initView(rootView)
        // Must be set before initData marks it refreshing and before loadData passes it to its
        // observer; until then those ?. calls do nothing.
        refreshLayout = rootView.findViewById(R.id.refresh_layout)
        // Replaces the "" the field got at construction, now that resources can be read.
        invest_type_des = getString(R.string.single_investment)
        val recyclerView: RecyclerView = rootView.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(baseActivity)
        // Inflating with recyclerView as parent but attachToRoot false gives the footer proper
        // layout params without adding it; the adapter shows it after the last node.
        val view = LayoutInflater.from(mContext).inflate(R.layout.blank_layout, recyclerView, false)
        nodeAdapter.addFooterView(view)
        nodeAdapter.bindToRecyclerView(recyclerView)
    }



    override fun initData(rootView: View) {
        //开始刷新
        refreshLayout?.isRefreshing=true
        // The three requests are started one after another and are not chained, so their callbacks
        // can come back in any order.
        loadBusBalance()
        getMyInfoHeadView()
        loadData()

    }

    private fun loadData(){
        // Core load: it replaces the node list, chooses the header, restarts the countdown and
        // stores the two amounts that the other handlers read.
        busDetailViewModel.loadNodeList().compose(RxTransformers.ioMainTransformer())
            .subscribe(object : TransformerObserver<ApiNodeList>(baseActivity,refreshLayout=refreshLayout) {
                override fun onSuccess(data: ApiNodeList) {
                    nodeAdapter.setNewData(data.allBpNodes)
                    isNewUser=data.bitsAmount.isNotEmpty()&&data.bitsAmount.toDouble()>0
                    // Exactly one header is VISIBLE and the other GONE on each branch, so the user
                    // sees the matching input form.
                    if (isNewUser){
                        requireView().findViewById<View>(R.id.newUserHeardView).visibility=View.VISIBLE
                        requireView().findViewById<View>(R.id.oldUserHeardView).visibility=View.GONE
                    }else{
                        requireView().findViewById<View>(R.id.newUserHeardView).visibility=View.GONE
                        requireView().findViewById<View>(R.id.oldUserHeardView).visibility=View.VISIBLE
                    }
                    // Restarts the countdown from nextLuckyTime; startCountdown divides it by
                    // 1000, so it is taken as milliseconds.
                    requireView().findViewById<View>(R.id.fbsl_trs_layout).findViewById<TextView>(R.id.timer_text).startCountdown(data.nextLuckyTime.toInt())

                    // Later commits validate against these stored copies, not against the views,
                    // so they stay as loaded until the next loadData.
                    bitsAmount = data.bitsAmount
                    bcoAmount = data.bcoAmount

                    // 新用户 延期锁仓累计收取
                    requireView().findViewById<View>(R.id.newUserHeardView)?.findViewById<TextView>(R.id.new_user_amount)?.setText(bitsAmount)
                    // 可锁仓Bit-C余额
                    requireView().findViewById<View>(R.id.oldUserHeardView).findViewById<View>(R.id.oul_lock_num_layout)?.findViewById<TextView>(R.id.lock_br_amount)?.setText(bcoAmount)



                    // Batch label is the "which" string, then luckyBatchNum, then the "site"
                    // string.
                    requireView().findViewById<View>(R.id.fbsl_trs_layout).findViewById<TextView>(R.id.batch_num_text)?.setText(getString(R.string.which)+data.luckyBatchNum+getString(R.string.site))

                }

            })
    }

    override fun initListener(rootView: View) {
        super.initListener(rootView)


        // Pull-to-refresh clears the node choice first, then reloads the list and the old-user
        // header; loadBusBalance is not repeated here.
        refreshLayout?.setOnRefreshListener {
            resetNode()
            loadData()
            getMyInfoHeadView()
        }

        // Commit: it needs at least one selected node, then branches on isNewUser into a
        // whole-bitsAmount lock or a user-entered amount and day lock.
        getRootView().findViewById<RTextView>(R.id.ac_tv_commit).setOnClickListener {
            // The early return also keeps the later divisions by selectedIds.size off zero.
            if( nodeAdapter.selectedIds.size<=0){
                showToast(getRootView().context.getString(R.string.unselect_nodes_tip))
                return@setOnClickListener
            }

            if (isNewUser){
                if (bitsAmount.toDouble()<=0){
                    showToast(getRootView().context.getString(R.string.bits_not_enough_tips))
                    return@setOnClickListener
                }
                // The whole bitsAmount is locked and split evenly across the nodes; e.g. "300.0"
                // over 3 nodes gives owner_num "100.0Bit-S".
                lock_bit_num=bitsAmount+" Bit-S"
                owner_num=(bitsAmount.toDouble()/nodeAdapter.selectedIds.size).toString()+"Bit-S"
                // The dialog shows the fixed three-years label and this unlock_time; on confirm
                // only the node ids are sent.
                unlock_time=TimeFormatter.formatDateOffset(1,3)
                AppDialog.instance.createInvestmentDialog(mContext,invest_type_des,lock_bit_num,owner_num,nodeAdapter.selectedIds,getRootView().context.getString(R.string.three_years),unlock_time) {
                    lockNodes(nodeAdapter.selectedIds)
                }
            }else{
                //获取用户锁仓bcc输入金额
                var amount=getRootView().findViewById<View>(R.id.oldUserHeardView).findViewById<View>(R.id.oul_lock_num_layout)?.findViewById<EditText>(R.id.lock_count_et)?.text.toString()
                if (TextUtils.isEmpty(amount)||amount.toDouble()<=0){
                    getRootView().findViewById<View>(R.id.oldUserHeardView).findViewById<View>(R.id.oul_lock_num_layout)?.findViewById<EditText>(R.id.lock_count_et)?.error =getString(R.string.input_amount)
                    return@setOnClickListener
                }
                //获取用户锁仓天数输入框天数
                var day=getRootView().findViewById<View>(R.id.oldUserHeardView).findViewById<View>(R.id.oul_lock_num_layout)?.findViewById<EditText>(R.id.lock_day_et)?.text.toString()
                // Days are only checked for being empty; 15, 30 and 90 come from the preset
                // buttons, and toInt below parses any typed value.
                if (TextUtils.isEmpty(day)){
                    getRootView().findViewById<View>(R.id.oldUserHeardView).findViewById<View>(R.id.oul_lock_num_layout)?.findViewById<EditText>(R.id.lock_day_et)?.error =getString(R.string.input_days)
                    return@setOnClickListener
                }
                lock_bit_num=amount
                over_days=day
                // unlock_time and owner_num are computed before the balance check below, so a
                // rejected tap still overwrites these fields.
                unlock_time =TimeFormatter.formatDateOffset(6, over_days.toInt())
                // Per-node share; e.g. amount "90" on 3 nodes gives "30.0", and the dialog shows
                // "30.0Bit-S".
                owner_num=(lock_bit_num.toDouble()/nodeAdapter.selectedIds.size).toString()
                // Compares against bcoAmount from the last loadData; e.g. a balance of 50.0 with
                // an input of 80 shows the not-enough toast.
                if(bcoAmount.toDouble()<lock_bit_num.toDouble()){
                    showToast(getRootView().context.getString(R.string.bits_not_enough_tips))
                    return@setOnClickListener
                }

               AppDialog.instance.createInvestmentDialog(mContext,invest_type_des,lock_bit_num+"Bit-S",owner_num+"Bit-S",nodeAdapter.selectedIds,over_days+getRootView().context.getString(R.string.day),unlock_time) {
                    // Confirm sends the ids with the raw amount and day strings as typed, without
                    // the "Bit-S" suffix.
                    lockNodesWithRange(nodeAdapter.selectedIds,lock_bit_num,over_days)
                }
            }
        }

        //一个节点
        getRootView().findViewById<View>(R.id.fbsl_trs_layout).findViewById<LinearLayout>(R.id.single_investment_btn)?.setOnClickListener {
            // The type cannot drop below the current selection: with two nodes selected, single is
            // refused and nothing changes.
            if( nodeAdapter.selectedIds.size>1){
                showToast(getRootView().findViewById<View>(R.id.fbsl_trs_layout).context.getString(R.string.outnumber_one_nodes))
                return@setOnClickListener
            }
            // Each type button highlights itself (white text, select icon, blue background) and
            // greys the other two; resetNode repeats the single-type version.
            getRootView().findViewById<View>(R.id.fbsl_trs_layout).findViewById<TextView>(R.id.single_investment_text)?.setTextColor(resources.getColor(R.color.wrapper_color_white_design))
            getRootView().findViewById<View>(R.id.fbsl_trs_layout).findViewById<ImageView>(R.id.single_investment_img)?.setImageResource(R.drawable.icon_select)
            getRootView().findViewById<View>(R.id.fbsl_trs_layout).findViewById<LinearLayout>(R.id.single_investment_btn)?.setBackgroundResource(R.drawable.blue_radiu_shaper)


            getRootView().findViewById<View>(R.id.fbsl_trs_layout).findViewById<TextView>(R.id.three_investment_text)?.setTextColor(resources.getColor(R.color.wrapper_txt_999_design))
            getRootView().findViewById<View>(R.id.fbsl_trs_layout).findViewById<ImageView>(R.id.three_investment_img)?.setImageResource(R.drawable.icon_unselect)
            getRootView().findViewById<View>(R.id.fbsl_trs_layout).findViewById<LinearLayout>(R.id.three_investment_btn)?.setBackgroundResource(R.drawable.gray_radius_shaper)

            getRootView().findViewById<View>(R.id.fbsl_trs_layout).findViewById<TextView>(R.id.five_investment_text)?.setTextColor(resources.getColor(R.color.wrapper_txt_999_design))
            getRootView().findViewById<View>(R.id.fbsl_trs_layout).findViewById<ImageView>(R.id.five_investment_img)?.setImageResource(R.drawable.icon_unselect)
            getRootView().findViewById<View>(R.id.fbsl_trs_layout).findViewById<LinearLayout>(R.id.five_investment_btn)?.setBackgroundResource(R.drawable.gray_radius_shaper)
            investmentType=1
            nodeAdapter.selectLimit=investmentType
            // The dialog's type label is copied from the button's own text, so it follows whatever
            // the layout shows.
            invest_type_des=getRootView().findViewById<View>(R.id.fbsl_trs_layout).findViewById<TextView>(R.id.single_investment_text)?.text.toString()
        }
        //三个节点
        getRootView().findViewById<View>(R.id.fbsl_trs_layout).findViewById<LinearLayout>(R.id.three_investment_btn)?.setOnClickListener {
            // Three is refused when more than three nodes are already selected.
            if( nodeAdapter.selectedIds.size>3){
                showToast(getRootView().findViewById<View>(R.id.fbsl_trs_layout).context.getString(R.string.outnumber_three_nodes))
                return@setOnClickListener
            }
            getRootView().findViewById<View>(R.id.fbsl_trs_layout).findViewById<TextView>(R.id.single_investment_text)?.setTextColor(resources.getColor(R.color.wrapper_txt_999_design))
            getRootView().findViewById<View>(R.id.fbsl_trs_layout).findViewById<ImageView>(R.id.single_investment_img)?.setImageResource(R.drawable.icon_unselect)
            getRootView().findViewById<View>(R.id.fbsl_trs_layout).findViewById<LinearLayout>(R.id.single_investment_btn)?.setBackgroundResource(R.drawable.gray_radius_shaper)


            getRootView().findViewById<View>(R.id.fbsl_trs_layout).findViewById<TextView>(R.id.three_investment_text)?.setTextColor(resources.getColor(R.color.wrapper_color_white_design))
            getRootView().findViewById<View>(R.id.fbsl_trs_layout).findViewById<ImageView>(R.id.three_investment_img)?.setImageResource(R.drawable.icon_select)
            getRootView().findViewById<View>(R.id.fbsl_trs_layout).findViewById<LinearLayout>(R.id.three_investment_btn)?.setBackgroundResource(R.drawable.blue_radiu_shaper)


            getRootView().findViewById<View>(R.id.fbsl_trs_layout).findViewById<TextView>(R.id.five_investment_text)?.setTextColor(resources.getColor(R.color.wrapper_txt_999_design))
            getRootView().findViewById<View>(R.id.fbsl_trs_layout).findViewById<ImageView>(R.id.five_investment_img)?.setImageResource(R.drawable.icon_unselect)
            getRootView().findViewById<View>(R.id.fbsl_trs_layout).findViewById<LinearLayout>(R.id.five_investment_btn)?.setBackgroundResource(R.drawable.gray_radius_shaper)
            investmentType=3
            nodeAdapter.selectLimit=investmentType
            invest_type_des=getRootView().findViewById<View>(R.id.fbsl_trs_layout).findViewById<TextView>(R.id.three_investment_text)?.text.toString()
        }
        //5个节点
        getRootView().findViewById<View>(R.id.fbsl_trs_layout).findViewById<LinearLayout>(R.id.five_investment_btn)?.setOnClickListener {
            // Five has no count check before switching.
            getRootView().findViewById<View>(R.id.fbsl_trs_layout).findViewById<TextView>(R.id.single_investment_text)?.setTextColor(resources.getColor(R.color.wrapper_txt_999_design))
            getRootView().findViewById<View>(R.id.fbsl_trs_layout).findViewById<ImageView>(R.id.single_investment_img)?.setImageResource(R.drawable.icon_unselect)
            getRootView().findViewById<View>(R.id.fbsl_trs_layout).findViewById<LinearLayout>(R.id.single_investment_btn)?.setBackgroundResource(R.drawable.gray_radius_shaper)


            getRootView().findViewById<View>(R.id.fbsl_trs_layout).findViewById<TextView>(R.id.three_investment_text)?.setTextColor(resources.getColor(R.color.wrapper_txt_999_design))
            getRootView().findViewById<View>(R.id.fbsl_trs_layout).findViewById<ImageView>(R.id.three_investment_img)?.setImageResource(R.drawable.icon_unselect)
            getRootView().findViewById<View>(R.id.fbsl_trs_layout).findViewById<LinearLayout>(R.id.three_investment_btn)?.setBackgroundResource(R.drawable.gray_radius_shaper)


            getRootView().findViewById<View>(R.id.fbsl_trs_layout).findViewById<TextView>(R.id.five_investment_text)?.setTextColor(resources.getColor(R.color.wrapper_color_white_design))
            getRootView().findViewById<View>(R.id.fbsl_trs_layout).findViewById<ImageView>(R.id.five_investment_img)?.setImageResource(R.drawable.icon_select)
            getRootView().findViewById<View>(R.id.fbsl_trs_layout).findViewById<LinearLayout>(R.id.five_investment_btn)?.setBackgroundResource(R.drawable.blue_radiu_shaper)
            investmentType=5
            nodeAdapter.selectLimit=investmentType
            invest_type_des=getRootView().findViewById<View>(R.id.fbsl_trs_layout).findViewById<TextView>(R.id.five_investment_text)?.text.toString()
        }

        //昨日减容量点击
        getRootView().findViewById<View>(R.id.oldUserHeardView).findViewById<LinearLayout>(R.id.oull_ll_yesterdayContiner)?.setOnClickListener {
            // Opens a screen by route string through the base class's navigate.
            navigate("/main/activity/YesterdayDetail")
        }
        //已投入点击
        getRootView().findViewById<View>(R.id.oldUserHeardView).findViewById<LinearLayout>(R.id.oull_ll_hasPutContiner)?.setOnClickListener {
            BrRecordActivity.navigate(baseActivity)
        }
        //半数
        getRootView().findViewById<View>(R.id.oldUserHeardView).findViewById<View>(R.id.oul_lock_num_layout)?.findViewById<TextView>(R.id.half_tv)?.setOnClickListener {
            // Half needs a positive loaded balance; e.g. bcoAmount "120.0" fills the amount field
            // with "60.0".
            if(bcoAmount.toDouble()<=0){
                showToast(getString(R.string.Insufficient_balance))
                return@setOnClickListener
            }
            getRootView().findViewById<View>(R.id.oldUserHeardView).findViewById<View>(R.id.oul_lock_num_layout)?.findViewById<TextView>(R.id.half_tv)?.setTextColor(resources.getColor(R.color.wrapper_color_white_design))
            getRootView().findViewById<View>(R.id.oldUserHeardView).findViewById<View>(R.id.oul_lock_num_layout)?.findViewById<TextView>(R.id.half_tv)?.setBackground(resources.getDrawable(R.drawable.blue_radiu_shaper))

            getRootView().findViewById<View>(R.id.oldUserHeardView).findViewById<View>(R.id.oul_lock_num_layout)?.findViewById<TextView>(R.id.all_tv)?.setTextColor(resources.getColor(R.color.wrapper_txt_999_design))
            getRootView().findViewById<View>(R.id.oldUserHeardView).findViewById<View>(R.id.oul_lock_num_layout)?.findViewById<TextView>(R.id.all_tv)?.setBackground(resources.getDrawable(R.drawable.gray_radius_shaper))

            getRootView().findViewById<View>(R.id.oldUserHeardView).findViewById<View>(R.id.oul_lock_num_layout)?.findViewById<EditText>(R.id.lock_count_et)?.setText(Editable.Factory.getInstance().newEditable((bcoAmount.toDouble()/2).toString()))

        }
        //全部
        getRootView().findViewById<View>(R.id.oldUserHeardView).findViewById<View>(R.id.oul_lock_num_layout)?.findViewById<TextView>(R.id.all_tv)?.setOnClickListener {
            // All copies bcoAmount into the field unchanged and, unlike half, runs no balance
            // check; the commit's balance check still applies.
            getRootView().findViewById<View>(R.id.oldUserHeardView).findViewById<View>(R.id.oul_lock_num_layout)?.findViewById<TextView>(R.id.all_tv)?.setTextColor(resources.getColor(R.color.wrapper_color_white_design))
            getRootView().findViewById<View>(R.id.oldUserHeardView).findViewById<View>(R.id.oul_lock_num_layout)?.findViewById<TextView>(R.id.all_tv)?.setBackground(resources.getDrawable(R.drawable.blue_radiu_shaper))

            getRootView().findViewById<View>(R.id.oldUserHeardView).findViewById<View>(R.id.oul_lock_num_layout)?.findViewById<TextView>(R.id.half_tv)?.setTextColor(resources.getColor(R.color.wrapper_txt_999_design))
            getRootView().findViewById<View>(R.id.oldUserHeardView).findViewById<View>(R.id.oul_lock_num_layout)?.findViewById<TextView>(R.id.half_tv)?.setBackground(resources.getDrawable(R.drawable.gray_radius_shaper))
            getRootView().findViewById<View>(R.id.oldUserHeardView).findViewById<View>(R.id.oul_lock_num_layout)?.findViewById<EditText>(R.id.lock_count_et)?.setText(Editable.Factory.getInstance().newEditable(bcoAmount))

        }
        //15天
        getRootView().findViewById<View>(R.id.oldUserHeardView).findViewById<View>(R.id.oul_lock_num_layout)?.findViewById<TextView>(R.id.fifteen_tv)?.setOnClickListener {
            // The three day presets highlight one chip, grey the other two, and write 15, 30 or 90
            // into lock_day_et; the commit reads that field.
            getRootView().findViewById<View>(R.id.oldUserHeardView).findViewById<View>(R.id.oul_lock_num_layout)?.findViewById<TextView>(R.id.fifteen_tv)?.setTextColor(resources.getColor(R.color.wrapper_color_white_design))
            getRootView().findViewById<View>(R.id.oldUserHeardView).findViewById<View>(R.id.oul_lock_num_layout)?.findViewById<TextView>(R.id.fifteen_tv)?.setBackground(resources.getDrawable(R.drawable.blue_radiu_shaper))

            getRootView().findViewById<View>(R.id.oldUserHeardView).findViewById<View>(R.id.oul_lock_num_layout)?.findViewById<TextView>(R.id.thirty_tv)?.setTextColor(resources.getColor(R.color.wrapper_txt_999_design))
            getRootView().findViewById<View>(R.id.oldUserHeardView).findViewById<View>(R.id.oul_lock_num_layout)?.findViewById<TextView>(R.id.thirty_tv)?.setBackground(resources.getDrawable(R.drawable.gray_radius_shaper))

            getRootView().findViewById<View>(R.id.oldUserHeardView).findViewById<View>(R.id.oul_lock_num_layout)?.findViewById<TextView>(R.id.ninty_tv)?.setTextColor(resources.getColor(R.color.wrapper_txt_999_design))
            getRootView().findViewById<View>(R.id.oldUserHeardView).findViewById<View>(R.id.oul_lock_num_layout)?.findViewById<TextView>(R.id.ninty_tv)?.setBackground(resources.getDrawable(R.drawable.gray_radius_shaper))
            getRootView().findViewById<View>(R.id.oldUserHeardView).findViewById<View>(R.id.oul_lock_num_layout)?.findViewById<EditText>(R.id.lock_day_et)?.setText(Editable.Factory.getInstance().newEditable("15"))

        }
        //30天
        getRootView().findViewById<View>(R.id.oldUserHeardView).findViewById<View>(R.id.oul_lock_num_layout)?.findViewById<TextView>(R.id.thirty_tv)?.setOnClickListener {
            getRootView().findViewById<View>(R.id.oldUserHeardView).findViewById<View>(R.id.oul_lock_num_layout)?.findViewById<TextView>(R.id.thirty_tv)?.setTextColor(resources.getColor(R.color.wrapper_color_white_design))
            getRootView().findViewById<View>(R.id.oldUserHeardView).findViewById<View>(R.id.oul_lock_num_layout)?.findViewById<TextView>(R.id.thirty_tv)?.setBackground(resources.getDrawable(R.drawable.blue_radiu_shaper))

            getRootView().findViewById<View>(R.id.oldUserHeardView).findViewById<View>(R.id.oul_lock_num_layout)?.findViewById<TextView>(R.id.fifteen_tv)?.setTextColor(resources.getColor(R.color.wrapper_txt_999_design))
            getRootView().findViewById<View>(R.id.oldUserHeardView).findViewById<View>(R.id.oul_lock_num_layout)?.findViewById<TextView>(R.id.fifteen_tv)?.setBackground(resources.getDrawable(R.drawable.gray_radius_shaper))

            getRootView().findViewById<View>(R.id.oldUserHeardView).findViewById<View>(R.id.oul_lock_num_layout)?.findViewById<TextView>(R.id.ninty_tv)?.setTextColor(resources.getColor(R.color.wrapper_txt_999_design))
            getRootView().findViewById<View>(R.id.oldUserHeardView).findViewById<View>(R.id.oul_lock_num_layout)?.findViewById<TextView>(R.id.ninty_tv)?.setBackground(resources.getDrawable(R.drawable.gray_radius_shaper))
            getRootView().findViewById<View>(R.id.oldUserHeardView).findViewById<View>(R.id.oul_lock_num_layout)?.findViewById<EditText>(R.id.lock_day_et)?.setText(Editable.Factory.getInstance().newEditable("30"))
        }
        //90天
        getRootView().findViewById<View>(R.id.oldUserHeardView).findViewById<View>(R.id.oul_lock_num_layout)?.findViewById<TextView>(R.id.ninty_tv)?.setOnClickListener {
            getRootView().findViewById<View>(R.id.oldUserHeardView).findViewById<View>(R.id.oul_lock_num_layout)?.findViewById<TextView>(R.id.ninty_tv)?.setTextColor(resources.getColor(R.color.wrapper_color_white_design))
            getRootView().findViewById<View>(R.id.oldUserHeardView).findViewById<View>(R.id.oul_lock_num_layout)?.findViewById<TextView>(R.id.ninty_tv)?.setBackground(resources.getDrawable(R.drawable.blue_radiu_shaper))

            getRootView().findViewById<View>(R.id.oldUserHeardView).findViewById<View>(R.id.oul_lock_num_layout)?.findViewById<TextView>(R.id.fifteen_tv)?.setTextColor(resources.getColor(R.color.wrapper_txt_999_design))
            getRootView().findViewById<View>(R.id.oldUserHeardView).findViewById<View>(R.id.oul_lock_num_layout)?.findViewById<TextView>(R.id.fifteen_tv)?.setBackground(resources.getDrawable(R.drawable.gray_radius_shaper))

            getRootView().findViewById<View>(R.id.oldUserHeardView).findViewById<View>(R.id.oul_lock_num_layout)?.findViewById<TextView>(R.id.thirty_tv)?.setTextColor(resources.getColor(R.color.wrapper_txt_999_design))
            getRootView().findViewById<View>(R.id.oldUserHeardView).findViewById<View>(R.id.oul_lock_num_layout)?.findViewById<TextView>(R.id.thirty_tv)?.setBackground(resources.getDrawable(R.drawable.gray_radius_shaper))
            getRootView().findViewById<View>(R.id.oldUserHeardView).findViewById<View>(R.id.oul_lock_num_layout)?.findViewById<EditText>(R.id.lock_day_et)?.setText(Editable.Factory.getInstance().newEditable("90"))
        }



        //列表节点点击事件
        nodeAdapter.setOnItemClickListener { adapter, view, position ->
            //在页面处理列表点击事件
            val bean: ApiNodeList.AllBpNodesBean? = nodeAdapter.getItem(position)
            // getItem can return null for a position outside the data; that tap is ignored.
            if (bean != null) {
                NodeDetailActivity.start(baseActivity,bean.nodeId)
            }


        }



    }


    /**
     * Restores the single-node type, its limit, its description and its highlighted style, and
     * empties the adapter's selectedIds. Called before each pull-to-refresh reload.
     */
    private fun resetNode(){
        // Same state the single button sets, but the clear below also drops selections the single
        // button would have refused.
        this.investmentType=1
        nodeAdapter.selectLimit=investmentType
        this.invest_type_des=getString(R.string.single_investment)
        nodeAdapter.selectedIds.clear()
        requireView().findViewById<View>(R.id.fbsl_trs_layout).findViewById<TextView>(R.id.single_investment_text)?.setTextColor(resources.getColor(R.color.wrapper_color_white_design))
        requireView().findViewById<View>(R.id.fbsl_trs_layout).findViewById<ImageView>(R.id.single_investment_img)?.setImageResource(R.drawable.icon_select)
        requireView().findViewById<View>(R.id.fbsl_trs_layout).findViewById<LinearLayout>(R.id.single_investment_btn)?.setBackgroundResource(R.drawable.blue_radiu_shaper)


        requireView().findViewById<View>(R.id.fbsl_trs_layout).findViewById<TextView>(R.id.three_investment_text)?.setTextColor(resources.getColor(R.color.wrapper_txt_999_design))
        requireView().findViewById<View>(R.id.fbsl_trs_layout).findViewById<ImageView>(R.id.three_investment_img)?.setImageResource(R.drawable.icon_unselect)
        requireView().findViewById<View>(R.id.fbsl_trs_layout).findViewById<LinearLayout>(R.id.three_investment_btn)?.setBackgroundResource(R.drawable.gray_radius_shaper)

        requireView().findViewById<View>(R.id.fbsl_trs_layout).findViewById<TextView>(R.id.five_investment_text)?.setTextColor(resources.getColor(R.color.wrapper_txt_999_design))
        requireView().findViewById<View>(R.id.fbsl_trs_layout).findViewById<ImageView>(R.id.five_investment_img)?.setImageResource(R.drawable.icon_unselect)
        requireView().findViewById<View>(R.id.fbsl_trs_layout).findViewById<LinearLayout>(R.id.five_investment_btn)?.setBackgroundResource(R.drawable.gray_radius_shaper)
    }


    /**
     * 锁仓所选节点
     */
    private fun lockNodes(luckyNumbers:MutableList<Int>){
        // Used for the isNewUser branch: only the node ids are sent. On success the host activity
        // is finished and then the toast is shown.
        busDetailViewModel.selectNodes(luckyNumbers)
            .compose(RxTransformers.ioMainTransformer())
            .subscribe(object : TransformerObserver<Void>(baseActivity) {
                override fun onSuccess(data: Void) {
                    finishActivity()
                    showToast(getString(R.string.mining_success))

                }

            })
    }
    /**
     * 按数量和天数锁仓所选节点
     */
    private fun lockNodesWithRange(luckyNumbers:MutableList<Int>,lockBccAmount:String,lockDays: String){
        // Used for the other branch: ids plus the amount and day strings; it ends the same way as
        // lockNodes.
        busDetailViewModel.lockNodes(luckyNumbers,lockBccAmount,lockDays)
            .compose(RxTransformers.ioMainTransformer())
            .subscribe(object : TransformerObserver<Void>(baseActivity) {
                override fun onSuccess(data: Void) {
                    finishActivity()
                    showToast(getString(R.string.mining_success))

                }

            })
    }

    /**
     * 开始倒计时
     */
    private fun TextView.startCountdown(count: Int) {
        // Stops the old timer first so two timers never write to the same text.
        countdown?.dispose()
        // Example: 90500 ms becomes 90. A value under 1000 gives 0, and the first tick of 0 or
        // less calls loadData again.
        val disposable = RxTransformers.countdown((count/1000)).compose(RxTransformers.ioMainTransformer())
            .subscribe({
                if (it <= 0) {//倒计时时间已到 发起请求 刷新当前页面
                    // loadData runs this method again with the server's next time, so the timer
                    // keeps going from batch to batch while the view lives.
                    loadData()
                } else {
                    //倒计时进行中数据处理
                    this@startCountdown.text=String.format("%02d:%02d:%02d", it / 3600, it / 60 % 60, it % 60)

                }
            }, {

            })
        // The disposable is handed to baseActivity; this fragment keeps the latest, to end it on the
        // next countdown or when its view goes.
        countdown = disposable
        baseActivity.addDisposable(disposable)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends the timer with the view, so no tick writes to views that are gone and no reload
        // starts from this fragment.
        countdown?.dispose()
    }

    override fun getLayoutId(): Int {
        // The layout must contain every id looked up here, including fbsl_trs_layout, both header
        // views and refresh_layout.
        return R.layout.fragment_bit_s_lock
    }




}
