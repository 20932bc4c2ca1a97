/*
 * Holds one timed video effect: a list of TimedActions plus a watermark action, which it turns
 * into a chain of BaseFilters for each frame. Templates are filled in through the setters, and
 * scheduleActions expands groups and fixedGroups into actions. init then merges blend actions,
 * sorts by priority and initializes every action, after which buildFilter is called per frame, so
 * scheduleActions should run before init for its actions to be merged, sorted and initialized.
 * buildFilter keeps lastCellIndex between calls to switch each action's begin and end when
 * playback enters a new cycle. clear releases action resources and marks the effect uninitialized;
 * copy gives a fresh, uninitialized duplicate.
 */
package com.tencent.xffects.effects;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.filter.BaseFilter;
import com.tencent.xffects.effects.action.ActionGroup;
import com.tencent.xffects.effects.action.BitmapOverlayAction;
import com.tencent.xffects.effects.action.TimedAction;
import com.tencent.xffects.effects.blend.BlendMaskFilter;
import com.tencent.xffects.effects.blend.BlendModeFilter;
import com.tencent.xffects.utils.EffectLogger;
import com.tencent.xffects.utils.ListUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Effect {

    private static final String TAG = Effect.class.getSimpleName();

    public String name;
    protected String label;
    /**
     * Length of one effect cycle in ms; zero or less turns off scheduling and per-cycle begin/end
     * switching.
     */
    protected int cycleLength;
    protected int minVersion;
    /**
     * Changed in place by init and scheduleActions; buildFilter walks it in order, so its order
     * after init decides the order of the filter chain.
     */
    public final List<TimedAction> actions = new ArrayList<>();
    /**
     * Groups laid out once per cycle by scheduleActions, in template order for the first cycle and
     * shuffled after that.
     */
    protected List<ActionGroup> groups;
    /**
     * Groups whose actions are shifted once by the group offset instead of being repeated per
     * cycle.
     */
    protected List<ActionGroup> fixedGroups;
    public BitmapOverlayAction waterMarkAction = new BitmapOverlayAction();
    /**
     * Cycle index last used to pick begin/end; starting at -1 makes the first call with timeMs of
     * 0 or more apply the picks.
     */
    private int lastCellIndex = -1;
    private boolean initialized;

    /**
     * 深度拷贝该Effect
     *
     * @return 克隆后的Effect
     */
    public Effect copy() {
        EffectLogger.debug(TAG, "copy new style");
        // Only template data carries over: the copy gets its own new watermark action,
        // lastCellIndex -1 and initialized false, and null entries or null copies are dropped from
        // groups, fixedGroups and actions.
        Effect e = new Effect();
        e.name = name;
        e.label = label;
        e.cycleLength = cycleLength;
        e.minVersion = minVersion;
        e.groups = new ArrayList<>();
        if (groups != null) {
            for (ActionGroup g : groups) {
                if (g != null) {
                    e.groups.add(g.copy());
                }
            }
        }
        e.fixedGroups = new ArrayList<>();
        if (fixedGroups != null) {
            for (ActionGroup g : fixedGroups) {
                if (g != null) {
                    e.fixedGroups.add(g.copy());
                }
            }
        }
        for (TimedAction a : actions) {
            if (a != null) {
                TimedAction na = a.copy();
                if (na != null) {
                    e.actions.add(na);
                }
            }
        }
        return e;
    }

    /**
     * 初始化各类Effect配置
     *
     * @param opt 各类配置参数
     */
    public void init(Bundle opt) {
        EffectLogger.debug(TAG, "init: " + opt);

        // Merging runs first so the BlendMaskFilters it adds are sorted and initialized along with
        // the other actions.
        mergeBlendActions();

        // Highest priority first, which decides the order in which buildFilter chains the filters.
        Collections.sort(actions, new PriorityComparator(this));
        for (TimedAction a : actions) {
            a.init(opt);
        }
        waterMarkAction.init(opt);
        initialized = true;
        EffectLogger.info(TAG, "effect [" + label + "] init done, action = " + actions);
    }

    private void mergeBlendActions() {
        EffectLogger.debug(TAG, "start merge blend actions");
        if (ListUtil.isEmpty(actions)) {
            EffectLogger.warn(TAG, "no actions");
            return;
        }
        List<BlendModeFilter> blendActions = new ArrayList<>();
        // The index only advances when nothing was removed, because remove(i) shifts the next
        // element into slot i.
        for (int i = 0; i < actions.size(); ) {
            if (actions.get(i) instanceof BlendModeFilter) {
                blendActions.add((BlendModeFilter) actions.remove(i));
            } else {
                i++;
            }
        }
        // Sorted by begin so each mask receives its filters in start order.
        Collections.sort(blendActions, new StartTimeComparator(this));
        List<BlendMaskFilter> mergedBlendActions = new ArrayList<>();
        for (BlendModeFilter blendModeFilter : blendActions) {
            boolean added = false;
            // A filter goes into the first existing mask whose addBlendFilter accepts it,
            // otherwise it starts a new mask; only the masks go back into actions, appended at the
            // end in place of the individual blend filters.
            for (BlendMaskFilter mask : mergedBlendActions) {
                if (mask.addBlendFilter(blendModeFilter)) {
                    added = true;
                    break;
                }
            }
            if (!added) {
                BlendMaskFilter mask = new BlendMaskFilter();
                mask.addBlendFilter(blendModeFilter);
                mergedBlendActions.add(mask);
            }
        }
        EffectLogger.debug(TAG, "mergedBlendActions: " + mergedBlendActions);
        actions.addAll(mergedBlendActions);
    }

    /**
     * 获取是否初始化完成
     *
     * @return 是否初始化完成
     */
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * 刷新Filter状态
     *
     * @param params 参数
     */
    public void updateVideoInfo(Bundle params) {
        for (TimedAction action : actions) {
            action.updateVideoInfo(params);
        }
        waterMarkAction.updateVideoInfo(params);
    }

    /**
     * 设置水印 bitmap
     *
     * @param waterMarker 水印bitmap
     */
    public void setWaterMarker(Bitmap waterMarker) {
        EffectLogger.debug(TAG, "setWaterMarker: " + waterMarker);
        if (waterMarker == null) {
            EffectLogger.error(TAG, "waterMarker is null");
            return;
        }
        if (waterMarker.isRecycled()) {
            EffectLogger.error(TAG, "waterMarker is recycled");
            return;
        }
        // The bitmap is only taken once the watermark action reports initialized, which init
        // triggers through waterMarkAction.init, so call this after init.
        if (!waterMarkAction.isInitialized()) {
            EffectLogger.error(TAG, "mWaterMarkerAction not init");
            return;
        }
        waterMarkAction.setBitmap(waterMarker);
    }

    /**
     * 构建当前效果
     *
     * @param textureId 纹理ID
     * @param timeMs    特效循环播放时间位置，单位 ms
     * @return 构建出的效果
     */
    public BaseFilter buildFilter(int textureId, long timeMs) {
        if (cycleLength > 0) {
            // Example: cycleLength 1000 and timeMs 2500 give cell 2; an action with three start
            // times then takes startTimes[2], one with two takes startTimes[0], since the modulo
            // repeats shorter lists.
            int cellIndex = (int) (timeMs / cycleLength);
            if (cellIndex != lastCellIndex) {
                lastCellIndex = cellIndex;
                for (TimedAction action : actions) {
                    if (!action.startTimes.isEmpty()) {
                        action.begin = action.startTimes.get(lastCellIndex % action.startTimes.size());
                    }
                    if (!action.endTimes.isEmpty()) {
                        action.end = action.endTimes.get(lastCellIndex % action.endTimes.size());
                    }
                }
            }
        }
        BaseFilter first = null;
        // A timeMs of 0 or less returns null without asking any action for a filter.
        if (timeMs > 0) {
            // 特效是循环播放的，超出 cycleLength 的部分要折回来
            long actualMs = timeMs;
            long duration = cycleLength;
            // Keeps the modulo valid for a zero or negative cycleLength, where every time folds to
            // 0; with 1000, time 2500 becomes 500.
            if (duration <= 1) {
                duration = 1;
            }
            actualMs = actualMs % duration;
            // The first non-null filter heads the chain; each later one is appended to the current
            // tail unless containsFilter finds that instance already linked, so no instance is
            // linked twice.
            for (TimedAction action : actions) {
                BaseFilter filter = action.getFilter(textureId, actualMs, timeMs, cycleLength);
                if (filter != null) {
                    if (first == null) {
                        first = filter;
                    } else {
                        boolean contained = containsFilter(first, filter);
                        if (!contained) {
                            first.getLastFilter().setNextFilter(filter, null);
                        }
                    }
                }
            }
            // The watermark filter is appended last, after every action filter.
            BaseFilter watermark = waterMarkAction.getFilter(textureId, actualMs, timeMs, cycleLength);
            if (first == null) {
                first = watermark;
            } else {
                boolean contained = containsFilter(first, watermark);
                if (!contained) {
                    first.getLastFilter().setNextFilter(watermark, null);
                }
            }
        }
        return first;
    }

    private boolean containsFilter(BaseFilter filter, BaseFilter target) {
        // Walks the next links from the head, comparing by identity.
        while (filter != null) {
            if (filter == target) {
                return true;
            }
            filter = filter.getmNextFilter();
        }
        return false;
    }

    /**
     * 清除相关资源
     */
    public void clear() {
        EffectLogger.debug(TAG, "clear");
        initialized = false;
        for (TimedAction t : actions) {
            t.clear();
        }
        waterMarkAction.clear();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    public void setCycleLength(int cycleLength) {
        this.cycleLength = cycleLength;
    }

    public void setGroups(List<ActionGroup> groups) {
        this.groups = groups;
    }

    public void setFixedGroups(List<ActionGroup> fixedGroups) {
        this.fixedGroups = fixedGroups;
    }

    public void scheduleActions(long totalDuration) {
        // Does nothing unless cycleLength is positive.
        if (cycleLength > 0) {
            int cycles;
            if (totalDuration > 0) {
                // Rounds up: totalDuration 2500 and cycleLength 1000 give 2 + 1 = 3 cycles; a
                // duration of 0 or less uses 10.
                cycles = (int) (totalDuration / cycleLength + (totalDuration % cycleLength == 0 ? 0 : 1));
            } else {
                cycles = 10;
            }
            List<TimedAction> newActions = new ArrayList<>();
            if (groups != null && !groups.isEmpty()) {// 生成循环段Actions
                for (int i = 0; i < cycles; ++i) {
                    List<ActionGroup> shuffled = new ArrayList<>(groups);
                    if (i > 0) {
                        Collections.shuffle(shuffled);
                    }
                    // The running offset restarts at 0 each cycle and grows by each group's
                    // duration in shuffled order; groups A (1000) and B (2000) shuffled to B, A
                    // put B's actions at +0 and A's at +2000.
                    long offset = 0;
                    for (ActionGroup group : shuffled) {
                        if (group.actions != null && !group.actions.isEmpty()) {
                            for (TimedAction a : group.actions) {
                                if (i > 0) {// 第一段使用模板时间，后面每段使用随机时间
                                    // Each cycle appends one entry to startTimes and endTimes, so
                                    // entry i belongs to cycle i as read by buildFilter.
                                    a.startTimes.add(a.begin + offset);
                                    a.endTimes.add(a.end + offset);
                                } else {
                                    a.startTimes.add(a.begin + group.offset);
                                    a.endTimes.add(a.end + group.offset);
                                }
                                // An action reached in several cycles is listed once; its
                                // per-cycle times live in its own lists.
                                if (!newActions.contains(a)) {
                                    newActions.add(a);
                                }
                            }
                        }
                        offset += group.duration;
                    }
                }
            }
            if (fixedGroups != null && !fixedGroups.isEmpty()) {// 生成固定Actions
                for (ActionGroup group : fixedGroups) {
                    if (group.actions != null && !group.actions.isEmpty()) {
                        for (TimedAction a : group.actions) {
                            // Fixed actions are shifted in place by the group offset on each call
                            // and get no per-cycle entries.
                            a.begin += group.offset;
                            a.end += group.offset;
                            if (!newActions.contains(a)) {
                                newActions.add(a);
                            }
                        }
                    }
                }
            }
            // Appends to the existing actions rather than replacing them.
            actions.addAll(newActions);
        }
    }
}
