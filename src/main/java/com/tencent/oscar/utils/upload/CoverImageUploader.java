/*
 * Uploads one cover image file through the upload library's UploadManager and reports the outcome
 * to an UploadCallback. The constructor captures the file path and computes its fingerprint
 * through UploadImageObject. startUpload fills the three login byte arrays from the current login
 * signature and then calls doUpload. doUpload builds an ImageUploadTask from those arrays, checks
 * the file and hands the task on. Library events come back through the one CoverUploadCallback
 * held in uploadCallback, which forwards them to the listener. cancelUpload only has something to
 * cancel once doUpload has stored a task.
 */
package com.tencent.oscar.utils.upload;

import android.text.TextUtils;

import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.module.account.login2.LoginSignature;
import com.tencent.upload.uinterface.data.ImageUploadTask;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfTokenInfo;

import java.io.File;
import java.util.HashMap;

public class CoverImageUploader extends BaseUploadTask {
    static final String TAG = CoverImageUploader.class.getSimpleName();


    /**
     * A single callback instance is created per uploader and attached to every task built here, so
     * library events are routed back to this uploader's listener and imageObject.
     */
    private com.tencent.upload.uinterface.IUploadTaskCallback uploadCallback = new CoverUploadCallback(this);
    /**
     * Stays null, as do loginKey and loginKeyGt, when no login signature can be found; the task is
     * then built with null login fields.
     */
    private byte[] loginData;
    private byte[] loginKey;
    private byte[] loginKeyGt;
    private com.tencent.upload.uinterface.AbstractUploadTask uploadTask;
    UploadCallback listener;
    UploadImageObject imageObject;
    private long uploadTime;

    public CoverImageUploader(UploadCallback listener, String filePath, int vBusinessType, long uploadTime) {
        this.listener = listener;
        this.imageObject = new UploadImageObject(filePath);
        this.businessType = vBusinessType;
        this.uploadTime = uploadTime;
    }

    @Override
    public boolean cancelUpload() {
        // Returns false until doUpload has stored a task; after that the result comes from the
        // manager's cancel.
        return uploadTask != null ? com.tencent.upload.uinterface.UploadManager.getInstance().cancel(uploadTask) : false;
    }

    public void startUpload() {
        QmfTokenInfo helpA2 = new QmfTokenInfo();

        LoginSignature loginSignature = LifePlayApplication.getLoginManager().getLoginSignature();
        if (loginSignature == null) {
            // When the login manager has no signature, one is built from the active account id; if
            // that also yields null, the login fields stay null but the upload below still
            // proceeds.
            String uid = LifePlayApplication.getAccountManager().getActiveAccountId();
            loginSignature = UploadUtils.buildUserSig(uid);
        }

        if (loginSignature != null) {
            int type = loginSignature.getType();
            // Signature types 1 and 3 map to two different token type values; any other type
            // leaves Type at the value QmfTokenInfo was created with.
            if (type == 1) {
                helpA2.Type = 0xC0;
            } else if (type == 3) {
                helpA2.Type = 0xE0;
            }
            helpA2.Key = loginSignature.getKeyBytes();

            // Creates the map when the new token has none, so the put below has somewhere to store
            // the signature bytes.
            if (helpA2.ext_key == null) {
                helpA2.ext_key = new HashMap<>();
            }
            helpA2.ext_key.put(1, loginSignature.getSigBytes());

            // Serialized only after Type, Key and ext_key are filled, so the resulting bytes carry
            // all three.
            byte[] a2 = helpA2.toByteArray();
            byte[] b2 = loginSignature.getTokenBytes();
            byte[] b2gt = loginSignature.getExtraBytes();


            // Only the lengths are logged, with -1 standing for a null array, so no login bytes
            // reach the log.
            int a2Len = a2 == null ? -1 : a2.length;
            int b2Len = b2 == null ? -1 : b2.length;
            int b2gtLen = b2gt == null ? -1 : b2gt.length;
            Logger.debug(TAG, "upload request. A2, B2, B2Gt : " + a2Len + ", " + b2Len + ", " + b2gtLen);

            loginData = a2;
            loginKey = b2;
            loginKeyGt = b2gt;
        }
        if (imageObject != null) {
            doUpload();
        }
    }

    private void doUpload() {
        if (imageObject != null) {
            UploadImageObject item = imageObject;
            ImageUploadTask imageUploadTask = buildUploadTask(loginData, loginKey, loginKeyGt, item, uploadTime);
            // Stored before the file check, so cancelUpload sees this task even when the file
            // turns out to be invalid and nothing is sent.
            this.uploadTask = imageUploadTask;
            // On failure checkFileValid has already called onUploadCoverFail, so nothing more is
            // done here.
            if (checkFileValid(imageUploadTask)) {
                // Hands the built task to the single-argument doUpload overload inherited from
                // BaseUploadTask.
                doUpload(imageUploadTask);
            }
        }
    }

    /**
     * 判断要上传的文件是否存在
     *
     * @param uploadTask
     * @return true-合法，false-无效文件
     */
    private boolean checkFileValid(ImageUploadTask uploadTask) {
        boolean result = false;
        String filePath = uploadTask.uploadFilePath;
        if (TextUtils.isEmpty(filePath)) {
            Logger.error(TAG, "filePath empty!");
            listener.onUploadCoverFail(1700, "filePath empty!");
        } else {
            File file = new File(filePath);
            // A file that exists but is empty is rejected too, with the same 1700 code and the
            // "file not exists" message as a missing file.
            if (!file.exists() || file.length() == 0) {
                Logger.error(TAG, "file not exists, path:" + filePath);
                listener.onUploadCoverFail(1700, "file not exists, path:" + filePath);
            } else {
                result = true;
            }
        }
        return result;
    }

    private ImageUploadTask buildUploadTask(byte[] loginData, byte[] loginKey, byte[] b2gt, UploadImageObject item, long uploadTime) {

        String filePath = item.getFilePath();
        // May be null when the path was empty or the fingerprint could not be computed; it is
        // passed to the task unchanged.
        String md5 = item.getMd5();


        ImageUploadTask imageUploadTask = new ImageUploadTask(false, filePath);


        imageUploadTask.iUploadTime = uploadTime;
        // businessType from the constructor is used only here, to build the flow id.
        imageUploadTask.flowId = buildFlowId(businessType, filePath);

        // Throws if the active account id is non-numeric; a null or empty id gives 0 and is left
        // to the base login check.
        String accountId = LifePlayApplication.getAccountManager().getActiveAccountId();
        imageUploadTask.iUin = TextUtils.isEmpty(accountId) ? 0 : Long.parseLong(accountId);
        imageUploadTask.sRefer = "oscar";
        imageUploadTask.iLoginType = 5;
        imageUploadTask.vLoginData = loginData;//a2
        imageUploadTask.vLoginKey = loginKey;//b2
        imageUploadTask.b2Gt = b2gt;
        imageUploadTask.uploadFilePath = filePath;
        imageUploadTask.md5 = md5;
        imageUploadTask.sPicTitle = "";
        imageUploadTask.sPicDesc = "";
        imageUploadTask.sAlbumName = "";
        imageUploadTask.iBitmap = 0;
        imageUploadTask.iUploadType = 3;
        imageUploadTask.iUpPicType = 1;
        imageUploadTask.autoRotate = true;
        imageUploadTask.bWaterType = false;
        imageUploadTask.preupload = 0;
        // Set to the fixed value 1 whatever businessType was given to the constructor.
        imageUploadTask.iBusiNessType = 1;
        imageUploadTask.iSync = 0;
        imageUploadTask.sAlbumID = "";
        imageUploadTask.iAlbumTypeID = 7;
        imageUploadTask.preupload = 0;
        // Attaches this uploader's shared callback so progress, success and error reach
        // CoverUploadCallback.
        imageUploadTask.uploadTaskCallback = uploadCallback;

        return imageUploadTask;
    }
}
