/*
 * Sends material-library requests and routes their replies into events on the tertiary bus. Cached
 * copies are kept in RawDataCache as JSON, keyed by category type. For type 0 the key has no
 * suffix; any other type appends "_" and the type, and each save/get pair follows that rule so
 * both sides agree. Single-material replies are posted back as ParseMaterialEvent on the default
 * bus, which this object subscribes to in its constructor. That event is handled in onEventAsync,
 * which downloads, unzips and parses the package and posts a style event chosen by the event's
 * step. Category tree and per-category requests use their own callback objects, while the other
 * request types come back to this object's onSuccess and onError.
 */
package com.tencent.oscar.module.material2;

import DALNELOR.stGetCategoryRsp;
import DALNELOR.stGetMaterialFullAudioUrlReq;
import DALNELOR.stGetMaterialRsp;
import DALNELOR.stGetMaterialsByTopicRsp;
import DALNELOR.stGetRecommandMaterialRsp;
import DALNELOR.stGetUgcVideosRsp;

import CALNEBEX.stMetaCategory;
import CALNEBEX.stMetaMaterial;
import CALNEBEX.stMetaUgcVideoSeg;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tencent.base.os.Device;
import com.tencent.oscar.R;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.storage.cache.CacheDirs;
import com.tencent.oscar.base.utils.FileUtils2;
import com.tencent.oscar.base.utils.JsonUtils;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.model.CategoryMetaData;
import com.tencent.oscar.model.MaterialMetaData;
import com.tencent.oscar.model.MovieStyle;
import com.tencent.oscar.module.camera.MovieStyleLoader;
import com.tencent.oscar.module.camera.config.CameraConfig2;
import com.tencent.oscar.module.library.event.MaterialListEvent;
import com.tencent.oscar.module.library.request.CategoryRequest;
import com.tencent.oscar.module.library.request.CategoryTreeRequest;
import com.tencent.oscar.module.library.request.MaterialByCategoryRequest;
import com.tencent.oscar.module.library.request.MaterialRequest;
import com.tencent.oscar.module.library.request.MaterialsByTopicRequest;
import com.tencent.oscar.module.library.request.RecommandMaterialRequest;
import com.tencent.oscar.module.library.request.UgcVideosRequest;
import com.tencent.oscar.utils.MaterialUtils;
import com.tencent.oscar.utils.TimeUtils;
import com.tencent.oscar.utils.ZipUtils;
import com.tencent.oscar.utils.cache.DiskCache;
import com.tencent.oscar.utils.cache.RawDataCache;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.executor.response.MaterialStyleInfo;
import com.tencent.oscar.utils.request.meta.CategoryListResponse;
import com.tencent.oscar.utils.executor.response.meta.MaterialCheckEvent;
import com.tencent.oscar.utils.request.meta.MaterialDownloadEvent;
import com.tencent.oscar.utils.request.meta.RecommendedMaterialListResponse;
import com.tencent.oscar.utils.request.meta.PreviousStyleEvent;
import com.tencent.oscar.utils.request.meta.PartnerStyleEvent;
import com.tencent.oscar.utils.request.meta.AddAndSelectStyleEvent;
import com.tencent.oscar.utils.executor.response.meta.ParseMaterialEvent;
import com.tencent.oscar.utils.request.meta.UgcVideoListResponse;
import com.tencent.oscar.utils.network.NetworkRequest;
import com.tencent.oscar.utils.network.NetworkResponse;
import com.tencent.oscar.utils.network.RequestCallback;
import com.tencent.oscar.utils.report.HubbleReportInfo;
import com.tencent.oscar.utils.report.HubbleReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class MaterialRequestSender implements RequestCallback
{
    private static final String TAG = MaterialRequestSender.class.getSimpleName();
    
    /**
     * Registering on the default bus lets ParseMaterialEvent, posted from the material reply
     * branch, reach onEventAsync on this object.
     */
    public MaterialRequestSender() 
    {
        ThreadPoolManager.getDefaultEventBus().register(this);
    }

    @Override
    protected void finalize() throws Throwable 
    {
        super.finalize();
        ThreadPoolManager.getDefaultEventBus().unregister(this);
    }

    @Override
    public boolean onSuccess(NetworkRequest request, NetworkResponse response)
    {
        Logger.info(TAG,"Thread ID: " + Thread.currentThread().getId());
        
        switch(request.getRequestType())
        {
            case CategoryRequest.REQUEST_TYPE:
            {
                CategoryRequest req = (CategoryRequest) request;
                stGetCategoryRsp rsp = (stGetCategoryRsp) response.getBody();
                if (rsp != null) 
                {
                    // This is 0 when nothing is stored or the stored text does not parse.
                    int materialCacheTimestamp = getMaterialTimestamp(req.categoryType);
                    // Example: cached 100 and server 100 means no refresh, and the event carries
                    // null as its list. Server 101 with a non-empty category list means the
                    // categories are converted, posted and then saved. A changed timestamp with an
                    // empty list also counts as no refresh.
                    boolean needRefresh = rsp.nowTimestamp != materialCacheTimestamp && !ListUtils.isEmpty(rsp.categories);
                    
                    // 数据有变更，才需要封装和发送
                    List<CategoryMetaData> materialList = needRefresh 
                        ? LifePlayApplication.getMaterialBusiness().convertCategories(rsp.categories)
                        : getCategoryList(req.categoryType);
                    
                    // The event is posted before the cache write, so listeners receive the list
                    // before it is stored.
                    ThreadPoolManager.getTertiaryEventBus().post(new CategoryListResponse(request.uin, true, needRefresh ? materialList : null));
                    
                    if (needRefresh) 
                    {
                        // The list is saved before its timestamp. If the list save is skipped, the
                        // old timestamp keeps forcing a refresh on the next reply.
                        saveCategoryList(materialList, req.categoryType);
                        saveMaterialTimestamp(rsp.nowTimestamp, req.categoryType);
                    }
                }
                else onError(request, response.getResultCode(), response.getErrorMessage());
                
                break;
            }
            
            case 2:
            {
                RecommandMaterialRequest req = (RecommandMaterialRequest) request;
                stGetRecommandMaterialRsp rsp = (stGetRecommandMaterialRsp) response.getBody();
                if (rsp != null) 
                {
                    // This converts through the application's material business, not through the
                    // private convertMaterials below.
                    List<MaterialMetaData> materialList = LifePlayApplication.getMaterialBusiness().convertMaterials(rsp.materials);
                    // req.categoryType picks the cache key. onError reads back with the same type,
                    // so both sides agree.
                    saveRecommendMaterials(materialList, req.categoryType);
                    ThreadPoolManager.getTertiaryEventBus().post(new RecommendedMaterialListResponse(request.uin, true, materialList));
                }
                else onError(request, response.getResultCode(), response.getErrorMessage());
                
                break;
            }
            
            case 3:
            {
                // An empty video list is reported as a failure through onError, using the
                // response's own code and message.
                stGetUgcVideosRsp rsp = (stGetUgcVideosRsp) response.getBody();
                if (rsp != null)
                {
                    if (ListUtils.isEmpty(rsp.ugc_videos)) 
                        onError(request, response.getResultCode(), response.getErrorMessage());
                    else 
                        ThreadPoolManager.getTertiaryEventBus().post(new UgcVideoListResponse(request.uin, true, rsp.ugc_videos, 0));
                }
                else onError(request, response.getResultCode(), response.getErrorMessage());
                
                break;
            }
            
            case 4:
            {
                MaterialRequest req = (MaterialRequest) request;
                stGetMaterialRsp rsp = (stGetMaterialRsp) response.getBody();
                // A missing body and a missing material are both errors. For nextStep other than 3,
                // onError posts nothing.
                if (rsp == null || rsp.material == null) 
                {
                    onError(request, response.getResultCode(), response.getErrorMessage());
                    break;
                }
                
                // nextStep 0, 1 and 2 map to parse steps 2, 3 and 4 in onEventAsync. Value 3 runs a
                // material check instead. Any other value posts nothing but still returns true.
                switch (req.nextStep)
                {
                    case 0:
                        ThreadPoolManager.getDefaultEventBus().post(new ParseMaterialEvent(new MaterialMetaData(rsp.material), null, null, 2));
                        break;
                    
                    case 1:
                        ThreadPoolManager.getDefaultEventBus().post(new ParseMaterialEvent(new MaterialMetaData(rsp.material), null, null, 3));
                        break;
                    
                    case 2:
                        ThreadPoolManager.getDefaultEventBus().post(new ParseMaterialEvent(new MaterialMetaData(rsp.material), null, null, 4));
                        break;
                        
                    case 3:
                        Logger.info("material", "TYPE_GET_MATERIAL_INFO reply & next step = CHECK_MATERIAL");
                        ThreadPoolManager.getDefaultEventBus().post(new MaterialCheckEvent(req.uin, true, new MaterialMetaData(rsp.material)));
                        break;
                }
                
                break;
            }
            
            case 5: 
            {
                stGetMaterialsByTopicRsp rsp = (stGetMaterialsByTopicRsp) response.getBody();
                if (rsp != null) 
                {
                    List<MaterialMetaData> materialList = LifePlayApplication.getMaterialBusiness().convertMaterials(rsp.materials);
                    // Unlike the category and recommend branches, nothing is cached here.
                    ThreadPoolManager.getTertiaryEventBus().post(new MaterialListEvent(request.uin, true, materialList));
                }
                else onError(request, response.getResultCode(), response.getErrorMessage());
                
                break;
            }
                
            // An unrecognised type is not handled, so onSuccess reports false.
            default: 
                return false;
        }
        
        return true;
    }
    
    @Override
    public boolean onError(NetworkRequest request,int resultCode, String resultMsg)
    {
        // Every known type posts a failure event. Types 1 and 2 attach the cached list, read with
        // the same key the success path writes. Type 4 posts only for nextStep == 3.
        switch (request.getRequestType()) 
        {
            case CategoryRequest.REQUEST_TYPE:
            {
                CategoryRequest req = (CategoryRequest) request;
                // The fallback list is read with the same categoryType as the success path, so a
                // failed refresh still delivers the last saved categories.
                ThreadPoolManager.getTertiaryEventBus().post(new CategoryListResponse(request.uin, false, getCategoryList(req.categoryType), resultMsg));
                break;
            }
            
            case 2:
            {
                RecommandMaterialRequest req = (RecommandMaterialRequest) request;
                ThreadPoolManager.getTertiaryEventBus().post(new RecommendedMaterialListResponse(request.uin, false, getRecommendMaterials(req.categoryType), resultMsg));
                break;
            }
                
            case 3:
                // The failure carries no videos. It uses the same 0 argument as the success post.
                ThreadPoolManager.getTertiaryEventBus().post(new UgcVideoListResponse(request.uin, false, null, 0, resultMsg));
                break;
                
            case 4:
            {
                MaterialRequest req = (MaterialRequest) request;
                if (req.nextStep == 3)
                {
                    Logger.info("material", "TYPE_GET_MATERIAL_INFO error");
                    ThreadPoolManager.getDefaultEventBus().post(new MaterialCheckEvent(request.uin, false, null, resultMsg));
                }
                break;
            }
            
            case 5:
                // The failure carries no list, because this type keeps no cache.
                ThreadPoolManager.getTertiaryEventBus().post(new MaterialListEvent(request.uin, false, null, resultMsg));
                break;
        }
        
        // This always returns false, including for types that are not listed.
        return false;
    }
    
    /**
     * 将缓存的分类列表及其子分类列表重置为空
     */
    public void refreshCategoryTrees()
    {
        List<CategoryMetaData> votCategories = getCategoryList(1);
        if (!ListUtils.isEmpty(votCategories) && !ListUtils.isEmpty(votCategories.get(0).subCategories))
        {
            List<CategoryMetaData> categories = votCategories.get(0).subCategories;
            for (CategoryMetaData category : categories) 
                saveCategory(null, 1, category.id);
        }
        
        saveCategoryList(null, 1);
        
        List<CategoryMetaData> materialCategories = getCategoryList(0);
        if (!ListUtils.isEmpty(materialCategories) && !ListUtils.isEmpty(materialCategories.get(0).subCategories))
        {
            List<CategoryMetaData> categories = materialCategories.get(0).subCategories;
            for (CategoryMetaData category : categories) 
                saveCategory(null, 0, category.id);
        }
        
        saveCategoryList(null, 0);
    }
    
    /**
     * @param offlineMode 为true时先发送缓存数据，之后的网络错误不再通知
     */
    public void requestCategoryTree(long uin, final int categoryType, boolean offlineMode)
    {
        // Read once and used three ways: as the immediate offline post, as the fallback held by
        // the callback, and as the payload of the no-network failure.
        List<CategoryMetaData> categories = getCategoryList(categoryType);
        
        if (offlineMode) ThreadPoolManager.getTertiaryEventBus().post(new CategoryListResponse(uin, true, categories));
        
        // always check network even offline
        if (Device.Network.isAvailable())
        {
            // offlineMode becomes the callback's notify flag, which suppresses a second cached
            // post and later failure posts.
            RequestCallback callback = new CategoryTreeCallback(this, offlineMode, uin, categories, categoryType);
            CategoryTreeRequest request = new CategoryTreeRequest(uin, categoryType);
            LifePlayApplication.getSenderManager().send(request, callback);
        }
        else if (!offlineMode) 
        {
            ThreadPoolManager.getTertiaryEventBus()
                .post(new CategoryListResponse(uin, false, categories, LifePlayApplication.get().getResources().getString(R.string.network_error)));
        }
    }
    
    /**
     * @param categories    分类id列表，首项用于读取缓存
     * @param offlineMode   为true时先发送缓存数据，之后的网络错误不再通知
     */
    public void requestMaterialsByCategory(long uin, ArrayList<String> categories, int categoryType, boolean offlineMode)
    {
        // categories must hold at least one id, or get(0) throws. Only that first id picks the
        // cache entry.
        List<CategoryMetaData> material = getCategories(categoryType, categories.get(0));
        
        if (offlineMode) ThreadPoolManager.getTertiaryEventBus().post(new CategoryListResponse(uin, true, material));
        
        if (Device.Network.isAvailable())
        {
            // The cached list captured here is the version baseline that the callback compares the
            // server reply against.
            RequestCallback callback = new MaterialByCategoryCallback(this, material, uin, offlineMode);
            MaterialByCategoryRequest request = new MaterialByCategoryRequest(uin, categories, categoryType);
            LifePlayApplication.getSenderManager().send(request, callback);
        }
        else if (!offlineMode) 
        {
            ThreadPoolManager.getTertiaryEventBus()
                .post(new CategoryListResponse(uin, false, material, LifePlayApplication.get().getResources().getString(R.string.network_error)));
        }
    }
    
    public void requestRecommendMaterials(long uin, String text, int categoryType)
    {
        RecommandMaterialRequest request = new RecommandMaterialRequest(uin, text, categoryType);
        // The explicit type makes the reply land in the matching branch of onSuccess and onError.
        // The same applies in the three methods below.
        request.setRequestType(2);
        LifePlayApplication.getSenderManager().send(request, this);
    }
    
    public void requestMaterialsByTopic(long uin, String topicId)
    {
        MaterialsByTopicRequest request = new MaterialsByTopicRequest(uin, topicId);
        request.setRequestType(5);
        LifePlayApplication.getSenderManager().send(request, this);
    }
    
    public void requestUgcVideos(long uin, MovieStyle dbStyle, String attachInfo)
    {
        UgcVideosRequest request = new UgcVideosRequest(uin, dbStyle, attachInfo);
        request.setRequestType(3);
        LifePlayApplication.getSenderManager().send(request, this);
    }
    
    public long loadSegmentVideos(ArrayList<stMetaUgcVideoSeg> segments)
    {
        // The id is returned at once, while loading runs on a new Rx thread. The result arrives
        // later as a VideoFileBatch carrying this id, so callers match it by id.
        long requestId = ListUtils.nextId();
        
        Observable.just(0)
            .subscribeOn(Schedulers.newThread())
            .subscribe(new VideoLoadAction(this, segments, requestId));
        
        return requestId;
    }
    
    public void requestMaterial(long uin, String id, int step)
    {
        MaterialRequest request = new MaterialRequest(uin, id, step);
        request.setRequestType(4);
        LifePlayApplication.getSenderManager().send(request, this);
    }
    
    public static long requestFullAudioUrl(String id)
    {
        long requestId = ListUtils.nextId();
        
        NetworkRequest request = new SenderRequest(requestId, "GetMaterialFullAudioUrl");
        request.request = new stGetMaterialFullAudioUrlReq(id);
        LifePlayApplication.getSenderManager().send(request, new FullAudioUrlCallback(requestId));
        
        return requestId;
    }
    
    
    // 辅助方法
    
    public ArrayList<CategoryMetaData> convertCategories(ArrayList<stMetaCategory> stSrc)
    {
        ArrayList<CategoryMetaData> dest = new ArrayList<CategoryMetaData>();
        if (!ListUtils.isEmpty(stSrc)) 
        {
            for (stMetaCategory category : stSrc) 
            {
                if (category != null) dest.add(new CategoryMetaData(category));
            }
        }
        return dest;
    }
    
    private List<MaterialMetaData> convertMaterials(ArrayList<stMetaMaterial> stSrc)
    {
        ArrayList<MaterialMetaData> dest = new ArrayList<MaterialMetaData>();
        if (!ListUtils.isEmpty(stSrc)) 
        {
            for (stMetaMaterial material : stSrc) 
            {
                if (MaterialUtils.isMaterialAvailable(material) && !MaterialUtils.requiresNewerMiniSpt(material)) 
                    dest.add(new MaterialMetaData(material));
            }
        }
        
        return dest;
    }
    
    
    /**
     * This runs for each ParseMaterialEvent. A missing material, id or package URL returns without
     * posting anything. Download, unzip and parse all run in sequence on the calling thread.
     */
    @NonNull
    public void onEventAsync(@NonNull ParseMaterialEvent event)
    {
        Logger.info("material", "ParseMaterialEvent received!");
        MaterialMetaData material = event.material;
        if (material == null || material.id == null || material.packageUrl == null) return;

        // The material cache is updated before the download, so this happens even if the later
        // steps fail.
        MaterialUtils.updateMaterialCache(material);

        String path = downloadMaterialZip(material.packageUrl);

        // 错误码：1 下载失败，2 解压失败，3 解析失败
        int err = TextUtils.isEmpty(path) ? 1 : 0;
        if (err == 0 && !ZipUtils.unzipFile(path, CacheDirs.getMaterialDir().getAbsolutePath())) 
            err = 2;

        material.path = CacheDirs.getMaterialDir().getAbsolutePath() + File.separator + material.id;
        // Parsing is attempted even after a download or unzip failure, so movieStyle can be
        // non-null while err is not 0.
        MovieStyle movieStyle = MovieStyleLoader.parseMovieStyle(material);
        if (movieStyle == null && err == 0) err = 3;

        // Steps 0 and 1 report the error code. Steps 2 to 4, posted for nextStep 0 to 2, carry
        // only the style and a non-null flag. Any other step posts nothing.
        switch (event.step)
        {
        case 0: //parse 
            ThreadPoolManager.getTertiaryEventBus().post(new MaterialDownloadEvent(movieStyle, movieStyle != null, material, event.callback, event.listener, err));
            break;
        case 1: 
            Logger.info("material", "STEP_PLAY_AUDIO_AND_LRC & MovieStyleEvent send!");
            ThreadPoolManager.getTertiaryEventBus().post(new MaterialStyleInfo(movieStyle, movieStyle != null, material, err));
            break;

        case 2:
            ThreadPoolManager.getTertiaryEventBus().post(new PreviousStyleEvent(movieStyle, movieStyle != null));
            break;

        case 3:
            ThreadPoolManager.getTertiaryEventBus().post(new PartnerStyleEvent(movieStyle, movieStyle != null));
            break;

        case 4:
            ThreadPoolManager.getTertiaryEventBus().post(new AddAndSelectStyleEvent(movieStyle, movieStyle != null));
            break;
        }
    }

    
    /**
     * Lookup order: the local file named after the URL's hashCode, then a copy out of DiskCache,
     * then a network download. It returns the local path, or null only when the download fails.
     */
    public static String downloadMaterialZip(@NonNull String packageUrl) 
    {
        String folderPath = CacheDirs.getMaterialDir().getPath();
        // Ensures a single separator before the file name. Example: "/x/material" becomes
        // "/x/material/".
        folderPath = folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator;
        
        String localPath = folderPath + packageUrl.hashCode() + ".zip";
        File cachedFile = new File(localPath);
        if (cachedFile.exists())
        {
            localPath = cachedFile.getAbsolutePath();
        }
        else 
        {
            // The folder is created before the cache copy or the download writes into it.
            if (!cachedFile.getParentFile().exists()) cachedFile.getParentFile().mkdirs();

            DiskCache cache = DiskCache.getInstance();
            if (cache.contains(packageUrl)) 
                cache.read(packageUrl, localPath);
            else 
            {
                // Each network download is reported with its time cost. A success reports result
                // code 0 and the file length; a failure reports -1 and size 0.
                HubbleReportInfo report = new HubbleReportInfo("oscar.downloadMaterialZip");
                long startMillis = System.currentTimeMillis();
                boolean success = FileUtils2.downloadFile(packageUrl, localPath);
                long timeElpased = System.currentTimeMillis() - startMillis;

                report.setServerIp(CameraConfig2.getServerIp(packageUrl));
                report.setPort(CameraConfig2.getPort(packageUrl));
                report.setReqSize(0);
                if (success) 
                {
                    report.setRspSize(new File(localPath).length());
                    report.setResultCode("" + 0);
                } 
                else 
                {
                    report.setRspSize(0);
                    report.setResultCode("" + -1);
                }

                // The start time is passed through TimeUtils.floorToInterval before being
                // reported.
                report.setStime(String.valueOf(TimeUtils.floorToInterval(startMillis)));
                report.setTimeCost(timeElpased);
                HubbleReporter.getInstance().report(report);

                // Only a successful download is stored in DiskCache. That lets a later call copy
                // it when the local file is gone.
                if (success) 
                    cache.write(packageUrl, localPath);
                else 
                    localPath = null;
            }
        }
        
        return localPath;
    }
    
    
    public static void saveMaterialTimestamp(int timestamp, int categoryType)
    {
        if (categoryType == 0) 
            RawDataCache.getInstance().put("material_timestamp_library", String.valueOf(timestamp));
        else 
            RawDataCache.getInstance().put("material_timestamp_library_" + categoryType, String.valueOf(timestamp));
    }
    
    public static int getMaterialTimestamp(int categoryType)
    {
        int value = 0;
        String data = categoryType == 0
            ? RawDataCache.getInstance().getString("material_timestamp_library")
            : RawDataCache.getInstance().getString("material_timestamp_library_" + categoryType);
        
        if (data != null) 
        {
            try 
            {
                value = Integer.parseInt(data);
            }
            catch (Exception e) 
            {
                e.printStackTrace();
            }
        }
        
        return value;
    }
    
    public static void saveCategoryList(List<CategoryMetaData> categories, int categoryType)
    {
        if (categoryType == 0) 
            RawDataCache.getInstance().put("material_category_list", JsonUtils.toJson(categories));
        else 
            RawDataCache.getInstance().put("material_category_list_" + categoryType, JsonUtils.toJson(categories));
    }
    
    private static void saveCategory(List<CategoryMetaData> categories, int categoryType, String categoryId)
    {
        String key = buildCategoryKey(categoryType, categoryId);
        RawDataCache.getInstance().put(key, JsonUtils.toJson(categories));
    }
    
    public static void saveRecommendMaterials(List<MaterialMetaData> recommendMaterials, int categoryType)
    {
        if (categoryType == 0)
            RawDataCache.getInstance().put("material_recommend_material_list", JsonUtils.toJson(recommendMaterials), true);
        else 
            RawDataCache.getInstance().put("material_recommend_material_list_" + categoryType, JsonUtils.toJson(recommendMaterials), true);
    }
    
    public List<CategoryMetaData> getCategoryList(int categoryType)
    {
        String json = categoryType == 0
            ? RawDataCache.getInstance().getString("material_category_list")
            : RawDataCache.getInstance().getString("material_category_list_" + categoryType);
            
        return json == null ? new ArrayList<CategoryMetaData>() : JsonUtils.fromJsonList(json, CategoryMetaData.class);
    }
    
    public static List<CategoryMetaData> getCategories(int categoryType, String categoryId)
    {
        String key = buildCategoryKey(categoryType, categoryId);
        String json = RawDataCache.getInstance().getString(key);
        return TextUtils.isEmpty(json) ? new ArrayList<>() : JsonUtils.fromJsonList(json, CategoryMetaData.class);
    }
    
    public static List<MaterialMetaData> getRecommendMaterials(int categoryType)
    {
        String json = categoryType == 0
            ? RawDataCache.getInstance().getString("material_recommend_material_list", true)
            : RawDataCache.getInstance().getString("material_recommend_material_list_" + categoryType, true);
        
        return json == null ? new ArrayList<MaterialMetaData>() : JsonUtils.fromJsonList(json, MaterialMetaData.class);
    }
    
    private static String buildCategoryKey(int catelogType, String categoryId)
    {
        return "material_category_" + catelogType + "_" + categoryId;
    }
}
