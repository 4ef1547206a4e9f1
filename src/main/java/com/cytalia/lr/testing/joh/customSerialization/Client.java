/*
 * Sends one Java-serialized ExampleBusinessLogicClass to the server's custom serialization
 * endpoint when the bean starts, then logs the object read back from the reply. The request bytes
 * go through SecureEncoder.encode before posting, and the reply goes through SecureEncoder.decode
 * before reading, so both sides must use the same encoder. The bean is active only when the
 * property aut equals johCustomSerialization.
 */
package com.cytalia.lr.testing.joh.customSerialization;

import com.cytalia.lr.testing.joh.ExampleBusinessLogicClass;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URI;
import java.net.URISyntaxException;

import javax.annotation.PostConstruct;

import org.apache.commons.io.IOUtils;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Controller;

@Controller
@ConditionalOnProperty(name = "aut", havingValue = "johCustomSerialization")
public class Client {
    private final static Logger logger = LogManager.getLogger();
    @Value("${joh.server.uri}")
    private URI uri;

    private SecureEncoder encoder = new SecureEncoder();

    @PostConstruct
    public void init() throws ClassNotFoundException, IOException, URISyntaxException {
        sendRequest();
    }

    private void sendRequest() throws URISyntaxException, IOException, ClassNotFoundException {
        String path = "/JohServer/CustomSerialization/";
        URI uri = new URI(this.uri.getScheme(), null, this.uri.getHost(), this.uri.getPort(), this.uri.getPath() + path, null, null);
        logger.info("request: uri={}", uri);
        CloseableHttpClient httpclient = HttpClients.createDefault();
        ByteArrayOutputStream reqBuffer = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(reqBuffer);

        objectOutputStream.writeObject(new ExampleBusinessLogicClass());
        // Closing flushes the stream's buffered block data into reqBuffer; without it, toByteArray
        // could return an incomplete stream.
        objectOutputStream.close();
        ByteArrayEntity entity = new ByteArrayEntity(encoder.encode(reqBuffer.toByteArray()));
        HttpPost httpPost = new HttpPost(uri);
        httpPost.setEntity(entity);
        CloseableHttpResponse res = httpclient.execute(httpPost);

        InputStream content = res.getEntity().getContent();
        byte[] objData = encoder.decode(IOUtils.toByteArray(content));


        ObjectInputStream objectInputStream = new ObjectInputStream(new ByteArrayInputStream(objData));
        // A reply holding any other type throws ClassCastException here.
        ExampleBusinessLogicClass o = (ExampleBusinessLogicClass) objectInputStream.readObject();
        logger.info("response: {}", o);
    }

}
