// Stand-in for the JCE runtime library's decode error (com.qq.taf.jce), which no registry serves.
package com.qq.taf.jce;

/**
 * Thrown when bytes do not hold what the reader asks for: a required tag is missing, a field has
 * another wire type, or the data ends early.
 */
public class JceDecodeException extends RuntimeException {

    public JceDecodeException(String message) {
        super(message);
    }

    public JceDecodeException(String message, Throwable cause) {
        super(message, cause);
    }
}
