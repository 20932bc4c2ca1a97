// Stand-in for the JCE runtime library's encode error (com.qq.taf.jce), which no registry serves.
package com.qq.taf.jce;

/**
 * Thrown when a value cannot be written: a type the encoding has no form for, a null inside a
 * list or map, or a tag above 255.
 */
public class JceEncodeException extends RuntimeException {

    public JceEncodeException(String message) {
        super(message);
    }
}
