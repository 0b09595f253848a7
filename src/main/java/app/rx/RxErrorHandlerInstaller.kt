package app.rx

import app.config.AppConfig
import app.crash.BuglyManager
import com.blankj.utilcode.util.Utils
import h.p.a.f_2
import i.b.r.c
import i.b.t.a

/**
 * Errors are reported only in release builds; debug builds register nothing here.
 */
object RxErrorHandlerInstaller {

    fun installRxErrorHandler(){
        if (AppConfig.isRelease){
            a.a(RxErrorHandler)
        }
    }

    private object RxErrorHandler : c<Throwable> {
        /**
         * Logs and reports every throwable it receives, tagged with a fixed code.
         */
        override fun c(t: Throwable) {
            f_2.a("RxJavaPlugins.setErrorHandler,onCreate: $t")
            BuglyManager.reportException(Utils.getApp(), t, "这是一个兜底的Rx错误，开发者应该排查原因", 140441)
        }
    }
}
