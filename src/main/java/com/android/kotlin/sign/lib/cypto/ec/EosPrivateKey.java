/*
 * Holds a secp256k1 private key, built from WIF text or raw bytes, and derives from it the key's
 * public-key text and signature text. Signing takes a SHA-256 digest and repeats random-nonce
 * ECDSA until r and s pass the canonical test. It then finds the recovery id that maps the
 * signature back to this key's own public point. One RIPEMD-160 helper makes the four-byte
 * checksums for both text forms, differing only in the suffix it hashes.
 */
package com.android.kotlin.sign.lib.cypto.ec;

import com.android.kotlin.sign.lib.util.Sha256;

import org.bitcoinj.core.Base58;
import org.bitcoinj.core.ECKey;
import org.bitcoinj.core.Sha256Hash;
import org.bitcoinj.core.Utils;
import org.bouncycastle.crypto.digests.RIPEMD160Digest;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.ECDSASigner;
import org.bouncycastle.util.Arrays;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * A secp256k1 private key. As text it is WIF (base58 of 0x80, the 32 key bytes and a double
 * SHA-256 checksum); its public key is "EOS" and base58 of the compressed point with a RIPEMD-160
 * checksum; a signature is "SIG_K1_" and base58 of the recovery byte, r, s and a RIPEMD-160
 * checksum over them and "K1".
 */
public class EosPrivateKey {
    private static final int WIF_VERSION = 0x80;

    private final ECKey key;

    /**
     * decodeChecked throws if the WIF checksum does not match; the first decoded byte is the
     * version and is skipped, and the bytes after it are taken as the key.
     */
    public EosPrivateKey(String wif) {
        byte[] data = Base58.decodeChecked(wif);
        this.key = ECKey.fromPrivate(Arrays.copyOfRange(data, 1, data.length));
    }

    public EosPrivateKey(byte[] privateKey) {
        this.key = ECKey.fromPrivate(privateKey);
    }

    /**
     * Its checksum is RIPEMD-160 of the point alone, with an empty suffix, unlike the signature's,
     * which appends K1.
     */
    public String getPublicKey() {
        byte[] point = key.getPubKey();
        return "EOS" + Base58.encode(Arrays.concatenate(point, checksum(point, new byte[0])));
    }

    /**
     * Signs with a fresh random nonce until r and s are both canonical (32 bytes with the high bit
     * clear), as the chain accepts no other.
     */
    public String sign(Sha256 digest) {
        // wrap takes the digest bytes as given and does not hash them again, so the caller's
        // digest is exactly what gets signed.
        Sha256Hash hash = Sha256Hash.wrap(digest.getBytes());
        ECDSASigner signer = new ECDSASigner();
        // SecureRandom gives each attempt a new nonce, so a retry after a non-canonical result can
        // produce a different r and s.
        signer.init(true, new ParametersWithRandom(new ECPrivateKeyParameters(key.getPrivKey(), ECKey.CURVE), new SecureRandom()));
        while (true) {
            BigInteger[] components = signer.generateSignature(hash.getBytes());
            // toCanonicalised replaces a high s with the curve order minus s, so s is at most half
            // the order before the byte test.
            ECKey.ECDSASignature signature = new ECKey.ECDSASignature(components[0], components[1]).toCanonicalised();
            byte[] r = Utils.bigIntegerToBytes(signature.r, 32);
            byte[] s = Utils.bigIntegerToBytes(signature.s, 32);
            // A part that fails isCanonical sends the loop back for another nonce rather than
            // adjusting the bytes.
            if (!isCanonical(r) || !isCanonical(s)) continue;
            // Tries recovery ids 0 to 3 and keeps the first whose recovered compressed point
            // equals this key's; if none matches, the outer loop signs again.
            for (int recId = 0; recId < 4; recId++) {
                ECKey recovered = ECKey.recoverFromSignature(recId, signature, hash, true);
                if (recovered != null && java.util.Arrays.equals(recovered.getPubKey(), key.getPubKey())) {
                    // The header byte is recId + 31, e.g. 32 for recovery id 1; 31 is the usual 27
                    // plus 4 for a compressed key.
                    byte[] data = Arrays.concatenate(new byte[]{(byte) (recId + 31)}, r, s);
                    // The checksum covers the 65 data bytes followed by the bytes of K1, but K1
                    // itself is not part of the encoded payload.
                    byte[] suffix = "K1".getBytes(StandardCharsets.UTF_8);
                    return "SIG_K1_" + Base58.encode(Arrays.concatenate(data, checksum(data, suffix)));
                }
            }
        }
    }

    @Override
    public String toString() {
        // encodeChecked adds the 0x80 version byte and the checksum, so the WIF constructor reads
        // this text back to the same key.
        return Base58.encodeChecked(WIF_VERSION, key.getPrivKeyBytes());
    }

    /**
     * Worked: first bytes 7F FF pass; 80 fails on the high bit; 00 12 fails because the leading
     * zero is not needed; 00 80 passes because the zero keeps the next byte positive.
     */
    private static boolean isCanonical(byte[] part) {
        return (part[0] & 0x80) == 0 && !(part[0] == 0 && (part[1] & 0x80) == 0);
    }

    /**
     * Returns the first four bytes of RIPEMD-160 over data then suffix; the suffix is empty for
     * public keys and K1 for signatures.
     */
    private static byte[] checksum(byte[] data, byte[] suffix) {
        RIPEMD160Digest digest = new RIPEMD160Digest();
        digest.update(data, 0, data.length);
        digest.update(suffix, 0, suffix.length);
        byte[] hash = new byte[digest.getDigestSize()];
        digest.doFinal(hash, 0);
        return Arrays.copyOf(hash, 4);
    }
}
