/*
 * Groups one TxTransaction with a compression setting and the signature strings for it, in public
 * fields any caller may reassign.
 */
package com.android.kotlin.sign.lib.chain;

/**
 * Fields are stored as given, and the signatures array is not copied.
 */
public class TransactionRequest {
    public String compression;
    public TxTransaction transaction;
    public String[] signatures;

    public TransactionRequest(String compression, TxTransaction trx, String[] signatures) {
        this.compression = compression;
        this.transaction = trx;
        this.signatures = signatures;
    }
}
