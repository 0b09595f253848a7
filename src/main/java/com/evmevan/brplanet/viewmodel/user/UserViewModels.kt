/*
 * Each alias is the app.account class itself, so both names can be mixed.
 */
package com.evmevan.brplanet.viewmodel.user

/**
 * The screens' names for the request wrappers of app.account.
 */
typealias BitRViewModel = app.account.UserInfoApi
typealias LoginViewModel = app.account.LoginApi
typealias VerificationViewModel = app.account.CertificateApi
