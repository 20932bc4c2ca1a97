package com.tencent.oscar.utils.event.model.material;

import CALNEBEX.stMetaUgcVideo;

import java.util.List;

/**
 * Videos of the partner to record with; partnerIndex points at the chosen one.
 */
public class PartnerInfoRspEvent {

    public boolean succeed;

    public List<stMetaUgcVideo> data;

    public int partnerIndex;

    public PartnerInfoRspEvent(boolean succeed, List<stMetaUgcVideo> data, int partnerIndex) {
        this.succeed = succeed;
        this.data = data;
        this.partnerIndex = partnerIndex;
    }
}
