// Stand-in for the outside GL filter library's texture uniform (com.tencent.filter): a sampler
// name, the texture id and the texture unit it is bound to.
package com.tencent.filter;

public class TextureParam extends UniformParam {
    public int texture;
    public int textureUnit;

    public TextureParam(String name, int texture, int textureUnit) {
        super(name);
        this.texture = texture;
        this.textureUnit = textureUnit;
    }

    @Override
    public Object getValue() {
        return texture;
    }
}
