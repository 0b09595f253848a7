/*
 * Holds one page of completed tasks along with its paging counts.
 */
package com.evmevan.brplanet.bean.data

data class TaskResponse(
        val total: Int,
        val totalPages: Int,
        val finishTaskList: List<CompletedTask>,
        val pageSize: Int,
        val id: Long
)
