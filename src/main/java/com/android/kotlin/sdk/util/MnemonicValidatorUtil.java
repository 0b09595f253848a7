/*
 * Checks a space-separated mnemonic against bitcoinj's word list and checksum. Only if that passes
 * does it derive and return ChainWallet's public key string; otherwise it prints the error and
 * returns null.
 */
package com.android.kotlin.sdk.util;

import com.android.kotlin.sdk.eos.ChainWallet;

import org.bitcoinj.crypto.MnemonicCode;
import org.bitcoinj.crypto.MnemonicException;

import java.util.Arrays;

public class MnemonicValidatorUtil {
    public static String validatorMnemonic(String mnemonicCode){
        MnemonicCode validator = MnemonicCode.INSTANCE;

        try {
            // Splitting on single spaces means doubled spaces yield empty words, which fail the
            // check.
            validator.check(Arrays.asList(mnemonicCode.split(" ")));
            System.out.println("Mnemonic Right");
            return ChainWallet.mnemonicToPublic(mnemonicCode);
        } catch (MnemonicException e) {
            e.printStackTrace();
            System.out.println("Mnemonic Error");
            return null;
        }
    }
}
