/*
 * Static helpers that build upload inputs. buildVideoObject reads a video file's byte size,
 * dimensions and duration into an UploadVideoObject. buildUserSig assembles a LoginSignature from
 * the WNS A2 and B2 tickets and an openId. It looks for the openId first on the in-app account and
 * then in the WNS account database. Both helpers return null for a null path or id, and
 * buildUserSig also returns null when a ticket or the openId is missing.
 */
package com.tencent.oscar.utils.upload;

import com.tencent.common.Mp4Decoder;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.module.account.LifePlayAccount;
import com.tencent.oscar.module.account.login2.LoginSignature;
import com.tencent.oscar.utils.network.wns.WnsClientHolder;
import com.tencent.wns.account.AccountDB;
import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.data.B2Ticket;

import java.io.File;

public class UploadUtils {
    public static final String TAG = UploadUtils.class.getSimpleName();

    public static UploadVideoObject buildVideoObject(String videoPath) {
        if (videoPath == null) {
            return null;
        }
        int width = 0;
        int height = 0;
        int duration = 0;
        long fileSize = 0L;
        // The decoder is created outside the try so that finally can release it even when a read
        // throws. Fields read before a failure are kept: if getHeight throws, the width stays set
        // while height and duration stay 0.
        Mp4Decoder videoDecoder = new Mp4Decoder(videoPath);
        try {
            File clipFile = new File(videoPath);
            fileSize = clipFile.length();
            width = videoDecoder.getWidth();
            height = videoDecoder.getHeight();
            duration = videoDecoder.getDuration();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            videoDecoder.release();
        }
        return new UploadVideoObject(videoPath, 0, fileSize, 105, duration, width, height);
    }

    /**
     * "7" gives 7, while "abc" or null gives -1, because Integer.parseInt throws
     * NumberFormatException for both.
     */
    private static int parseIntOrMinusOne(String num) {
        int result;
        try {
            result = Integer.parseInt(num);
        } catch (NumberFormatException e) {
            result = -1;
        }
        return result;
    }

    public static LoginSignature buildUserSig(String uid) {
        LoginSignature userSig;

        if (uid == null) {
            Logger.error(TAG, "userSig: uid is null");
            return null;
        }
        A2Ticket mA2 = WnsClientHolder.getInstance().getWnsClient().getA2Ticket(uid);
        B2Ticket mB2 = WnsClientHolder.getInstance().getWnsClient().getB2Ticket(uid, 3);

        int type = -1;
        String openId;
        LifePlayAccount account = LifePlayApplication.getAccountManager().getAccount(uid);
        if (account != null) {
            // An unparseable login type leaves type at -1.
            type = parseIntOrMinusOne(account.getLoginType());
            openId = account.getLoginData().get("openId");
        } else {
            openId = null;
        }
        // The database fallback runs only when no openId was found. When it finds a record, it
        // also replaces the type taken from the in-app account with the stored local login type.
        if (openId == null) {
            AccountInfo accountInfo = AccountDB.getAccountInfo(uid);
            if (accountInfo != null) {
                type = accountInfo.getLocalLoginType();
            }
            if (accountInfo != null) {
                openId = accountInfo.getOpenId();
            }
        }

        // All three of openId, A2 and B2 are required, but the type is not checked, so a signature
        // can carry type -1.
        if (openId == null || mA2 == null || mB2 == null) {
            userSig = null;
        } else {
            userSig = new LoginSignature(type, openId.getBytes(), mA2.getA2(), mB2.getB2(), mB2.getB2Gt());
        }
        return userSig;
    }
}
