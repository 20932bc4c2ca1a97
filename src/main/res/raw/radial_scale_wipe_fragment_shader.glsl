precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
// Progress 0..1: a circle grows from the centre; inside it the frame is shown zoomed in, the
// zoom easing back to none as the circle reaches the corners.
uniform float s;

void main() {
    vec2 center = vec2(0.5, 0.5);
    vec2 d = textureCoordinate - center;
    float radius = s * 0.7072;
    if (length(d) <= radius) {
        float scale = 1.0 + 0.5 * (1.0 - s);
        gl_FragColor = texture2D(inputImageTexture, center + d / scale);
    } else {
        gl_FragColor = texture2D(inputImageTexture, textureCoordinate);
    }
}
