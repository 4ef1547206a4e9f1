package com.cytalia.lr.testing.joh.customSerialization;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

import javaHttpJ.serializers.SerializationProviderInterface;

//Serialization provider for JOH: Java serialization wrapped in SecureEncoder encoding.
public class LoadRunnerSerializationProvider implements SerializationProviderInterface {
    /**
     * Same SecureEncoder as Client and Server, so payloads produced here decode on either side and
     * the reverse.
     */
    private SecureEncoder encoder = new SecureEncoder();

    @Override
    public Object deserializeObject(byte[] objectBody, Map<String, String> httpHeaders) throws Exception {
        //decode the payload before reading the object
        ObjectInputStream objectInputStream = new ObjectInputStream(new ByteArrayInputStream(encoder.decode(objectBody)));
        // Reads exactly one object and ignores any bytes after it.
        return objectInputStream.readObject();
    }

    @Override
    public byte[] serializeObject(Object object) throws Exception {
        //serialize the object, then encode the bytes
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        objectOutputStream.writeObject(object);
        return encoder.encode(byteArrayOutputStream.toByteArray());
    }
}
