/*
 * Shows a four-cell effect whose cells come from three frames predecoded from the same video at
 * quarter points of the next active window, plus the live input. startPreDecode creates three OES
 * textures and a decoder slot and runs one DecodeTask per texture, and DecodeCompleteListener
 * counts the frames that arrive, under decodeLock. getFilter decides when to request the next
 * window and consumes the frames once all three have arrived, copying them into blendTexture.
 * renderFilter then picks the active cell by progress through begin..end and returns cellFilter.
 * The two predecode indices track which start-time entry was requested and which was last entered.
 */
package com.tencent.xffects.effects.action;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.GLSLRender;
import com.tencent.xffects.effects.blend.BlendVideoDecodeThread;
import com.tencent.xffects.effects.filters.CellWipeFilter;
import com.tencent.xffects.effects.split.SplitScreenFilter;
import com.tencent.xffects.utils.EffectLogger;
import com.tencent.xffects.utils.ListUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CarouselAction extends TimedAction {

    /**
     * Guards decodeCounter between the decode listener and consumePreDecoded.
     */
    final Object decodeLock = new Object();
    /**
     * Decoder slots not yet released; the listener removes its slot once all frames arrive, and
     * releaseDecodeResources releases the rest.
     */
    final List<BlendVideoDecodeThread> pendingSlots = new ArrayList<>();
    /**
     * One OES texture per predecoded frame; ids are -1 after release.
     */
    int[] decodeTextures = new int[3];
    /**
     * Frames reported available so far; all are ready when this reaches decodeTextures.length.
     */
    int decodeCounter = 0;
    /**
     * Filled by DecodeTask in texture order and read at the same index in consumePreDecoded.
     */
    final ArrayList<SurfaceTexture> surfaceTextures = new ArrayList<>(3);
    private BaseFilter sourceFilter;
    private int blendTexture;
    private int cellTexture;
    private int outputTexture;
    private com.tencent.filter.SurfaceTextureFilter oesFilter = new com.tencent.filter.SurfaceTextureFilter();
    private boolean predecoding;
    /**
     * Index into startTimes of the window last requested for predecoding; the next field is the
     * window last entered, and a new request is allowed only when the two are equal.
     */
    private int predecodeRequestedIndex = -1;
    private int predecodeConsumingIndex = -1;
    private SplitScreenFilter textureSelectFilter = new SplitScreenFilter();
    private com.tencent.filter.Frame copyFrame = new com.tencent.filter.Frame();
    private BaseFilter outputFilter = new BaseFilter(GLSLRender.DEFAULT_FRAGMENT_SHADER);
    private com.tencent.filter.Frame outputCopyFrame = new com.tencent.filter.Frame();
    private CellWipeFilter cellFilter = new CellWipeFilter();
    /**
     * Cell shown now, 0 to 3; the 4 set in onInit means none yet.
     */
    private int activeCell = -1;

    @Override
    protected TimedAction newInstance() {
        return new CarouselAction();
    }

    @Override
    protected void onInit(Bundle opt) {
        EffectLogger.debug(logTag, "randomBegin:");
        for (Long s : startTimes) {
            EffectLogger.debug(logTag, s + "");
        }
        EffectLogger.debug(logTag, "randomEnd:");
        for (Long e : endTimes) {
            EffectLogger.debug(logTag, e + "");
        }

        // blendTexture receives the predecoded frames, cellTexture the live frame of the cell
        // being left, and outputTexture is the intermediate render target.
        int[] textures = new int[3];
        GLES20.glGenTextures(textures.length, textures, 0);
        blendTexture = textures[0];
        cellTexture = textures[1];
        outputTexture = textures[2];
        sourceFilter = com.tencent.view.FilterFactory.createFilter(207);

        // Builds the chain oesFilter -> sourceFilter -> textureSelectFilter, used to copy
        // predecoded OES textures and, starting at sourceFilter, live frames.
        oesFilter.setNextFilter(sourceFilter, null);
        oesFilter.ApplyGLSLFilter(false, 0, 0);
        sourceFilter.getLastFilter().setNextFilter(textureSelectFilter, null);
        textureSelectFilter.setPosition(0);
        textureSelectFilter.setDstTexture(blendTexture);
        textureSelectFilter.ApplyGLSLFilter();
        outputFilter.ApplyGLSLFilter();

        cellFilter.setTextures(blendTexture, cellTexture);
        // cell index 4 is past the last cell, so none is active yet
        changeActiveCell(-1, 4);
        cellFilter.ApplyGLSLFilter(false, 0, 0);
        predecodeRequestedIndex = -1;
        predecodeConsumingIndex = -1;
        // Uses the first scheduled start time when there is one; a window starting within 5000 ms
        // is requested at once with styleDuration 0, which maps index 0 to its local time.
        long firstBegin = ListUtil.isEmpty(startTimes) ? begin : startTimes
                .get(0);
        EffectLogger.debug(logTag, "first begin is " + firstBegin);
        if (firstBegin < 5000) {
            startPreDecode(0);
        }
    }

    @Override
    public BaseFilter getFilter(int textureId, long effectTimeMs, long totalTimeMs, long styleDuration) {
        // Once all three frames have arrived they are copied in before this frame is built.
        if (predecoding) {
            if (decodeCounter >= decodeTextures.length) {
                consumePreDecoded(textureId);
            }
        } else {
            // A new request is only made while the action is inactive and the last requested
            // window has already been entered.
            if (!isActive() && predecodeConsumingIndex == predecodeRequestedIndex) {
                // With at most one start time only the first request is made here, and onInit may
                // already have made it.
                if (ListUtil.size(startTimes) <= 1) {
                    if (predecodeRequestedIndex < 0) {
                        EffectLogger.debug(logTag, "request preDecode first time");
                        startPreDecode(styleDuration);
                    }
                } else {
                    int next = (predecodeRequestedIndex + 1) % startTimes.size();
                    boolean isCircularFirst = next == 0;
                    if (isCircularFirst) {
                        EffectLogger.debug(logTag, "next is first begin");
                        startPreDecode(styleDuration);
                    } else {
                        // Absolute start of the next window: styleDuration 10000, next 2 and
                        // startTimes[2] 3000 give 23000; at totalTimeMs 19000 the gap of 4000 is
                        // under 5000, so predecoding starts.
                        long nextBegin = next * styleDuration + startTimes.get(next);
                        if (nextBegin - totalTimeMs < 5000) {
                            startPreDecode(styleDuration);
                        }
                    }
                }
            }
        }
        return super.getFilter(textureId, effectTimeMs, totalTimeMs, styleDuration);
    }

    @Override
    protected BaseFilter renderFilter(int texture, long effectTimeMs, long timeMs, long styleDuration) {
        BaseFilter filter;
        // Skips the last, partial cycle when the video ends before this window's end:
        // styleDuration 10000, videoDuration 25000 and timeMs 21000 give cycle 2 for both, and a
        // remainder of 5000 below end 6000 returns null.
        if (timeMs / styleDuration == videoDuration / styleDuration && videoDuration % styleDuration < end) {
            EffectLogger.error(logTag, "end beyond mVideoDuration, return null");
            filter = null;
        } else {
            // consumePreDecoded returns -1 only while frames are missing, so either that or
            // ongoing predecoding shows no filter this frame.
            boolean consumed = consumePreDecoded(texture) != 0;
            if (consumed || predecoding) {
                filter = null;
            } else {
                // Progress through begin..end scaled to four cells: begin 1000, end 3000 and
                // effectTimeMs 2500 give 0.75 * 4, cell 3.
                int cell = (int) ((((float) effectTimeMs - begin) / (end - begin)) * 4);
                changeActiveCell(texture, cell);
                filter = cellFilter;
            }
        }
        return filter;
    }

    @Override
    protected void onActiveChanged(long effectTimeMs, boolean active, boolean wasActive) {
        // Each activation steps the consuming index to the next start time, wrapping by the count,
        // which lets getFilter request the following window.
        if (active) {
            EffectLogger.debug(logTag, "mCurrentPredecodeConsumingIndex step 1");
            if (startTimes.size() <= 0) {
                predecodeConsumingIndex = 0;
            } else {
                predecodeConsumingIndex = (predecodeConsumingIndex + 1) % startTimes.size();
            }
        }
    }

    private void startPreDecode(long styleDuration) {
        EffectLogger.debug(logTag, "start preDecodeNextFrames");
        // An unfinished earlier request is dropped together with its textures, surfaces and slots.
        if (predecoding) {
            EffectLogger.error(logTag, "last preDecodeNextFrames not done yet, clear last preDecode resources");
            releaseDecodeResources();
        }
        long carouselStart;
        long carouselEnd;
        if (ListUtil.isEmpty(startTimes)) {
            predecodeRequestedIndex = 0;
            carouselStart = begin;
            carouselEnd = end;
        } else {
            // Advances to the next start-time entry, wrapping to 0, and makes the window absolute:
            // index 1, styleDuration 10000 and local times 2000 and 4000 give 12000 to 14000.
            predecodeRequestedIndex = (predecodeRequestedIndex + 1) % startTimes.size();
            long localBegin = startTimes.get(predecodeRequestedIndex);
            long localEnd = endTimes.get(predecodeRequestedIndex);
            carouselStart = predecodeRequestedIndex * styleDuration + localBegin;
            carouselEnd = localEnd + predecodeRequestedIndex * styleDuration;
            EffectLogger.debug(logTag, "styleDuration = " + styleDuration
                    + ", mCurrentPredecodeRequestedIndex = " + predecodeRequestedIndex
                    + ", carouselStart = " + carouselStart + ", carouselEnd = " + carouselEnd);
        }
        // The requested index has already advanced, so a skipped window still counts as requested.
        if (carouselEnd >= videoDuration) {
            EffectLogger.error(logTag, "carouselEnd beyond mVideoDuration, skip");
            return;
        }
        decodeCounter = 0;
        predecoding = true;
        GLES20.glGenTextures(decodeTextures.length, decodeTextures, 0);
        BlendVideoDecodeThread slot = new BlendVideoDecodeThread(null);
        slot.addVideo(videoPath);
        pendingSlots.add(slot);
        DecodeCompleteListener listener = new DecodeCompleteListener(this, slot);
        List<Runnable> decodeTasks = new ArrayList<>();
        for (int i = 0; i < decodeTextures.length; ++i) {
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, decodeTextures[i]);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            // Each texture gets its own DecodeTask; all three share one listener and one decoder
            // slot.
            decodeTasks.add(new DecodeTask(this, i, listener, slot, carouselStart, carouselEnd));
        }
        Runnable runAll = new RunAllTask(this, decodeTasks);
        // With a Looper on the calling thread the tasks run on a new thread; otherwise they run
        // inline.
        if (Looper.myLooper() != null) {
            Thread thread = new Thread(runAll, "CarouselAction_preDecode");
            thread.start();
        } else {
            runAll.run();
        }
    }

    private int consumePreDecoded(int texture) {
        int result = 0;
        if (predecoding) {
            synchronized (decodeLock) {
                // Returns -1 while frames are missing and leaves predecoding set, so a later frame
                // retries.
                if (decodeCounter < decodeTextures.length) {
                    EffectLogger.warn(logTag, "last preDecode not ready !!!");
                    return -1;
                }
            }
            EffectLogger.warn(logTag, "has unhandled preDecoded textures");

            float[] transformMatrix = new float[16];

            for (int i = 0; i < decodeTextures.length; ++i) {
                EffectLogger.debug(logTag, "copy texture " + i);

                SurfaceTexture st = surfaceTextures.get(i);
                // updateTexImage latches the decoded frame into its OES texture, and the frame's
                // transform matrix is handed to oesFilter.
                st.updateTexImage();
                st.getTransformMatrix(transformMatrix);

                // Predecoded frames go to positions 1 to 3 of blendTexture.
                textureSelectFilter.setPosition(i + 1);
                textureSelectFilter.setDstTexture(blendTexture);
                copyFrame.clear();
                oesFilter.nativeUpdateMatrix(transformMatrix);
                // Renders through the chain into outputTexture, which outputFilter then copies
                // into blendTexture.
                oesFilter.RenderProcess(decodeTextures[i], videoWidth, videoHeight, outputTexture, 0, copyFrame);

                outputCopyFrame.clear();
                outputFilter.RenderProcess(outputTexture, videoWidth, videoHeight, blendTexture, 0, outputCopyFrame);

                st.release();
            }

            surfaceTextures.clear();
            // Surfaces were released in the loop; ids set to -1 keep releaseDecodeResources from
            // deleting these textures again.
            GLES20.glDeleteTextures(decodeTextures.length, decodeTextures, 0);
            Arrays.fill(decodeTextures, -1);
            decodeCounter = 0;
            predecoding = false;
            // Restarts at cell 0 after new frames arrive; when not predecoding, the method returns
            // 0 and changes nothing.
            changeActiveCell(texture, 0);
        }
        return result;
    }

    private void changeActiveCell(int texture, int newCell) {
        if (newCell != activeCell) {
            EffectLogger.debug(logTag, "changeActiveCell " + newCell);
            // Before leaving a real cell (0 to 3), the current input is rendered into cellTexture
            // at that cell's position; a texture of -1, as passed from onInit, skips the copy.
            if (texture >= 0 && activeCell >= 0 && activeCell < 4) {
                textureSelectFilter.setPosition(activeCell);// activeCell begins from 0
                textureSelectFilter.setDstTexture(cellTexture);
                copyFrame.clear();
                sourceFilter.RenderProcess(texture, videoWidth, videoHeight, outputTexture, 0, copyFrame);
                outputCopyFrame.clear();
                outputFilter.RenderProcess(outputTexture, videoWidth, videoHeight, cellTexture, 0, outputCopyFrame);
            }
            activeCell = newCell;
            cellFilter.setActiveCell(activeCell);
        }
    }

    @Override
    protected void onFrameEnd() {
        // Cuts the link Effect.buildFilter appended after cellFilter, so the next frame's chain
        // does not carry the old tail.
        cellFilter.setNextFilter(null, null);
    }

    @Override
    protected void onRelease() {
        oesFilter.ClearGLSL();
        copyFrame.clear();
        outputFilter.ClearGLSL();
        outputCopyFrame.clear();
        cellFilter.clearGLSLSelf();
        int[] textures = {blendTexture, cellTexture, outputTexture};
        GLES20.glDeleteTextures(textures.length, textures, 0);
        releaseDecodeResources();
    }

    private void releaseDecodeResources() {
        // Only ids above 0 are deleted; after a release they are -1, so a repeated call skips the
        // delete.
        if (decodeTextures[0] > 0) {
            GLES20.glDeleteTextures(decodeTextures.length, decodeTextures, 0);
        }
        Arrays.fill(decodeTextures, -1);
        for (SurfaceTexture st : surfaceTextures) {
            st.release();
        }
        surfaceTextures.clear();
        for (BlendVideoDecodeThread slot : pendingSlots) {
            slot.release();
        }
        pendingSlots.clear();
    }
}
