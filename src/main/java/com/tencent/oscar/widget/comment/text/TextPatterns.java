package com.tencent.oscar.widget.comment.text;

import java.util.regex.Pattern;

/**
 * Markup patterns of comment and description text.
 */
public final class TextPatterns {

    /**
     * A topic as the topic picker inserts it: "#{id:3,title:推荐话题3}#". The title is the text
     * after ",title:" without the closing "}#".
     */
    public static final Pattern TOPIC_PATTERN = Pattern.compile("#\\{id:[^,{}#]*,title:[^{}]*?\\}#");

    /**
     * An emoticon code: '/' and one to four letters or Chinese characters, e.g. "/微笑".
     */
    public static final Pattern EMOTICON_PATTERN = Pattern.compile("/[\\u4e00-\\u9fa5A-Za-z]{1,4}");

    private TextPatterns() {
    }
}
