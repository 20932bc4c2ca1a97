package com.facebook.drawee.view;

import android.app.Activity;
import android.util.AttributeSet;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.tencent.oscar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GenericDraweeViewTest {

    private static GenericDraweeHierarchy inflate(AttributeSet attrs) {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        return new GenericDraweeView(activity, attrs).getHierarchy();
    }

    @Test
    public void withoutAttributesTheDefaultsApply() {
        GenericDraweeHierarchy hierarchy = inflate(null);
        assertEquals(ScalingUtils.ScaleType.CENTER_CROP, hierarchy.getActualImageScaleType());
        assertEquals(300, hierarchy.getFadeDuration());
        assertNull(hierarchy.getRoundingParams());
    }

    @Test
    public void scaleTypeAttributeIsReadByItsEnumValue() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.actualImageScaleType, "fitCenter")
                .addAttribute(R.attr.fadeDuration, "120")
                .build();
        GenericDraweeHierarchy hierarchy = inflate(attrs);
        assertEquals(ScalingUtils.ScaleType.FIT_CENTER, hierarchy.getActualImageScaleType());
        assertEquals(120, hierarchy.getFadeDuration());
    }

    @Test
    public void noneScaleTypeKeepsTheDefault() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.actualImageScaleType, "none")
                .build();
        assertEquals(ScalingUtils.ScaleType.CENTER_CROP, inflate(attrs).getActualImageScaleType());
    }

    @Test
    public void roundAsCircleBuildsRoundingParams() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.roundAsCircle, "true")
                .build();
        RoundingParams rounding = inflate(attrs).getRoundingParams();
        assertTrue(rounding.getRoundAsCircle());
    }
}
