/*
 * Holds one record whose dayFormat shows 已释放 when state is 1; any other state shows the remaining
 * days, so 3 gives 3天.
 */
package com.evmevan.brplanet.bean.wallet

class ApiBrRecord {

    var remainingdays: Int = 0

    var state:Int = 0

    var nodeId:Int = 0

    var bitSAmount:Double = 0.0

    var createDate:Long = 0

    fun dayFormat():String{
        return if (state ==1 )"已释放" else "${remainingdays}天"
    }

}
