/*
 * name is the word's text; isChose and setChose read and write the public chose flag directly.
 */
package com.evmevan.brplanet.bean.wallet;

/**
 * One word of a mnemonic on the backup screens; chose is true while it is picked.
 */
public class MnemonicSort {
    public String name;
    public boolean chose;

    public boolean isChose() {
        return chose;
    }

    public void setChose(boolean chose) {
        this.chose = chose;
    }
}
