// Stand-in for the outside GL filter library's uniform parameter (com.tencent.filter): a named
// value that a filter hands to its shader. This stand-in only holds the value; nothing is drawn.
package com.tencent.filter;

public class UniformParam {
    public final String name;

    public UniformParam(String name) {
        this.name = name;
    }

    /**
     * The value as set, for callers (and checks) that read a filter's parameters back.
     */
    public Object getValue() {
        return null;
    }

    @Override
    public String toString() {
        return name + "=" + getValue();
    }
}
