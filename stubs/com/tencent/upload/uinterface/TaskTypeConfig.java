// Stand-in for the upload SDK's task type: what kind of file a task uploads.
package com.tencent.upload.uinterface;

public final class TaskTypeConfig {
    public static final TaskTypeConfig IMAGE = new TaskTypeConfig("image", 0);
    public static final TaskTypeConfig VIDEO = new TaskTypeConfig("video", 1);

    public final String name;
    public final int protocolType;

    private TaskTypeConfig(String name, int protocolType) {
        this.name = name;
        this.protocolType = protocolType;
    }

    @Override
    public String toString() {
        return name;
    }
}
