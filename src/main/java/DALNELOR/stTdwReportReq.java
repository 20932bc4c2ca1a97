package DALNELOR;

import CALNEBEX.stTdwReportDataItem;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * A batch of click event and ad reports.
 */
public final class stTdwReportReq extends JceStruct {

    /**
     * Prototypes that tell readFrom which types to build; shared by all instances.
     */
    static ArrayList<stTdwReportDataItem> cache_items = new ArrayList<stTdwReportDataItem>();
    static ArrayList<stAdInfo> cache_ads = new ArrayList<stAdInfo>();

    static {
        cache_items.add(new stTdwReportDataItem());
        cache_ads.add(new stAdInfo());
    }

    public ArrayList<stTdwReportDataItem> items = null;
    public ArrayList<stAdInfo> ads = null;

    public stTdwReportReq() {
    }

    public stTdwReportReq(ArrayList<stTdwReportDataItem> items, ArrayList<stAdInfo> ads) {
        this.items = items;
        this.ads = ads;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (items != null) {
            _os.write(items, 0);
        }
        if (ads != null) {
            _os.write(ads, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.items = (ArrayList<stTdwReportDataItem>) _is.read(cache_items, 0, false);
        this.ads = (ArrayList<stAdInfo>) _is.read(cache_ads, 1, false);
    }
}
