/*
 * Rebuilds a restored FeedPostTask's in-memory fields from the JSON strings it was saved with, as
 * the map step of FeedPostManager's restore pipeline. Each non-null JSON field is parsed into its
 * object counterpart. mUploadResults is then rebuilt, keyed by the upload file entries, with any
 * stored results attached by index.
 */
package com.tencent.oscar.module.main.feed;

import CALNEBEX.stMetaUgcVideo;

import com.tencent.oscar.base.utils.JsonUtils;
import com.tencent.oscar.model.VideoFileEntry;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class FeedPostJsonRestorer implements rx.functions.Func1<FeedPostTask, FeedPostTask> {
   final FeedPostManager manager;

   FeedPostJsonRestorer(FeedPostManager manager) {
      this.manager = manager;
   }

   @Override
   public FeedPostTask call(FeedPostTask task) {
      if(task.mOnlineUgcVideosJson != null) {
         task.mOnlineUgcVideos = JsonUtils.fromJson(task.mOnlineUgcVideosJson, stMetaUgcVideo.class);
      }

      if(task.mWholeVideoEntryJson != null) {
         task.mWholeVideoEntry = JsonUtils.fromJson(task.mWholeVideoEntryJson, VideoFileEntry.class);
      }

      if(task.mSegmentedVideoPathsAJson != null) {
         task.mSegmentedVideoPathsA = (ArrayList)JsonUtils.fromJsonList(task.mSegmentedVideoPathsAJson, VideoFileEntry.class);
      }

      if(task.mSegmentedVideoPathsBJson != null) {
         task.mSegmentedVideoPathsB = (ArrayList)JsonUtils.fromJsonList(task.mSegmentedVideoPathsBJson, VideoFileEntry.class);
      }

      if(task.mAllNeedUploadFilesJson != null) {
         task.mAllNeedUploadFiles = JsonUtils.fromJsonList(task.mAllNeedUploadFilesJson, VideoFileEntry.class);
      }

      // Every upload file first gets a null result, so files that have no stored result still
      // appear as keys; mAllNeedUploadFiles must be non-null by here or the iteration throws.
      task.mUploadResults = new HashMap();
      Iterator fileIterator = task.mAllNeedUploadFiles.iterator();

      while(fileIterator.hasNext()) {
         VideoFileEntry item = (VideoFileEntry)fileIterator.next();
         task.mUploadResults.put(item, null);
      }

      if(task.mUploadResultsJson != null) {
         // Stored results are keyed by position in mAllNeedUploadFiles rather than by entry: key 1
         // attaches its UploadResult to the second file, and a key outside the list throws.
         Type type = (new RestoreResultsTypeToken(this)).getType();
         Map<Integer, UploadResult> map = (Map)JsonUtils.fromJson(task.mUploadResultsJson, type);
         Iterator keyIterator = map.keySet().iterator();

         while(keyIterator.hasNext()) {
            Integer key = (Integer)keyIterator.next();
            task.mUploadResults.put(task.mAllNeedUploadFiles.get(key), map.get(key));
         }
      }

      return task;
   }
}
