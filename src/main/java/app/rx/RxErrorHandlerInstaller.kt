/*
 * Installs a global RxJava error handler, in release builds only, that logs each error reaching it
 * and reports it through BuglyManager with a fixed message and code.
 */
package app.rx

import app.config.AppConfig
import app.crash.BuglyManager
import com.blankj.utilcode.util.Utils
import com.orhanobut.logger.Logger
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins

object RxErrorHandlerInstaller {

    /**
     * Other builds set nothing here and keep RxJava's default handling.
     */
    fun installRxErrorHandler(){
        if (AppConfig.isRelease()){
            RxJavaPlugins.setErrorHandler(RxErrorHandler)
        }
    }

    private object RxErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Logger.d("RxJavaPlugins.setErrorHandler,onCreate: $t")
            BuglyManager.reportException(Utils.getApp(), t, "这是一个兜底的Rx错误，开发者应该排查原因", 140441)
        }
    }
}
