// Stand-in for the outside GL filter library's float array uniform (com.tencent.filter).
package com.tencent.filter;

import java.util.Arrays;

public class FloatsParam extends UniformParam {
    public float[] value;

    public FloatsParam(String name, float[] value) {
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
