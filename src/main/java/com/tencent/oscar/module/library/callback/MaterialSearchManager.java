/*
 * Drives the search features: it sends hot-word requests through the sender manager and turns
 * their replies into SearchWordsEvent, loads and saves history words in RawDataCache, and builds
 * download requests for material and hot-count searches. Those download requests are posted as
 * SearchRequestEvent on the default bus, where this manager picks them up on a background thread
 * and runs them as an HttpDnsTask. Results come back to the static callbacks. Material results go
 * through LifePlayApplication.getSearchBusiness() to postMaterials, which sorts, filters and posts
 * a MaterialSearchEvent on the tertiary bus.
 */
package com.tencent.oscar.module.library.callback;

import DALNELOR.stGetSearchHotWordsRsp;

import android.support.annotation.NonNull;

import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.JsonUtils;
import com.tencent.oscar.base.utils.download.DownloadRequest;
import com.tencent.oscar.base.utils.download.HttpDnsTask;
import com.tencent.oscar.base.utils.download.UrlDownloadCallback;
import com.tencent.oscar.model.MaterialMetaData;
import com.tencent.oscar.module.library.event.HotWordsEvent;
import com.tencent.oscar.module.library.request.SearchHotWordsRequest;
import com.tencent.oscar.utils.MaterialUtils;
import com.tencent.oscar.utils.SearchUtils;
import com.tencent.oscar.utils.cache.LimitedMap;
import com.tencent.oscar.utils.cache.RawDataCache;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.network.NetworkRequest;
import com.tencent.oscar.utils.network.NetworkResponse;
import com.tencent.oscar.utils.network.RequestCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MaterialSearchManager implements RequestCallback {

    private static final String className = MaterialSearchManager.class.getSimpleName();

    /**
     * Returned by getPresetWords when type is 0.
     */
    private static final String[] presetWords = new String[]{
        "恶棍天使",
        "芈月传",
        "卖萌",
    };

    /**
     * Returned by getPresetWords for any type other than 0.
     */
    private static final String[] presetTopics = new String[]{
        "周杰伦",
        "TFBOYS",
        "林俊杰",
        "Taylor",
        "BIGBANG",
        "陈奕迅",
        "Uptown Funk",
    };

    private static UrlDownloadCallback materialCallback = new MaterialSearchCallback();

    /**
     * Unlike the other results in this class, hot-count results are posted on the default bus, not
     * the tertiary bus.
     */
    private static UrlDownloadCallback hotWordsCallback = new HotWordsCallback();

    public MaterialSearchManager() {
        // Without this registration, the SearchRequestEvent posted by searchHotWords and
        // searchMaterials would not reach this manager's onEventBackgroundThread.
        ThreadPoolManager.getDefaultEventBus().register(this);
    }

    @Override
    public boolean onSuccess(NetworkRequest request, NetworkResponse response) {

        boolean handled = false;

        // Only request type 0, which submitRequest sets, is handled; any other type returns false.
        switch (request.getRequestType()) {

            case 0:

                stGetSearchHotWordsRsp rsp = (stGetSearchHotWordsRsp) response.getBody();

                // A null body counts as a failure and goes through onError, so subscribers get a
                // failed SearchWordsEvent with the response's error message.
                if (rsp != null) {

                    ArrayList<String> list = rsp.hotwords;

                    // A missing hotwords list becomes an empty list, so a success event never
                    // carries a null list.
                    if (list == null) {
                        list = new ArrayList<>();
                    }

                    ThreadPoolManager.getTertiaryEventBus().post(
                        new SearchWordsEvent(request.uin, true, list)
                    );

                } else {

                    onError(request, response.getResultCode(), response.getErrorMessage());
                }

                handled = true;

                break;

            default:
                break;
        }

        return handled;
    }

    @Override
    public boolean onError(NetworkRequest request, int resultCode, String errorMessage) {

        boolean handled = false;

        // For type 0 this posts a failed SearchWordsEvent with a null list and the given message;
        // other types are left unhandled.
        switch (request.getRequestType()) {

            case 0:

                ThreadPoolManager.getTertiaryEventBus().post(
                    new SearchWordsEvent(request.uin, false, null, errorMessage)
                );

                handled = true;

                break;

            default:
                break;
        }

        return handled;
    }

    /**
     * 加载用户的历史搜索词
     */
    public void loadHistoryWordCounts(int type) {

        List<String> words;

        // Type 0 uses the plain key, and any other type gets a suffix; type 2, for example, reads
        // "history_words_2". saveHistoryWords builds the same keys, so the two must change
        // together.
        if (type == 0) {
            words = JsonUtils.parseList(RawDataCache.getInstance().getString("history_words"), String.class);

        } else {
            words = JsonUtils.parseList(RawDataCache.getInstance().getString("history_words_" + type), String.class);
        }

        // A null parse result becomes an empty list, so createCache always receives a list.
        if (words == null) {
            words = new ArrayList<>();
        }

        // Builds a LimitedMap from the stored words with a limit of 10, then posts it on the
        // tertiary bus.
        LimitedMap<String, Integer> cache = SearchUtils.createCache(words, 10);

        ThreadPoolManager.getTertiaryEventBus().post(
            new WordCountResult(cache)
        );
    }

    /**
     * 更新用户的搜索词到缓存
     */
    public void saveHistoryWords(List<String> words, int type) {

        if (type == 0) {
            RawDataCache.getInstance().put("history_words", JsonUtils.toJson(words));

        } else {
            RawDataCache.getInstance().put("history_words_" + type, JsonUtils.toJson(words));
        }
    }

    /**
     * 加载搜索词
     * 加载成功时会发送SearchWordsEvent
     */
    public void submitRequest(long uin, int type, String query) {

        SearchHotWordsRequest request = new SearchHotWordsRequest(uin, type, query);
        // Type 0 is the only type onSuccess and onError handle; any other value would leave the
        // reply unhandled.
        request.setRequestType(0);

        LifePlayApplication
            .getSenderManager()
            .send(request, this);
    }

    /**
     * Returns nothing; the count arrives later as a HotWordsEvent from HotWordsCallback.
     */
    public void searchHotWords(String query) {

        DownloadRequest downloadRequest = new DownloadRequest();
        // 去除标点后再搜索
        query = SearchUtils.stripPunctuation(query);

        downloadRequest.url = SearchUtils.buildSearchFeedbackUrl(query);
        downloadRequest.callback = hotWordsCallback;

        ThreadPoolManager
            .getDefaultEventBus()
            .post(new SearchRequestEvent(downloadRequest));
    }

    public void searchMaterials(String query, int materialType) {

        DownloadRequest downloadRequest = new DownloadRequest();

        // 去除标点后再搜索
        query = SearchUtils.stripPunctuation(query);
        // The material type becomes part of the search URL along with the stripped query.
        downloadRequest.url = SearchUtils.buildSearchUrl(query, materialType);
        downloadRequest.callback = materialCallback;

        ThreadPoolManager
            .getDefaultEventBus()
            .post(new SearchRequestEvent(downloadRequest));
    }

    /**
     * Receives the string that MaterialSearchCallback.onResponse gets and parses it into
     * materials; a null parse result becomes an empty list.
     */
    private void postMaterials(String keyword) {

        List<MaterialMetaData> list = SearchUtils.parseMaterials(keyword);

        if (list == null) {
            list = new ArrayList<>();
        }

        // Sorting happens before filtering, so the kept materials stay in descending feedNum
        // order; feedNum values 5, 20, 12 come out as 20, 12, 5.
        Collections.sort(list, new MaterialFeedComparator(this));

        List<MaterialMetaData> availableMaterials = new ArrayList<>();

        for (MaterialMetaData data : list) {

            // A material is kept only if isMetaDataAvailable passes and requiresNewerMiniSptMeta
            // is false; each kept item has its name overwritten with its title.
            if (MaterialUtils.isMetaDataAvailable(data) && !MaterialUtils.requiresNewerMiniSptMeta(data)) {

                data.name = data.title;

                availableMaterials.add(data);
            }
        }

        ThreadPoolManager.getTertiaryEventBus().post(
            new MaterialSearchEvent(true, availableMaterials)
        );
    }

    /**
     * 获取默认的预置词
     */
    public List<String> getPresetWords(int type) {

        // Arrays.asList returns a fixed-size list backed by the static array, so callers cannot
        // add or remove, and set would change the shared presets.
        if (type == 0) {
            return Arrays.asList(presetWords);

        } else {
            return Arrays.asList(presetTopics);
        }
    }

    @NonNull
    public void onEventBackgroundThread(SearchRequestEvent event) {

        // The request runs synchronously on the bus's background thread, and the task is given the
        // whole request, including its callback.
        HttpDnsTask task = new HttpDnsTask(event.request);
        task.run();
    }

    static final class MaterialFeedComparator implements Comparator {

        final MaterialSearchManager manager;

        MaterialFeedComparator(MaterialSearchManager manager) {
            this.manager = manager;
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareByFeedNum((MaterialMetaData) o1, (MaterialMetaData) o2);
        }

        public int compareByFeedNum(MaterialMetaData data1, MaterialMetaData data2) {
            // Sorts in descending order: feedNum 10 against 30 gives 20, which is positive, so
            // data1 sorts after data2.
            return data2.feedNum - data1.feedNum;
        }
    }

    /**
     * This instance is static and shared by every MaterialSearchManager. Results go through
     * getSearchBusiness() and not through a particular manager.
     */
    static final class MaterialSearchCallback implements UrlDownloadCallback {

        @Override
        public void onResponse(String configUrl, int status) {

            // The manager is looked up through the application, because this static callback holds
            // no reference to one.
            LifePlayApplication.getSearchBusiness().postMaterials(configUrl);
        }

        @Override
        public void onFailureWithRetry(File cacheFile, Exception e, int httpDnsStatus) {
            // A failed download posts a MaterialSearchEvent with success false and a null material
            // list.
            ThreadPoolManager.getTertiaryEventBus().post(new MaterialSearchEvent(false, null));
        }

        @Override
        public void onFailure(File cacheFile, Exception e) {
        }
    }

    static final class HotWordsCallback implements UrlDownloadCallback {

        @Override
        public void onResponse(String configUrl, int status) {

            // Parses the string passed to onResponse as JSON and forwards hotCount as the event's
            // code.
            HotWordsResponse response = JsonUtils.fromJson(configUrl, HotWordsResponse.class);
            ThreadPoolManager.getDefaultEventBus().post(new HotWordsEvent(true, response.hotCount));
        }

        @Override
        public void onFailureWithRetry(File cacheFile, Exception e, int httpDnsStatus) {
            // A failed download reports -1 as the count.
            ThreadPoolManager.getDefaultEventBus().post(new HotWordsEvent(false, -1));
        }

        @Override
        public void onFailure(File cacheFile, Exception e) {
        }
    }
}
