/*
 * Checks ChainWallet with bitcoinj. Generated mnemonics have twelve words and pass
 * MnemonicValidatorUtil, which returns the public key that mnemonicToPublic gives, or null. Keys
 * repeat for the same mnemonic, and the public key is derived from the private one.
 */
package com.android.kotlin.sdk.eos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.kotlin.sdk.util.MnemonicValidatorUtil;

import org.bitcoinj.core.Base58;
import org.bitcoinj.core.ECKey;
import org.bitcoinj.crypto.MnemonicCode;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class ChainWalletTest {

    @Test
    public void generatedMnemonicValidatesAndAChangedWordDoesNot() {
        String mnemonic = ChainWallet.generateMnemonic();
        String[] words = mnemonic.split(" ");
        assertEquals(12, words.length);
        assertEquals(ChainWallet.mnemonicToPublic(mnemonic), MnemonicValidatorUtil.validatorMnemonic(mnemonic));

        // The last word's lowest bit is checksum: flipping it keeps the entropy and breaks the sum.
        List<String> wordList = MnemonicCode.INSTANCE.getWordList();
        // XOR 1 moves to the neighbouring word in the list, which changes only the lowest bit of
        // its index.
        words[11] = wordList.get(wordList.indexOf(words[11]) ^ 1);
        assertNull(MnemonicValidatorUtil.validatorMnemonic(String.join(" ", words)));
        // A doubled space is rejected too, so the phrase must be separated by single spaces
        // exactly.
        assertNull(MnemonicValidatorUtil.validatorMnemonic(mnemonic.replaceFirst(" ", "  ")));
    }

    @Test
    public void aMnemonicAlwaysGivesTheSameKeyPairAndThePublicKeyComesFromThePrivate() {
        String mnemonic = ChainWallet.generateMnemonic();
        String privateKey = Ecc.seedPrivate(mnemonic);
        String publicKey = ChainWallet.mnemonicToPublic(mnemonic);
        assertEquals(privateKey, Ecc.seedPrivate(mnemonic));
        assertEquals(publicKey, ChainWallet.mnemonicToPublic(mnemonic));
        assertNotEquals(publicKey, ChainWallet.mnemonicToPublic(ChainWallet.generateMnemonic()));

        // decodeChecked also verifies the Base58 checksum. Byte 0 is the WIF version byte and
        // bytes 1 to 32 are the raw key.
        byte[] wif = Base58.decodeChecked(privateKey);
        assertEquals((byte) 0x80, wif[0]);
        assertTrue(publicKey.startsWith("EOS"));
        // Drops the EOS prefix and keeps the 33-byte compressed point, discarding the bytes after
        // it.
        byte[] point = Arrays.copyOf(Base58.decode(publicKey.substring(3)), 33);
        assertArrayEquals(ECKey.fromPrivate(Arrays.copyOfRange(wif, 1, 33)).getPubKey(), point);
    }
}
