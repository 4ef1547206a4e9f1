/*
 * Holds two ints, a char array and a key/value holder that the client and server exchange as a
 * Java-serialized object. Both classes implement Serializable, so ObjectOutputStream can write the
 * whole graph, including the nested holder.
 */
package com.cytalia.lr.testing.joh;

import java.io.Serializable;
import java.util.Arrays;

public class ExampleBusinessLogicClass implements Serializable {

    public static class InternalHolder implements Serializable {
        public String key;
        public String value;

        public InternalHolder(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public String toString() {
            return "InternalHolder{" +
                    "key='" + key + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }
    private int x;
    private int y;
    private char[] array;
    private InternalHolder data;


    public ExampleBusinessLogicClass() {
        // With these defaults, toString gives ExampleBusinessLogicClass{x=1, y=2, array=[a, b],
        // data=InternalHolder{key='a', value='b'}}.
        this(1, 2, new char[]{'a', 'b'}, new InternalHolder("a", "b"));
    }

    public ExampleBusinessLogicClass(int x, int y, char[] array, InternalHolder data) {
        this.x = x;
        this.y = y;
        // The caller's array reference is stored as is, so later changes to that array show
        // through.
        this.array = array;
        this.data = data;
    }

    @Override
    public String toString() {
        return "ExampleBusinessLogicClass{" +
                "x=" + x +
                ", y=" + y +
                ", array=" + Arrays.toString(array) +
                ", data=" + data +
                '}';
    }
}
