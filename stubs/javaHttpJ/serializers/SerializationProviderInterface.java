//Stand-in for LoadRunner's JOH serialization provider interface: only the methods the provider overrides.
package javaHttpJ.serializers;

import java.util.Map;

public interface SerializationProviderInterface {
    Object deserializeObject(byte[] objectBody, Map<String, String> httpHeaders) throws Exception;

    byte[] serializeObject(Object object) throws Exception;
}
