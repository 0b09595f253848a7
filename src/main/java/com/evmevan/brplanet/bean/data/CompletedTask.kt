/*
 * Plain immutable record of five fields, with equals, hashCode and copy covering all of them.
 */
package com.evmevan.brplanet.bean.data

data class CompletedTask(val finishDate: Long, val score: Double, val logo: String, val taskName:String, val id: Long)
