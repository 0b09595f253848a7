package com.android.kotlin.sdk.util;

import com.android.kotlin.sdk.eos.ChainWallet;

import i.a.a.a.e_2;
import i.a.a.a.h.b;
import i.a.a.a.h.c;
import i.a.a.a.h.d;
import i.a.a.a.l.a;

public class MnemonicValidatorUtil {
    /**
     * Returns null for an invalid mnemonic, so callers must check for null before use.
     */
    public static String validatorMnemonic(String mnemonicCode){
        e_2 validator = e_2.a(a.INSTANCE);

        try {
            validator.b(mnemonicCode);
            System.out.println("Mnemonic Right");
            // ChainWallet.mnemonicToPublic is reached only after the mnemonic passes validation.
            return ChainWallet.mnemonicToPublic(mnemonicCode);
        } catch (i.a.a.a.h.a | b | d | c e) {
            e.printStackTrace();
            System.out.println("Mnemonic Error");
            return null;
        }
    }
}
