package com.evmevan.brplanet.viewmodel.task

/**
 * The screens' name for the task request wrapper.
 */
typealias TaskViewModel = app.task.TaskApi
