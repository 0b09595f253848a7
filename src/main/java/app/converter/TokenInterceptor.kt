/*
 * Rewrites each outgoing OkHttp request, when an account token exists, so that its body carries
 * common form fields.
 */
package app.converter

import app.config.GlobalConfig
import app.util.Logger2.logMessage
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Response

/**
 * 配置token
 */
class TokenInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        logMessage("Request:$request")
        // Without an account token the request goes out untouched.
        val token = GlobalConfig.getAccount()?.token ?: return chain.proceed(request)
        // Multipart uploads are left as they are. Any other request is rebuilt as a POST whose
        // form body holds version and token first, then the original form fields in their order.
        if (request.body !is MultipartBody) {
            val newBuilder = FormBody.Builder()
            //添加公共参数
            newBuilder.add("version", "V1")
            newBuilder.add("token", token)
            //添加原请求体
            if (request.body != null && request.body is FormBody) {
                val body = request.body as FormBody
                for (i in 0 until body.size) {
                    newBuilder.add(body.name(i), body.value(i))
                }
            }
            val requestBuilder = request.newBuilder()
            requestBuilder.post(newBuilder.build())
            request = requestBuilder.build()
        }
        logMessage("Request:$request")
        return chain.proceed(request)
    }
}
