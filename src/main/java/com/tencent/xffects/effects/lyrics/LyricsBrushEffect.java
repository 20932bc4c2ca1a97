package com.tencent.xffects.effects.lyrics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.tencent.filter.BaseFilter;
import com.tencent.xffects.base.AppContext;
import com.tencent.xffects.effects.action.TimedAction;
import com.tencent.xffects.model.Lyric;
import com.tencent.xffects.utils.EffectLogger;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Text disappear: the current lyric shows, and over the action's span the brush frames of
 * assetPath (image files, in name order; a local folder or "assets://...") are played over it,
 * wiping the text away.
 */
public class LyricsBrushEffect extends TimedAction {
    public String assetPath;
    private final LyricsCanvas canvas = new LyricsCanvas();
    private final List<String> framePaths = new ArrayList<>();
    private Bitmap frame;
    private int frameIndex = -1;

    @Override
    protected TimedAction newInstance() {
        LyricsBrushEffect effect = new LyricsBrushEffect();
        effect.assetPath = assetPath;
        return effect;
    }

    @Override
    protected void onInit(Bundle opt) {
        canvas.init(videoWidth, videoHeight);
        framePaths.clear();
        framePaths.addAll(listFrames(assetPath));
        frameIndex = -1;
    }

    static List<String> listFrames(String dir) {
        List<String> paths = new ArrayList<>();
        if (dir == null) {
            return paths;
        }
        try {
            String[] names;
            boolean assets = dir.startsWith("assets://");
            String base = assets ? dir.substring("assets://".length()) : dir;
            if (assets) {
                names = AppContext.getContext().getAssets().list(base);
            } else {
                names = new File(base).list();
            }
            if (names != null) {
                Arrays.sort(names);
                for (String name : names) {
                    String lower = name.toLowerCase();
                    if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".webp")) {
                        paths.add(dir + File.separator + name);
                    }
                }
            }
        } catch (Exception e) {
            EffectLogger.logException("LyricsBrushEffect", "list frames error: ", e);
        }
        return paths;
    }

    /**
     * Index of the brush frame at effectTimeMs, -1 without frames.
     */
    public int getFrameIndex(long effectTimeMs) {
        if (framePaths.isEmpty()) {
            return -1;
        }
        return Math.min(framePaths.size() - 1, (int) (getProgress(effectTimeMs) * framePaths.size()));
    }

    private Bitmap loadFrame(int index) {
        String path = framePaths.get(index);
        try {
            if (path.startsWith("assets://")) {
                InputStream in = AppContext.getContext().getAssets().open(path.substring("assets://".length()));
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            }
            return BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            EffectLogger.logException(logTag, "load frame error: ", e);
            return null;
        }
    }

    @Override
    protected BaseFilter renderFilter(int textureId, long effectTimeMs, long totalTimeMs, long styleDuration) {
        List<LyricsCanvas.Item> items = new ArrayList<>(2);
        int current = LyricsCanvas.indexAt(lyrics, totalTimeMs);
        if (current >= 0) {
            Lyric lyric = lyrics.get(current);
            items.add(new LyricsCanvas.Item(lyric.text, 0.1f, 0.85f, 36f));
        }
        int index = getFrameIndex(effectTimeMs);
        if (index >= 0) {
            if (index != frameIndex) {
                if (frame != null) {
                    frame.recycle();
                }
                frame = loadFrame(index);
                frameIndex = index;
            }
            if (frame != null) {
                LyricsCanvas.Item brush = new LyricsCanvas.Item(null, 0f, 0f, 0f);
                brush.image = frame;
                items.add(brush);
            }
        }
        return canvas.draw(items);
    }

    @Override
    protected void onFrameEnd() {
        canvas.unlink();
    }

    @Override
    protected void onRelease() {
        canvas.release();
        if (frame != null) {
            frame.recycle();
            frame = null;
        }
        frameIndex = -1;
    }
}
