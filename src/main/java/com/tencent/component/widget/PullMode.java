package com.tencent.component.widget;

/**
 * Defines the different pull-to-refresh modes.
 */
public enum PullMode {
    /**
     * Disable all Pull-to-Refresh gesture and Refreshing handling
     */
    DISABLED(0x0),

    /**
     * Only allow the user to Pull from the start of the Refreshable View to
     * refresh. The start is either the top or the left, depending on the
     * scrolling direction.
     */
    PULL_DOWN_TO_REFRESH(0x1),

    /**
     * Only allow the user to Pull from the end of the Refreshable View to
     * refresh. The end is either the bottom or the right, depending on the
     * scrolling direction.
     */
    PULL_UP_TO_REFRESH(0x2),

    /**
     * Allow the user to both Pull Up and Pull Down to Refresh. For scrolling
     * directions that are 'vertical' it means pulling from top and bottom,
     * respectively. For scrolling directions that are 'horizontal' it means
     * pulling from left and right, respectively.
     */
    BOTH(0x3);

    /**
     * Maps an int code to a PullMode value. Unknown codes map to
     * {@link #PULL_DOWN_TO_REFRESH}.
     *
     * @param code - int representation of the mode
     * @return PullMode that code maps to
     */
    public static PullMode fromCode(int code) {
        // Codes 0 to 3 round-trip with getCode. Any other code, negative included, yields
        // PULL_DOWN_TO_REFRESH instead of failing.
        switch (code) {
            case 0:
                return DISABLED;
            case 2:
                return PULL_UP_TO_REFRESH;
            case 3:
                return BOTH;
            case 1:
            default:
                return PULL_DOWN_TO_REFRESH;
        }
    }

    /**
     * @return true if the mode permits Pulling from the Start of the Refreshable
     *         View.
     */
    boolean supportsPullDown() {
        // DISABLED answers false here and in supportsPullUp. BOTH answers true in both.
        return (this == PULL_DOWN_TO_REFRESH || this == BOTH);
    }

    /**
     * @return true if the mode permits Pulling from the End of the Refreshable
     *         View.
     */
    boolean supportsPullUp() {
        return (this == PULL_UP_TO_REFRESH || this == BOTH);
    }

    /**
     * BOTH's 0x3 equals 0x1 | 0x2, but the support checks compare constants, not bits.
     */
    private int code;

    int getCode() {
        return code;
    }

    private PullMode(int code) {
        this.code = code;
    }
}
