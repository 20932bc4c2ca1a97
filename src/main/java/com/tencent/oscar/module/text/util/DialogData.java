package com.tencent.oscar.module.text.util;

/**
 * A bubble template: its id, where it goes (x, y; a negative value leaves that axis free), its
 * style, and the text it starts with or hints at.
 */
public class DialogData {

    public static class Style {
        /** 1 plain text, 2 outlined, 3 with a shadow. */
        public int type = 1;
        /** 0 left, 1 centre, 2 right; -1 leaves the bubble's own. */
        public int alignment = -1;
    }

    public String id;
    public int[] position;
    public Style style = new Style();
    public String defaultText = "";
    public String hintText = "";
}
