/*
 * Aliases add no type: code using either name compiles to the app.remote class itself, so the
 * names mix freely.
 */
package com.evmevan.brplanet.viewmodel

/**
 * The screens' names for the request wrappers of app.remote.
 */
typealias DashboardViewModel = app.remote.ApplicationApi
typealias HomeViewModel = app.remote.HomeApi
typealias SettingViewModel = app.remote.VerificationApi
typealias UpdateViewModel = app.remote.UpdateApi
typealias UserCenterViewModel = app.remote.UserApi
typealias VerificationCodeViewModel = app.remote.SendCodeApi
