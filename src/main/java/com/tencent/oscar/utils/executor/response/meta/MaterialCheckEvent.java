package com.tencent.oscar.utils.executor.response.meta;

import com.tencent.oscar.model.MaterialMetaData;
import com.tencent.oscar.utils.request.meta.MaterialInfoResponse;

/**
 * Answer to a material check: the material as the server has it now, so the screen can tell
 * whether it is still online and whether this version of the app can use it. Matched to its
 * request by uniqueId; on failure data is null and message says why. It is also the
 * MaterialInfoResponse event that the material page, the library and the camera screens wait for.
 */
public class MaterialCheckEvent extends MaterialInfoResponse {

    public long uniqueId;

    public boolean succeed;

    public MaterialMetaData data;

    public String message;

    /** The material again, as the music screen reads it. */
    public MaterialMetaData material;

    public MaterialCheckEvent(long uniqueId, boolean succeed, MaterialMetaData data) {
        this(uniqueId, succeed, data, null);
    }

    public MaterialCheckEvent(long uniqueId, boolean succeed, MaterialMetaData data, String message) {
        super(uniqueId, succeed, data, message);
        this.uniqueId = uniqueId;
        this.succeed = succeed;
        this.data = data;
        this.message = message;
        this.material = data;
    }
}
