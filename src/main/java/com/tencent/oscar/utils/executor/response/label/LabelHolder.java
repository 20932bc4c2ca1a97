/*
 * Wraps a single label string as one object.
 */
package com.tencent.oscar.utils.executor.response.label;

@SuppressWarnings("ALL")
public class LabelHolder {

    public String label;

    public LabelHolder(String label) {
        this.label = label;
    }
}
