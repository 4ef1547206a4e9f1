//Stand-in for LoadRunner's part in a JOH script: loads the serialization provider by its class name,
//posts a default ExampleBusinessLogicClass through it to the server and prints the object it answers.
//Arguments: [server uri, default http://localhost:8080] [provider class name].
package javaHttpJ;

import com.cytalia.lr.testing.joh.ExampleBusinessLogicClass;

import java.util.HashMap;
import java.util.Map;

import javaHttpJ.serializers.SerializationProviderInterface;

import org.apache.http.Header;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

public class LoadRunnerStandIn {
    public static void main(String[] args) throws Exception {
        String server = args.length > 0 ? args[0] : "http://localhost:8080";
        String providerClass = args.length > 1 ? args[1] : "com.cytalia.lr.testing.joh.customSerialization.LoadRunnerSerializationProvider";
        SerializationProviderInterface provider = (SerializationProviderInterface) Class.forName(providerClass).getDeclaredConstructor().newInstance();

        HttpPost httpPost = new HttpPost(server + "/JohServer/CustomSerialization/");
        httpPost.setEntity(new ByteArrayEntity(provider.serializeObject(new ExampleBusinessLogicClass())));
        try (CloseableHttpClient httpclient = HttpClients.createDefault(); CloseableHttpResponse res = httpclient.execute(httpPost)) {
            Map<String, String> headers = new HashMap<>();
            for (Header header : res.getAllHeaders()) {
                headers.put(header.getName(), header.getValue());
            }
            System.out.println(provider.deserializeObject(EntityUtils.toByteArray(res.getEntity()), headers));
        }
    }
}
