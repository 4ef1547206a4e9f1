package com.cytalia.lr.testing.joh;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

//Starts the application under test chosen by the property aut (server or johCustomSerialization).
@SpringBootApplication
public class Application {
    /**
     * Property aut picks which application this context runs; the tests start both roles from
     * here.
     */
    public static void main(String[] args) {
        SpringApplication.run(Application.class, args);
    }
}
