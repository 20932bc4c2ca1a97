precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
// The rectangle [x_min, x_max] x [y_min, y_max] of the output shows the whole frame; the frame
// repeats from there across the rest of the output.
uniform float x_min;
uniform float x_max;
uniform float y_min;
uniform float y_max;

void main() {
    float w = max(x_max - x_min, 0.0001);
    float h = max(y_max - y_min, 0.0001);
    vec2 p = vec2(fract((textureCoordinate.x - x_min) / w), fract((textureCoordinate.y - y_min) / h));
    gl_FragColor = texture2D(inputImageTexture, p);
}
