package com.tencent.xffects.effects.action;

import android.os.Bundle;

import com.tencent.filter.BaseFilter;
import com.tencent.xffects.effects.filters.TileFilter;
import com.tencent.xffects.model.FloatRect;

import java.util.ArrayList;
import java.util.List;

/**
 * Nine tiles: the span is cut into equal steps, one per grid cell, and each step shows its cell's
 * bounds through the tile filter. A FloatRect from GridCell carries (x_min, x_max, y_min, y_max)
 * in (left, top, right, bottom).
 */
public class NineTileAction extends TimedAction {
    private List<FloatRect> cells = new ArrayList<>();
    /**
     * Made in onInit: its shader is read from the app's resources.
     */
    private TileFilter filter;

    public void addCell(FloatRect cell) {
        if (cell != null) {
            cells.add(cell);
        }
    }

    @Override
    protected TimedAction newInstance() {
        NineTileAction action = new NineTileAction();
        action.cells = new ArrayList<>(cells);
        return action;
    }

    @Override
    protected void onInit(Bundle opt) {
        filter = new TileFilter();
        filter.ApplyGLSLFilter();
    }

    /**
     * Index of the cell shown at effectTimeMs, -1 without cells.
     */
    public int getCellIndex(long effectTimeMs) {
        if (cells.isEmpty()) {
            return -1;
        }
        int index = (int) (getProgress(effectTimeMs) * cells.size());
        return Math.min(index, cells.size() - 1);
    }

    @Override
    public BaseFilter getFilterForFrame(int textureId, long effectTimeMs) {
        int index = getCellIndex(effectTimeMs);
        if (index < 0) {
            return null;
        }
        FloatRect cell = cells.get(index);
        filter.setTileBounds(cell.left, cell.top, cell.right, cell.bottom);
        return filter;
    }

    @Override
    protected void onFrameEnd() {
        if (filter != null) {
            filter.setNextFilter(null, null);
        }
    }

    @Override
    protected void onRelease() {
        filter.ClearGLSL();
    }
}
