/*
 * Turns a hex string of AES ciphertext back into text. decrypt passes the class key to
 * decryptWithKey, which derives a 128-bit key from that string's bytes through a seeded
 * SecureRandom, converts the hex into bytes and runs an AES cipher in decrypt mode over them. Any
 * failure along the way is caught in decrypt, which prints the stack trace and returns null
 * instead of throwing.
 */
package app.peltatix.core;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {
    /**
     * Only this string's bytes reach generateKey, where they become the SecureRandom seed.
     */
    private static String aesKey = "YOUR_CONFIG_KEY";

    public static String decrypt(String data) {
        String decryptedString = null;
        try {
            decryptedString = decryptWithKey(aesKey, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null whenever any step failed, so callers such as SettingsStore.load must check for it.
        return decryptedString;
    }

    private static String decryptWithKey(String key, String hex) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        final byte[] raw = generateKey(key.getBytes());
        final byte[] secret = hexToBytes(hex);
        final byte[] decryptedValue = decryptBytes(raw, secret);
        // Decodes the plaintext bytes with the platform default charset.
        return new String(decryptedValue);
    }

    // derives a 128 bit AES key from the given seed
    private static byte[] generateKey(byte[] rawKey) throws NoSuchAlgorithmException, NoSuchProviderException {
        byte[] encryptedValue = null;
        final KeyGenerator keyGen = KeyGenerator.getInstance("AES");
        SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG", "Crypto");

        // The seed is set before keyGen.init, so the generator draws its 128 key bits after
        // seeding.
        secureRandom.setSeed(rawKey);
        keyGen.init(128, secureRandom);
        SecretKey key1 = keyGen.generateKey();
        encryptedValue = key1.getEncoded();
        return encryptedValue;
    }

    private static byte[] decryptBytes(byte[] raw, byte[] encrypted) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        // With only "AES" named, the provider's default mode and padding are used.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] decryptedBytes = cipher.doFinal(encrypted);
        return decryptedBytes;
    }

    private static byte[] hexToBytes(String str) {
        // Two hex characters make one byte: "0aff" gives length 2, bytes 0x0a and 0xff (-1 after
        // byteValue). An odd trailing character is dropped, and a non-hex pair throws
        // NumberFormatException.
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = Integer.valueOf(str.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return bytes;
    }
}
