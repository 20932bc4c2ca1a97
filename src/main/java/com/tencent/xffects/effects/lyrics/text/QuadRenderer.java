package com.tencent.xffects.effects.lyrics.text;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.tencent.xffects.effects.gl.program.ShaderProgram;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Draws textured quads in batches of up to maxQuads: each quad carries its own model matrix,
 * multiplied with the view-projection matrix given to begin, and a draw call is made when the
 * batch is full or at end.
 */
public class QuadRenderer {
    /**
     * x, y, u, v and the quad's matrix index.
     */
    static final int VERTEX_SIZE = 5;

    private final int maxQuads;
    private final ShaderProgram program;
    private final float[] vertices;
    private final float[] matrices;
    private final FloatBuffer vertexBuffer;
    private final ShortBuffer indexBuffer;
    private final float[] viewProjection = new float[16];
    private final float[] mvp = new float[16];
    private int quadCount;
    private int mvpLocation = -1;

    public QuadRenderer(int maxQuads, ShaderProgram program) {
        this.maxQuads = maxQuads;
        this.program = program;
        vertices = new float[maxQuads * 4 * VERTEX_SIZE];
        matrices = new float[maxQuads * 16];
        vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        short[] indices = new short[maxQuads * 6];
        for (int i = 0, v = 0; i < indices.length; i += 6, v += 4) {
            indices[i] = (short) v;
            indices[i + 1] = (short) (v + 1);
            indices[i + 2] = (short) (v + 2);
            indices[i + 3] = (short) (v + 2);
            indices[i + 4] = (short) (v + 3);
            indices[i + 5] = (short) v;
        }
        indexBuffer = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        indexBuffer.put(indices).position(0);
        Matrix.setIdentityM(viewProjection, 0);
    }

    public int getQuadCount() {
        return quadCount;
    }

    /**
     * Starts a batch with this view-projection matrix (identity when null).
     */
    public void begin(float[] viewProjectionMatrix) {
        if (viewProjectionMatrix != null && viewProjectionMatrix.length >= 16) {
            System.arraycopy(viewProjectionMatrix, 0, viewProjection, 0, 16);
        } else {
            Matrix.setIdentityM(viewProjection, 0);
        }
        mvpLocation = GLES20.glGetUniformLocation(program.getProgramId(), "u_MVPMatrix");
        quadCount = 0;
    }

    /**
     * Adds a quad with its lower-left corner at (x, y), showing region of the texture.
     */
    public void draw(float x, float y, float width, float height, TextureRegion region, float[] modelMatrix) {
        if (quadCount == maxQuads) {
            flush();
        }
        int base = quadCount * 4 * VERTEX_SIZE;
        float index = quadCount;
        putVertex(base, x, y, region.u1, region.v2, index);
        putVertex(base + VERTEX_SIZE, x + width, y, region.u2, region.v2, index);
        putVertex(base + VERTEX_SIZE * 2, x + width, y + height, region.u2, region.v1, index);
        putVertex(base + VERTEX_SIZE * 3, x, y + height, region.u1, region.v1, index);
        if (modelMatrix != null) {
            Matrix.multiplyMM(mvp, 0, viewProjection, 0, modelMatrix, 0);
        } else {
            System.arraycopy(viewProjection, 0, mvp, 0, 16);
        }
        System.arraycopy(mvp, 0, matrices, quadCount * 16, 16);
        quadCount++;
    }

    private void putVertex(int offset, float x, float y, float u, float v, float index) {
        vertices[offset] = x;
        vertices[offset + 1] = y;
        vertices[offset + 2] = u;
        vertices[offset + 3] = v;
        vertices[offset + 4] = index;
    }

    public void end() {
        flush();
    }

    private void flush() {
        if (quadCount == 0) {
            return;
        }
        vertexBuffer.clear();
        vertexBuffer.put(vertices, 0, quadCount * 4 * VERTEX_SIZE).position(0);
        int stride = VERTEX_SIZE * 4;
        GLES20.glVertexAttribPointer(ShaderUtils.POSITION_LOCATION, 2, GLES20.GL_FLOAT, false, stride, vertexBuffer);
        GLES20.glEnableVertexAttribArray(ShaderUtils.POSITION_LOCATION);
        vertexBuffer.position(2);
        GLES20.glVertexAttribPointer(ShaderUtils.TEXCOORD_LOCATION, 2, GLES20.GL_FLOAT, false, stride, vertexBuffer);
        GLES20.glEnableVertexAttribArray(ShaderUtils.TEXCOORD_LOCATION);
        vertexBuffer.position(4);
        GLES20.glVertexAttribPointer(ShaderUtils.MVP_INDEX_LOCATION, 1, GLES20.GL_FLOAT, false, stride, vertexBuffer);
        GLES20.glEnableVertexAttribArray(ShaderUtils.MVP_INDEX_LOCATION);
        GLES20.glUniformMatrix4fv(mvpLocation, quadCount, false, matrices, 0);
        indexBuffer.position(0);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, quadCount * 6, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
        quadCount = 0;
    }
}
