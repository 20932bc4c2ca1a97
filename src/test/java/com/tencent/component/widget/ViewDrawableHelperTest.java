package com.tencent.component.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ViewDrawableHelperTest {

    @Test
    public void drawableSetAfterLayoutGetsTheViewBounds() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 100, 50);
        ViewDrawableHelper helper = new ViewDrawableHelper(view, new ColorDrawable(Color.RED));
        helper.draw(new Canvas());
        assertEquals(new Rect(0, 0, 100, 50), helper.getDrawable().getBounds());

        helper.setDrawable(new ColorDrawable(Color.BLUE));
        helper.draw(new Canvas());
        assertEquals(new Rect(0, 0, 100, 50), helper.getDrawable().getBounds());
    }
}
