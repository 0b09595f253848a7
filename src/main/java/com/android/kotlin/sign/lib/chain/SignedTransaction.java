/*
 * Holds an EOS transaction's header fields, actions and signatures. Callers set the reference
 * block and expiration, add actions, then call sign. sign hashes the chain id, the packed
 * transaction and a zero hash, and appends the key's signature. Sending code then reads the fields
 * and the signatures back. Signing reads the fields as they are at that moment, so any later
 * change needs a new signature.
 */
package com.android.kotlin.sign.lib.chain;

import com.android.kotlin.sign.lib.cypto.ec.EosPrivateKey;
import com.android.kotlin.sign.lib.types.EosByteWriter;
import com.android.kotlin.sign.lib.types.TypeChainId;
import com.android.kotlin.sign.lib.util.Sha256;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The transaction that TxTransaction sends, with its actions packed for signing.
 */
public class SignedTransaction {
    private String expiration;
    private long refBlockNum;
    private long refBlockPrefix;
    private final List<Action> actions = new ArrayList<>();
    /**
     * sign appends to this list and putSignatures replaces it. getSignatures returns the list
     * itself, so changes made through it show here.
     */
    private List<String> signatures = new ArrayList<>();

    public void addAction(Action action) {
        actions.add(action);
    }

    public List<Action> getActions() {
        return actions;
    }

    public void putSignatures(List<String> signatures) {
        this.signatures = signatures;
    }

    public List<String> getSignatures() {
        return signatures;
    }

    /**
     * The server gives the number and prefix of the head block; only the low 16 bits of the
     * number are kept, as the chain checks them.
     */
    public void setReferenceBlock(String headBlockId, int refBlockNum, long refBlockPrefix) {
        // E.g. block 70000 keeps 70000 & 0xFFFF = 4464.
        this.refBlockNum = refBlockNum & 0xFFFF;
        this.refBlockPrefix = refBlockPrefix;
    }

    public long getRefBlockNum() {
        return refBlockNum;
    }

    public long getRefBlockPrefix() {
        return refBlockPrefix;
    }

    /**
     * @param expiration UTC time as "yyyy-MM-dd'T'HH:mm:ss".
     */
    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public String getExpiration() {
        return expiration;
    }

    /**
     * Packs the fields in TxTransaction's order; no context-free actions or extensions.
     */
    byte[] pack() {
        EosByteWriter writer = new EosByteWriter(255);
        // Fields are written little-endian: the expiration as whole seconds since the epoch in 32
        // bits, the block number in 16 bits and the prefix in 32 bits.
        writer.putIntLE((int) (parseExpiration() / 1000));
        writer.putShortLE((short) refBlockNum);
        writer.putIntLE((int) refBlockPrefix);
        // Zeros follow for max net usage words, max CPU milliseconds (one byte) and delay seconds.
        // After them come an empty context-free action list, the actions, and an empty extension
        // list.
        writer.putVariableUInt(0L);
        writer.put((byte) 0);
        writer.putVariableUInt(0L);
        writer.putVariableUInt(0L);
        writer.putCollection(actions);
        writer.putVariableUInt(0L);
        return writer.toBytes();
    }

    /**
     * The chain id, the packed transaction, then the hash of the (empty) context-free data.
     */
    public Sha256 getDigestForSignature(TypeChainId chainId) {
        EosByteWriter writer = new EosByteWriter(255);
        writer.putBytes(chainId.getBytes());
        writer.putBytes(pack());
        writer.putBytes(Sha256.ZERO_HASH.getBytes());
        return Sha256.from(writer.toBytes());
    }

    public void sign(EosPrivateKey privateKey, TypeChainId chainId) {
        // Each call appends, so signing twice, or with two keys, leaves two signatures.
        signatures.add(privateKey.sign(getDigestForSignature(chainId)));
    }

    private long parseExpiration() {
        // A new formatter is built on each call. It is set to UTC so the time string is read
        // without the device's time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return dateFormat.parse(expiration).getTime();
        } catch (ParseException e) {
            // An expiration that does not match the pattern comes out of pack, and so out of sign,
            // as an IllegalArgumentException carrying the bad text.
            throw new IllegalArgumentException("expiration: " + expiration, e);
        }
    }
}
