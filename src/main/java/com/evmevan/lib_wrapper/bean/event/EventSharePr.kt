/*
 * Holds the code and URL that WebViewActivity turns into a shared QR image.
 */
package com.evmevan.lib_wrapper.bean.event

data class EventSharePr (

    val code: String,
    val url: String
)
