package com.tencent.xffects.effects;

import com.tencent.xffects.effects.action.ScaleEffect;
import com.tencent.xffects.effects.action.TimedAction;
import com.tencent.xffects.effects.blend.BlendModeFilter;
import com.tencent.xffects.model.config.LayerAnimation;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The orders the engine sorts by: actions by priority (highest first), blend spans by begin
 * (earliest first), layers by label (descending).
 */
public class ActionComparatorsTest {

    @Test
    @SuppressWarnings("unchecked")
    public void sortsActionsSpansAndLayers() {
        List<TimedAction> actions = new ArrayList<>();
        for (int priority : new int[]{2, 5, 1000, -1}) {
            ScaleEffect action = new ScaleEffect();
            action.priority = priority;
            actions.add(action);
        }
        Collections.sort(actions, new PriorityComparator(new Effect()));
        assertEquals(Arrays.asList(1000, 5, 2, -1), Arrays.asList(actions.get(0).priority, actions.get(1).priority,
                actions.get(2).priority, actions.get(3).priority));

        BlendModeFilter late = new BlendModeFilter("screen", "a.mp4");
        late.begin = 4000;
        BlendModeFilter early = new BlendModeFilter("unknown", "b.mp4");
        early.begin = 1000;
        List<BlendModeFilter> spans = new ArrayList<>(Arrays.asList(late, early));
        Collections.sort(spans, new StartTimeComparator(new Effect()));
        assertEquals(early, spans.get(0));
        assertEquals(0, early.getBlendMode());

        List<LayerAnimation> layers = new ArrayList<>();
        for (String label : new String[]{"a", "z", "b"}) {
            LayerAnimation layer = new LayerAnimation();
            layer.label = label;
            layers.add(layer);
        }
        Collections.sort(layers, new LayerLabelComparator());
        assertEquals("z", layers.get(0).label);
        assertEquals("b", layers.get(1).label);
        assertEquals("a", layers.get(2).label);
        assertTrue(new LayerLabelComparator().compare(layers.get(0), layers.get(0)) == 0);
    }
}
