// Stand-in for the outside GL filter library's float uniform (com.tencent.filter).
package com.tencent.filter;

public class FloatParam extends UniformParam {
    public float value;

    public FloatParam(String name, float value) {
        super(name);
        this.value = value;
    }

    @Override
    public Object getValue() {
        return value;
    }
}
