package com.tencent.oscar.module_ui.topic.presenter.model;

/**
 * A topic that can be added to a video description.
 */
public class TopicItem {
    public String id;
    public String title;
    /**
     * How popular the topic is; shown beside it.
     */
    public int score;
}
