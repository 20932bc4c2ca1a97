/*
 * Uploads a file to a server in 512 KiB pieces and reports each outcome to AccessCollector. The
 * asynchronous entry points hand the work to WnsThreadPool, and one of them first passes the file
 * through prepareUploadFile, which may swap it for an error-note file. uploadFile reads the
 * pieces, sendPassiveData wraps each piece in a WnsCmdReportLog request, doSend tries the main
 * server and then the backup, and doAutoWapSend makes the HTTP call. The learned proxyMode is
 * shared by all threads, while HttpRetCode carries the last HTTP result for each thread so it can
 * be reported after a failure.
 */
package com.tencent.wns.service.upload;

import android.text.TextUtils;

import com.tencent.base.data.Convert;
import com.tencent.base.os.Device;
import com.tencent.base.os.Http;
import com.tencent.base.os.WnsThreadPool;
import com.tencent.base.os.info.NetworkDash;
import com.tencent.base.os.info.NetworkType;
import com.tencent.base.util.DataUtils;
import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.access.Statistic;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.data.protocol.LogReportRequest;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.debug.WnsTracer;
import com.tencent.wns.jce.QMF_LOG.LogInfo;
import com.tencent.wns.jce.QMF_LOG.WnsCmdReportLog;
import com.tencent.wns.service.WnsGlobal;
import com.tencent.wns.util.WupTool;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 将举报上传和日志上传封装到一起.
 * 
 */
public class WnsUploader {
    private static final String TAG = "WnsUploader";

    private static final int PIECE_SIZE = 512 * 1024; /* 单个包大小:512K */
    /**
     * Reported as the result when the file is null, missing or empty, before any request is made.
     */
    private static final int HttpRetCode_NO_FILE = -1;
    private static final int HttpRetCode_SUCC = 0;

    /** proxy mode */
    private static volatile Http.HttpProxyMode proxyMode = Http.HttpProxyMode.NeverTry;
    /**
     * Holds the last HTTP result written by doAutoWapSend on this thread. An upload runs on one
     * thread, so the code read after a failed send to report it is this upload's own.
     */
    static final ThreadLocal<Integer> HttpRetCode = new ThreadLocal<Integer>() {
        @Override
        protected Integer initialValue() {
            // Starts at the success code, so a thread that has made no request reads 0.
            return HttpRetCode_SUCC;
        }
    };

    /**
     * Builds one statistic with the uin under key 9, the command name under key 10 and retCode
     * under key 11, plus fixed values for the other keys. It then collects the statistic and asks
     * the collector to deliver and flush at once.
     */
    public static void reportFileUpload(long uin, int retCode) {
        Statistic statistic = AccessCollector.getInstance().create();
        statistic.setValue(9, uin);
        statistic.setValue(10, "feedback.uploadfile");
        statistic.setValue(12, 1);
        statistic.setValue(11, retCode);
        statistic.setValue(17, "");

        statistic.setValue(13, 0);
        statistic.setValue(14, 0);
        statistic.setValue(15, "N/A");
        statistic.setValue(16, "0");

        statistic.setValue(18, 0);
        AccessCollector.getInstance().collect(statistic);
        AccessCollector.getInstance().forceDeliver();
        AccessCollector.getInstance().flush();
    }

    /**
     * Upload file to server.
     */
    public static boolean uploadFileAsync(final long uin, final String svr, final File file, final String sFeedbackTitle,
                                          final String sFeedback, final String category, final String backupSvr , final UploadCallback callback) {

        // A missing or empty file is reported as -1 and the callback gets false on the calling
        // thread. The method still returns true here, as it does whenever the task is queued, so
        // the real result comes only through the callback.
        if (null == file || !file.exists() || file.length() == 0) {
            reportFileUpload(uin, HttpRetCode_NO_FILE);
            if(callback != null){
                callback.onComplete(false);
            }
            return true;
        }

        // 使用单独线程上传
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // A batchid of 0 makes uploadFile stamp the batch with the current time in
                // seconds, and an empty attach_info is sent. On failure, the code reported comes
                // from HttpRetCode on this same pool thread.
                boolean uploadResult = uploadFile(uin, svr, file, sFeedbackTitle, sFeedback, category, backupSvr, 0, "");

                if(uploadResult){
                    reportFileUpload(uin, HttpRetCode_SUCC);
                }else{
                    reportFileUpload(uin, HttpRetCode.get());
                }
                if(callback!=null){
                    // The callback runs on the pool thread, not on the caller's thread.
                    callback.onComplete(uploadResult);
                }
            }
        };
        WnsThreadPool.getInstance().execute(task);

        return true;
    }

    /**
     * upload file event report to wns
     * @param uin  user number
     * @param svr  wns server URL
     * @param backupSvr  backup wns server URL
     * @param file file will upload
     */
    public static boolean uploadFileAsync(final long uin, final String svr, final String backupSvr, final File file, final long batchid, final String attach_info) {
        // Returns false only for a null file. Every other failure happens later on the pool thread
        // and is only logged.
        boolean isBack = true;

        if (null == file) {
            WnsLog.e(TAG, "uploadFileAsync file object is null");
            isBack = false;
        }else{
            // use a processor thread to upload
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    // May return a different file holding an error note, which is then uploaded in
                    // place of the original.
                    File uploadFile = prepareUploadFile(file);

                    // A null result occurs only for a null input, which was already excluded
                    // before the task was queued.
                    if(uploadFile == null){
                        WnsLog.e(TAG, "prepare upload file fault.");
                        return;
                    }

                    /* 上传文件 */
                    if (false == uploadFile(uin, svr, uploadFile, file.getName(), "", "uploadfile_" + file.getName(), backupSvr, batchid, attach_info))
                        WnsLog.e(TAG, "uplaod file fault.");
                }
            };
            WnsThreadPool.getInstance().execute(task);
        }

        return isBack;
    }

    /**
     * Checks the file in this order: exists, readable, not an empty regular file, under the size
     * limit, not a directory. The first problem found becomes a message, and the file returned is
     * then uploadfile.err.txt in the WnsTracer log directory holding that message, so the server
     * receives the reason instead of nothing. For a directory, the message lists each entry as D
     * or F, R or -, its length and its name.
     */
    static File prepareUploadFile(File uploadFile){
        String  errMsg = null;

        // 若传入的文件对象为空, 中断操作
        if(uploadFile == null){
            return null;
        }

        File wnsTempDir = WnsTracer.getLogFilePath();
        if (!uploadFile.exists()) {
            errMsg = "wns tips : file [" + uploadFile.getPath() + "] not exists";
        } else if (!uploadFile.canRead()) {
            errMsg = "wns tips : file [" + uploadFile.getPath() + "] can not access.";
        } else if (uploadFile.isFile() && uploadFile.length() == 0) {
            errMsg = "wns tips : file [" + uploadFile.getPath() + "] length = 0";
        } else if (uploadFile.length() >= (1024 * 1024) * 10) {
            errMsg = "wns tips : file [" + uploadFile.getPath() + "] length = " + uploadFile.length() + " > " + (1024 * 1024) * 10 + " , is too large.";
        } else if (uploadFile.isDirectory()) {
            StringBuilder sb = new StringBuilder();

            sb.append("Directory : " + uploadFile.getPath() + "\nfile list:\n\n");

            for (File f : uploadFile.listFiles()) {
                sb.append((f.isDirectory() ? "D" : "F") + "\t"
                        + (f.canRead() ? "R" : "-") + "\t" + f.length()
                        + "\t" + "\t" + f.getName() + "\n");
            }

            errMsg = sb.toString();
        }

        if (!TextUtils.isEmpty(errMsg)) {
            WnsLog.e(TAG, "upload error.");
            uploadFile = new File(wnsTempDir, "uploadfile.err.txt");
            // 先删除原先提示上传文件错误原因的文件, 再重新在此存放错误日志信息。
            if (uploadFile.exists()) {
                uploadFile.delete();
            }

            WnsTracer.writeTagToFile(uploadFile, errMsg);
        }

        return uploadFile;
    }

    /**
     *
     * upload function for feedback and client log files to wns server, sent piece by piece.
     *
     */
    public static boolean uploadFile(long uin,
            String svr, File file,
            String sFeedbackTitle, String sFeedback, String category,
            String backupSvr, long batchid, String attach_info) {
        BufferedInputStream buffIn = null;
        boolean isBack = false;

        // uploadFile is public, so it repeats the existence check itself and reports -1 for a
        // missing or empty file.
        if (null == file || !file.exists() || file.length() == 0) {
            reportFileUpload(uin, HttpRetCode_NO_FILE);
            return false;
        }

        long flen = 0;
        flen = file.length();
        // A zero batchid is replaced by the current time in seconds, so every piece of this upload
        // carries the same batch id.
        if (batchid == 0)
            batchid = System.currentTimeMillis() / 1000;

        WnsLog.w(TAG, "uploadFile svr = " + svr + ", batchid = " + batchid
                + ", attachinfo = " + attach_info);

        // One 524288-byte buffer is reused for every read.
        byte[] buf = new byte[PIECE_SIZE];

        int len;

        long pos = 0;// 读取数据的位置为0

        try {
            buffIn = new BufferedInputStream(new FileInputStream(file));
            // The network type at the start is the reference. null counts as NONE, so losing the
            // network mid-upload also counts as a switch and stops the upload with false.
            NetworkType currentNetType = Device.Network.getType();
            if (currentNetType == null) {
                currentNetType = NetworkType.NONE;
            }

            while (-1 != (len = buffIn.read(buf, 0, buf.length))) {
                NetworkType nowNetType = Device.Network.getType();
                if (nowNetType == null) {
                    nowNetType = NetworkType.NONE;
                }
                if (currentNetType != nowNetType) {
                    WnsLog.w(TAG, "Network switching, cancel the file send ~_~!, ["
                                    + currentNetType + "->"
                                    + Device.Network.getType() + "]");
                    isBack = false;
                    break;
                }
                // The last piece is usually shorter than the buffer, so only the len bytes read
                // are copied into an exact-size array before sending.
                byte[] data = new byte[len];
                System.arraycopy(buf, 0, data, 0, data.length);
                // Each piece carries the total file length and its own start offset. Example: a
                // 1200000-byte file goes as pieces of 524288, 524288 and 151424 bytes at offsets
                // 0, 524288 and 1048576. pos advances by len, the bytes actually read, so a short
                // read still gives the right next offset.
                isBack = sendPassiveData(svr, backupSvr, uin, data,
                        data.length, sFeedbackTitle, sFeedback, category,
                        batchid, attach_info, flen, pos);

                // 每个分片都上报一次结果
                if(isBack){
                    reportFileUpload(uin, HttpRetCode_SUCC);
                }else{
                    reportFileUpload(uin, HttpRetCode.get());
                }

                // The first failed piece ends the loop, so later pieces are never sent and false
                // is returned.
                if (!isBack) {
                    break;
                }

                // 每次发完需要累加pos
                pos += len;
            }
        } catch (IOException e) {
            // A read error also fails the whole upload, and finally closes the stream in every
            // case.
            isBack = false;
            WnsTracer.autoTrace(WnsTracer.WARN, "WnsUploader", "", e);
        }finally{
            DataUtils.closeDataObject(buffIn);
        }

        // Holds the result of the last piece sent, so it is true only when every piece was read
        // and sent.
        return isBack;
    }

    /**
     * Builds a WnsCmdReportLog holding one LogInfo with the piece bytes and offset. It adds the
     * client QUA, release, device UID, feedback text, category, total size, attach info and batch
     * id, encodes the report with WupTool, wraps it in a LogReportRequest and sends the resulting
     * bytes through doSend. Any exception while building or sending is traced and gives false.
     */
    private static boolean sendPassiveData(String svr, String backupSvr,
                                           long uin, byte[] log_binary_detail, int length, String sFeedbackTitle,
                                           String sFeedback, String category, long batchid, String attach_info,
                                           long totalSize, long offset) {
        try {
            WnsCmdReportLog logReport = new WnsCmdReportLog();

            logReport.loglist = new ArrayList<LogInfo>();

            // fill log info;
            LogInfo logInfo = new LogInfo();
            logInfo.time = 0;
            // uin, offset and total size are narrowed by cast to int to fit these fields.
            logInfo.uin = (int) uin;
            logInfo.hint1 = 0;
            logInfo.hint2 = 0;
            logInfo.loglevel = 0;
            logInfo.log_detail = "";
            logInfo.log_binary_detail = log_binary_detail;
            logInfo.offset = (int) offset;
            logReport.loglist.add(logInfo);

            logReport.qua = WnsGlobal.getClient().getQUA();
            logReport.plat = 2;
            logReport.version = (short) WnsGlobal.getClient().getRelease();
            logReport.size = logReport.loglist.size();
            logReport.UID = TicketDB.getDeviceUID(uin);
            // sUID is the same device UID rendered as an ASCII string.
            logReport.sUID = Convert.bytesToASCIIString(logReport.UID);
            logReport.sFeedbackTitle = sFeedbackTitle;
            logReport.sFeedback = sFeedback;
            logReport.category = category;

            logReport.total_size = (int) totalSize;
            logReport.attach_info = attach_info;
            logReport.batchid = batchid;

            LogReportRequest report = new LogReportRequest(uin, WupTool
                    .encodeWup(logReport), true, false);
            byte[] sendBuffer = report.executeRequest(0, true);

            return doSend(svr, backupSvr, "POST", sendBuffer);
        } catch (Exception e) {
            WnsTracer.autoTrace(WnsTracer.WARN, "WnsUploader", "", e);
        }

        return false;
    }

    /**
     * do auto wap send
     * @param svr
     * @param backupSvr
     * @param method
     * @param sendBuffer
     * @return true if the main or the backup server accepted the data
     */
    private static boolean doSend(String svr, String backupSvr, String method, byte[] sendBuffer) {
        // The backup server is tried only when the main one fails and backupSvr is not null.
        // HttpRetCode then holds the code from the backup attempt.
        boolean isBack = true;

        // if sending to the main server fails, retry with the backup server.
        isBack = doAutoWapSend(svr, null, method, sendBuffer);

        if (!isBack && backupSvr != null) {
            isBack = doAutoWapSend(backupSvr, null, method, sendBuffer);
        }

        return isBack;
    }

    /**
     * Do auto wap send: first try a direct connection, then the default proxy on wap networks.
     *
     * @param url
     * @param host
     * @param method
     * @param sendData
     * @return true | false
     */
    private static boolean doAutoWapSend(String url, String host, String method, byte[] sendData) {
        boolean isBack = false;

        // proxyMode is static and volatile, so every upload thread shares it. In NeverTry a direct
        // request is tried first, and success fixes Direct. On a wap network, a failed direct try
        // is retried through the default proxy, and success there fixes ViaProxy. Once either mode
        // is fixed, the other route is never tried again; while the mode stays NeverTry, each call
        // probes again.
        switch (proxyMode) {
            case Direct:
                // Each request uses two 60000 ms timeouts and no proxy. isSuccess judges the code
                // stored just before.
                HttpRetCode.set(Http.doRequest(url, method, sendData, false, null, 60 * 1000, 60 * 1000, host));
                isBack = Http.isSuccess(HttpRetCode.get());
                break;

            case ViaProxy:
                HttpRetCode.set(Http.doRequest(url, method, sendData, false, Http.HttpProxy.Default, 60 * 1000, 60 * 1000, host));
                isBack = Http.isSuccess(HttpRetCode.get());
                break;

                // 初始化状态
            case NeverTry:
                HttpRetCode.set(Http.doRequest(url, method, sendData, false, null, 60 * 1000, 60 * 1000, host));
                isBack = Http.isSuccess(HttpRetCode.get());
                if (isBack) {
                    proxyMode = Http.HttpProxyMode.Direct;
                    break;
                }

                if (NetworkDash.isWap()) {
                    HttpRetCode.set(Http.doRequest(url, method, sendData, false, Http.HttpProxy.Default, 60 * 1000, 60 * 1000, host));
                    isBack = Http.isSuccess(HttpRetCode.get());
                    if (isBack) {
                        proxyMode = Http.HttpProxyMode.ViaProxy;
                    }
                }
                break;
        }

        return isBack;
    }
}
