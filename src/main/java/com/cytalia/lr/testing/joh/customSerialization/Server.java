/*
 * Handles POSTs to /JohServer/CustomSerialization/ by decoding the body with SecureEncoder and
 * deserializing one ExampleBusinessLogicClass under a class filter. It logs that object and
 * answers with a fixed object, serialized and encoded the same way. Request and response use the
 * same encode/decode pair, so the client must apply SecureEncoder in matching order. The
 * controller is registered only when the property aut equals server.
 */
package com.cytalia.lr.testing.joh.customSerialization;

import com.cytalia.lr.testing.joh.ExampleBusinessLogicClass;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.annotation.PostConstruct;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
@ConditionalOnProperty(name = "aut", havingValue = "server")
@RequestMapping("/JohServer/CustomSerialization")
public class Server {
    private final static Logger logger = LogManager.getLogger();
    @Value("${server.port}")
    private String serverPort;
    private SecureEncoder encoder = new SecureEncoder();
    //the body comes from any client: read only the business object and its holder
    private ObjectInputFilter bodyFilter = ObjectInputFilter.Config.createFilter(ExampleBusinessLogicClass.class.getName() + ";"
            + ExampleBusinessLogicClass.InternalHolder.class.getName() + ";!*");

    @PostConstruct
    public void init() {
        logger.info("starting JohServerCustomSerialization... ok");
    }

    @RequestMapping(value = "/", produces = "application/java-serialized-object", method = RequestMethod.POST)
    public void processRequest(HttpServletRequest req, HttpServletResponse response) throws IOException, ClassNotFoundException {
        logger.info("processRequest");

        ServletInputStream inputStream = req.getInputStream();
        //the request body is encoded with SecureEncoder
        byte[] objData = encoder.decode(IOUtils.toByteArray(inputStream));

        ObjectInputStream objectInputStream = new ObjectInputStream(new ByteArrayInputStream(objData));
        // The filter must be set before the first readObject. Under the filter's pattern, any
        // class other than the two allowed ones makes readObject throw InvalidClassException,
        // which propagates out of this handler.
        objectInputStream.setObjectInputFilter(bodyFilter);
        ExampleBusinessLogicClass o = (ExampleBusinessLogicClass) objectInputStream.readObject();
        logger.info("processRequest, object = {}", o);

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        // The reply ignores the request's contents; the client logs it as x=0, y=0, array=null,
        // data=null.
        objectOutputStream.writeObject(new ExampleBusinessLogicClass(0, 0, null, null));
        // Close before toByteArray so buffered block data is written into the byte buffer.
        objectOutputStream.close();
        byte[] outBytes = encoder.encode(byteArrayOutputStream.toByteArray());


        response.getOutputStream().write(outBytes);
        // Closing the servlet output stream ends the response body after the encoded bytes.
        response.getOutputStream().close();

    }
}
