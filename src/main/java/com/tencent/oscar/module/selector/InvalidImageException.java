package com.tencent.oscar.module.selector;

/**
 * A path that names no readable media file.
 */
public class InvalidImageException extends Exception {
    public InvalidImageException(String message) {
        super(message);
    }
}
