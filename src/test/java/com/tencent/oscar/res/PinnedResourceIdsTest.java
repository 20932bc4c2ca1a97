package com.tencent.oscar.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;

import com.tencent.oscar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The code names some resources by number (module_ui ViewIds, ColorResourceIds, DimenResourceIds;
 * the component widget *Res holders; oscar.base IdRes2, DimenRes, IntegerRes; AuthFragment's raw
 * video). res/values/public.xml pins each of them, so every number must reach the resource of
 * that name and type in the linked table.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinnedResourceIdsTest {

    private static final Object[][] HOLDERS = {
            {com.tencent.oscar.module_ui.ViewIds.class, "id"},
            {com.tencent.oscar.module_ui.ColorResourceIds.class, "color"},
            {com.tencent.oscar.module_ui.DimenResourceIds.class, "dimen"},
            {com.tencent.component.widget.AnimRes.class, "anim"},
            {com.tencent.component.widget.AttrRes.class, "attr"},
            {com.tencent.component.widget.DimenRes.class, "dimen"},
            {com.tencent.component.widget.DrawableRes2.class, "drawable"},
            {com.tencent.component.widget.IdRes2.class, "id"},
            {com.tencent.component.widget.LayoutRes2.class, "layout"},
            {com.tencent.component.widget.StringRes.class, "string"},
            {com.tencent.oscar.base.IdRes2.class, "id"},
            {com.tencent.oscar.base.DimenRes.class, "dimen"},
            {com.tencent.oscar.base.IntegerRes.class, "integer"},
    };

    @Test
    public void everyHolderNumberReachesItsNamedResource() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        List<String> wrong = new ArrayList<>();
        int checked = 0;
        for (Object[] holder : HOLDERS) {
            Class<?> cls = (Class<?>) holder[0];
            String type = (String) holder[1];
            for (Field f : cls.getDeclaredFields()) {
                if (f.getType() != int.class || !Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                int id = f.getInt(null);
                String where = cls.getSimpleName() + "." + f.getName();
                if (id != rId(type, f.getName())) {
                    wrong.add(where + ": R." + type + " has another number");
                    continue;
                }
                if (!type.equals(res.getResourceTypeName(id)) || !f.getName().equals(res.getResourceEntryName(id))) {
                    wrong.add(where + ": table names " + res.getResourceName(id));
                }
                checked++;
            }
        }
        assertTrue(wrong.toString(), wrong.isEmpty());
        assertTrue(checked > 700);
    }

    @Test
    public void authFragmentVideoNumberIsTheGuideVideo() {
        // AuthFragment plays "android.resource://<package>/raw/2131165194".
        assertEquals(2131165194, R.raw.app_guide_video_sp);
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("app_guide_video_sp", res.getResourceEntryName(2131165194));
    }

    @Test
    public void numbersWithAValueInCodeResolve() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // read by id through the holders: a dimension, a colour and a pinned string
        assertTrue(res.getDimensionPixelSize(com.tencent.oscar.module_ui.DimenResourceIds.common_divider_height) >= 0);
        res.getColor(com.tencent.oscar.module_ui.ColorResourceIds.charts_divider, null);
        assertEquals("下拉刷新", res.getString(com.tencent.component.widget.StringRes.pull_to_refresh_pull_label));
    }

    private static int rId(String type, String name) throws Exception {
        Class<?> inner = Class.forName("com.tencent.oscar.R$" + type);
        return inner.getField(name).getInt(null);
    }
}
