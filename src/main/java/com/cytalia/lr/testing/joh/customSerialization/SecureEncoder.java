package com.cytalia.lr.testing.joh.customSerialization;

import java.util.Base64;

//Encoding of the serialized bodies sent over JOH: Base64 of the bytes.
public class SecureEncoder {

    /**
     * Every three input bytes become four ASCII bytes, so ten bytes come back as sixteen, padded
     * with '='.
     */
    public byte[] encode(byte[] data) {
        return Base64.getEncoder().encode(data);
    }

    //throws IllegalArgumentException for bytes that encode could not have made
    public byte[] decode(byte[] data) {
        return Base64.getDecoder().decode(data);
    }
}
