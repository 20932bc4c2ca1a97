package com.tencent.oscar.server;

import CALNEBEX.stMetaComment;
import CALNEBEX.stMetaFeed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * What the flow tests (com.tencent.oscar.start) read from the server stand-in's store, and the
 * feed they give a signed-in person as if it had posted one earlier.
 */
public final class StoreAccess {

    private StoreAccess() {
    }

    public static boolean hasFeed(StubServer server, String feedId) {
        synchronized (server.store()) {
            return server.store().feeds.containsKey(feedId);
        }
    }

    public static boolean liked(StubServer server, String feedId, String personId) {
        synchronized (server.store()) {
            return server.store().dingSet(feedId).contains(personId);
        }
    }

    /** The wordings of a feed's comments, in the order they were posted. */
    public static List<String> comments(StubServer server, String feedId) {
        List<String> out = new ArrayList<>();
        synchronized (server.store()) {
            for (stMetaComment c : server.store().commentList(feedId)) {
                out.add(c.wording);
            }
        }
        return out;
    }

    /** The receiver of the feed's comment with this wording, or null. */
    public static String receiver(StubServer server, String feedId, String wording) {
        synchronized (server.store()) {
            for (stMetaComment c : server.store().commentList(feedId)) {
                if (c.wording.equals(wording)) {
                    return c.receiver_id;
                }
            }
        }
        return null;
    }

    /** A copy of a seed feed, posted by the person; returns its id. */
    public static String copyFeedAs(StubServer server, String seedFeedId, String posterId) {
        synchronized (server.store()) {
            stMetaFeed f = Store.copy(server.store().feeds.get(seedFeedId));
            f.id = server.store().newId("f");
            f.poster_id = posterId;
            f.createtime = Store.now();
            server.store().feeds.put(f.id, f);
            return f.id;
        }
    }

    /** The file behind the person's avatar as the server stores it. */
    public static File avatarFile(StubServer server, String personId) {
        synchronized (server.store()) {
            return server.store().mediaFile(server.store().users.get(personId).avatar);
        }
    }
}
