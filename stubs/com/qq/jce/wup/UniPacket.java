// Stand-in for the WUP request/response packet of the JCE runtime library (com.qq.jce.wup),
// which no registry serves. Written from its callers: servant and function names, put/get, encode
// and decode; both the app and the server stand-in use it.
package com.qq.jce.wup;

import com.qq.taf.jce.JceDecodeException;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.nio.ByteBuffer;

/**
 * A call: servant name, function name, request id and the named values of a {@link UniAttribute}.
 * On the wire: a 4-byte big-endian length of the whole packet (itself included), then the JCE
 * fields version (tag 1), request id (2), servant name (3), function name (4) and the encoded
 * attributes (5).
 */
public class UniPacket extends UniAttribute {

    private static final short VERSION = 3;

    private int requestId;
    private String servantName = "";
    private String funcName = "";

    public void setServantName(String servantName) {
        this.servantName = servantName;
    }

    public String getServantName() {
        return servantName;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public String getFuncName() {
        return funcName;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public int getRequestId() {
        return requestId;
    }

    /**
     * An empty packet that answers this one: same servant, function and request id.
     */
    public UniPacket createResponse() {
        UniPacket response = new UniPacket();
        response.setEncodeName(encodeName);
        response.setServantName(servantName);
        response.setFuncName(funcName);
        response.setRequestId(requestId);
        return response;
    }

    @Override
    public byte[] encode() {
        if (servantName == null || funcName == null) {
            throw new IllegalArgumentException("servantName and funcName must be set");
        }
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding(encodeName);
        os.write(VERSION, 1);
        os.write(requestId, 2);
        os.write(servantName, 3);
        os.write(funcName, 4);
        os.write(super.encode(), 5);
        byte[] body = os.toByteArray();
        ByteBuffer out = ByteBuffer.allocate(4 + body.length);
        out.putInt(4 + body.length);
        out.put(body);
        return out.array();
    }

    @Override
    public void decode(byte[] buffer) {
        if (buffer == null || buffer.length < 4) {
            throw new JceDecodeException("packet shorter than its length field");
        }
        int length = ByteBuffer.wrap(buffer).getInt();
        if (length != buffer.length) {
            throw new JceDecodeException("packet length " + length + " but " + buffer.length + " bytes");
        }
        JceInputStream is = new JceInputStream(buffer, 4);
        is.setServerEncoding(encodeName);
        short version = is.read((short) 0, 1, true);
        if (version != VERSION) {
            throw new JceDecodeException("unknown packet version " + version);
        }
        requestId = is.read(0, 2, true);
        servantName = is.readString(3, true);
        funcName = is.readString(4, true);
        super.decode(is.read(new byte[0], 5, true));
    }
}
