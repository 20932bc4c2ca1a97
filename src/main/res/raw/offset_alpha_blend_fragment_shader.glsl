precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
// Two copies of the frame, each shifted by its own (x, y) offset in texture coordinates.
uniform vec2 offset1;
uniform vec2 offset2;
// 0 averages the copies, 1 screens them, anything else keeps the brighter of the two.
uniform int blendType;

float inside(vec2 p) {
    return (p.x < 0.0 || p.x > 1.0 || p.y < 0.0 || p.y > 1.0) ? 0.0 : 1.0;
}

void main() {
    vec2 p1 = textureCoordinate + offset1;
    vec2 p2 = textureCoordinate + offset2;
    vec4 c1 = texture2D(inputImageTexture, p1) * inside(p1);
    vec4 c2 = texture2D(inputImageTexture, p2) * inside(p2);
    vec3 rgb;
    if (blendType == 0) {
        float w = inside(p1) + inside(p2);
        rgb = w > 0.0 ? (c1.rgb + c2.rgb) / w : vec3(0.0);
    } else if (blendType == 1) {
        rgb = 1.0 - (1.0 - c1.rgb) * (1.0 - c2.rgb);
    } else {
        rgb = max(c1.rgb, c2.rgb);
    }
    gl_FragColor = vec4(rgb, 1.0);
}
