/*
 * Immutable six-field record: lockedId and releaseDate are Long, amount is Double, and the other
 * three are strings.
 */
package com.evmevan.brplanet.bean.data

data class LockedHistory(val lockedId: Long, val amount: Double, val releaseDate: Long, val typeName:String, val type: String, val status:String)
