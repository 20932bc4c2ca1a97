package com.tencent.oscar.module.message;

/**
 * Holds one decoded push payload: a numeric type plus title, content and an optional uri; toString
 * leaves out the uri.
 */
class PushInfo {
    public int type;
    public String title;
    public String content;
    public String uri;

    public String toString() {
        return "PushInfo [Type=" + this.type + ", Title=" + this.title + ", Content=" + this.content + "]";
    }
}
