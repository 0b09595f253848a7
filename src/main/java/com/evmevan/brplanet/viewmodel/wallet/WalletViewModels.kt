/*
 * HistoryViewModel and the HistoryService that ChainHistoryFragment requests directly are the same
 * class.
 */
package com.evmevan.brplanet.viewmodel.wallet

/**
 * The screens' names for the request wrappers of app.chain.wallet.
 */
typealias BrTransactionViewModel = app.chain.wallet.TransferApi
typealias BusDetailViewModel = app.chain.wallet.MiningApi
typealias CreateImportWalletViewModel = app.chain.wallet.WalletService
typealias HistoryViewModel = app.chain.wallet.HistoryService
