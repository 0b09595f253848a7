/*
 * encrypt puts a fresh IV in front of the sealed bytes so that decrypt can read it back from the
 * first 12 bytes.
 */
package app.crypto

import org.bouncycastle.util.encoders.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES-GCM with the key's UTF-8 bytes (16 for a pin padded by StringUtils.padPin). The text is
 * Base64 of a random 12-byte IV and the cipher text; a wrong key fails the tag check and throws.
 */
object AesCipher {

    private const val TRANSFORMATION = "AES/GCM/NoPadding"
    private const val IV_SIZE = 12
    private const val TAG_BITS = 128

    @JvmStatic
    fun encrypt(text: String, key: String): String {
        // A new IV on each call means the same text and key give different output every time. GCM
        // needs an IV never to repeat under one key.
        val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        // The key must come to 16, 24 or 32 UTF-8 bytes, or init throws InvalidKeyException.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"), GCMParameterSpec(TAG_BITS, iv))
        return Base64.toBase64String(iv + cipher.doFinal(text.toByteArray(Charsets.UTF_8)))
    }

    @JvmStatic
    fun decrypt(text: String, key: String): String {
        val data = Base64.decode(text)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"), GCMParameterSpec(TAG_BITS, data, 0, IV_SIZE))
        // doFinal checks the 16-byte tag at the end before returning. E.g. 5 bytes of text are
        // stored as 12 + 5 + 16 = 33 bytes.
        return String(cipher.doFinal(data, IV_SIZE, data.size - IV_SIZE), Charsets.UTF_8)
    }
}
