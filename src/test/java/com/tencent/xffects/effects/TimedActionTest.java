package com.tencent.xffects.effects;

import android.app.Application;
import android.os.Bundle;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.FloatParam;
import com.tencent.xffects.effects.action.OffsetEffect;
import com.tencent.xffects.effects.action.RepeatEffect;
import com.tencent.xffects.effects.action.RotateEffect;
import com.tencent.xffects.effects.action.ScaleEffect;
import com.tencent.xffects.effects.filters.TransformFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * An action's value follows its span, and an effect chains, frame by frame, the filters of the
 * actions whose span holds the cycle time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimedActionTest {

    private static ScaleEffect scale(long begin, long end, float from, float to, boolean interpolate) {
        ScaleEffect action = new ScaleEffect();
        action.begin = begin;
        action.end = end;
        action.valueBegin = from;
        action.valueEnd = to;
        action.interpolate = interpolate;
        return action;
    }

    private static float param(BaseFilter filter, String name) {
        return ((FloatParam) filter.getParam(name)).value;
    }

    @Test
    public void valueMovesOverTheSpanOnlyWhenAnimated() {
        ScaleEffect animated = scale(1000, 3000, 1f, 2f, true);
        assertEquals(1f, animated.getValue(500), 1e-6);
        assertEquals(1f, animated.getValue(1000), 1e-6);
        assertEquals(1.5f, animated.getValue(2000), 1e-6);
        assertEquals(2f, animated.getValue(3000), 1e-6);
        assertEquals(2f, animated.getValue(9000), 1e-6);

        assertEquals(1f, scale(1000, 3000, 1f, 2f, false).getValue(2000), 1e-6);
        // An empty span stays at its start.
        assertEquals(0f, scale(1000, 1000, 1f, 2f, true).getProgress(1000), 1e-6);

        OffsetEffect move = new OffsetEffect();
        move.begin = 0;
        move.end = 1000;
        move.startX = -0.5f;
        move.endX = 0.5f;
        assertEquals(0f, move.getX(500), 1e-6);
    }

    @Test
    public void repeatRecordsThenPlaysBackAndForth() {
        RepeatEffect repeat = new RepeatEffect();
        repeat.begin = 1000;
        repeat.end = 7000;
        repeat.setInterval(1000);
        assertEquals(-1, repeat.getPlaybackTime(1500));
        assertEquals(1000, repeat.getPlaybackTime(2000));
        assertEquals(750, repeat.getPlaybackTime(2250));
        assertEquals(0, repeat.getPlaybackTime(3000));
        assertEquals(500, repeat.getPlaybackTime(3500));
    }

    @Test
    public void buildFilterChainsTheActiveActionsInPriorityOrder() {
        Effect effect = new Effect();
        effect.setCycleLength(3000);
        ScaleEffect zoom = scale(0, 1000, 1f, 2f, true);
        zoom.priority = 1;
        RotateEffect turn = new RotateEffect();
        turn.begin = 500;
        turn.end = 2000;
        turn.valueBegin = 90;
        turn.priority = 9;
        effect.actions.add(zoom);
        effect.actions.add(turn);
        effect.init(new Bundle());

        // The higher priority runs first.
        assertSame(turn, effect.actions.get(0));
        // Time 0 draws nothing.
        assertNull(effect.buildFilter(1, 0));

        // 250 ms: only the zoom, halfway to 1.25.
        BaseFilter first = effect.buildFilter(1, 250);
        assertTrue(first instanceof TransformFilter);
        assertEquals(1.25f, param(first, "scale"), 1e-6);
        assertNull(first.getmNextFilter());

        // 3750 ms folds back to 750 of the next cycle: rotation first, then the zoom at 1.75.
        BaseFilter chain = effect.buildFilter(1, 3750);
        assertEquals((float) Math.toRadians(90), param(chain, "rotation"), 1e-6);
        assertEquals(1.75f, param(chain.getmNextFilter(), "scale"), 1e-6);
        assertNull(chain.getmNextFilter().getmNextFilter());

        // 1500 ms: the zoom has ended and its filter is no longer linked.
        BaseFilter late = effect.buildFilter(1, 1500);
        assertNull(late.getmNextFilter());

        // Past every span: nothing.
        assertNull(effect.buildFilter(1, 2500));

        effect.clear();
        assertNull(effect.buildFilter(1, 250));
    }

    @Test
    public void scheduledSpansArePickedByCycle() {
        Effect effect = new Effect();
        effect.setCycleLength(1000);
        ScaleEffect zoom = scale(0, 0, 2f, 2f, false);
        zoom.startTimes.add(100L);
        zoom.endTimes.add(200L);
        zoom.startTimes.add(600L);
        zoom.endTimes.add(700L);
        effect.actions.add(zoom);
        effect.init(new Bundle());

        assertTrue(effect.buildFilter(1, 150) != null);
        assertNull(effect.buildFilter(1, 650));
        // Cycle 1 uses the second span.
        assertNull(effect.buildFilter(1, 1150));
        assertTrue(effect.buildFilter(1, 1650) != null);
        // Cycle 2 wraps to the first.
        assertTrue(effect.buildFilter(1, 2150) != null);
    }
}
