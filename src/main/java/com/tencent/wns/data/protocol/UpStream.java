/*
 * Builds outgoing WNS packets in two layers. createUpStream takes business bytes and request
 * metadata, optionally zips the bytes, fills a QmfUpstream with a control record describing the
 * compression, and returns its WUP encoding, or null on any failure. toByteArray frames the
 * inherited stream bytes behind a binary header, then patches the frame's total length in once the
 * whole frame is known. Both rely on inherited fields such as seqNo, uin, command and version.
 */
package com.tencent.wns.data.protocol;

import QMF_PROTOCAL.QmfBusiControl;

import com.qq.jce.wup.UniAttribute;
import com.tencent.base.data.Convert;
import com.tencent.wns.data.WnsCmdMap;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfClientIpInfo;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfTokenInfo;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfUpstream;
import com.tencent.wns.jce.QMF_PROTOCAL.RetryInfo;
import com.tencent.wns.util.WupTool;
import com.tencent.wns.util.compress.CompressionFactory;
import com.tencent.wns.util.compress.ICompression;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class UpStream extends Stream {
    private static String TAG = "UpStream";
    private int SUPPORT_COMPRESS = 1;

    /**
     * Returns null, without throwing, when stream is null or a write fails. The layout in order
     * is: the WNS bytes, a four-byte zero placeholder, version, cryptor, flag, AppID, uin, a short
     * ticket length followed by the ticket, version-specific extra fields, then the stream bytes.
     */
    byte[] toByteArray() {
        byte[] result = null;
        if (this.stream == null) {
            WnsLog.i(TAG, "null == upstream || null == crt");
        } else {
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

                byteArrayOutputStream.write(WNS);
                byteArrayOutputStream.write(new byte[]{0, 0, 0, 0});
                byteArrayOutputStream.write(version);
                byteArrayOutputStream.write(cryptor);
                byteArrayOutputStream.write(Convert.intToBytes(flag));
                byteArrayOutputStream.write(Convert.intToBytes(AppID));
                byteArrayOutputStream.write(Convert.longToBytes(uin));

                // A null ticket is written as length zero with no bytes after it; the length is
                // cast to short, so only tickets of up to 32767 bytes keep their true length.
                if (ticket != null) {
                    byteArrayOutputStream.write(Convert.shortToBytes((short) ticket.length));
                    byteArrayOutputStream.write(ticket);
                } else {
                    byteArrayOutputStream.write(Convert.shortToBytes((short) 0));
                }
                writeExtraData(version, byteArrayOutputStream);

                if (stream != null) {
                    byteArrayOutputStream.write(stream);
                }

                // patch the total length into bytes 4..7
                byte[] temp = byteArrayOutputStream.toByteArray();
                // The length covers the whole frame, header included: a 120-byte frame gets
                // intToBytes(120) over the placeholder.
                byte[] length = Convert.intToBytes(temp.length);
                temp[4] = length[0];
                temp[5] = length[1];
                temp[6] = length[2];
                temp[7] = length[3];
                result = temp;
            } catch (IOException e) {
                WnsLog.e(TAG, "pack : pack failed", e);
            }
        }
        return result;
    }

    /**
     * Version 2 appends one zero int, versions 3 and 4 append a zero int followed by the sequence
     * number, and any other version appends nothing, so the header grows by zero, one or two ints.
     */
    private void writeExtraData(char version, ByteArrayOutputStream os)
            throws IOException {
        switch (version) {
        case 2:
            os.write(Convert.intToBytes(0));
            break;
        case 3:
        case 4:
            os.write(Convert.intToBytes(0));
            os.write(Convert.intToBytes(getSeqNo()));
            break;
        default:
            break;
        }
    }

    /**
     * Returns null when busiData is null, compression fails or encoding throws. attribute must be
     * non-null, and tokenInfo too when sessionIdChanged is false, since both are dereferenced on
     * those paths without a check.
     */
    public byte[] createUpStream(byte[] busiData, boolean isCompressed, UniAttribute attribute,
            RetryInfo retryInfo, String deviceInfo, long sessionId, boolean sessionIdChanged,
            QmfTokenInfo tokenInfo, String imei, String mac) {
        if (busiData == null) {
            WnsLog.e(TAG, "NO BUSI DATA BYE!");
            return null;
        }
        boolean noexit = false;

        // The control record always carries the uncompressed length: a 1000-byte body zipped to
        // 300 bytes is sent with compFlag 1 and lenBeforeComp 1000.
        QmfBusiControl qmfBusiControl = createBusiControl(isCompressed, busiData.length, SUPPORT_COMPRESS, noexit);
        attribute.setEncodeName("UTF-8");
        String qua = Request.getQUA();
        // qua, deviceInfo and the token key are only sent in full when the session id changed;
        // otherwise they are blanked, and the caller's tokenInfo object is changed in place to a
        // one-byte key.
        if (!sessionIdChanged) {
            qua = "";
            deviceInfo = "";
            tokenInfo.setKey(new byte[]{0});
        } else {
            WnsLog.w(TAG, "sessionIdChanged=" + sessionIdChanged + ", sessionId=" + sessionId + ",deviceInfo="
                    + deviceInfo);
        }

        String sCommand = command;
        // With short commands enabled, the command map's short form replaces the full command name
        // in the packet.
        if (WnsCmdMap.instance().enableShortCommand()) {
            sCommand = WnsCmdMap.instance().getShortCommand(command);
        }

        if (isCompressed) {
            ICompression compression = CompressionFactory.createCompression(CompressionFactory.METHOD.ZIP);
            if (compression == null) {
                WnsLog.e(TAG, "NO COMPRESS METHOD!");
                return null;
            }
            byte[] compress = compression.compress(busiData);
            if (compress == null) {
                WnsLog.e(TAG, "I AM SO SORRY,MAY BE NO MEMORY!");
                return null;
            }
            QmfUpstream qmfUpstream = new QmfUpstream(seqNo, Request.getAppID(), uin, qua, sCommand, deviceInfo,
                    tokenInfo, new QmfClientIpInfo((byte) 0, (short) 0, 0, null), compress, attribute.encode(), 0L,
                    sessionId, retryInfo, qmfBusiControl, imei, mac);
            try {
                return WupTool.encodeWup(qmfUpstream);
            } catch (Exception e) {
                StringBuilder stringBuilder = new StringBuilder();
                qmfUpstream.display(stringBuilder, 1);
                WnsLog.e(TAG, "encode wup fail = " + stringBuilder.toString(), e);
                return null;
            }
        }
        // Same fields as the zipped branch but with busiData as the body; an encode failure dumps
        // the struct to the log and yields null.
        QmfUpstream qmfUpstream = new QmfUpstream(seqNo, Request.getAppID(), uin, qua, sCommand, deviceInfo, tokenInfo,
                new QmfClientIpInfo((byte) 0, (short) 0, 0, null), busiData, attribute.encode(), 0L, sessionId,
                retryInfo, qmfBusiControl, imei, mac);
        try {
            return WupTool.encodeWup(qmfUpstream);
        } catch (Exception e2) {
            StringBuilder stringBuilder = new StringBuilder();
            qmfUpstream.display(stringBuilder, 1);
            WnsLog.e(TAG, "encode wup fail = " + stringBuilder.toString(), e2);
            return null;
        }
    }

    private QmfBusiControl createBusiControl(boolean compressed, int lenBeforeComp, int rspCompFlag, boolean noexit) {
        QmfBusiControl qmfBusiControl = new QmfBusiControl();
        qmfBusiControl.compFlag = compressed ? 1 : 0;
        qmfBusiControl.lenBeforeComp = lenBeforeComp;
        qmfBusiControl.rspCompFlag = rspCompFlag;
        qmfBusiControl.noexit = noexit;
        return qmfBusiControl;
    }
}
