package com.tencent.oscar.server;

import CALNEBEX.stMetaFeed;
import CALNEBEX.stMetaReportDataItem;
import CALNEBEX.stTdwReportDataItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the discovery, flower and report flow tests (com.tencent.oscar.start) read from the server
 * stand-in's store.
 */
public final class DiscoveryStoreAccess {

    private DiscoveryStoreAccess() {
    }

    /** A copy of a feed as the store holds it. */
    public static stMetaFeed feed(StubServer server, String feedId) {
        synchronized (server.store()) {
            return Store.copy(server.store().feeds.get(feedId));
        }
    }

    /** Sender -> flowers sent to the feed. */
    public static Map<String, Integer> flowers(StubServer server, String feedId) {
        synchronized (server.store()) {
            return new HashMap<>(server.store().flowerMap(feedId));
        }
    }

    /** The illegal, data and event report lines the store keeps. */
    public static List<String> reports(StubServer server) {
        synchronized (server.store()) {
            return new ArrayList<>(server.store().reports);
        }
    }

    /** The fields of each data report (DCReport) item the app sent. */
    public static List<Map<String, String>> dataReports(StubServer server) {
        List<Map<String, String>> out = new ArrayList<>();
        synchronized (server.store()) {
            for (stMetaReportDataItem item : server.store().dataReports) {
                out.add(new HashMap<>(item.strData));
            }
        }
        return out;
    }

    /** Each event report (TdwReport) item the app sent, as its event id and the video it names. */
    public static List<String> events(StubServer server) {
        List<String> out = new ArrayList<>();
        synchronized (server.store()) {
            for (stTdwReportDataItem item : server.store().eventReports) {
                out.add(item.eventID + " " + (item.data != null ? item.data.get("0.videoID") : null));
            }
        }
        return out;
    }
}
