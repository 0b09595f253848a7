/*
 * Compresses one image with Luban into the app's temp directory and passes the resulting path to
 * an observer.
 */
package app.util

import android.content.Context
import app.config.FileConfig
import app.exception.EmptyDataException
import app.observer.ImageObserver
import app.rx.RxTransformers
import com.evmevan.lib_wrapper.base.BaseActivity
import com.blankj.utilcode.util.Utils
import io.reactivex.Observable
import top.zibin.luban.Luban
import java.io.File

/**
 * 图片压缩功能类
 */
object ImageCompressor {

    /**
     * 根据路径对图片进行压缩
     * @param path 压缩的图片位置
     * @param simpleObserver 压缩完成后的回调
     */
    fun compress(baseActivity: BaseActivity, path: String, simpleObserver: ImageObserver<String>) {
        // The thread the compression runs on is set by the RxTransformers transformer. An empty
        // result becomes an EmptyDataException in the observer's onError; otherwise the first
        // file's path is emitted.
        Observable.just(path)
                .map { this.compressImage(baseActivity, it) }
                .map {
                    if (it.isEmpty()) {
                        throw EmptyDataException("it.isEmpty()")
                    }
                    it[0].path
                }
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(simpleObserver)
    }

    /**
     * 自定义压缩
     *
     * @param context Context
     * @param localPath 压缩的地址
     * @return 压缩后的文件
     */
    fun compressImage(context: Context, localPath: String): List<File> {
        // get() compresses synchronously and blocks the caller. Images under 100 KB are not
        // compressed, and a null or empty path is filtered out, which yields an empty list.
        return Luban
                .with(context)
                .load(localPath)
                .ignoreBy(100)
                .setTargetDir(getTempDir())
                .filter { it != null && it.isNotEmpty() }
                .get()
    }

    private fun getTempDir(): String {
        return FileConfig.getTempSaveDir(Utils.getApp()).path
    }


}
