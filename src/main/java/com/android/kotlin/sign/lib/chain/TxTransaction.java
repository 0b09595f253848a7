package com.android.kotlin.sign.lib.chain;

import com.android.kotlin.sign.lib.types.EosByteWriter;
import com.android.kotlin.sign.lib.types.TypeChainId;
import com.android.kotlin.sign.lib.types.TypePermissionLevel;
import com.android.kotlin.sign.lib.util.Sha256;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TxTransaction {
    @Expose
    @SerializedName(value = "expiration")
    public String expiration;
    @Expose
    @SerializedName(value = "ref_block_num")
    public long ref_block_num = 0;
    @Expose
    @SerializedName(value = "ref_block_prefix")
    public long ref_block_prefix = 0;

    @Expose
    @SerializedName(value = "max_net_usage_words")
    public long max_net_usage_words = 0;

    @Expose
    @SerializedName(value = "max_cpu_usage_ms")
    public long max_cpu_usage_ms = 0;

    @Expose
    @SerializedName(value = "delay_sec")
    public long delay_sec = 0;

    @Expose
    @SerializedName(value = "context_free_actions")
    public List<TxAction> context_free_actions = new ArrayList<>();

    /**
     * Stays null until the first addAction or setActions, so getActions can return null. The other
     * lists start empty.
     */
    @Expose
    @SerializedName(value = "actions")
    public List<TxAction> actions;

    @Expose
    @SerializedName(value = "transaction_extensions")
    public List<String> transaction_extensions = new ArrayList<>();

    /**
     * Creates the list on first use, sized for one action, and keeps insertion order.
     */
    public void addAction(TxAction action) {
        if (actions == null)
            actions = new ArrayList<>(1);

        actions.add(action);
    }

    public List<TxAction> getActions() {
        return actions;
    }

    /**
     * Produces a signing digest from the chain id, the packed transaction and a zero hash, the
     * digest that SignedTransaction signs.
     *
     * @param chainId - chain id prepended to the digest input.
     * @return the SHA-256 digest.
     */
    public Sha256 getDigestForSignature(TypeChainId chainId) {
        // The chain id is written before the transaction and the hash, and swapping them changes
        // the digest. 255 is only the starting buffer capacity.
        EosByteWriter writer = new EosByteWriter(255);
        writer.putBytes(chainId.getBytes());
        writer.putBytes(pack());
        writer.putBytes(Sha256.ZERO_HASH.getBytes());

        return Sha256.from(writer.toBytes());
    }

    /**
     * Packs the transaction as SignedTransaction does, each action as Action packs it.
     */
    private byte[] pack() {
        SignedTransaction signed = new SignedTransaction();
        signed.setExpiration(expiration);
        signed.setReferenceBlock(null, (int) ref_block_num, ref_block_prefix);
        for (TxAction txAction : actions) {
            Action action = new Action(txAction.account, txAction.name, null, txAction.data);
            for (Authorization authorization : txAction.authorization) {
                action.authorization.add(new TypePermissionLevel(authorization.actor, authorization.permission));
            }
            signed.addAction(action);
        }
        return signed.pack();
    }

    public String getExpiration() {
        return expiration;
    }

    public long getRef_block_num() {
        return ref_block_num;
    }

    public long getRef_block_prefix() {
        return ref_block_prefix;
    }

    public void setActions(List<TxAction> actions) {
        this.actions = actions;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setRef_block_num(long ref_block_num) {
        this.ref_block_num = ref_block_num;
    }

    public void setRef_block_prefix(long ref_block_prefix) {
        this.ref_block_prefix = ref_block_prefix;
    }
}
