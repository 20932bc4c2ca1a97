/*
 * Handles the reply to a materials-by-category request and decides whether the server data is
 * newer than the cached list captured before sending. Newer data is written under the same key
 * that MaterialRequestSender.getCategories reads, and then posted. Otherwise the cache is
 * re-posted, but only when it was not already posted up front (notify false). A null body or a
 * transport error posts a failure with the cached list, again only when notify is false.
 */
package com.tencent.oscar.module.material2;

import DALNELOR.stGetMaterialByCategoryRsp;

import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.JsonUtils;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.model.CategoryMetaData;
import com.tencent.oscar.module.library.request.MaterialByCategoryRequest;
import com.tencent.oscar.utils.cache.RawDataCache;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.request.meta.CategoryListResponse;
import com.tencent.oscar.utils.network.NetworkRequest;
import com.tencent.oscar.utils.network.NetworkResponse;
import com.tencent.oscar.utils.network.RequestCallback;

import java.util.List;

class MaterialByCategoryCallback implements RequestCallback
{
    final MaterialRequestSender sender;
    /**
     * The list read with getCategories before sending. Element 0's version is the baseline that
     * the server reply must exceed.
     */
    final List cachedList;
    final long uin;
    final boolean notify;
    
    MaterialByCategoryCallback(MaterialRequestSender sender, List cachedList, long uin, boolean notify)
    {
        this.sender = sender;
        this.cachedList = cachedList;
        this.uin = uin;
        this.notify = notify;
    }
    
    /**
     * This method returns true even when a null body was routed to onError.
     */
    @Override
    public boolean onSuccess(NetworkRequest request, NetworkResponse response)
    {
        MaterialByCategoryRequest req = (MaterialByCategoryRequest) request;
        stGetMaterialByCategoryRsp rsp = (stGetMaterialByCategoryRsp) response.getBody();
        if (rsp != null) 
        {
            List<CategoryMetaData> categories = LifePlayApplication.getMaterialBusiness().convertCategories(rsp.category_materials);

            // Newer means the first server category has materials and either there is no cache or
            // its version is higher. Example: cached version 5, server version 6 means newer.
            // Server version 5, or a first category with no materials, means not newer.
            boolean isLatest = !ListUtils.isEmpty(categories) && !ListUtils.isEmpty(categories.get(0).materials) 
                && (ListUtils.isEmpty(cachedList) || categories.get(0).version > ((CategoryMetaData)cachedList.get(0)).version);
            
            // Only the server list is written to the cache. The cached list is never rewritten.
            if (isLatest)
            {
                // Same format as buildCategoryKey, with req.categoryType as the type.
                String key = "material_category_" + req.categoryType + "_" + req.categories.get(0);
                RawDataCache.getInstance().put(key, JsonUtils.toJson(categories));
                ThreadPoolManager.getTertiaryEventBus().post(new CategoryListResponse(uin, true, categories));
            }
            else if (notify == false) 
            {
                ThreadPoolManager.getTertiaryEventBus().post(new CategoryListResponse(uin, true, cachedList));
            }
        }
        else 
            onError(request, response.getResultCode(), response.getErrorMessage());
        
        return true;
    }
    
    /**
     * A failure event carrying the cached list is posted only when notify is false. The method
     * always returns false.
     */
    @Override
    public boolean onError(NetworkRequest request, int resultCode, String resultMsg)
    {
        if (notify == false) 
            ThreadPoolManager.getTertiaryEventBus().post(new CategoryListResponse(uin, false, cachedList, resultMsg));
        
        return false;
    }
}
