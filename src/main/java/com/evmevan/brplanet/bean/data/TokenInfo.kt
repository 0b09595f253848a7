/*
 * Holds one token's fields as immutable values; every field, including balance and fee, is a
 * String.
 */
package com.evmevan.brplanet.bean.data

data class TokenInfo(
        val symbolCode: String,
        val tokenId: String,
        val balance: String,
        val symbolPrecision: String,
        val contractAccount: String,
        val isOwned: String,
        val logo: String,
        val fee: String
)
