/*
 * Decrypts the current account's stored mnemonic with an AES key made from the padded PIN. It
 * returns null when there is no account or mnemonic, or when decryption throws.
 */
package app.config

import app.crypto.AesCipher
import app.util.Logger2
import app.util.StringUtils
import com.orhanobut.logger.Logger

object PinDecryptor {

    fun decryptMnemonic(pin: String): String? {
        val acc = AppConfig.getAccount()

        //有账号信息
        acc?.mnemonic?.let { encrypt ->
            try {
                val mnemonic = AesCipher.decrypt(encrypt, StringUtils.padPin(pin))
                Logger2.logMessage("New Aes 解密成功")

                return mnemonic
            } catch (e: Exception) {
                Logger.e(e, e.message ?: "")
                e.printStackTrace()
                return null
            }
        }
        return null
    }
}
