/*
 * Immutable holder for one string value, with equality and copy based on that string.
 */
package com.evmevan.brplanet.bean.data

data class AbiToJson(val transferExtBin:String)
