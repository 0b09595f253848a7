/*
 * Holds nine immutable chain and block values as one record; seven are Long and two are String.
 */
package com.evmevan.brplanet.bean.data

/**
 * As a data class, equality and hashCode compare all nine fields.
 */
data class SignParams(
        val maxNetUsageWords: Long,
        val refBlockNum: Long,
        val chainId: String,
        val expiration: Long,
        val refBlockPrefix: Long,
        val delaySec: Long,
        val headBlockTime: Long,
        val maxCpuUsageMs: Long,
        val headBlockId: String
)
