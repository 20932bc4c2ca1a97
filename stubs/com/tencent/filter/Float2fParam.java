// Stand-in for the outside GL filter library's vec2 uniform (com.tencent.filter).
package com.tencent.filter;

public class Float2fParam extends UniformParam {
    public float x;
    public float y;

    public Float2fParam(String name, float x, float y) {
        super(name);
        this.x = x;
        this.y = y;
    }

    @Override
    public Object getValue() {
        return new float[]{x, y};
    }

    @Override
    public String toString() {
        return name + "=(" + x + ", " + y + ")";
    }
}
