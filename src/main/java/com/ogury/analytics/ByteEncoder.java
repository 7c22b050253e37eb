package com.ogury.analytics;

import android.util.Base64;

/** Turns bytes into text. Option 1: Base64 without line breaks; otherwise the bytes as they are. */
public class ByteEncoder {
    private boolean base64;

    public ByteEncoder withOption(int option) {
        // Any option other than 1 turns Base64 off again.
        base64 = option == 1;
        return this;
    }

    public String encode(byte[] bytes) {
        // The raw path decodes with the platform's default charset.
        return base64 ? Base64.encodeToString(bytes, Base64.NO_WRAP) : new String(bytes);
    }
}
