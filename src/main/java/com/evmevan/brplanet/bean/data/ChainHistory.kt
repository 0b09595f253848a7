/*
 * Immutable thirteen-field record that Android components can pass through a Parcel, for example
 * inside an Intent or Bundle.
 */
package com.evmevan.brplanet.bean.data

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parcel writing and reading code from the primary constructor, so
 * changing the parameters changes the parcel layout with them.
 */
@Parcelize
data class ChainHistory (val symbolCode:String,
                         val trx_id:String,
                        val createdAt:Long,
                        val trxStatusName:String,
                        val quantity:String,
                        val tokenId:String,
                        val typeName:String,
                        val logo:String,
                        val memo:String,
                        val from:String,
                        val to:String,
                        val status:String,
                        val type:Int):Parcelable
