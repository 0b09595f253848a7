package com.evmevan.lib_wrapper.crypto

/**
 * The wrapper module's name for app.crypto.AesCipher: one cipher under both imports.
 */
typealias AesCipher = app.crypto.AesCipher
