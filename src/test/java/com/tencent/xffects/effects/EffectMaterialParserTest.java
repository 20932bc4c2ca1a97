package com.tencent.xffects.effects;

import android.app.Application;

import com.tencent.xffects.effects.action.ActionGroup;
import com.tencent.xffects.effects.action.MultiLayerEffect;
import com.tencent.xffects.effects.action.RepeatEffect;
import com.tencent.xffects.effects.action.ScaleEffect;
import com.tencent.xffects.effects.action.TimedAction;
import com.tencent.xffects.effects.blend.BlendModeFilter;
import com.tencent.xffects.model.EffectMaterial;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A material's config becomes an effect whose groups hold the actions the factory makes, and
 * scheduling lays the groups out over the video's cycles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EffectMaterialParserTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // effectGroup and the first group's action are single objects: the parser makes them arrays.
    private static final String CONFIG = "{\"style\": {"
            + "\"effect_id\": \"e1\", \"effect_name\": \"Demo\", \"effect_duration\": 3, \"miniVersion\": 1.5,"
            + "\"effectGroup\": {\"effect\": ["
            + "  {\"index\": 0, \"timestamp\": 0.5, \"duration\": 1.0, \"repeat\": true,"
            + "   \"action\": {\"name\": \"scale\", \"begin\": 0.25, \"end\": 0.75, \"animated\": 1,"
            + "                \"value_begin\": 1.0, \"value_end\": 2.0, \"priority\": 5}},"
            + "  {\"index\": 1, \"timestamp\": 1.5, \"duration\": 1.5, \"repeat\": true,"
            + "   \"action\": [{\"name\": \"repeat\", \"begin\": 1.0, \"end\": 3.0, \"repeat_time\": 3},"
            + "              {\"name\": \"no_such_action\"},"
            + "              {\"name\": \"fade_transform\", \"layer\": {\"begin\": 0, \"end\": 1, \"scale_begin\": 1, \"scale_end\": 2}}]},"
            + "  {\"index\": 2, \"timestamp\": 2.0, \"duration\": 1.0, \"repeat\": true,"
            + "   \"action\": {\"name\": \"blend\", \"blend_type\": \"screen\", \"mask_video\": \"mask.mp4\", \"begin\": 0, \"end\": 1}}"
            + "]}}}";

    private EffectMaterial writeMaterial(String json) throws Exception {
        File dir = folder.newFolder("demo");
        FileWriter writer = new FileWriter(new File(dir, "demo.xml"));
        writer.write(json);
        writer.close();
        return new EffectMaterial("demo", "demo", dir.getAbsolutePath(), "", 1, 1, 0);
    }

    @Test
    public void parsesGroupsIntoTimedActions() throws Exception {
        Effect effect = EffectMaterialParser.loadEffect(writeMaterial(CONFIG));

        assertNotNull(effect);
        assertEquals("e1", effect.name);
        assertEquals(3000, effect.cycleLength);
        assertEquals(150, effect.minVersion);
        // The blend group can't loop, so it is a fixed group.
        assertEquals(2, effect.groups.size());
        assertEquals(1, effect.fixedGroups.size());

        ActionGroup first = effect.groups.get(0);
        assertEquals(500, first.offset);
        assertEquals(1000, first.duration);
        ScaleEffect scale = (ScaleEffect) first.actions.get(0);
        assertEquals(250, scale.begin);
        assertEquals(750, scale.end);
        assertEquals(5, scale.priority);
        assertTrue(scale.interpolate);

        // The unknown action is dropped; repeat's end is stretched by its repeat count.
        List<TimedAction> second = effect.groups.get(1).actions;
        assertEquals(2, second.size());
        RepeatEffect repeat = (RepeatEffect) second.get(0);
        assertEquals(1000, repeat.getInterval());
        assertEquals(1000 + 2000 * 3, repeat.end);
        assertTrue(second.get(1) instanceof MultiLayerEffect);
        assertEquals(1000, second.get(1).priority);

        BlendModeFilter blend = (BlendModeFilter) effect.fixedGroups.get(0).actions.get(0);
        assertEquals(2, blend.getBlendMode());
        assertTrue(blend.getMaskPath().endsWith("demo" + File.separator + "mask.mp4"));
    }

    @Test
    public void missingOrEmptyConfigGivesNoGroups() throws Exception {
        assertNull(EffectMaterialParser.loadEffect(new EffectMaterial("x", "x", folder.getRoot() + "/none", "", 1, 1, 0)));

        Effect effect = EffectMaterialParser.loadEffect(writeMaterial("{\"effect_id\": \"plain\", \"effect_duration\": 2}"));
        assertEquals("plain", effect.name);
        assertNull(effect.groups);
        effect.scheduleActions(10000);
        assertTrue(effect.actions.isEmpty());
    }

    @Test
    public void schedulingGivesEveryLoopingActionOneSpanPerCycle() throws Exception {
        Effect effect = EffectMaterialParser.loadEffect(writeMaterial(CONFIG));
        // 7 s of video in 3 s cycles: 3 cycles.
        effect.scheduleActions(7000);

        ScaleEffect scale = (ScaleEffect) effect.groups.get(0).actions.get(0);
        assertEquals(3, scale.startTimes.size());
        assertEquals(3, scale.endTimes.size());
        // Cycle 0 keeps the template: the group's offset plus the action's own times.
        assertEquals(Long.valueOf(750), scale.startTimes.get(0));
        assertEquals(Long.valueOf(1250), scale.endTimes.get(0));
        // Later cycles lay the shuffled groups out from 0, so the scale group starts at 0 or 1500.
        for (int i = 1; i < 3; i++) {
            long offset = scale.startTimes.get(i) - 250;
            assertTrue(offset == 0 || offset == 1500);
            assertEquals(500, scale.endTimes.get(i) - scale.startTimes.get(i));
        }
        // The fixed blend action is shifted once by its group's offset.
        BlendModeFilter blend = (BlendModeFilter) effect.fixedGroups.get(0).actions.get(0);
        assertEquals(2000, blend.begin);
        assertFalse(blend.startTimes.size() > 0);
        // Every action is listed once: scale, repeat, fade and blend.
        assertEquals(4, effect.actions.size());
    }

    @Test
    public void themeParserReadsMusic() throws Exception {
        String json = "{\"music_ids\": [\"m1\", \"m2\"], \"asset_music\": true, \"style\": {\"effect_id\": \"t\", \"effect_duration\": 1}}";
        ThemeEffect theme = EffectParser.parse(writeMaterial(json));

        assertEquals("demo", theme.getId());
        assertEquals("t", theme.name);
        assertEquals(new ArrayList<>(java.util.Arrays.asList("m1", "m2")), theme.getMusicIds());
        assertTrue(theme.isAssetMusic());
        assertTrue(theme.copy() instanceof ThemeEffect);
    }
}
