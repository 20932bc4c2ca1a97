// Server stand-in: the app's server cannot be had, so this in-memory store holds what it would
// (users, feeds, comments, likes, follows, topics, materials, chats, messages, charts, flowers).
// It starts from the seed file (seed/seed.json beside this class) and changes on every write.
package com.tencent.oscar.server;

import CALNEBEX.VideoSpecUrl;
import CALNEBEX.stMetaCategory;
import CALNEBEX.stMetaChatItem;
import CALNEBEX.stMetaComment;
import CALNEBEX.stMetaFeed;
import CALNEBEX.stMetaMaterial;
import CALNEBEX.stMetaOpdata;
import CALNEBEX.stMetaPerson;
import CALNEBEX.stMetaReportDataItem;
import CALNEBEX.stMetaTopic;
import CALNEBEX.stMetaUgcImage;
import CALNEBEX.stMetaUgcVideo;
import CALNEBEX.stMetaUgcVideoSeg;
import CALNEBEX.stShareBody;
import CALNEBEX.stShareInfo;
import CALNEBEX.stTdwReportDataItem;
import CALNEBEX.stWealthInfo;
import CALNEBEX.stWealthRunRecord;
import DALNELOR.stAction;
import DALNELOR.stAdInfo;
import DALNELOR.stAdSource;
import DALNELOR.stScheme;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * The server's state. Entities are kept as the protocol's own structs; what depends on the viewer
 * (follow status, likes, counts) is filled into copies when an answer is built. Callers hold the
 * store's lock while they read or write it.
 */
final class Store {

    /** Chat kinds: each person has one chat of each, with id person id + "_" + kind. */
    static final String CHAT_FAN = "fan";
    static final String CHAT_CP = "cp";
    static final String CHAT_SYS = "sys";
    static final String CHAT_NTC = "ntc";

    /** Chat item types the message screens know: the notices ("ntc") as MessageAdapter renders them. */
    static final int ITEM_COMMENT = 31;
    static final int ITEM_DING = 32;
    static final int ITEM_REPLY = 33;
    static final int ITEM_FLOWER = 34;
    static final int ITEM_TEXT = 35;
    /** The fans chat's follow item: SystemMsgViewHolder shows its content as it is. */
    static final int ITEM_FOLLOW = 32;
    static final int ITEM_SYS_JOIN = 21;

    final LinkedHashMap<String, stMetaPerson> users = new LinkedHashMap<>();
    final LinkedHashMap<String, stMetaFeed> feeds = new LinkedHashMap<>();
    final Map<String, String> feedTopics = new HashMap<>();
    /** feed id -> the discovery category it is listed under ("funny", "pretty", "dance", ...) */
    final Map<String, String> feedCategories = new HashMap<>();
    final Map<String, List<stMetaComment>> comments = new HashMap<>();
    final Map<String, LinkedHashSet<String>> dings = new HashMap<>();
    /** feed id -> sender -> flowers sent to it */
    final Map<String, LinkedHashMap<String, Integer>> feedFlowers = new HashMap<>();
    /** person -> the persons it follows */
    final Map<String, LinkedHashSet<String>> follows = new HashMap<>();
    final Map<String, LinkedHashSet<String>> blacklists = new HashMap<>();
    final LinkedHashMap<String, stMetaTopic> topics = new LinkedHashMap<>();
    final LinkedHashMap<String, stMetaMaterial> materials = new LinkedHashMap<>();
    final List<stMetaCategory> categories = new ArrayList<>();
    /** category id -> material ids */
    final Map<String, List<String>> categoryMaterials = new LinkedHashMap<>();
    final Map<String, String> songs = new HashMap<>();
    /** material id -> song id */
    final Map<String, String> materialSongs = new HashMap<>();
    /** material type (0 actor show, 1 music show) -> its hot words */
    final Map<Integer, List<String>> hotWords = new HashMap<>();
    final List<stMetaOpdata> ops = new ArrayList<>();
    final List<stAdInfo> splash = new ArrayList<>();
    final Map<String, List<stMetaChatItem>> chatItems = new HashMap<>();
    final Map<String, Integer> unread = new HashMap<>();
    /** two people's ids, the lower first ("a|b") -> the private messages between them, oldest first */
    final Map<String, List<stMetaChatItem>> talks = new HashMap<>();
    final Map<String, Integer> chainAuth = new HashMap<>();
    final Map<String, List<stWealthRunRecord>> wealthRecords = new HashMap<>();
    /** person -> day (days since the epoch) of the last sign-in gain */
    final Map<String, Long> lastSignDay = new HashMap<>();
    final Map<Integer, Integer> gains = new HashMap<>();
    final List<String> reports = new ArrayList<>();
    /** the data reports (DCReport) and event reports (TdwReport) as the app sent them */
    final List<stMetaReportDataItem> dataReports = new ArrayList<>();
    final List<stTdwReportDataItem> eventReports = new ArrayList<>();
    /** search feedback (HTTP /cgi/searchFeedback.php): person id and text */
    final List<String> searchFeedback = new ArrayList<>();
    /** the app update that /cgi/checkUpdate.php offers (seed "update") */
    JsonObject update = new JsonObject();
    /** the account a new sign-in gets */
    JsonObject account = new JsonObject();
    String chartCover = "";
    String shareUrl = "";
    int loginGainFlowers = 0;
    private int nextId = 1;

    private final File seedDir;
    private final File uploadDir;
    private final String httpBase;

    Store(File seedDir, File uploadDir, String httpBase) {
        this.seedDir = seedDir;
        this.uploadDir = uploadDir;
        this.httpBase = httpBase;
    }

    // ---- seed ----

    /**
     * The seed file: System property "oscar.stub.seed", else stubs/com/tencent/oscar/server/seed/
     * seed.json under the working folder (the project), else beside this class on the class path.
     */
    static File findSeed() {
        String path = System.getProperty("oscar.stub.seed");
        if (path != null && !path.isEmpty()) {
            return new File(path);
        }
        File inProject = new File(System.getProperty("user.dir"), "stubs/com/tencent/oscar/server/seed/seed.json");
        if (inProject.isFile()) {
            return inProject;
        }
        java.net.URL url = Store.class.getResource("seed/seed.json");
        if (url != null && "file".equals(url.getProtocol())) {
            return new File(url.getPath());
        }
        return inProject;
    }

    void load(File seedFile) throws IOException {
        JsonObject seed;
        try (Reader r = new InputStreamReader(Files.newInputStream(seedFile.toPath()), StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(r).getAsJsonObject();
        }
        if (seed.has("account")) {
            account = seed.getAsJsonObject("account");
        }
        if (seed.has("update")) {
            update = seed.getAsJsonObject("update");
        }
        chartCover = str(seed, "chartCover");
        shareUrl = str(seed, "shareUrl");
        loginGainFlowers = num(seed, "loginGainFlowers");
        if (seed.has("gains")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("gains").entrySet()) {
                gains.put(Integer.parseInt(e.getKey()), e.getValue().getAsInt());
            }
        }
        for (JsonElement e : arr(seed, "users")) {
            JsonObject u = e.getAsJsonObject();
            stMetaPerson p = newPerson(str(u, "id"), u);
            users.put(p.id, p);
        }
        for (JsonElement e : arr(seed, "users")) {
            JsonObject u = e.getAsJsonObject();
            for (JsonElement f : arr(u, "follows")) {
                followSet(str(u, "id")).add(f.getAsString());
            }
        }
        for (JsonElement e : arr(seed, "songs")) {
            songs.put(str(e.getAsJsonObject(), "id"), media(str(e.getAsJsonObject(), "url")));
        }
        for (JsonElement e : arr(seed, "topics")) {
            JsonObject t = e.getAsJsonObject();
            stMetaTopic topic = new stMetaTopic();
            topic.id = str(t, "id");
            topic.name = str(t, "name");
            topic.detail = str(t, "detail");
            topic.thumbUrl2 = media(str(t, "thumb"));
            topic.feedlist_time_id = "t:" + topic.id + ":time";
            topic.feedlist_hot_id = "t:" + topic.id + ":hot";
            topic.type = num(t, "type");
            topic.reserve = new HashMap<>();
            topics.put(topic.id, topic);
        }
        for (JsonElement e : arr(seed, "materials")) {
            JsonObject m = e.getAsJsonObject();
            stMetaMaterial mt = new stMetaMaterial();
            mt.id = str(m, "id");
            mt.name = str(m, "name");
            mt.desc = str(m, "desc");
            mt.type = str(m, "type");
            mt.thumbUrl = media(str(m, "thumb"));
            mt.version = num(m, "version");
            mt.packageUrl = media(str(m, "package"));
            mt.shortName = str(m, "shortName");
            mt.feedlist_time_id = "m:" + mt.id + ":time";
            mt.feedlist_hot_id = "m:" + mt.id + ":hot";
            mt.topic_ids = new ArrayList<>();
            for (JsonElement t : arr(m, "topics")) {
                mt.topic_ids.add(t.getAsString());
            }
            if (!str(m, "song").isEmpty()) {
                materialSongs.put(mt.id, str(m, "song"));
            }
            materials.put(mt.id, mt);
        }
        for (JsonElement e : arr(seed, "categories")) {
            categories.add(newCategory(e.getAsJsonObject()));
        }
        for (JsonElement e : arr(seed, "feeds")) {
            loadFeed(e.getAsJsonObject());
        }
        if (seed.has("hotWords")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("hotWords").entrySet()) {
                List<String> words = new ArrayList<>();
                for (JsonElement w : e.getValue().getAsJsonArray()) {
                    words.add(w.getAsString());
                }
                hotWords.put(Integer.parseInt(e.getKey()), words);
            }
        }
        for (JsonElement e : arr(seed, "ops")) {
            JsonObject o = e.getAsJsonObject();
            stMetaOpdata op = new stMetaOpdata();
            op.id = str(o, "id");
            op.type = num(o, "type");
            op.data = new HashMap<>();
            if (o.has("data")) {
                for (Map.Entry<String, JsonElement> d : o.getAsJsonObject("data").entrySet()) {
                    String v = d.getValue().getAsString();
                    op.data.put(d.getKey(), v.startsWith("media/") ? media(v) : v);
                }
            }
            ops.add(op);
        }
        for (JsonElement e : arr(seed, "splash")) {
            JsonObject a = e.getAsJsonObject();
            stAdInfo ad = new stAdInfo();
            ad.task_id = num(a, "task");
            ad.resource_id = num(a, "resource");
            ad.begin_time = a.has("begin") ? a.get("begin").getAsLong() : 0L;
            // seconds, as the app scales them by 1000
            ad.end_time = a.has("end") ? a.get("end").getAsLong() : Long.MAX_VALUE / 1000L;
            ad.sources = new ArrayList<>();
            ad.sources.add(new stAdSource(num(a, "sourceType"), media(str(a, "image"))));
            if (a.has("scheme")) {
                ad.action = new stAction(num(a, "action"), new stScheme(str(a, "scheme")));
            }
            splash.add(ad);
        }
        for (JsonElement e : arr(seed, "messages")) {
            JsonObject m = e.getAsJsonObject();
            String from = str(m, "from");
            addChatItem(str(m, "to"), str(m, "chat"), num(m, "type"), from, str(m, "content"),
                    str(m, "info1"), str(m, "info2"), num(m, "timestamp"));
        }
    }

    private void loadFeed(JsonObject f) {
        stMetaFeed feed = new stMetaFeed();
        feed.id = str(f, "id");
        feed.wording = str(f, "wording");
        feed.type = num(f, "type");
        feed.poster_id = str(f, "poster");
        feed.material_id = str(f, "material");
        stMetaMaterial mt = materials.get(feed.material_id);
        feed.material_desc = mt != null ? mt.name : "";
        feed.createtime = num(f, "createtime");
        feed.playNum = num(f, "playNum");
        String video = str(f, "video");
        feed.video = new stMetaUgcVideoSeg();
        feed.video.file_id = video;
        feed.video.file_size = (int) mediaFile(video).length();
        feed.video.duration = num(f, "duration");
        feed.video.width = num(f, "width");
        feed.video.height = num(f, "height");
        feed.images = new ArrayList<>();
        feed.images.add(new stMetaUgcImage(media(str(f, "cover")), num(f, "width"), num(f, "height")));
        feed.ugc_videos = new ArrayList<>();
        if (f.has("character")) {
            stMetaUgcVideo ugc = new stMetaUgcVideo();
            ugc.id = feed.id + "_ugc";
            ugc.user_id = feed.poster_id;
            ugc.material_id = feed.material_id;
            ugc.character_id = str(f, "character");
            ugc.video_seg = new ArrayList<>();
            ugc.video_seg.add(feed.video);
            ugc.feed_thumburl = feed.images.get(0).url;
            feed.ugc_videos.add(ugc);
        }
        feed.video_url = media(video);
        feeds.put(feed.id, feed);
        if (!str(f, "topic").isEmpty()) {
            feedTopics.put(feed.id, str(f, "topic"));
        }
        if (!str(f, "category").isEmpty()) {
            feedCategories.put(feed.id, str(f, "category"));
        }
        LinkedHashSet<String> d = dingSet(feed.id);
        for (JsonElement e : arr(f, "dings")) {
            d.add(e.getAsString());
        }
        List<stMetaComment> list = commentList(feed.id);
        for (JsonElement e : arr(f, "comments")) {
            JsonObject c = e.getAsJsonObject();
            stMetaComment comment = new stMetaComment();
            comment.id = newId("c");
            comment.wording = str(c, "wording");
            comment.poster_id = str(c, "poster");
            comment.receiver_id = str(c, "receiver");
            comment.createtime = num(c, "createtime");
            list.add(comment);
        }
        if (f.has("flowers")) {
            for (Map.Entry<String, JsonElement> e : f.getAsJsonObject("flowers").entrySet()) {
                flowerMap(feed.id).put(e.getKey(), e.getValue().getAsInt());
                feed.flower_num += e.getValue().getAsInt();
            }
        }
    }

    private stMetaCategory newCategory(JsonObject c) {
        stMetaCategory cat = new stMetaCategory();
        cat.id = str(c, "id");
        cat.name = str(c, "name");
        cat.version = num(c, "version");
        cat.subCategory = new ArrayList<>();
        cat.materials = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (JsonElement m : arr(c, "materials")) {
            ids.add(m.getAsString());
        }
        categoryMaterials.put(cat.id, ids);
        for (JsonElement s : arr(c, "sub")) {
            cat.subCategory.add(newCategory(s.getAsJsonObject()));
        }
        return cat;
    }

    /**
     * A person with the list ids this server answers for it, filled from a seed entry.
     */
    stMetaPerson newPerson(String id, JsonObject u) {
        stMetaPerson p = new stMetaPerson();
        p.id = id;
        p.uid = id;
        p.nick = str(u, "nick");
        p.avatar = media(str(u, "avatar"));
        p.sex = num(u, "sex");
        p.address = str(u, "address");
        p.status = str(u, "status");
        p.background = media(str(u, "background"));
        p.createtime = u.has("createtime") ? num(u, "createtime") : now();
        p.feedlist_time_id = "u:" + id + ":time";
        p.feedlist_hot_id = "u:" + id + ":hot";
        p.related_feedlist_id = "u:" + id + ":related";
        p.followerlist_id = "u:" + id + ":follower";
        p.interesterlist_id = "u:" + id + ":interester";
        p.chatlist_id = "u:" + id + ":chat";
        p.wealth = new stWealthInfo(num(u, "flowers"), num(u, "score"));
        p.chartScore = num(u, "chartScore");
        return p;
    }

    // ---- helpers the handlers use ----

    static int now() {
        return (int) (System.currentTimeMillis() / 1000L);
    }

    String newId(String prefix) {
        return prefix + now() + "_" + (nextId++);
    }

    /**
     * The URL this server serves a seed media path ("media/x") or an upload id at; URLs stay as
     * they are.
     */
    String media(String path) {
        if (path == null || path.isEmpty()) {
            return "";
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        if (path.startsWith("media/")) {
            return httpBase + "/" + path;
        }
        if (new File(uploadDir, path).isFile()) {
            return httpBase + "/uploads/" + path;
        }
        return path;
    }

    /** The local file behind a seed media path, an upload id or a URL this server serves. */
    File mediaFile(String path) {
        if (path == null) {
            return new File("");
        }
        if (path.startsWith(httpBase + "/")) {
            path = path.substring(httpBase.length() + 1);
        }
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        if (path.startsWith("media/")) {
            return new File(seedDir, path);
        }
        if (path.startsWith("uploads/")) {
            path = path.substring("uploads/".length());
        }
        return new File(uploadDir, path);
    }

    File mediaDir() {
        return new File(seedDir, "media");
    }

    File uploadDir() {
        return uploadDir;
    }

    /**
     * The person, made from the seed's account when this id signs in for the first time.
     */
    stMetaPerson ensureUser(String id, String nick) {
        stMetaPerson p = users.get(id);
        if (p == null && id != null && !id.isEmpty()) {
            p = newPerson(id, account);
            if (nick != null && !nick.isEmpty()) {
                p.nick = nick;
            }
            if (p.nick.isEmpty()) {
                p.nick = "user" + id;
            }
            users.put(id, p);
            for (JsonElement f : arr(account, "follows")) {
                if (users.containsKey(f.getAsString())) {
                    followSet(id).add(f.getAsString());
                }
            }
            addChatItem(id, CHAT_SYS, ITEM_SYS_JOIN, id, p.nick, id, "", now());
        }
        return p;
    }

    LinkedHashSet<String> followSet(String id) {
        return follows.computeIfAbsent(id, k -> new LinkedHashSet<>());
    }

    LinkedHashSet<String> blacklist(String id) {
        return blacklists.computeIfAbsent(id, k -> new LinkedHashSet<>());
    }

    LinkedHashSet<String> dingSet(String feedId) {
        return dings.computeIfAbsent(feedId, k -> new LinkedHashSet<>());
    }

    List<stMetaComment> commentList(String feedId) {
        return comments.computeIfAbsent(feedId, k -> new ArrayList<>());
    }

    LinkedHashMap<String, Integer> flowerMap(String feedId) {
        return feedFlowers.computeIfAbsent(feedId, k -> new LinkedHashMap<>());
    }

    List<String> followers(String id) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, LinkedHashSet<String>> e : follows.entrySet()) {
            if (e.getValue().contains(id)) {
                out.add(e.getKey());
            }
        }
        return out;
    }

    List<String> friends(String id) {
        List<String> out = new ArrayList<>();
        for (String f : followSet(id)) {
            if (followSet(f).contains(id)) {
                out.add(f);
            }
        }
        return out;
    }

    /** Feeds newest first. */
    List<stMetaFeed> feedsByTime() {
        List<stMetaFeed> list = new ArrayList<>(feeds.values());
        Collections.sort(list, (a, b) -> Integer.compare(b.createtime, a.createtime));
        return list;
    }

    /** Feeds with the most likes, flowers and plays first. */
    List<stMetaFeed> feedsByHeat(List<stMetaFeed> list) {
        List<stMetaFeed> out = new ArrayList<>(list);
        Collections.sort(out, (a, b) -> Integer.compare(heat(b), heat(a)));
        return out;
    }

    int heat(stMetaFeed f) {
        return dingSet(f.id).size() * 10 + f.flower_num * 5 + commentList(f.id).size() * 3 + f.playNum;
    }

    List<stMetaFeed> feedsOf(String personId) {
        List<stMetaFeed> out = new ArrayList<>();
        for (stMetaFeed f : feedsByTime()) {
            if (f.poster_id.equals(personId)) {
                out.add(f);
            }
        }
        return out;
    }

    /** Feeds the person liked: its "related" list. */
    List<stMetaFeed> feedsDingedBy(String personId) {
        List<stMetaFeed> out = new ArrayList<>();
        for (stMetaFeed f : feedsByTime()) {
            if (dingSet(f.id).contains(personId)) {
                out.add(f);
            }
        }
        return out;
    }

    String topicOf(stMetaFeed f) {
        String t = feedTopics.get(f.id);
        if (t != null) {
            return t;
        }
        stMetaMaterial m = materials.get(f.material_id);
        return m != null && m.topic_ids != null && !m.topic_ids.isEmpty() ? m.topic_ids.get(0) : "";
    }

    /**
     * The feeds of a public list the discovery tabs name ("publicfeedlist:" + hot, tm or a
     * category): hot is every feed by heat, tm every feed newest first, a category its own feeds.
     */
    List<stMetaFeed> publicFeedList(String name) {
        if (name.equals("hot")) {
            return feedsByHeat(feedsByTime());
        }
        if (name.equals("tm")) {
            return feedsByTime();
        }
        List<stMetaFeed> out = new ArrayList<>();
        for (stMetaFeed f : feedsByTime()) {
            if (name.equals(feedCategories.get(f.id))) {
                out.add(f);
            }
        }
        return out;
    }

    /**
     * The feeds of a list id this server gave out ("u:", "m:", "t:" ids, time or hot) or of a
     * public list; any other id is the whole feed stream, newest first.
     */
    List<stMetaFeed> feedList(String listId) {
        if (listId != null && listId.startsWith("publicfeedlist:")) {
            return publicFeedList(listId.substring("publicfeedlist:".length()));
        }
        String[] parts = listId == null ? new String[0] : listId.split(":");
        if (parts.length != 3) {
            return feedsByTime();
        }
        String kind = parts[0];
        String id = parts[1];
        List<stMetaFeed> out = new ArrayList<>();
        if (kind.equals("u")) {
            out = parts[2].equals("related") ? feedsDingedBy(id) : feedsOf(id);
        } else {
            for (stMetaFeed f : feedsByTime()) {
                if ((kind.equals("m") && id.equals(f.material_id)) || (kind.equals("t") && id.equals(topicOf(f)))) {
                    out.add(f);
                }
            }
        }
        return parts[2].equals("hot") ? feedsByHeat(out) : out;
    }

    String chatId(String personId, String kind) {
        return personId + "_" + kind;
    }

    String talkId(String a, String b) {
        return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
    }

    /** The feed's cover, which a notice about the feed shows beside it. */
    static String cover(stMetaFeed f) {
        return f.images == null || f.images.isEmpty() ? "" : f.images.get(0).url;
    }

    /**
     * Adds an item to one of the person's chats; it counts as unread until the chat is reset.
     */
    stMetaChatItem addChatItem(String to, String kind, int type, String from, String content, String info1, String info2,
            int timestamp) {
        if (to == null || to.isEmpty()) {
            return null;
        }
        String chat = chatId(to, kind);
        stMetaChatItem item = new stMetaChatItem();
        item.timestamp = timestamp;
        item.type = type;
        item.person_id = from;
        stMetaPerson p = users.get(from);
        item.nick = p != null ? p.nick : "";
        item.avatar = p != null ? p.avatar : "";
        item.content = content;
        item.info1 = info1;
        item.info2 = info2;
        chatItems.computeIfAbsent(chat, k -> new ArrayList<>()).add(0, item);
        unread.merge(chat, 1, Integer::sum);
        return item;
    }

    List<stWealthRunRecord> records(String personId) {
        return wealthRecords.computeIfAbsent(personId, k -> new ArrayList<>());
    }

    /**
     * Changes a person's flowers and keeps the record; the record is returned.
     */
    stWealthRunRecord addFlowers(stMetaPerson p, int type, int num) {
        p.wealth.flower_num += num;
        stWealthRunRecord r = new stWealthRunRecord(type, num, now());
        records(p.id).add(0, r);
        return r;
    }

    /**
     * The share of a feed, profile or topic: its link (under the seed's "shareUrl", a path this
     * server serves unless it is a URL) and one body per destination the app reads: 0 Qzone, 1 QQ,
     * 2 WeChat moments, 3 a WeChat chat, 4 Weibo. The Weibo post is text only, so its text ends
     * with the link.
     */
    stShareInfo shareInfo(String title, String desc, String image, String path) {
        stShareInfo s = new stShareInfo();
        if (shareUrl.isEmpty()) {
            s.jump_url = "";
        } else {
            s.jump_url = (shareUrl.startsWith("http://") || shareUrl.startsWith("https://")
                    ? shareUrl : httpBase + "/" + shareUrl) + path;
        }
        s.body_map = new HashMap<>();
        for (int destination = 0; destination < 4; destination++) {
            s.body_map.put(destination, new stShareBody(title, desc, image));
        }
        s.body_map.put(4, new stShareBody(title, s.jump_url.isEmpty() ? desc : desc + " " + s.jump_url, image));
        return s;
    }

    /**
     * The page a share link opens ("feed/ID", "invite/ID" or "topic/ID"): the title and text of
     * what was shared, with its video or picture; null for nothing known.
     */
    String sharePage(String path) {
        String title;
        String text;
        String media;
        if (path.startsWith("feed/") && feeds.containsKey(path.substring(5))) {
            stMetaFeed f = feeds.get(path.substring(5));
            stMetaPerson poster = users.get(f.poster_id);
            title = poster != null ? poster.nick : "";
            text = f.wording;
            media = "<video controls src=\"" + media(f.video_url) + "\"></video>";
        } else if (path.startsWith("invite/") && users.containsKey(path.substring(7))) {
            stMetaPerson p = users.get(path.substring(7));
            title = p.nick;
            text = p.status;
            media = "<img src=\"" + media(p.avatar) + "\">";
        } else if (path.startsWith("topic/") && topics.containsKey(path.substring(6))) {
            stMetaTopic t = topics.get(path.substring(6));
            title = t.name;
            text = t.detail;
            media = "<img src=\"" + media(t.thumbUrl2) + "\">";
        } else {
            return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(title) + "</title></head><body><h1>"
                + html(title) + "</h1><p>" + html(text) + "</p>" + media + "</body></html>";
    }

    private static String html(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    Map<Integer, VideoSpecUrl> specUrls(String url) {
        Map<Integer, VideoSpecUrl> map = new HashMap<>();
        map.put(0, new VideoSpecUrl(url, mediaFile(url).length()));
        return map;
    }

    /** A deep copy, made through the struct's own encoding. */
    @SuppressWarnings("unchecked")
    static <T extends JceStruct> T copy(T s) {
        if (s == null) {
            return null;
        }
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding("UTF-8");
        s.writeTo(os);
        try {
            T c = (T) s.getClass().getDeclaredConstructor().newInstance();
            JceInputStream is = new JceInputStream(os.toByteArray());
            is.setServerEncoding("UTF-8");
            c.readFrom(is);
            return c;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- JSON ----

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }
}
