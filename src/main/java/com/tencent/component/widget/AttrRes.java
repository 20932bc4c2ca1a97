/*
 * Integer identifiers for custom XML attributes. Most values here also appear in one of the
 * styleable arrays in StyleableRes, so the two files must change together.
 */
package com.tencent.component.widget;

public final class AttrRes {

    /**
     * These first four values are style attributes and appear in no StyleableRes array, unlike
     * every entry after them.
     */
    public static final int afcDropDownListViewStyle
            = 0x7f010000;

    public static final int afcGalleryStyle
            = 0x7f010001;

    public static final int afcListPopupWindowStyle
            = 0x7f010002;

    public static final int afcSpinnerStyle
            = 0x7f010003;

    /**
     * These four afc values are the last four entries of StyleableRes.CustomSpinner, at slots 6 to
     * 9 in ascending value order rather than the order declared here.
     */
    public static final int afcDisableChildrenWhenDisabled
            = 0x7f010056;

    public static final int afcPopupPromptView
            = 0x7f010055;

    public static final int afcPrompt
            = 0x7f010053;

    public static final int afcSpinnerMode
            = 0x7f010054;

    /**
     * clearFocusOnBack is slot 1 of StyleableRes.ExtendEditText. penetrateTouch and stretchable
     * form StyleableRes.ExtendGridView, where the lower value puts stretchable at slot 0.
     */
    public static final int clearFocusOnBack
            = 0x7f010061;

    public static final int penetrateTouch
            = 0x7f010063;

    public static final int stretchable
            = 0x7f010062;

    /**
     * The eight mark values make up StyleableRes.Markable, indexed by value, not by declaration
     * order. For example, markVisible at 0x7f01009b is slot 1.
     */
    public static final int mark
            = 0x7f01009a;

    public static final int markHeight
            = 0x7f01009e;

    public static final int markOffsetX
            = 0x7f01009f;

    public static final int markOffsetY
            = 0x7f0100a0;

    public static final int markPosition
            = 0x7f0100a1;

    public static final int markVisible
            = 0x7f01009b;

    public static final int markVisibleWhenSelected
            = 0x7f01009c;

    public static final int markWidth
            = 0x7f01009d;

    /**
     * The eleven ptr values make up StyleableRes.PullToRefresh in ascending order. For example,
     * ptrMode at 0x7f0100c0 sits at slot 4.
     */
    public static final int ptrAdapterViewBackground
            = 0x7f0100bc;

    public static final int ptrDrawable
            = 0x7f0100c2;

    public static final int ptrHeaderBackground
            = 0x7f0100bd;

    public static final int ptrHeaderSubTextColor
            = 0x7f0100bf;

    public static final int ptrHeaderTextColor
            = 0x7f0100be;

    public static final int ptrMode
            = 0x7f0100c0;

    public static final int ptrPaddingBottom
            = 0x7f0100c6;

    public static final int ptrPaddingLeft
            = 0x7f0100c3;

    public static final int ptrPaddingRight
            = 0x7f0100c5;

    public static final int ptrPaddingTop
            = 0x7f0100c4;

    public static final int ptrShowIndicator
            = 0x7f0100c1;
}
