/*
 * Gson TypeToken for Map<Integer, UploadResult>, the same generic type RestoreResultsTypeToken
 * captures, bound to a FeedPostTask.
 */
package com.tencent.oscar.module.main.feed;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class UploadResultsTypeToken extends TypeToken<Map<Integer, UploadResult>> {
   final FeedPostTask task;

   UploadResultsTypeToken(FeedPostTask task) {
      this.task = task;
   }
}
