/*
 * Wraps a single string so that it can travel as one object.
 */
package com.tencent.oscar.utils.executor.response;

@SuppressWarnings("ALL")
public class TextHolder {

    public String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
