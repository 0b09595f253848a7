package com.evmevan.brplanet.bean.wallet

/**
 * One entry of a token spinner: the token, its balance and precision as text, its contract and its fee.
 */
data class TokenSpinnerBean(
        val tokenId: String,
        val symbolCode: String,
        val balance: String,
        val precision: String,
        val contract: String,
        val fee: Double
)
