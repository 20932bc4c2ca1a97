package com.tencent.component.cache.image;

/**
 * A file that exists but holds no decodable image.
 */
public class InvalidImageException extends Exception {
    private static final long serialVersionUID = 1L;

    public InvalidImageException(String message) {
        super(message);
    }
}
