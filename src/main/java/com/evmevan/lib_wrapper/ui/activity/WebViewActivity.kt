/*
 * Shows a web page or raw HTML in a WebView opened by route, under a toolbar whose title follows
 * the page title and whose menu reloads the page. handleIntent builds the InterWebview settings
 * from the intent, and onInit then configures the view, loads the content and subscribes to bus
 * events. For the app's own hosts, the user token is added to the URL as a query parameter. Bus
 * events can also produce a shareable QR-code image or a certification prompt, and back navigation
 * walks the WebView history before closing.
 */
package com.evmevan.lib_wrapper.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.evmevan.lib_wrapper.R
import com.evmevan.lib_wrapper.base.BaseActivity
import com.evmevan.lib_wrapper.base.template.TemplateBarActivity
import com.evmevan.lib_wrapper.bean.event.EventConstants
import com.evmevan.lib_wrapper.bean.event.EventMsg
import com.evmevan.lib_wrapper.bean.event.EventSharePr
import com.evmevan.lib_wrapper.bean.inter.InterWebview
import com.evmevan.lib_wrapper.ui.dialog.BootomConfirmDialog
import com.evmevan.lib_wrapper.widget.webview.DefWebview
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ImageUtils
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import app.cache.EventBus
import app.config.AppConfig
import app.config.ShareHelper
import app.exception.EmptyDataException
import app.rx.RxTransformers
import app.ui.dialog3.ConfirmDialog
import app.util.ImageFileUtils
import app.util.JsBridge
import app.util.Logger2
import app.common.wrapper.permission.PermissionRequester
import com.yanzhenjie.permission.Action
import com.yzq.zxinglibrary.encode.CodeCreator
import io.reactivex.functions.Consumer

@Route(path = "/wrapper/activity/webview")
open class WebViewActivity : TemplateBarActivity(){
    companion object {
        /**
         * Throws EmptyDataException unless context is a BaseActivity, because navigation goes
         * through its buildPostcard. The url travels as KEY_URL, which handleIntent reads first.
         */
        fun open(context: Context, url: String) {
            Logger2.logMessage("url = $url")
            if (context !is BaseActivity) throw EmptyDataException("上下文请传递BaseActivity")
            // This path must match the @Route value on the class, or navigation finds no target.
            context.buildPostcard("/wrapper/activity/webview")
                .withString("KEY_URL", url)
                .navigation(context)
        }

        fun start(context: Context, url: String) = open(context, url)

        fun navigate(context: Context, url: String) = open(context, url)
    }

    override fun getBarTitle(): String {
        return ""
    }

    override fun getBarType(): Int {
        return BAR_REFRESH_TYPE
    }

    override fun getContentLayout(): Any {
        return R.layout.wrapper_activity_webview
    }

    /**
     * Set by handleIntent from the intent. initWebView and loadUrl read it, so it must be assigned
     * before onInit runs them.
     */
    lateinit var mInterWebview: InterWebview


    fun initWebView() {
        setTemplateToolBarMsg(
            mInterWebview.title,
            null,
            null,
            getDrawableCompat(R.drawable.wrapper_ic_more_vert_black_24dp),
            View.OnClickListener {
                mBottomDialog.show()
            },View.OnClickListener {
                shouldInterceptBack()
            }
        )
        // Pull-to-refresh is switched off, and the more menu reloads through the WebView instead.
        refreshView.isEnabled = false
        if (mInterWebview.showBar)
            getToolbar().visibility = View.VISIBLE
        else getToolbar().visibility = View.GONE

        if (mInterWebview.showMore)
            toolbarRightImageView.visibility = View.VISIBLE
        else toolbarRightImageView.visibility = View.GONE

        /*设置websetting的一些配置*/
        with(findViewById<DefWebview>(R.id.waw_wv_webview).settings) {
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            setJavaScriptEnabled(true)
            // Once JavaScript is enabled, pages can call JsBridge methods as window.android.
            findViewById<DefWebview>(R.id.waw_wv_webview).addJavascriptInterface(
                JsBridge(
                    findViewById<DefWebview>(
                        R.id.waw_wv_webview
                    )
                ), "android"
            )
        }
        findViewById<DefWebview>(R.id.waw_wv_webview).setWebChromeClient(webChromeClient)

        loadUrl()
    }

    private fun loadUrl() {
        // Inline HTML wins over the url. With a null base URL, relative links in that HTML have no
        // origin to resolve against.
        if (null != mInterWebview.html) {
            findViewById<DefWebview>(R.id.waw_wv_webview).loadDataWithBaseURL(
                null,
                mInterWebview.html,
                "text/html",
                "utf-8",
                null
            )
        } else {
            var url = mInterWebview.url ?: return
            val token = token
            // The token goes only to the app's own web and API hosts.
            val ownHosts = listOf(AppConfig.getWebUrl(), AppConfig.getAppUrl()).map { Uri.parse(it).host }
            // Without a token, or for any host other than the configured web and app hosts, the
            // url loads unchanged. Only the host is compared, so any scheme or port on those hosts
            // counts as a match.
            if (null == token || Uri.parse(url).host !in ownHosts) {
                findViewById<DefWebview>(R.id.waw_wv_webview).loadUrl(url)
                return
            }
            // Adds the token with ? or & depending on whether a query already exists: h/p becomes
            // h/p?token=T, and h/p?a=1 becomes h/p?a=1&token=T. The url is always rebuilt from
            // mInterWebview.url, so repeated refreshes never stack tokens.
            url = "$url${
                if (url.contains("?")) {
                    "&token=$token"
                } else {
                    "?token=$token"
                }
            }"
            findViewById<DefWebview>(R.id.waw_wv_webview).loadUrl(url)
        }
        refreshView.finishRefresh()
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        initWebView()
        subscribeEvents()
    }

    private fun subscribeEvents() {
        addDisposable(EventBus.instance.observe(EventSharePr::class.java)
            .compose(RxTransformers.ioMainTransformer())
            .subscribe(object : Consumer<EventSharePr> {
                override fun accept(t: EventSharePr) {
                    Logger2.logMessage("EventSharePr>>>")
                    // The share layout is inflated with no parent and filled with the code and a
                    // 100 by 100 QR code of the url before any permission is asked.
                    val shareView = LayoutInflater.from(this@WebViewActivity)
                        .inflate(R.layout.wrapper_view_share_pr, null);
                    val tvCode = shareView.findViewById<TextView>(R.id.vsp_tv_code)
                    tvCode.setText(t.code)
                    val url = t.url
                    Logger2.logMessage("url = $url")
                    val bitmap = CodeCreator.createQRCode(url, 100, 100,  null)
                    val ivQrCode = shareView.findViewById<ImageView>(R.id.vsp_iv_qr_code);
                    ivQrCode.setImageBitmap(bitmap)
                    // The share image is written only inside the Action callback that
                    // PermissionRequester runs on grant, and mPermissionDialog is passed along to
                    // it.
                    PermissionRequester.request(
                        activity,
                        mPermissionDialog,
                        object : Action<List<String>> {
                            override fun onAction(data: List<String>) {
                                // If the view cannot become a bitmap, nothing happens. If writing
                                // the file fails, a failure toast shows; otherwise the file, named
                                // by the current millisecond time, is shared.
                                val bitmap = ImageUtils.view2Bitmap(shareView)
                                if (null != bitmap) {
                                    val imageFile = ImageFileUtils.writeBitmapQuietly(
                                        bitmap,
                                        "${System.currentTimeMillis()}.jpg"
                                    )
                                    if (null == imageFile) {
                                        showShortToastRes(R.string.wrapper_common_data_OperationFailure)
                                    } else {
                                        ShareHelper.shareContent(context, imageFile)
                                    }
                                }
                            }
                        })

                }

            }))

        addDisposable(EventBus.instance.observe(EventMsg::class.java)
            .compose(RxTransformers.ioMainTransformer())
            .subscribe(object : Consumer<EventMsg<*>> {
                override fun accept(t: EventMsg<*>) {
                    // Other EventMsg codes are ignored here. HTML_VERIFICATION asks the user to
                    // certify, and only the positive button navigates to the certification screen.
                    if (t.code == EventConstants.HTML_VERIFICATION) {
                        val dialog = MaterialDialog(activity)
                        dialog.title(R.string.wrapper_common_notice_title)
                        dialog.message(R.string.wrapper_certification_notice_message)
                        dialog.negativeButton(R.string.wrapper_common_cancel, null, null)
                        dialog.positiveButton(R.string.wrapper_to_certify, null, {
                            navigate("/user/activity/CertificationActivity", false)
                        })
                        dialog.show()
                    }
                }
            }))
    }

    private val webChromeClient: WebChromeClient = object : WebChromeClient() {
        /*webChromeClient基本作用是辅助webview处理javascript的对话框,网站图标,网站标题等等*/
        override fun onReceivedTitle(webView: WebView?, s: String) {
            super.onReceivedTitle(webView, s)
            // Empty page titles are skipped, so the InterWebview title set in initWebView stays
            // until the page supplies one.
            if (!TextUtils.isEmpty(s)) {
                setToolbarTitle(s)
            }
        }

    }

    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
        val url = intent.getStringExtra("KEY_URL")
        Logger2.logMessage("stringExtra = $url")
        // A plain KEY_URL takes precedence. Otherwise KEY_INTERWEBVIEW must hold InterWebview
        // JSON, and any parse error becomes EmptyDataException.
        mInterWebview = if (null == url) {
            try {
                GsonUtils.fromJson(
                    intent.getStringExtra("KEY_INTERWEBVIEW"),
                    InterWebview::class.java
                )
            } catch (e: Exception) {
                throw EmptyDataException("参数转换失败")
            }
        } else {
            InterWebview.getInsByUrl(url)
        }
    }

    override fun onRefresh() {
        super.onRefresh()
        // Rebuilds the load from mInterWebview, so a refreshed page returns to the starting url
        // rather than the page currently shown.
        loadUrl()
    }

    /**
     * Always returns true. It steps back through WebView history while there is any, and closes
     * the activity only at the first page.
     */
    override fun shouldInterceptBack(): Boolean {
        if (findViewById<DefWebview>(R.id.waw_wv_webview).canGoBack()) {
            findViewById<DefWebview>(R.id.waw_wv_webview).goBack()
            return true
        }
        finish()
        return true
    }

    private val mPermissionDialog by lazy {
        ConfirmDialog(activity, null)
    }

    /**
     * Its single item reloads the page currently shown, unlike onRefresh, which goes back to the
     * starting url. The clicked position is not checked.
     */
    private val mBottomDialog: BootomConfirmDialog by lazy {
        BootomConfirmDialog(
            context, listOf("刷新"),
            null,
            object : BootomConfirmDialog.OnItemClickListener() {
                override fun onItemClick(position: Int, name: String) {
                    findViewById<DefWebview>(R.id.waw_wv_webview).reload()
                    mBottomDialog.dismiss()
                }
            })
    }

}
