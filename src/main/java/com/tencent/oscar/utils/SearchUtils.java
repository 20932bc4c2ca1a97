/*
 * Static helpers for the search screen: building search and feedback request URLs, parsing the
 * results JSON into MaterialMetaData, colouring matched title ranges, and small text and list
 * conversions. resultIndex is public mutable state shared by callers and reset to -1 by
 * resetIndex. createCache and cacheToList move keyword lists into and out of a LimitedMap, and
 * each one reverses the order.
 */
package com.tencent.oscar.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.tencent.oscar.config.ApiUrls;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.JsonUtils;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.base.utils.json.JsonElement;
import com.tencent.oscar.base.utils.json.JsonObject;
import com.tencent.oscar.model.MaterialMetaData;
import com.tencent.oscar.utils.cache.LimitedMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchUtils {
    private static final String TAG=SearchUtils.class.getSimpleName();
    public static int resultIndex=-1;

    public interface RET_CODE {
        int SUBMIT_ERROR = -1;
        // 内部数据库错误
        int MYSQL_ERROR = -2;
        // 被限制频繁提交
        int TOO_QUICKLY_ERROR = -3;
        // personId非法错误
        int INVALID_PERSON_ID_ERROR = -4;
    }

    public static void resetIndex(){
        resultIndex=-1;
    }

    public static LimitedMap<String,Integer> createCache(List<String> keys,int limit){
        LimitedMap<String,Integer> map=new LimitedMap<>(limit);
        if(keys!=null){
            // Walks the list from its end, so the first key is put last; for example ["a","b","c"]
            // is put as c, b, a, each with value 1.
            for(int i=keys.size()-1;i>=0;i--){
                map.put(keys.get(i),1);
            }
        }
        return map;
    }

    public static List<String> cacheToList(LimitedMap<String,Integer> map){
        List<String> result=new ArrayList<>();
        if(map!=null){
            List<String> keyList=new ArrayList<>(map.size());
            for(Map.Entry<String,Integer> entry:map.entrySet()){
                // Inserting at index 0 reverses the map's iteration order; a null map gives an
                // empty list.
                keyList.add(0,entry.getKey());
            }
            return keyList;
        }
        return result;
    }

    public static String buildSearchUrl(String query,int type){
      // The fallback person id is the current millis with three zeros appended, e.g. 1234 becomes
      // "1234000". A signed-in user's active account id is used instead.
      String timeString=String.valueOf(System.currentTimeMillis())+"000";
      String personId=LifePlayApplication.getCurrUser()!=null?LifePlayApplication.getAccountManager().getActiveAccountId():timeString;
      // query and type go to ApiUrls unchanged.
      return ApiUrls.searchUrl(personId,query,type);
  }

    public static String buildSearchFeedbackUrl(String query){
        // Same person id rule as buildSearchUrl.
        String timeString=String.valueOf(System.currentTimeMillis())+"000";
        String personId=LifePlayApplication.getCurrUser()!=null?LifePlayApplication.getAccountManager().getActiveAccountId():timeString;
        return ApiUrls.searchFeedbackUrl(personId,query);
    }

   public static List<MaterialMetaData> parseMaterials(String results){
      List<MaterialMetaData> materials=new ArrayList<>();
      // Null or empty input returns an empty list without parsing.
      if (!TextUtils.isEmpty(results)) {
            try {
              JsonObject jsonObject=new JsonObject(results);
              JsonElement materialElement=jsonObject.optElement("results");
              // When "results" is present its JSON text is parsed as a list; otherwise it is read
              // through optObject and the single parsed object is wrapped in the list.
              if(materialElement!=null){
                materials= JsonUtils.parseList(materialElement.toString(),MaterialMetaData.class);
              }else{
                materials.add(JsonUtils.parseObject(jsonObject.optObject("results").toString(),MaterialMetaData.class));
              }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
      return materials;
    }

    public static SpannableString highlightMatches(String materialTitle, List<MaterialMetaData.HighlightIndex> highlightIndexes,int color){
        SpannableString spannableString=null;
        // A null title returns null; a null or empty index list returns the plain text.
        if(materialTitle!=null) {
            spannableString = new SpannableString(materialTitle);
            if (!ListUtils.isEmpty(highlightIndexes)) {
                for (MaterialMetaData.HighlightIndex highlightIndex : highlightIndexes) {
                    // A new span for each range, because setSpan with an already attached span
                    // object moves it instead of adding another; for example start 2 with len 3
                    // colours characters 2 to 4, and a range outside the title makes setSpan
                    // throw.
                    ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan(color);
                    spannableString.setSpan(foregroundColorSpan, highlightIndex.start, highlightIndex.start+highlightIndex.len,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannableString;
    }

    public static String stripPunctuation(String input){
      String pattern="[\\\\~!@#\\$%\\^&\\*\\(\\)_\\+\\{}:<>\\?\\[,\\.;'`\\-=\\|/]";
      // Each listed ASCII punctuation character becomes one space, so length is kept, for example
      // "a,b.c" becomes "a b c"; null passes through.
      return input==null?null:input.replaceAll(pattern," ");
    }

    public static String formatResultCount(int resultCount){
      String postfix="个素材";
      // For example 3 gives "搜索到3个素材".
      return "搜索到"+resultCount+postfix;
    }

}
