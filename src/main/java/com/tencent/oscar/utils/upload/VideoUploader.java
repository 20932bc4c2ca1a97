/*
 * Uploads one video for the active account. prepareAndUpload obtains a LoginSignature from the
 * login manager, or rebuilds one from WNS tickets. It packs the signature's key and signature
 * bytes into a serialized QmfTokenInfo used as login data, alongside the token and extra bytes.
 * startUpload then builds a VideoUploadTask, checks that the file exists and is non-empty, and
 * passes it to BaseUploadTask.doUpload. Outcomes return through VideoUploadCallback to the
 * caller's UploadCallback, and the built task is kept so cancelUpload can cancel it.
 */
package com.tencent.oscar.utils.upload;

import android.text.TextUtils;

import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.module.account.login2.LoginSignature;
import com.tencent.upload.uinterface.UploadManager;
import com.tencent.upload.uinterface.IUploadTaskCallback;
import com.tencent.upload.uinterface.data.VideoUploadTask;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfTokenInfo;

import java.io.File;
import java.util.HashMap;

public class VideoUploader extends BaseUploadTask {
    static final String logTag = VideoUploader.class.getSimpleName();

    /**
     * Bound to this instance, and reads videoCallback and videoObject each time an event arrives.
     */
    private IUploadTaskCallback uploadCallback = new VideoUploadCallback(this);

    final UploadCallback videoCallback;
    UploadVideoObject videoObject;
    /**
     * These three are set only by prepareAndUpload when a signature exists; otherwise the task is
     * built with nulls.
     */
    private byte[] loginData;
    private byte[] loginKey;
    private byte[] b2GtData;

    private long uploadTime = 0;

    /**
     * Null until startUpload runs, and cancelUpload returns false until then.
     */
    private VideoUploadTask uploadTask;

    public VideoUploader(UploadCallback videoCallback, UploadVideoObject videoObject, int businessType, long uploadTime) {
        super();
        this.videoCallback = videoCallback;
        this.videoObject = videoObject;
        this.uploadTime = uploadTime;
        this.businessType = businessType;
    }

    public void prepareAndUpload() {
        QmfTokenInfo info = new QmfTokenInfo();
        LoginSignature signature = LifePlayApplication.getLoginManager().getLoginSignature();
        // The fallback uses the active account id; buildUserSig returns null for a null id, and
        // the upload then proceeds without login bytes.
        if (signature == null) {
            String uid = LifePlayApplication.getAccountManager().getActiveAccountId();
            signature = UploadUtils.buildUserSig(uid);
        }

        if (signature != null) {
            int signatureType = signature.getType();
            // Signature types other than 1 and 3 leave info.Type as this code found it.
            if (signatureType == 1) {
                info.Type = 0xc0;
            } else if (signatureType == 3) {
                info.Type = 0xe0;
            }
            info.Key = signature.getKeyBytes();
            // On a fresh QmfTokenInfo the map may be absent, so it is created before the signature
            // bytes are stored under key 1.
            if (info.ext_key == null) {
                info.ext_key = new HashMap<Integer, byte[]>();
            }
            info.ext_key.put(1, signature.getSigBytes());

            // Serialized only after Type, Key and ext_key are set, so all three are included; the
            // lengths below are for logging, with -1 marking null.
            byte[] A2 = info.toByteArray();
            byte[] B2 = signature.getTokenBytes();
            byte[] B2GT = signature.getExtraBytes();

            int lenA2 = A2 == null ? -1 : A2.length;
            int lenB2 = B2 == null ? -1 : B2.length;
            int lenB2GT = B2GT == null ? -1 : B2GT.length;

            Logger.debug(logTag, "upload request. A2, B2, B2Gt : " + lenA2 + ", " + lenB2 + ", " + lenB2GT);

            loginData = A2;
            loginKey = B2;
            b2GtData = B2GT;
        }

        // buildUploadTask dereferences videoObject, so a null object stops here and no callback
        // fires at all.
        if (videoObject != null) {
            startUpload();
        }
    }

    private VideoUploadTask buildUploadTask(byte[] vLoginData, byte[] vLoginKey, byte[] b2Gt) {
        VideoUploadTask uploadFile = new VideoUploadTask(videoObject.getDuration());
        // The same business type and path always give the same flow id.
        uploadFile.flowId = buildFlowId(businessType, videoObject.getFilePath());
        // Throws NumberFormatException if the active account id is not numeric; a null or empty id
        // gives 0 and is left to the base login check.
        String accountId = LifePlayApplication.getAccountManager().getActiveAccountId();
        uploadFile.iUin = TextUtils.isEmpty(accountId) ? 0 : Long.parseLong(accountId);
        uploadFile.sRefer = "oscar";
        uploadFile.iLoginType = 5;
        uploadFile.vLoginData = vLoginData;
        uploadFile.vLoginKey = vLoginKey;
        uploadFile.b2Gt = b2Gt;

        uploadFile.uploadFilePath = videoObject.getFilePath();
        uploadFile.md5 = videoObject.getMd5();

        uploadFile.iFlag = videoObject.getVideoCodec(); //video codec
        // Carries the play time, the video's duration.
        uploadFile.iPlayTime = videoObject.getDuration();
        uploadFile.iUploadTime = uploadTime;
        uploadFile.uploadTaskCallback = uploadCallback;

        uploadFile.iBusiNessType = 1;

        return uploadFile;
    }

    @Override
    public boolean cancelUpload() {
        if (uploadTask != null) {
            // Returns whatever the manager reports for this task.
            return UploadManager.getInstance().cancel(uploadTask);
        }
        return false;
    }

    private void startUpload() {
        uploadTask = buildUploadTask(loginData, loginKey, b2GtData);
        // checkFile reports its own failure through onUploadVideoFail, so a rejected file never
        // reaches doUpload or the task callback.
        if (checkFile(uploadTask)) {
            doUpload(uploadTask);
        }
    }

    /**
     * An empty path and a missing or zero-length file are all reported with code 1700, so a
     * zero-byte file is rejected even when it exists.
     */
    private boolean checkFile(VideoUploadTask task) {
        boolean result = false;
        String filePath = task.uploadFilePath;
        if (TextUtils.isEmpty(filePath)) {
            Logger.error(logTag, "filePath empty!");
            videoCallback.onUploadVideoFail(1700, "filePath empty!");
        } else {
            File file = new File(filePath);
            if (file.exists() && file.length() != 0) {
                result = true;
            } else {
                Logger.error(logTag, "file not exists, path:" + filePath);
                videoCallback.onUploadVideoFail(1700, "file not exists, path:" + filePath);
            }
        }
        return result;
    }
}
