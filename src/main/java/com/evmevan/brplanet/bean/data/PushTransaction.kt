/*
 * Immutable wrapper holding a single string field named tx_id.
 */
package com.evmevan.brplanet.bean.data

data class PushTransaction(val tx_id:String)
