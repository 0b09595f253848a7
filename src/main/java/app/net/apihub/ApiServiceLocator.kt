package app.net.apihub

/**
 * ApiHub under the name some callers use.
 */
typealias ApiServiceLocator = ApiHub
