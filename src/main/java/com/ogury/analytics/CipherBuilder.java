/*
 * Encrypts bytes with AES in CBC mode after the key and IV are set through withOption and
 * withBytes, and Base64-encodes the output when option 2 was given.
 */
package com.ogury.analytics;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES/CBC/PKCS5Padding encryption. Options: 0 key bytes next, 1 IV bytes next, 2 Base64 out. */
public class CipherBuilder {
    private int slot;
    private boolean base64;
    private byte[] key, iv;

    public CipherBuilder withOption(int option) {
        if (option == 2) {
            base64 = true;
        } else {
            // Any option except 2 selects the slot that the next withBytes fills; slot starts at
            // 0, so bytes given before any option become the key.
            slot = option;
        }
        return this;
    }

    public CipherBuilder withBytes(byte[] bytes) {
        if (slot == 0) {
            key = bytes;
        } else {
            iv = bytes;
        }
        return this;
    }

    /**
     * Both key and iv must be set before this call, and a new Cipher instance is created on each
     * call.
     */
    public byte[] process(byte[] input) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] out = cipher.doFinal(input);
        return base64 ? Base64.encode(out, Base64.NO_WRAP) : out;
    }
}
