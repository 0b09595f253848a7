/*
 * Wraps a single list of LockedHistory records in one immutable value.
 */
package com.evmevan.brplanet.bean.data

data class LockedResponse(val bcooLockedList: List<LockedHistory>)
