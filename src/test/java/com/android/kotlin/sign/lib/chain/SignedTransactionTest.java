/*
 * Signs a transfer with a key from a fresh mnemonic, then checks the signature against the
 * transaction's chain-id digest using bitcoinj's ECKey.verify. The transfer is built twice from
 * the same action data: transfer builds it as a SignedTransaction, and sent builds it as a
 * TxTransaction that copies the reference block and expiration. Equal digests show that what is
 * sent is what was signed.
 */
package com.android.kotlin.sign.lib.chain;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.kotlin.sdk.eos.ChainWallet;
import com.android.kotlin.sdk.eos.Ecc;
import com.android.kotlin.sign.lib.cypto.ec.EosPrivateKey;
import com.android.kotlin.sign.lib.types.TypeChainId;

import org.bitcoinj.core.Base58;
import org.bitcoinj.core.ECKey;
import org.junit.Test;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class SignedTransactionTest {
    /**
     * One chain id is used for every sign and digest call, so digests can differ only by
     * transaction content.
     */
    private static final TypeChainId CHAIN_ID = new TypeChainId("aca376f206b8fc25a6ed44dbdc66547c36c6c33e3a119ffbeaef943642f0e906");

    // As TransactionService.buildSignedTransaction builds a transfer.
    private static SignedTransaction transfer(String data) {
        Action action = new Action("eosio.token", "transfer");
        action.setAuthorization(new String[]{"alice1234512@active"});
        action.setData(data);
        SignedTransaction transaction = new SignedTransaction();
        transaction.addAction(action);
        // Starts empty, and verifies reads the first entry that sign leaves.
        transaction.putSignatures(new ArrayList<>());
        transaction.setReferenceBlock("", 70001, 3356542385L);
        transaction.setExpiration("2024-05-01T08:05:00");
        return transaction;
    }

    // As TransactionService sends a signed transaction: its fields as strings, beside the signature.
    private static TxTransaction sent(SignedTransaction signed, String data) {
        TxAction action = new TxAction();
        action.account = "eosio.token";
        action.name = "transfer";
        action.authorization = Collections.singletonList(new Authorization("alice1234512", "active"));
        action.data = data;
        TxTransaction transaction = new TxTransaction();
        transaction.addAction(action);
        // The reference block and expiration come from the signed transaction, so only the action
        // data can make the two digests differ.
        transaction.ref_block_num = signed.getRefBlockNum();
        transaction.ref_block_prefix = signed.getRefBlockPrefix();
        transaction.setExpiration(signed.getExpiration());
        return transaction;
    }

    private static boolean verifies(SignedTransaction transaction, String publicKey) {
        // After the prefix, byte 0 is skipped, and r and s are read as 32 unsigned bytes each.
        byte[] signature = Base58.decode(transaction.getSignatures().get(0).substring("SIG_K1_".length()));
        ECKey.ECDSASignature rs = new ECKey.ECDSASignature(
                new BigInteger(1, Arrays.copyOfRange(signature, 1, 33)), new BigInteger(1, Arrays.copyOfRange(signature, 33, 65)));
        // Decodes the key the same way as ChainWalletTest: the 33 bytes after the EOS prefix.
        byte[] point = Arrays.copyOf(Base58.decode(publicKey.substring(3)), 33);
        return ECKey.verify(transaction.getDigestForSignature(CHAIN_ID).getBytes(), rs, point);
    }

    @Test
    public void aSignedTransferVerifiesAgainstTheSignersKeyOnly() {
        String mnemonic = ChainWallet.generateMnemonic();
        // This data and the data given to other differ in a single byte, which is enough to change
        // the digest.
        SignedTransaction transaction = transfer("0000000000ea305500000000487a2b9d102700000000000004454f530000000000");
        transaction.sign(new EosPrivateKey(Ecc.seedPrivate(mnemonic)), CHAIN_ID);

        assertTrue(verifies(transaction, ChainWallet.mnemonicToPublic(mnemonic)));
        assertFalse(verifies(transaction, ChainWallet.mnemonicToPublic(ChainWallet.generateMnemonic())));

        // The signature covers the action data: the same signature on other data fails.
        SignedTransaction other = transfer("0000000000ea305500000000487a2b9d112700000000000004454f530000000000");
        other.putSignatures(transaction.getSignatures());
        assertFalse(verifies(other, ChainWallet.mnemonicToPublic(mnemonic)));

        // The transaction sent has the digest that was signed, and other data another one.
        byte[] signed = transaction.getDigestForSignature(CHAIN_ID).getBytes();
        // The TxTransaction holding the same data as strings must hash to the same digest as the
        // SignedTransaction.
        assertArrayEquals(signed, sent(transaction, "0000000000ea305500000000487a2b9d102700000000000004454f530000000000").getDigestForSignature(CHAIN_ID).getBytes());
        assertFalse(Arrays.equals(signed, sent(transaction, "0000000000ea305500000000487a2b9d112700000000000004454f530000000000").getDigestForSignature(CHAIN_ID).getBytes()));
    }
}
