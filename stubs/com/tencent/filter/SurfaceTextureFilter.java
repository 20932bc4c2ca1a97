// Stand-in for the outside GL filter library's external-texture filter
// (com.tencent.filter.SurfaceTextureFilter): draws an OES texture with a SurfaceTexture's matrix.
// This stand-in holds the matrix and draws nothing.
package com.tencent.filter;

public class SurfaceTextureFilter extends BaseFilter {
    private final float[] matrix = new float[16];

    public SurfaceTextureFilter() {
        super(GLSLRender.DEFAULT_FRAGMENT_SHADER);
    }

    public void nativeUpdateMatrix(float[] transformMatrix) {
        if (transformMatrix != null) {
            System.arraycopy(transformMatrix, 0, matrix, 0, Math.min(matrix.length, transformMatrix.length));
        }
    }

    public float[] getMatrix() {
        return matrix;
    }
}
