// Stand-in for the outside GL filter library's int uniform (com.tencent.filter).
package com.tencent.filter;

public class IntParam extends UniformParam {
    public int value;

    public IntParam(String name, int value) {
        super(name);
        this.value = value;
    }

    @Override
    public Object getValue() {
        return value;
    }
}
