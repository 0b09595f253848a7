package com.evmevan.common.tools.loading

/**
 * The loading host a screen hands to its request observers (every BaseActivity is one), under
 * the name the user-centre observers use.
 */
typealias LoadingView = app.ui.LoadingListener
