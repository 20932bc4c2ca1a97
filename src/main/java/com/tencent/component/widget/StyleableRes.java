/*
 * Attribute id arrays for the package's widgets, each paired with index constants into it. Each
 * array lists its ids in ascending value order, and each index gives its attribute's slot, so
 * inserting or reordering an id means updating the matching indices. Custom ids reuse the values
 * in AttrRes.
 */
package com.tencent.component.widget;

public final class StyleableRes {

    // CustomGridLayout
    public static final int CustomGridLayout_android_columnWidth = 3;
    /**
     * Indices 0 to 4 address the five ids of the CustomGridLayout array below, none of which
     * appear in AttrRes.
     */
    public static final int CustomGridLayout_android_horizontalSpacing = 0;
    public static final int CustomGridLayout_android_numColumns = 4;
    public static final int CustomGridLayout_android_stretchMode = 2;
    public static final int CustomGridLayout_android_verticalSpacing = 1;
    public static final int[] CustomGridLayout = {
            0x01010114, 0x01010115, 0x01010116, 0x01010117,
            0x01010118
    };

    // CustomSpinner
    public static final int CustomSpinner_afcDisableChildrenWhenDisabled = 9;
    /**
     * Slots 6 to 9 hold the AttrRes afc values; for example, slot 6 is AttrRes.afcPrompt. Slots 0
     * to 5 hold the android-prefixed ids, which have lower values.
     */
    public static final int CustomSpinner_afcPopupPromptView = 8;
    public static final int CustomSpinner_afcPrompt = 6;
    public static final int CustomSpinner_afcSpinnerMode = 7;
    public static final int CustomSpinner_android_dropDownHorizontalOffset = 4;
    public static final int CustomSpinner_android_dropDownSelector = 1;
    public static final int CustomSpinner_android_dropDownVerticalOffset = 5;
    public static final int CustomSpinner_android_dropDownWidth = 3;
    public static final int CustomSpinner_android_gravity = 0;
    public static final int CustomSpinner_android_popupBackground = 2;
    /**
     * Ten ids, so valid indices run from 0 to 9.
     */
    public static final int[] CustomSpinner = {
            0x010100af, 0x01010175, 0x01010176, 0x01010262,
            0x010102ac, 0x010102ad, 0x7f010053, 0x7f010054,
            0x7f010055, 0x7f010056
    };

    // ExtendEditText
    public static final int ExtendEditText_android_maxLength = 0;
    /**
     * clearFocusOnBack is at slot 1, after the lower-valued maxLength id at slot 0.
     */
    public static final int ExtendEditText_clearFocusOnBack = 1;
    public static final int[] ExtendEditText = { 0x01010160, 0x7f010061 };

    // ExtendGallery
    public static final int ExtendGallery_android_animationDuration = 1;
    public static final int ExtendGallery_android_gravity = 0;
    public static final int ExtendGallery_android_spacing = 2;
    public static final int ExtendGallery_android_unselectedAlpha = 3;
    public static final int[] ExtendGallery = { 0x010100af, 0x01010112, 0x01010113, 0x0101020e };

    // ExtendGridView
    public static final int ExtendGridView_penetrateTouch = 1;
    /**
     * stretchable takes slot 0 and penetrateTouch slot 1, because AttrRes gives stretchable the
     * lower value. This is the reverse of the declaration order here.
     */
    public static final int ExtendGridView_stretchable = 0;
    public static final int[] ExtendGridView = { 0x7f010062, 0x7f010063 };

    // Markable
    public static final int Markable_mark = 0;
    /**
     * Indices follow value order, not name order: markVisible, markVisibleWhenSelected and
     * markWidth come before markHeight, so markWidth is 3 and markHeight is 4.
     */
    public static final int Markable_markHeight = 4;
    public static final int Markable_markOffsetX = 5;
    public static final int Markable_markOffsetY = 6;
    public static final int Markable_markPosition = 7;
    public static final int Markable_markVisible = 1;
    public static final int Markable_markVisibleWhenSelected = 2;
    public static final int Markable_markWidth = 3;
    public static final int[] Markable = {
            0x7f01009a, 0x7f01009b, 0x7f01009c, 0x7f01009d,
            0x7f01009e, 0x7f01009f, 0x7f0100a0, 0x7f0100a1
    };

    // PullToRefresh
    public static final int PullToRefresh_ptrAdapterViewBackground = 0;
    /**
     * Eleven ids indexed 0 to 10. ptrDrawable sits at 6, and the paddings take slots 7 to 10 in
     * left, top, right, bottom order.
     */
    public static final int PullToRefresh_ptrDrawable = 6;
    public static final int PullToRefresh_ptrHeaderBackground = 1;
    public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
    public static final int PullToRefresh_ptrHeaderTextColor = 2;
    public static final int PullToRefresh_ptrMode = 4;
    public static final int PullToRefresh_ptrPaddingBottom = 10;
    public static final int PullToRefresh_ptrPaddingLeft = 7;
    public static final int PullToRefresh_ptrPaddingRight = 9;
    public static final int PullToRefresh_ptrPaddingTop = 8;
    public static final int PullToRefresh_ptrShowIndicator = 5;
    public static final int[] PullToRefresh = {
            0x7f0100bc, 0x7f0100bd, 0x7f0100be, 0x7f0100bf,
            0x7f0100c0, 0x7f0100c1, 0x7f0100c2, 0x7f0100c3,
            0x7f0100c4, 0x7f0100c5, 0x7f0100c6
    };
}
