/*
 * Groups three url strings into one immutable record.
 */
package com.evmevan.brplanet.bean.data

data class UploadImageResponse(
        val certificateUrl: String,
        val certificateBackUrl: String,
        val holdingUrl: String
)
