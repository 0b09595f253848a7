/*
 * Round-trips a mnemonic through AesCipher.encrypt and decrypt, using a PIN padded by
 * StringUtils.padPin. A PIN one digit off must fail with AEADBadTagException rather than return
 * other text, which shows the ciphertext is authenticated.
 */
package app.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import app.util.StringUtils;

import org.junit.Test;

import javax.crypto.AEADBadTagException;

public class AesCipherTest {

    @Test
    public void thePaddedPinDecryptsWhatItEncryptedAndAWrongPinDoesNot() {
        String mnemonic = "legal winner thank year wave sausage worth useful legal winner thank yellow";
        String encrypted = AesCipher.encrypt(mnemonic, StringUtils.INSTANCE.padPin("123456"));
        assertNotEquals(mnemonic, encrypted);
        assertEquals(mnemonic, AesCipher.decrypt(encrypted, StringUtils.INSTANCE.padPin("123456")));
        assertThrows(AEADBadTagException.class, () -> AesCipher.decrypt(encrypted, StringUtils.INSTANCE.padPin("123457")));
    }
}
