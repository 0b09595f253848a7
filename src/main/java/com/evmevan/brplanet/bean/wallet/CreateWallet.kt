package com.evmevan.brplanet.bean.wallet

/**
 * Pairs an account address with an account name as an immutable value with data-class equality.
 */
data class CreateWallet(val accountAddress:String,val accountName:String)
