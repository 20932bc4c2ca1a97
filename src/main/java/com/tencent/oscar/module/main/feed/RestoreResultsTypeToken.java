/*
 * Gson TypeToken capturing Map<Integer, UploadResult>, so FeedPostJsonRestorer can parse stored
 * upload results with their generic types intact.
 */
package com.tencent.oscar.module.main.feed;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class RestoreResultsTypeToken extends TypeToken<Map<Integer, UploadResult>> {
   final FeedPostJsonRestorer owner;

   RestoreResultsTypeToken(FeedPostJsonRestorer owner) {
      this.owner = owner;
   }
}
