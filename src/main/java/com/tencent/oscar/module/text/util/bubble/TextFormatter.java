package com.tencent.oscar.module.text.util.bubble;

/**
 * Puts edited bubble text into the form it is stored in: blank lines and trailing spaces go, and
 * line breaks become the two characters backslash-n, which the editor turns back on loading.
 */
public class TextFormatter {

    public static String format(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String line : text.replace("\r\n", "\n").replace('\r', '\n').split("\n")) {
            String trimmed = line.replaceAll("\\s+$", "");
            if (trimmed.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("\\n");
            }
            sb.append(trimmed);
        }
        return sb.toString();
    }
}
