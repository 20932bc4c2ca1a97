/*
 * Handles the reply to a category tree request and turns it into CategoryListResponse events on
 * the tertiary event bus. It holds the cached list read before sending, plus the offline flag,
 * stored here as notify. When notify is true, the cache has already been posted, so the cached
 * fallback and any failure are not posted again. A non-empty server list is converted, written
 * back to the cache and posted in place of the cached one.
 */
package com.tencent.oscar.module.material2;

import DALNELOR.stGetCategoryTreeRsp;

import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.model.CategoryMetaData;
import com.tencent.oscar.module.library.request.CategoryTreeRequest;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.request.meta.CategoryListResponse;
import com.tencent.oscar.utils.network.NetworkRequest;
import com.tencent.oscar.utils.network.NetworkResponse;
import com.tencent.oscar.utils.network.RequestCallback;

import java.util.ArrayList;
import java.util.List;

class CategoryTreeCallback implements RequestCallback
{
    /**
     * The requester. No member of this class reads it.
     */
    final MaterialRequestSender sender;
    final boolean notify;
    final long uin;
    /**
     * The list read from the cache before sending. It is used as the fallback payload on the
     * empty-reply path and on the error path.
     */
    final List cachedList;
    final int categoryType;
    
    CategoryTreeCallback(MaterialRequestSender sender, boolean notify, long uin, List cachedList, int categoryType)
    {
        this.sender = sender;
        this.notify = notify;
        this.uin = uin;
        this.cachedList = cachedList;
        this.categoryType = categoryType;
    }
    
    /**
     * A null body goes to onError, but this method still returns true. Only the empty-list path
     * and the error path check notify.
     */
    @Override
    public boolean onSuccess(NetworkRequest request, NetworkResponse response)
    {
        CategoryTreeRequest req = (CategoryTreeRequest) request;
        stGetCategoryTreeRsp rsp = (stGetCategoryTreeRsp) response.getBody();
        if (rsp != null) 
        {
            if (ListUtils.isEmpty(rsp.categories))
            {
                // The server sent no categories. With notify false, the cache has not been posted
                // yet, so it is posted now as a success. With notify true, nothing more is sent.
                if (notify == false) 
                {
                    CategoryListResponse event = new CategoryListResponse(uin, true, cachedList);
                    event.categoryType = categoryType;
                    ThreadPoolManager.getTertiaryEventBus().post(event);
                }
            }
            else 
            {
                // The converted list overwrites the cache entry, so the next requestCategoryTree
                // call for this type reads it as its cached list.
                ArrayList<CategoryMetaData> latest = LifePlayApplication.getMaterialBusiness().convertCategories(rsp.categories);
                // The list is saved under req.categoryType, while event.categoryType uses the
                // categoryType given to the constructor. requestCategoryTree passes the same value
                // to both.
                MaterialRequestSender.saveCategoryList(latest, req.categoryType);
                CategoryListResponse event = new CategoryListResponse(uin, true, latest);
                event.categoryType = categoryType;
                ThreadPoolManager.getTertiaryEventBus().post(event);
            }
        }
        else 
            onError(request, response.getResultCode(), response.getErrorMessage());
        
        return true;
    }
    
    /**
     * Posts a failure carrying the cached list and the message, unless notify is true. An offline
     * caller therefore sees only its earlier cached post. It always returns false.
     */
    @Override
    public boolean onError(NetworkRequest request, int resultCode, String resultMsg)
    {
        if (notify == false) 
            ThreadPoolManager.getTertiaryEventBus().post(new CategoryListResponse(uin, false, cachedList, resultMsg));
        
        return false;
    }
}
