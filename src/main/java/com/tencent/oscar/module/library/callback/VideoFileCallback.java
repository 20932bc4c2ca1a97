/*
 * Receives the outcome of VideoFileLoader.loadVideoFiles: the ordered entries, or an error with no
 * details.
 */
package com.tencent.oscar.module.library.callback;

import com.tencent.oscar.model.VideoFileEntry;

import java.util.List;

public interface VideoFileCallback {

    void onLoaded(List<VideoFileEntry> videoFiles);

    void onError();

}
