package com.evmevan.lib_wrapper.helper

/**
 * app.account2.Pagination under the name the list templates use.
 */
typealias PageHelper2 = app.account2.Pagination
