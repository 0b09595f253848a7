/*
 * Immutable wrapper around a single address string, compared by value.
 */
package com.evmevan.brplanet.bean.data

data class RechargeAddress(val address:String)
