/*
 * Static entry points that each build one feed-related server call. Each method draws a fresh id,
 * wraps a request body in the matching NetworkRequest subclass with a command name, and hands it
 * with a callback to the application's sender manager, then returns the id. For all methods but
 * postFeed, the outcome arrives later as an event on the default event bus carrying that same id,
 * so callers keep the id to recognise their reply. postFeed uses the caller's callback instead,
 * and it rejects bad input before anything is sent. Most null string arguments become "" before
 * they go into a request body.
 */
package com.tencent.oscar.module.chat;

import DALNELOR.stDeleteFeedCommentReq;
import DALNELOR.stDeleteFeedReq;
import DALNELOR.stGetFeedCommentListReq;
import DALNELOR.stGetFeedDetailReq;
import DALNELOR.stGetFeedListReq;
import DALNELOR.stPostFeedCommentReq;
import DALNELOR.stPostFeedDingReq;
import DALNELOR.stPostFeedReq;
import DALNELOR.stReportIllegalReq;

import CALNEBEX.stMetaComment;
import CALNEBEX.stMetaReportDataItem;
import CALNEBEX.stMetaUgcImage;
import CALNEBEX.stMetaUgcVideo;
import CALNEBEX.stMetaUgcVideoSeg;

import android.text.TextUtils;

import com.tencent.component.utils.Logger;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.module.share.ShareChannel;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.executor.response.feed.PostFeedResponse;
import com.tencent.oscar.utils.network.NetworkRequest;
import com.tencent.oscar.utils.network.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FeedRequests
{
    /**
     * Plain feed list with type 0 and no feed list id, which sendGetFeedList sends as "".
     */
    public static long requestFeedList(String attachInfo)
    {
        int type = 0;
        String feedListId = null;
        return sendGetFeedList(feedListId, attachInfo, type);
    }

    /**
     * The TypeN helpers differ only in the type number passed through; the feed list id is
     * handed on as given.
     */
    public static long requestFeedListType10(String feedListId, String attachInfo)
    {
        int type = 10;
        return sendGetFeedList(feedListId, attachInfo, type);
    }

    public static long requestFeedListType8(String feedListId, String attachInfo)
    {
        int type = 8;
        return sendGetFeedList(feedListId, attachInfo, type);
    }

    public static long requestFeedListType4(String feedListId, String attachInfo)
    {
        int type = 4;
        return sendGetFeedList(feedListId, attachInfo, type);
    }

    public static long requestFeedListType3(String feedListId, String attachInfo)
    {
        int type = 3;
        return sendGetFeedList(feedListId, attachInfo, type);
    }

    public static long requestFeedListType6(String feedListId, String attachInfo)
    {
        int type = 6;
        return sendGetFeedList(feedListId, attachInfo, type);
    }

    public static long requestFeedListType5(String feedListId, String attachInfo)
    {
        int type = 5;
        return sendGetFeedList(feedListId, attachInfo, type);
    }

    public static long requestFeedListType1(String feedListId, String attachInfo)
    {
        int type = 1;
        return sendGetFeedList(feedListId, attachInfo, type);
    }

    public static long requestFeedListType7(String feedListId, String attachInfo)
    {
        int type = 7;
        return sendGetFeedList(feedListId, attachInfo, type);
    }

    /**
     * Shared by all feed list calls. A null attach info or list id is sent as "", never as null.
     */
    private static long sendGetFeedList(String feedListId, String attachInfo, int type)
    {
        // The id is made first so the same value goes to the callback; it is the only link between
        // this call and the event posted later.
        long requestId = ListUtils.generateUniqueId();

        NetworkRequest request = new GetFeedListRequest(requestId, "GetFeedList");

        attachInfo = (attachInfo == null ? "" : attachInfo);
        feedListId = (feedListId == null ? "" : feedListId);
        // Constructor order is attach info, feed list id, type.
        request.request = new stGetFeedListReq(attachInfo, feedListId, type);

        RequestCallback callback = new GetFeedListCallback(requestId);
        // The id is returned once send is called, and GetFeedListCallback later posts a
        // GetFeedListResponse event that carries it.
        LifePlayApplication.getSenderManager().send(request, callback);
        return requestId;
    }

    /**
     * Builds one PostFeed request and sends it with the caller's callback rather than one made
     * here. Its ugc_videos list holds, in order: the first person's video, then a second person's
     * video if one is given, then the sticker video if it is non-null.
     */
    public static long postFeed(final String string_material_id,
                                final String wording, final int type,
                                final String string_cid,
                                final String string_cid_second_person, final ArrayList<stMetaUgcImage> images,
                                final stMetaUgcVideoSeg persionOnePart, final ArrayList<stMetaUgcVideoSeg> persionOneSegs, final ArrayList<stMetaUgcVideoSeg> persionTwoSegs,
                                final stMetaUgcVideo stickerVideo, String recommendInfo, final int share_channel,
                                RequestCallback callback)
    {
        long requestId = ListUtils.generateUniqueId();
        // Input is checked before anything is built: persionOnePart must be non-null, and type 1
        // also needs at least one first-person segment. For example, type 1 with an empty
        // persionOneSegs fails here, while type 2 with the same empty list goes on and sends a
        // first video with no segments.
        if(persionOnePart == null || (type ==1 &&(persionOneSegs == null || persionOneSegs.size() <= 0)))
        {
            // A rejection is reported on both channels. A failed PostFeedResponse with no body
            // goes to the event bus, and callback.onError runs with a null request and code -1, so
            // callback must be non-null.
            ThreadPoolManager.getDefaultEventBus().post(new PostFeedResponse(requestId, false, null));
            callback.onError(null, -1, "发布失败");
            return requestId;
        }

        NetworkRequest request = new PostFeedRequest(requestId, "PostFeed");

        DALNELOR.stPostFeedReq req = new stPostFeedReq();
        req.type = type;
        req.wording = wording;
        req.material_id = string_material_id;
        req.video = persionOnePart;
        req.ugc_images = images;


        // This is always a fresh list, so ugc_videos holds at least the first person's entry even
        // when nothing else is added.
        req.ugc_videos = new ArrayList<stMetaUgcVideo>();

        // The reserve map is set only when recommendInfo is non-empty, with key 0 holding
        // recommendInfo as given; otherwise the field stays as the new request object has it.
        if(recommendInfo != null && !recommendInfo.isEmpty())
        {
            Map<Integer, String> reserveMap = new HashMap<>();
            reserveMap.put(0, recommendInfo);
            // Key 1 is set to "1" only when both hold: the share channel is not the Oscar ordinal,
            // and an account is active.
            if(share_channel != ShareChannel.Oscar.ordinal() && LifePlayApplication.getAccountManager().hasActiveAccount())
            {
                reserveMap.put(1, "1");
            }
            req.reserve = reserveMap;
        }

        // Each generated video entry gets an empty id and the active account as owner. The person
        // record is filled only when a current user exists; otherwise user stays unset.
        stMetaUgcVideo ugcVideo = new stMetaUgcVideo();
        ugcVideo.id = "";
        ugcVideo.user_id = LifePlayApplication.getAccountManager().getActiveAccountId();
        if (LifePlayApplication.getCurrUser() != null)
        {
            ugcVideo.user = LifePlayApplication.getCurrUser().toStMetaPerson();
        }
        ugcVideo.material_id = string_material_id;
        ugcVideo.character_id = string_cid;
        ugcVideo.video_seg = persionOneSegs;

        req.ugc_videos.add(ugcVideo);

        // A second entry needs both a non-empty segment list and a non-empty second character id;
        // if either is missing, the second video is left out without notice.
        if(persionTwoSegs != null && !persionTwoSegs.isEmpty() && !TextUtils.isEmpty(string_cid_second_person))
        {
            stMetaUgcVideo ugcVideo2 = new stMetaUgcVideo();
            ugcVideo2.id = "";
            ugcVideo2.user_id = LifePlayApplication.getAccountManager().getActiveAccountId();
            if (LifePlayApplication.getCurrUser() != null)
            {
                ugcVideo2.user = LifePlayApplication.getCurrUser().toStMetaPerson();
            }
            ugcVideo2.material_id = string_material_id;
            ugcVideo2.character_id = string_cid_second_person;
            ugcVideo2.video_seg = persionTwoSegs;
            req.ugc_videos.add(ugcVideo2);
        }

        // The sticker video is added as given, after the generated entries, and gets none of the
        // owner fields set above.
        if(stickerVideo != null)
        {
            req.ugc_videos.add(stickerVideo);
        }

        request.request = req;

        // Only the first video's owner and material are logged, even when a second video is
        // present.
        Logger.info("postfeedreq", "userida: " + ugcVideo.user_id + ",material_id: " + ugcVideo.material_id);

        LifePlayApplication.getSenderManager().send(request, callback);
        return requestId;
    }

    public static long getFeedDetail(String strFeedID)
    {
        long requestId = ListUtils.generateUniqueId();

        NetworkRequest request = new GetFeedDetailRequest(requestId, "GetFeedDetail");

        strFeedID = (strFeedID == null ? "" : strFeedID);
        request.request = new stGetFeedDetailReq(strFeedID);

        // The reply comes back as a GetFeedDetailResponse event; on failure that event also
        // carries the error code.
        RequestCallback callback = new GetFeedDetailCallback(requestId);
        LifePlayApplication.getSenderManager().send(request, callback);
        return requestId;
    }

    public static long deleteFeed(String strFeedID)
    {
        long requestId = ListUtils.generateUniqueId();

        NetworkRequest request = new DeleteFeedRequest(requestId, "DeleteFeed");

        // The request gets "" for a null feed id, but the callback keeps the id as passed, so for
        // a null id the DeleteFeedResponse carries null.
        request.request = new stDeleteFeedReq(strFeedID == null ? "" : strFeedID);

        RequestCallback callback = new DeleteFeedCallback(requestId, strFeedID);
        LifePlayApplication.getSenderManager().send(request, callback);
        return requestId;
    }

    public static long postFeedDing(String strFeedID, String strRefer, String strSource, String strStr1)
    {
        long requestId = ListUtils.generateUniqueId();

        NetworkRequest request = new PostFeedDingRequest(requestId, "PostFeedDing");

        // The report list goes to the constructor as null and is filled just after, through the
        // cast below. The cast works because request.request was just set to this object.
        request.request = new stPostFeedDingReq(strFeedID == null ? "" : strFeedID, null);

        stPostFeedDingReq req = (stPostFeedDingReq) request.request;
        {
            // A single report item holds three keys, refer, source and str1, and each is "" when
            // its argument is null.
            stMetaReportDataItem item = new stMetaReportDataItem();
            item.strData = new HashMap<String, String>();
            strRefer = (strRefer == null ? "" : strRefer);
            strSource = (strSource == null ? "" : strSource);
            strStr1 = (strStr1 == null ? "" : strStr1);
            item.strData.put("refer", strRefer);
            item.strData.put("source", strSource);
            item.strData.put("str1", strStr1);
            req.data = new ArrayList<stMetaReportDataItem>();
            req.data.add(item);
        }

        RequestCallback callback = new PostFeedDingCallback(requestId, strFeedID);
        LifePlayApplication.getSenderManager().send(request, callback);
        return requestId;
    }

    public static long getFeedCommentList(String strFeedID, String strAttachInfo)
    {
        long requestId = ListUtils.generateUniqueId();

        NetworkRequest request = new GetFeedCommentListRequest(requestId, "GetFeedCommentList");

        strAttachInfo = (strAttachInfo == null ? "" : strAttachInfo);
        strFeedID = (strFeedID == null ? "" : strFeedID);
        // The constructor takes the attach info first, then the feed id.
        request.request = new stGetFeedCommentListReq(strAttachInfo, strFeedID);

        RequestCallback callback = new GetFeedCommentListCallback(requestId);
        LifePlayApplication.getSenderManager().send(request, callback);
        return requestId;
    }

    public static long postFeedComment(String strFeedID, stMetaComment comment, String strSource, String strStr1)
    {
        long requestId = ListUtils.generateUniqueId();

        NetworkRequest request = new PostFeedCommentRequest(requestId, "PostFeedComment");

        // This follows the postFeedDing pattern, but the report item has only source and str1, and
        // the comment object is passed through unchanged.
        request.request = new stPostFeedCommentReq(strFeedID == null ? "" : strFeedID, comment, null);

        stPostFeedCommentReq req = (stPostFeedCommentReq) request.request;
        {
            stMetaReportDataItem item = new stMetaReportDataItem();
            item.strData = new HashMap<String, String>();
            strSource = (strSource == null ? "" : strSource);
            strStr1 = (strStr1 == null ? "" : strStr1);
            item.strData.put("source", strSource);
            item.strData.put("str1", strStr1);
            req.data = new ArrayList<stMetaReportDataItem>();
            req.data.add(item);
        }

        RequestCallback callback = new PostFeedCommentCallback(requestId, strFeedID);
        LifePlayApplication.getSenderManager().send(request, callback);
        return requestId;
    }

    public static long deleteFeedComment(String strFeedID, stMetaComment stComment)
    {
        long requestId = ListUtils.generateUniqueId();

        NetworkRequest request = new DeleteFeedCommentRequest(requestId, "DeleteFeedComment");

        // The request and the callback get the same comment object, so the
        // DeleteFeedCommentResponse can name the comment even when the call fails.
        request.request = new stDeleteFeedCommentReq(strFeedID == null ? "" : strFeedID, stComment);

        RequestCallback callback = new DeleteFeedCommentCallback(requestId, strFeedID, stComment);
        LifePlayApplication.getSenderManager().send(request, callback);
        return requestId;
    }

    public static long reportIllegal(String strFeedID, int type, int reason)
    {
        long requestId = ListUtils.generateUniqueId();

        NetworkRequest request = new ReportIllegalRequest(requestId, "ReportIllegal");

        strFeedID = (strFeedID == null ? "" : strFeedID);
        // The constructor order is type, feed id, reason. The outcome is posted as an
        // EmptyResponse that holds only the id and a success flag.
        request.request = new stReportIllegalReq(type, strFeedID, reason);

        RequestCallback callback = new ReportIllegalCallback(requestId);
        LifePlayApplication.getSenderManager().send(request, callback);
        return requestId;
    }
}
