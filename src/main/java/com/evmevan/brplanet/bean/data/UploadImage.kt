/*
 * Wraps a single url string as an immutable value.
 */
package com.evmevan.brplanet.bean.data

data class UploadImage(
        val url: String
)
