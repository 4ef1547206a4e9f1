/*
 * Starts the app as the JOH server on a random port, then talks to it in four ways: a second app
 * context acting as client, the LoadRunnerStandIn provider path, a body that is serialized but not
 * encoded, and an encoded body of another class. Console output is captured per test so server and
 * client log lines can be checked.
 */
package com.cytalia.lr.testing.joh;

import static org.assertj.core.api.Assertions.assertThat;

import com.cytalia.lr.testing.joh.customSerialization.SecureEncoder;

import java.util.Date;

import javaHttpJ.LoadRunnerStandIn;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.http.ResponseEntity;
import org.springframework.util.SerializationUtils;

/**
 * The include-message setting puts exception messages into error response bodies, which the
 * REJECTED check depends on.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {"aut=server", "server.error.include-message=always"})
@ExtendWith(OutputCaptureExtension.class)
class JohCustomSerializationTest {
    // Text the server's answer prints as, expected from both the client and the provider path.
    private static final String RESPONSE = "ExampleBusinessLogicClass{x=0, y=0, array=null, data=null}";
    @LocalServerPort
    private int port;
    @Autowired
    private TestRestTemplate rest;

    @Test
    void clientExchangesObjectsWithServer(CapturedOutput output) {
        // Port 0 lets the client context take any free port, so it does not clash with the server
        // it calls.
        String[] args = {"--aut=johCustomSerialization", "--server.port=0", "--joh.server.uri=http://localhost:" + port};
        try (ConfigurableApplicationContext client = SpringApplication.run(Application.class, args)) {
            // The exchange must be done by the time run returns, since output is checked straight
            // after.
            assertThat(output.getOut()).contains("processRequest, object = ExampleBusinessLogicClass{x=1, y=2, array=[a, b], data=InternalHolder{key='a', value='b'}}")
                    .contains("response: " + RESPONSE);
        }
    }

    @Test
    void loadRunnerProviderReadsAndWritesServerTraffic(CapturedOutput output) throws Exception {
        // Only the uri is given, so the default provider class is loaded.
        LoadRunnerStandIn.main(new String[]{"http://localhost:" + port});
        // The line separator makes the printed line match RESPONSE exactly, not just contain it.
        assertThat(output.getOut()).contains(RESPONSE + System.lineSeparator());
    }

    @Test
    void serverRejectsBodyNotEncoded(CapturedOutput output) {
        // Serialized but never passed through SecureEncoder.
        byte[] plain = SerializationUtils.serialize(new ExampleBusinessLogicClass());
        ResponseEntity<String> res = rest.postForEntity("/JohServer/CustomSerialization/", plain, String.class);
        assertThat(res.getStatusCode().is5xxServerError()).isTrue();
        assertThat(output.getOut()).doesNotContain("processRequest, object");
    }

    @Test
    void serverReadsNoOtherClassFromBody() {
        // Encoded correctly, so only the object's class can cause the rejection.
        byte[] date = new SecureEncoder().encode(SerializationUtils.serialize(new Date()));
        ResponseEntity<String> res = rest.postForEntity("/JohServer/CustomSerialization/", date, String.class);
        assertThat(res.getStatusCode().is5xxServerError()).isTrue();
        assertThat(res.getBody()).contains("filter status: REJECTED");
    }
}
