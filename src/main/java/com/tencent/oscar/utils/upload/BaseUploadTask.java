/*
 * Shared upload flow for subclasses that wrap one upload library task. doUpload rejects the task
 * when no account is logged in, then attaches task_state and business_refer to the task's
 * transferData and sets its retry flag from taskState. It then validates the task through the
 * overridable checkParams and, only on success, marks the state running_task and hands the task to
 * the UploadManager singleton. Failures are reported through the task's own uploadTaskCallback
 * rather than thrown, so callers learn of them only through that callback.
 */
package com.tencent.oscar.utils.upload;

import android.text.TextUtils;

import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.utils.network.NetworkManager2;
import com.tencent.upload.uinterface.AbstractUploadTask;
import com.tencent.upload.uinterface.UploadManager;

import java.util.HashMap;

public abstract class BaseUploadTask {
    private static final String logTag = BaseUploadTask.class.getSimpleName();
    protected int businessType;
    public String businessRefer;
    public String taskState;
    public abstract boolean cancelUpload();

    protected void doUpload(AbstractUploadTask uploadFileTask) {
        // Login is checked first, so a rejected task gets no transferData; its callback receives
        // code 1705 with the message that ErrorCode maps to it.
        if (!LifePlayApplication.getAccountManager().isLoggedIn()) {
            Logger.info(logTag, "no login, stop upload");
            uploadFileTask.uploadTaskCallback.a(uploadFileTask, 1705, ErrorCode.getErrorMessage(1705));
            return;
        }
        // A fresh map on each call replaces any earlier transferData, and empty fields are left
        // out, not stored as empty strings.
        HashMap<String, String> transferData = new HashMap<String, String>();
        if (!TextUtils.isEmpty(taskState)) {
            transferData.put("task_state", taskState);
        }
        if (!TextUtils.isEmpty(businessRefer)) {
            transferData.put("business_refer", businessRefer);
        }
        uploadFileTask.transferData = transferData;

        // Any other taskState, including null, leaves hasRetried as it already was on the task.
        if ("add_task".equals(taskState)) {
            uploadFileTask.hasRetried = false;
        } else if ("retry_task".equals(taskState)) {
            uploadFileTask.hasRetried = true;
        }

        // Zero means the task passed; transferData already holds the caller's task_state here, so
        // a failing task's callback still sees add_task or retry_task.
        int ret = checkParams(uploadFileTask);
        if (ret != 0) {
            Logger.info(logTag, "check not pass");

            String errorMsg = ErrorCode.getErrorMessage(ret);
            handleCheckError(ret, errorMsg, uploadFileTask);
            uploadFileTask.uploadTaskCallback.a(uploadFileTask, ret, errorMsg);
            return;
        }
        // Set only after validation passes, which adds the key even when taskState was empty.
        uploadFileTask.transferData.put("task_state", "running_task");

        // The boolean is only logged; doUpload returns nothing, so a refusal by the manager is not
        // reported to the caller.
        boolean ok = UploadManager.getInstance().upload(uploadFileTask);
        Logger.info(logTag, "upload result : " + ok);
    }

    /**
     * Returns the first failing code: an empty path gives 1700 before the account is looked at,
     * and a path with iUin 999 gives 1703.
     */
    protected int checkParams(AbstractUploadTask uploadTask) {
        int ret = 0;
        if (TextUtils.isEmpty(uploadTask.uploadFilePath)) {
            ret = 1700;
        } else if (uploadTask.iUin < 1000) {
            ret = 1703;
        }
        return ret;
    }

    protected void handleCheckError(int errorCode, String errorMsg, AbstractUploadTask uploadFileTask) {
        if (errorCode == 1702) {
            if (!NetworkManager2.getInstance().isNetworkAvailable()) {
            } else if (!NetworkManager2.getInstance().isConnected()) {
            } else {
            }
        }

    }

    /**
     * Example: businessType 1 and "a" give "a1", whose hashCode is 97*31+49 = 3056, so the id is
     * 3057; a null path gives "1", so 49+1 = 50. The same type and path always give the same id,
     * and the int sum wraps on overflow, so ids can be negative.
     */
    public static final int buildFlowId(int businessType, String filepath) {
        if (filepath == null) {
            filepath = "";
        }
        filepath += String.valueOf(businessType);

        int flowId = businessType + filepath.hashCode();
        Logger.debug(logTag, "mFlowId-->flowid." + businessType + "," + flowId);
        return flowId;
    }
}
