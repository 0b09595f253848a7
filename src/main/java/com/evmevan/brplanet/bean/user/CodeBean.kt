package com.evmevan.brplanet.bean.user

/**
 * Carries a single isExist flag, with the data class giving value equality, copy and toString.
 */
data class CodeBean(val isExist:Boolean)
