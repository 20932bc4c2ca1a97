// Stand-in for the outside GL filter library's vec4 uniform (com.tencent.filter).
package com.tencent.filter;

import java.util.Arrays;

public class Float4fParam extends UniformParam {
    public float[] value;

    public Float4fParam(String name, float[] value) {
        super(name);
        this.value = value;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + "=" + Arrays.toString(value);
    }
}
