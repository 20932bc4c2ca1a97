// Server stand-in: the business commands of the app's server ("oscar." + command), each answered
// from the in-memory Store. A request is the app's UniPacket (stReqHeader plus "st" + command +
// "Req"); the answer is its createResponse with stRspHeader plus "st" + command + "Rsp".
package com.tencent.oscar.server;

import CALNEBEX.stGiftInfo;
import CALNEBEX.stMetaCategory;
import CALNEBEX.stMetaChatInfo;
import CALNEBEX.stMetaChatItem;
import CALNEBEX.stMetaComment;
import CALNEBEX.stMetaFeed;
import CALNEBEX.stMetaFriendRankItem;
import CALNEBEX.stMetaMaterial;
import CALNEBEX.stMetaPerson;
import CALNEBEX.stMetaTopic;
import CALNEBEX.stMetaUgcImage;
import CALNEBEX.stMetaUgcVideo;
import CALNEBEX.stMetaUgcVideoSeg;
import CALNEBEX.stWealthInfo;
import CALNEBEX.stWealthRunRecord;
import CALNEBEX.eWealthRunType;
import DALNELOR.*;
import NS_KING_PUBLIC.stReqHeader;
import NS_KING_PUBLIC.stRspHeader;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Supplier;

/**
 * One handler per business command the app sends. Lists page by attach_info, which is the offset
 * of the next page as text ("" for the first page); is_finished says there is no next page.
 */
final class Handlers {

    static final int PAGE = 10;

    /** Business codes of failed requests (stRspHeader.iRet, QmfDownstream.BizCode). */
    static final int ERR_NOT_FOUND = -1001;
    static final int ERR_NOT_ALLOWED = -1002;
    static final int ERR_NO_FLOWERS = -1003;
    static final int ERR_BAD_REQUEST = -1004;
    static final int ERR_UNKNOWN_COMMAND = -1005;
    static final int ERR_NOT_SIGNED_IN = -4002;
    /** The viewer has put the other person on the black list, or the other person the viewer. */
    static final int ERR_IN_MY_BLACK_LIST = -2001002;
    static final int ERR_IN_HIS_BLACK_LIST = -2001003;

    /** The answer of one business request: the response UniPacket and its result code. */
    static final class Result {
        final byte[] body;
        final int code;

        Result(byte[] body, int code) {
            this.body = body;
            this.code = code;
        }
    }

    static final class BizException extends Exception {
        final int code;

        BizException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    interface Handler<Q extends JceStruct> {
        JceStruct handle(String viewer, Q req) throws BizException;
    }

    private static final class Entry {
        final Supplier<? extends JceStruct> proto;
        final Handler<JceStruct> handler;

        @SuppressWarnings("unchecked")
        Entry(Supplier<? extends JceStruct> proto, Handler<?> handler) {
            this.proto = proto;
            this.handler = (Handler<JceStruct>) handler;
        }
    }

    private final Store store;
    private final Map<String, Entry> handlers = new LinkedHashMap<>();

    Handlers(Store store) {
        this.store = store;
        register();
    }

    Set<String> commands() {
        return handlers.keySet();
    }

    private <Q extends JceStruct> void on(String cmd, Supplier<Q> proto, Handler<Q> handler) {
        handlers.put(cmd, new Entry(proto, handler));
    }

    /**
     * Answers one request packet of the command (without the "oscar." prefix).
     */
    Result dispatch(String cmd, byte[] busi) {
        UniPacket req = new UniPacket();
        req.setEncodeName("UTF-8");
        try {
            req.decode(busi);
        } catch (RuntimeException e) {
            UniPacket rsp = new UniPacket();
            rsp.setEncodeName("UTF-8");
            rsp.setServantName("king");
            rsp.setFuncName(cmd);
            rsp.put("stRspHeader", new stRspHeader(ERR_BAD_REQUEST, "undecodable request: " + e.getMessage()));
            return new Result(rsp.encode(), ERR_BAD_REQUEST);
        }
        if (req.getFuncName() != null && !req.getFuncName().isEmpty()) {
            cmd = req.getFuncName();
        }
        UniPacket rsp = req.createResponse();
        int code = 0;
        String msg = "";
        JceStruct body = null;
        Entry entry = handlers.get(cmd);
        if (entry == null) {
            code = ERR_UNKNOWN_COMMAND;
            msg = "unknown command " + cmd;
        } else {
            try {
                stReqHeader header = req.get("stReqHeader", new stReqHeader());
                String viewer = header != null && header.person_id != null ? header.person_id : "";
                JceStruct q = req.containsKey("st" + cmd + "Req") ? req.get("st" + cmd + "Req", entry.proto.get()) : null;
                if (q == null) {
                    q = entry.proto.get();
                }
                synchronized (store) {
                    if (!viewer.isEmpty()) {
                        store.ensureUser(viewer, null);
                    }
                    body = entry.handler.handle(viewer, q);
                }
            } catch (BizException e) {
                code = e.code;
                msg = e.getMessage();
            } catch (RuntimeException e) {
                code = ERR_BAD_REQUEST;
                msg = String.valueOf(e);
            }
        }
        rsp.put("stRspHeader", new stRspHeader(code, msg));
        if (body != null) {
            rsp.put("st" + cmd + "Rsp", body);
        }
        return new Result(rsp.encode(), code);
    }

    // ---- paging and views ----

    static final class Page<T> {
        final ArrayList<T> items;
        final String next;
        final boolean finished;

        Page(ArrayList<T> items, String next, boolean finished) {
            this.items = items;
            this.next = next;
            this.finished = finished;
        }
    }

    static <T> Page<T> page(List<T> all, String attach, int size) {
        int from = 0;
        try {
            from = attach == null || attach.isEmpty() ? 0 : Math.max(0, Integer.parseInt(attach.trim()));
        } catch (NumberFormatException e) {
            from = 0;
        }
        from = Math.min(from, all.size());
        int to = Math.min(all.size(), from + (size > 0 ? size : PAGE));
        return new Page<>(new ArrayList<>(all.subList(from, to)), String.valueOf(to), to >= all.size());
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private stMetaPerson user(String id) throws BizException {
        stMetaPerson p = store.users.get(nonNull(id));
        if (p == null) {
            throw new BizException(ERR_NOT_FOUND, "no such person " + id);
        }
        return p;
    }

    private stMetaFeed feed(String id) throws BizException {
        stMetaFeed f = store.feeds.get(nonNull(id));
        if (f == null) {
            throw new BizException(ERR_NOT_FOUND, "no such feed " + id);
        }
        return f;
    }

    private void signedIn(String viewer) throws BizException {
        if (viewer.isEmpty()) {
            throw new BizException(ERR_NOT_SIGNED_IN, "not signed in");
        }
    }

    /** The person as the viewer sees it: counts and whether the viewer follows it. */
    stMetaPerson personView(stMetaPerson p, String viewer) {
        stMetaPerson v = Store.copy(p);
        v.followStatus = store.followSet(viewer).contains(p.id) ? 1 : 0;
        v.follower_num = store.followers(p.id).size();
        v.interester_num = store.followSet(p.id).size();
        v.friend_num = store.friends(p.id).size();
        v.feed_num = store.feedsOf(p.id).size();
        v.chartRank = chart().indexOf(p) + 1;
        return v;
    }

    ArrayList<stMetaPerson> personViews(List<String> ids, String viewer) {
        ArrayList<stMetaPerson> out = new ArrayList<>();
        for (String id : ids) {
            stMetaPerson p = store.users.get(id);
            if (p != null) {
                out.add(personView(p, viewer));
            }
        }
        return out;
    }

    /** The feed as the viewer sees it: poster, likes, comments, flowers and play URLs. */
    stMetaFeed feedView(stMetaFeed f, String viewer) {
        stMetaFeed v = Store.copy(f);
        stMetaPerson poster = store.users.get(f.poster_id);
        v.poster = poster != null ? personView(poster, viewer) : new stMetaPerson();
        v.ding_count = store.dingSet(f.id).size();
        v.is_ding = store.dingSet(f.id).contains(viewer) ? 1 : 0;
        v.total_comment_num = store.commentList(f.id).size();
        Integer sent = store.flowerMap(f.id).get(viewer);
        v.send_flower_num = sent != null ? sent : 0;
        v.video_spec_urls = store.specUrls(f.video_url);
        String cover = f.images != null && !f.images.isEmpty() ? f.images.get(0).url : "";
        v.share_info = store.shareInfo(v.poster.nick, f.wording, cover, "/feed/" + f.id);
        return v;
    }

    ArrayList<stMetaFeed> feedViews(List<stMetaFeed> list, String viewer) {
        ArrayList<stMetaFeed> out = new ArrayList<>();
        for (stMetaFeed f : list) {
            out.add(feedView(f, viewer));
        }
        return out;
    }

    stMetaComment commentView(stMetaComment c, String viewer) {
        stMetaComment v = Store.copy(c);
        stMetaPerson poster = store.users.get(c.poster_id);
        v.poster = poster != null ? personView(poster, viewer) : new stMetaPerson();
        stMetaPerson receiver = store.users.get(nonNull(c.receiver_id));
        v.receiver = receiver != null ? personView(receiver, viewer) : new stMetaPerson();
        return v;
    }

    /** Feeds whose posters the viewer has not blacklisted. */
    List<stMetaFeed> visible(List<stMetaFeed> list, String viewer) {
        List<stMetaFeed> out = new ArrayList<>();
        Set<String> black = store.blacklist(viewer);
        for (stMetaFeed f : list) {
            if (!black.contains(f.poster_id)) {
                out.add(f);
            }
        }
        return out;
    }

    Map<String, Integer> followInfo(List<stMetaFeed> list, String viewer) {
        Map<String, Integer> out = new HashMap<>();
        for (stMetaFeed f : list) {
            out.put(f.poster_id, store.followSet(viewer).contains(f.poster_id) ? 1 : 0);
        }
        return out;
    }

    /** Persons by chart score, highest first. */
    List<stMetaPerson> chart() {
        List<stMetaPerson> list = new ArrayList<>(store.users.values());
        Collections.sort(list, (a, b) -> Integer.compare(b.chartScore, a.chartScore));
        return list;
    }

    int totalPlays(String personId) {
        int n = 0;
        for (stMetaFeed f : store.feedsOf(personId)) {
            n += f.playNum;
        }
        return n;
    }

    stMetaMaterial materialView(stMetaMaterial m) {
        return Store.copy(m);
    }

    stMetaCategory categoryView(stMetaCategory c, int count, boolean withMaterials) {
        stMetaCategory v = new stMetaCategory();
        v.id = c.id;
        v.name = c.name;
        v.version = c.version;
        v.mask = c.mask;
        v.subCategory = new ArrayList<>();
        for (stMetaCategory s : c.subCategory) {
            v.subCategory.add(categoryView(s, count, withMaterials));
        }
        v.materials = new ArrayList<>();
        if (withMaterials) {
            for (String id : store.categoryMaterials.getOrDefault(c.id, Collections.<String>emptyList())) {
                if (count > 0 && v.materials.size() >= count) {
                    break;
                }
                stMetaMaterial m = store.materials.get(id);
                if (m != null) {
                    v.materials.add(materialView(m));
                }
            }
        }
        return v;
    }

    stMetaCategory findCategory(List<stMetaCategory> list, String id) {
        for (stMetaCategory c : list) {
            if (c.id.equals(id)) {
                return c;
            }
            stMetaCategory s = findCategory(c.subCategory, id);
            if (s != null) {
                return s;
            }
        }
        return null;
    }

    stMetaChatInfo chatInfo(String viewer, String kind, String title) {
        stMetaChatInfo c = new stMetaChatInfo();
        c.id = store.chatId(viewer, kind);
        c.chater_id = viewer;
        c.title = title;
        c.messagelist_id = c.id;
        List<stMetaChatItem> items = store.chatItems.getOrDefault(c.id, Collections.<stMetaChatItem>emptyList());
        c.last_message = items.isEmpty() ? "" : items.get(0).content;
        c.last_msg_timestamp = items.isEmpty() ? 0 : items.get(0).timestamp;
        c.unread_msg_num = store.unread.getOrDefault(c.id, 0);
        return c;
    }

    // ---- the commands ----

    private void register() {
        // -- accounts and users --
        on("Login", stLoginReq::new, (viewer, q) -> {
            signedIn(viewer);
            stMetaPerson me = store.users.get(viewer);
            long today = System.currentTimeMillis() / 86400000L;
            int gained = 0;
            Long last = store.lastSignDay.get(viewer);
            if (store.loginGainFlowers > 0 && (last == null || last < today)) {
                store.lastSignDay.put(viewer, today);
                store.addFlowers(me, eWealthRunType._eSign, store.loginGainFlowers);
                gained = store.loginGainFlowers;
            }
            stLoginRsp rsp = new stLoginRsp();
            rsp.chain_auth_status = store.chainAuth.getOrDefault(viewer, 0);
            rsp.deblocking_timestamp = 0;
            rsp.login_gain_flower_num = gained;
            return rsp;
        });
        on("GetUserInfo", stGetUserInfoReq::new, (viewer, q) -> {
            String id = nonNull(q.person_id).isEmpty() ? viewer : q.person_id;
            return new stGetUserInfoRsp(personView(user(id), viewer));
        });
        on("SetUserInfo", stSetUserInfoReq::new, (viewer, q) -> {
            signedIn(viewer);
            stMetaPerson me = user(viewer);
            if (!nonNull(q.nick).isEmpty()) {
                me.nick = q.nick;
            }
            if (!nonNull(q.avatar).isEmpty()) {
                me.avatar = store.media(q.avatar);
            }
            // the app always sends the sex, the current one when it does not change it
            me.sex = q.sex;
            if (q.addr != null) {
                me.address = q.addr;
            }
            if (q.status != null) {
                me.status = q.status;
            }
            if (!nonNull(q.background).isEmpty()) {
                me.background = store.media(q.background);
            }
            return new stSetUserInfoRsp(personView(me, viewer));
        });
        on("GetUsers", stGetUsersReq::new, (viewer, q) -> {
            String target = nonNull(q.person_id).isEmpty() ? viewer : q.person_id;
            List<String> ids;
            switch (nonNull(q.type)) {
                case "follower":
                    ids = store.followers(target);
                    break;
                case "interester":
                    ids = new ArrayList<>(store.followSet(target));
                    break;
                case "friend":
                    ids = store.friends(target);
                    break;
                case "blacklist":
                    ids = new ArrayList<>(store.blacklist(target));
                    break;
                case "recommend":
                    ids = new ArrayList<>();
                    for (stMetaPerson p : chart()) {
                        if (!p.id.equals(viewer) && !store.followSet(viewer).contains(p.id)) {
                            ids.add(p.id);
                        }
                    }
                    break;
                default:
                    throw new BizException(ERR_BAD_REQUEST, "unknown user list " + q.type);
            }
            Page<String> page = page(ids, q.attach_info, PAGE);
            stGetUsersRsp rsp = new stGetUsersRsp();
            rsp.attach_info = page.next;
            rsp.persons = personViews(page.items, viewer);
            rsp.is_finished = page.finished;
            stMetaPerson inviter = store.users.get(viewer);
            rsp.invite_share_info = inviter == null ? store.shareInfo("", "", "", "/invite/" + viewer)
                    : store.shareInfo(inviter.nick, inviter.status, inviter.avatar, "/invite/" + viewer);
            return rsp;
        });
        on("SearchUsers", stSearchUsersReq::new, (viewer, q) -> {
            String key = nonNull(q.keyword).trim().toLowerCase();
            List<String> ids = new ArrayList<>();
            if (!key.isEmpty()) {
                for (stMetaPerson p : store.users.values()) {
                    if (p.nick.toLowerCase().contains(key) || p.id.equals(key)) {
                        ids.add(p.id);
                    }
                }
            }
            Page<String> page = page(ids, q.attach_info, PAGE);
            stSearchUsersRsp rsp = new stSearchUsersRsp();
            rsp.attach_info = page.next;
            rsp.users = personViews(page.items, viewer);
            rsp.is_finished = page.finished;
            return rsp;
        });
        on("Follow", stFollowReq::new, (viewer, q) -> {
            signedIn(viewer);
            stMetaPerson target = user(q.person_id);
            if (target.id.equals(viewer)) {
                throw new BizException(ERR_NOT_ALLOWED, "cannot follow oneself");
            }
            stFollowRsp rsp = new stFollowRsp();
            if (q.type == 1 && store.blacklist(viewer).contains(target.id)) {
                throw new BizException(ERR_IN_MY_BLACK_LIST, "the person is on your black list");
            }
            if (q.type == 1 && store.blacklist(target.id).contains(viewer)) {
                throw new BizException(ERR_IN_HIS_BLACK_LIST, "you are on the person's black list");
            }
            if (q.type == 1) {
                if (store.followSet(viewer).add(target.id)) {
                    store.addChatItem(target.id, Store.CHAT_FAN, Store.ITEM_FOLLOW, viewer,
                            user(viewer).nick + " followed you", viewer, "", Store.now());
                }
                rsp.isFollow = 1;
            } else {
                store.followSet(viewer).remove(target.id);
                rsp.isFollow = 0;
            }
            return rsp;
        });
        on("BatchCheckFollow", stBatchCheckFollowReq::new, (viewer, q) -> {
            stBatchCheckFollowRsp rsp = new stBatchCheckFollowRsp();
            rsp.results = new HashMap<>();
            if (q.person_ids != null) {
                for (String id : q.person_ids) {
                    rsp.results.put(id, store.followSet(viewer).contains(id) ? 1 : 0);
                }
            }
            return rsp;
        });
        on("UserBlackListOperation", stUserBlackListOperationReq::new, (viewer, q) -> {
            signedIn(viewer);
            user(q.person_id);
            if (q.op_type == 1) {
                store.blacklist(viewer).add(q.person_id);
                store.followSet(viewer).remove(q.person_id);
            } else if (q.op_type == 2) {
                store.blacklist(viewer).remove(q.person_id);
            } else {
                throw new BizException(ERR_BAD_REQUEST, "unknown black list operation " + q.op_type);
            }
            return new stUserBlackListOperationRsp(0);
        });
        on("GetChainAuthStatus", stGetChainAuthStatusReq::new, (viewer, q) ->
                new stGetChainAuthStatusRsp(store.chainAuth.getOrDefault(viewer, 0)));
        on("SetChainAuthStatus", stSetChainAuthStatusReq::new, (viewer, q) -> {
            signedIn(viewer);
            store.chainAuth.put(viewer, q.status);
            return new stSetChainAuthStatusRsp(q.status);
        });
        on("GetPersonalPage", stGetPersonalPageReq::new, (viewer, q) -> {
            String id = nonNull(q.person_id).isEmpty() ? viewer : q.person_id;
            stMetaPerson p = user(id);
            stGetPersonalPageRsp rsp = new stGetPersonalPageRsp();
            rsp.person = personView(p, viewer);
            rsp.feed_num = store.feedsOf(id).size();
            rsp.related_feed_num = store.feedsDingedBy(id).size();
            rsp.follower_num = store.followers(id).size();
            rsp.interester_num = store.followSet(id).size();
            rsp.friend_num = store.friends(id).size();
            rsp.relationship = store.blacklist(viewer).contains(id) ? 1 : 0;
            List<stMetaFeed> list = q.type == ePersonalPageFeedListType._ePersonPageFeedListRelated
                    ? store.feedsDingedBy(id) : store.feedsOf(id);
            Page<stMetaFeed> page = page(q.type == ePersonalPageFeedListType._ePersonPageFeedListNone
                    ? Collections.<stMetaFeed>emptyList() : list, q.attach_info, PAGE);
            rsp.feeds = feedViews(page.items, viewer);
            rsp.is_finished = (byte) (page.finished ? 1 : 0);
            rsp.attach_info = page.next;
            return rsp;
        });
        on("GetUserChart", stGetUserChartReq::new, (viewer, q) -> {
            String attach = q.attach_info != null ? nonNull(q.attach_info.get("offset")) : "";
            List<stMetaPerson> chart = chart();
            Page<stMetaPerson> page = page(chart, attach, PAGE);
            stGetUserChartRsp rsp = new stGetUserChartRsp();
            rsp.attach_info = new HashMap<>();
            rsp.attach_info.put("offset", page.next);
            rsp.isFinished = page.finished ? 1 : 0;
            rsp.usersOnChart = new ArrayList<>();
            for (stMetaPerson p : page.items) {
                rsp.usersOnChart.add(personView(p, viewer));
            }
            stMetaPerson me = store.users.get(viewer);
            rsp.loginPerson = me != null ? personView(me, viewer) : new stMetaPerson();
            rsp.coverImage = new stMetaUgcImage(store.media(store.chartCover), 0, 0);
            return rsp;
        });
        on("GetFriendRankList", stGetFriendRankListReq::new, (viewer, q) -> {
            List<String> ids = new ArrayList<>(store.followSet(viewer));
            if (!viewer.isEmpty()) {
                ids.add(viewer);
            }
            List<stMetaFriendRankItem> items = new ArrayList<>();
            for (String id : ids) {
                stMetaPerson p = store.users.get(id);
                if (p != null) {
                    items.add(new stMetaFriendRankItem(personView(p, viewer), totalPlays(id)));
                }
            }
            Collections.sort(items, (a, b) -> Integer.compare(b.weeklyPlayNum, a.weeklyPlayNum));
            Page<stMetaFriendRankItem> page = page(items, q.attach_info, PAGE);
            stGetFriendRankListRsp rsp = new stGetFriendRankListRsp();
            rsp.attach_info = page.next;
            rsp.rank_list = page.items;
            return rsp;
        });

        // -- feeds --
        on("GetFeedList", stGetFeedListReq::new, (viewer, q) -> {
            List<stMetaFeed> list = visible(store.feedList(q.feedlist_id), viewer);
            Page<stMetaFeed> page = page(list, q.attach_info, PAGE);
            stGetFeedListRsp rsp = new stGetFeedListRsp();
            rsp.attach_info = page.next;
            rsp.feeds = feedViews(page.items, viewer);
            rsp.is_finished = page.finished;
            rsp.followinfo = followInfo(page.items, viewer);
            return rsp;
        });
        on("GetFeedDetail", stGetFeedDetailReq::new, (viewer, q) -> {
            stMetaFeed f = feed(q.feed_id);
            f.playNum++;
            return new stGetFeedDetailRsp(feedView(f, viewer), personViews(new ArrayList<>(store.dingSet(f.id)), viewer));
        });
        on("PostFeed", stPostFeedReq::new, (viewer, q) -> {
            signedIn(viewer);
            if (q.video == null || nonNull(q.video.file_id).isEmpty()) {
                throw new BizException(ERR_BAD_REQUEST, "a feed needs a video");
            }
            stMetaFeed f = new stMetaFeed();
            f.id = store.newId("f");
            f.wording = nonNull(q.wording);
            f.type = q.type;
            f.poster_id = viewer;
            f.material_id = nonNull(q.material_id);
            stMetaMaterial m = store.materials.get(f.material_id);
            f.material_desc = m != null ? m.name : "";
            f.createtime = Store.now();
            f.video = Store.copy(q.video);
            f.images = new ArrayList<>();
            if (q.ugc_images != null) {
                for (stMetaUgcImage image : q.ugc_images) {
                    f.images.add(new stMetaUgcImage(store.media(image.url), image.width, image.height));
                }
            }
            f.ugc_videos = new ArrayList<>();
            if (q.ugc_videos != null) {
                for (stMetaUgcVideo v : q.ugc_videos) {
                    stMetaUgcVideo c = Store.copy(v);
                    c.user_id = viewer;
                    c.feed_thumburl = f.images.isEmpty() ? "" : f.images.get(0).url;
                    f.ugc_videos.add(c);
                }
            }
            f.video_url = store.media(q.video.file_id);
            store.feeds.put(f.id, f);
            if (q.reserve != null) {
                for (String v : q.reserve.values()) {
                    if (store.topics.containsKey(v)) {
                        store.feedTopics.put(f.id, v);
                    }
                }
            }
            Integer gain = store.gains.get(eWealthRunType._ePostFeed);
            if (gain != null && gain > 0) {
                store.addFlowers(store.users.get(viewer), eWealthRunType._ePostFeed, gain);
            }
            return new stPostFeedRsp(feedView(f, viewer));
        });
        on("DeleteFeed", stDeleteFeedReq::new, (viewer, q) -> {
            stMetaFeed f = feed(q.feed_id);
            if (!f.poster_id.equals(viewer)) {
                throw new BizException(ERR_NOT_ALLOWED, "only its poster deletes a feed");
            }
            stMetaFeed view = feedView(f, viewer);
            store.feeds.remove(f.id);
            store.comments.remove(f.id);
            store.dings.remove(f.id);
            store.feedTopics.remove(f.id);
            return new stDeleteFeedRsp(view);
        });
        on("GetFeedCommentList", stGetFeedCommentListReq::new, (viewer, q) -> {
            stMetaFeed f = feed(q.feed_id);
            List<stMetaComment> list = new ArrayList<>(store.commentList(f.id));
            // newest first; of comments posted in the same second, the later one first
            Collections.reverse(list);
            Collections.sort(list, (a, b) -> Integer.compare(b.createtime, a.createtime));
            Page<stMetaComment> page = page(list, q.attach_info, PAGE);
            stGetFeedCommentListRsp rsp = new stGetFeedCommentListRsp();
            rsp.attach_info = page.next;
            rsp.comments = new ArrayList<>();
            for (stMetaComment c : page.items) {
                rsp.comments.add(commentView(c, viewer));
            }
            rsp.is_finished = page.finished;
            return rsp;
        });
        on("PostFeedComment", stPostFeedCommentReq::new, (viewer, q) -> {
            signedIn(viewer);
            stMetaFeed f = feed(q.feed_id);
            if (q.comment == null || nonNull(q.comment.wording).trim().isEmpty()) {
                throw new BizException(ERR_BAD_REQUEST, "empty comment");
            }
            stMetaComment c = new stMetaComment();
            c.id = store.newId("c");
            c.wording = q.comment.wording;
            c.poster_id = viewer;
            c.receiver_id = nonNull(q.comment.receiver_id);
            c.createtime = Store.now();
            store.commentList(f.id).add(c);
            store.addChatItem(f.poster_id, Store.CHAT_NTC, Store.ITEM_COMMENT, viewer, c.wording, f.id, Store.cover(f),
                    c.createtime);
            if (!c.receiver_id.isEmpty() && !c.receiver_id.equals(f.poster_id)) {
                store.addChatItem(c.receiver_id, Store.CHAT_NTC, Store.ITEM_REPLY, viewer, c.wording, f.id,
                        Store.cover(f), c.createtime);
            }
            return new stPostFeedCommentRsp(commentView(c, viewer));
        });
        on("DeleteFeedComment", stDeleteFeedCommentReq::new, (viewer, q) -> {
            stMetaFeed f = feed(q.feed_id);
            String id = q.comment != null ? nonNull(q.comment.id) : "";
            List<stMetaComment> list = store.commentList(f.id);
            for (int i = 0; i < list.size(); i++) {
                stMetaComment c = list.get(i);
                if (c.id.equals(id)) {
                    if (!viewer.equals(c.poster_id) && !viewer.equals(f.poster_id)) {
                        throw new BizException(ERR_NOT_ALLOWED, "not your comment");
                    }
                    list.remove(i);
                    return new stDeleteFeedCommentRsp(0);
                }
            }
            throw new BizException(ERR_NOT_FOUND, "no such comment " + id);
        });
        on("PostFeedDing", stPostFeedDingReq::new, (viewer, q) -> {
            signedIn(viewer);
            stMetaFeed f = feed(q.feed_id);
            stPostFeedDingRsp rsp = new stPostFeedDingRsp();
            if (store.dingSet(f.id).remove(viewer)) {
                rsp.is_ding = 0;
            } else {
                store.dingSet(f.id).add(viewer);
                store.addChatItem(f.poster_id, Store.CHAT_NTC, Store.ITEM_DING, viewer, "", f.id, Store.cover(f), Store.now());
                rsp.is_ding = 1;
            }
            return rsp;
        });
        on("GetFeedDingUsers", stGetFeedDingUsersReq::new, (viewer, q) -> {
            stMetaFeed f = feed(q.feed_id);
            Page<String> page = page(new ArrayList<>(store.dingSet(f.id)), q.attach_info, PAGE);
            stGetFeedDingUsersRsp rsp = new stGetFeedDingUsersRsp();
            rsp.attach_info = page.next;
            rsp.dingUsers = personViews(page.items, viewer);
            rsp.is_finished = page.finished;
            return rsp;
        });
        on("ReportIllegal", stReportIllegalReq::new, (viewer, q) -> {
            // report type 1 reports a person (its id in feed_id), any other a feed
            if (q.type == 1) {
                user(q.feed_id);
            } else {
                feed(q.feed_id);
            }
            store.reports.add("illegal " + q.feed_id + " type " + q.type + " reason " + q.reason + " by " + viewer);
            return null;
        });
        on("UpdateVKey", stUpdateVKeyReq::new, (viewer, q) -> {
            String url = nonNull(q.video_url);
            int query = url.indexOf('?');
            String plain = query >= 0 ? url.substring(0, query) : url;
            for (stMetaFeed f : store.feeds.values()) {
                if (f.video_url.equals(plain)) {
                    return new stUpdateVKeyRsp(store.specUrls(f.video_url));
                }
            }
            if (!store.mediaFile(plain).isFile()) {
                throw new BizException(ERR_NOT_FOUND, "no such video " + url);
            }
            return new stUpdateVKeyRsp(store.specUrls(plain));
        });

        // -- flowers --
        on("PostGift", stPostGiftReq::new, (viewer, q) -> {
            signedIn(viewer);
            stMetaFeed f = feed(q.accepter_id);
            stMetaPerson me = user(viewer);
            stMetaPerson poster = user(f.poster_id);
            if (q.num <= 0) {
                throw new BizException(ERR_BAD_REQUEST, "no flowers to send");
            }
            if (me.wealth.flower_num < q.num) {
                throw new BizException(ERR_NO_FLOWERS, "not enough flowers");
            }
            stWealthRunRecord record = store.addFlowers(me, eWealthRunType._eSendFlower, -q.num);
            f.flower_num += q.num;
            store.flowerMap(f.id).merge(viewer, q.num, Integer::sum);
            poster.wealth.score += q.num;
            poster.chartScore += q.num;
            store.addChatItem(poster.id, Store.CHAT_NTC, Store.ITEM_FLOWER, viewer, String.valueOf(q.num), f.id,
                    Store.cover(f), Store.now());
            return new stPostGiftRsp(new stWealthInfo(me.wealth.flower_num, me.wealth.score), record);
        });
        on("ReportGain", stReportGainReq::new, (viewer, q) -> {
            signedIn(viewer);
            stMetaPerson me = user(viewer);
            int num = store.gains.getOrDefault(q.gain_type, 0);
            if (q.gain_type == eWealthRunType._eSign) {
                long today = System.currentTimeMillis() / 86400000L;
                Long last = store.lastSignDay.get(viewer);
                if (last != null && last >= today) {
                    num = 0;
                } else {
                    store.lastSignDay.put(viewer, today);
                }
            }
            stWealthRunRecord record = num != 0 ? store.addFlowers(me, q.gain_type, num)
                    : new stWealthRunRecord(q.gain_type, 0, Store.now());
            return new stReportGainRsp(new stWealthInfo(me.wealth.flower_num, me.wealth.score), record);
        });
        on("GetWealthRunWater", stGetWealthRunWaterReq::new, (viewer, q) -> {
            Page<stWealthRunRecord> page = page(store.records(viewer), q.attach_info, PAGE);
            stGetWealthRunWaterRsp rsp = new stGetWealthRunWaterRsp();
            rsp.attach_info = page.next;
            rsp.records = page.items;
            rsp.is_finished = page.finished;
            return rsp;
        });
        on("GetFeedFlowerUsers", stGetFeedFlowerUsersReq::new, (viewer, q) -> {
            stMetaFeed f = feed(q.feed_id);
            List<stGiftInfo> gifts = new ArrayList<>();
            for (Map.Entry<String, Integer> e : store.flowerMap(f.id).entrySet()) {
                stMetaPerson p = store.users.get(e.getKey());
                if (p != null) {
                    gifts.add(new stGiftInfo(personView(p, viewer), e.getValue()));
                }
            }
            Collections.sort(gifts, (a, b) -> Integer.compare(b.num, a.num));
            Page<stGiftInfo> page = page(gifts, q.attach_info, PAGE);
            stGetFeedFlowerUsersRsp rsp = new stGetFeedFlowerUsersRsp();
            rsp.attach_info = page.next;
            rsp.flowerUsers = page.items;
            rsp.is_finished = page.finished;
            return rsp;
        });

        // -- discovery, topics, materials --
        on("GetDiscoveryPageData", stGetDiscoveryPageDataReq::new, (viewer, q) -> {
            String listId = nonNull(q.feedlist_id);
            List<stMetaFeed> list = visible(listId.isEmpty() ? store.feedsByHeat(store.feedsByTime())
                    : store.feedList(listId), viewer);
            Page<stMetaFeed> page = page(list, q.attach_info, PAGE);
            stGetDiscoveryPageDataRsp rsp = new stGetDiscoveryPageDataRsp();
            rsp.attach_info = page.next;
            rsp.ops = new ArrayList<>(store.ops);
            rsp.feeds = feedViews(page.items, viewer);
            rsp.is_finished = page.finished;
            rsp.followinfo = followInfo(page.items, viewer);
            rsp.usersOnChart = new ArrayList<>();
            for (stMetaPerson p : chart()) {
                if (rsp.usersOnChart.size() >= 5) {
                    break;
                }
                rsp.usersOnChart.add(personView(p, viewer));
            }
            return rsp;
        });
        on("GetTopicList", stGetTopicListReq::new, (viewer, q) -> {
            Page<stMetaTopic> page = page(new ArrayList<>(store.topics.values()), q.attach_info, PAGE);
            stGetTopicListRsp rsp = new stGetTopicListRsp();
            rsp.attach_info = page.next;
            rsp.topics = new ArrayList<>();
            for (stMetaTopic t : page.items) {
                rsp.topics.add(Store.copy(t));
            }
            rsp.is_finished = page.finished;
            return rsp;
        });
        on("GetTopic", stGetTopicReq::new, (viewer, q) -> {
            stMetaTopic t = store.topics.get(nonNull(q.topic_id));
            if (t == null) {
                throw new BizException(ERR_NOT_FOUND, "no such topic " + q.topic_id);
            }
            return new stGetTopicRsp(Store.copy(t), store.feedList(t.feedlist_time_id).size(),
                    store.shareInfo(t.name, t.detail, t.thumbUrl2, "/topic/" + t.id));
        });
        on("GetMaterial", stGetMaterialReq::new, (viewer, q) -> {
            stMetaMaterial m = store.materials.get(nonNull(q.material_id));
            if (m == null) {
                throw new BizException(ERR_NOT_FOUND, "no such material " + q.material_id);
            }
            return new stGetMaterialRsp(materialView(m), store.feedList(m.feedlist_time_id).size());
        });
        on("GetMaterialsByTopic", stGetMaterialsByTopicReq::new, (viewer, q) -> {
            stGetMaterialsByTopicRsp rsp = new stGetMaterialsByTopicRsp();
            rsp.materials = new ArrayList<>();
            for (stMetaMaterial m : store.materials.values()) {
                if (m.topic_ids != null && m.topic_ids.contains(q.topic_id)) {
                    rsp.materials.add(materialView(m));
                }
            }
            return rsp;
        });
        on("GetCategoryTree", stGetCategoryTreeReq::new, (viewer, q) -> {
            stGetCategoryTreeRsp rsp = new stGetCategoryTreeRsp();
            rsp.categories = new ArrayList<>();
            for (stMetaCategory c : store.categories) {
                rsp.categories.add(categoryView(c, 0, false));
            }
            return rsp;
        });
        on("GetMaterialByCategory", stGetMaterialByCategoryReq::new, (viewer, q) -> {
            stGetMaterialByCategoryRsp rsp = new stGetMaterialByCategoryRsp();
            rsp.category_materials = new ArrayList<>();
            rsp.unfinished_ids = new ArrayList<>();
            rsp.failed_ids = new ArrayList<>();
            if (q.category_ids != null) {
                for (String id : q.category_ids) {
                    stMetaCategory c = findCategory(store.categories, id);
                    if (c == null) {
                        rsp.failed_ids.add(id);
                        continue;
                    }
                    rsp.category_materials.add(categoryView(c, q.type, true));
                    if (q.type > 0 && store.categoryMaterials.getOrDefault(id, Collections.<String>emptyList()).size() > q.type) {
                        rsp.unfinished_ids.add(id);
                    }
                }
            }
            return rsp;
        });
        on("GetRecommandMaterial", stGetRecommandMaterialReq::new, (viewer, q) -> {
            String key = nonNull(q.attach_info).trim().toLowerCase();
            stGetRecommandMaterialRsp rsp = new stGetRecommandMaterialRsp();
            rsp.materials = new ArrayList<>();
            for (stMetaMaterial m : store.materials.values()) {
                if (q.type > 0 && rsp.materials.size() >= q.type) {
                    break;
                }
                if (key.isEmpty() || m.name.toLowerCase().contains(key) || m.shortName.toLowerCase().contains(key)) {
                    rsp.materials.add(materialView(m));
                }
            }
            rsp.attach_info = "";
            return rsp;
        });
        on("GetSearchHotWords", stGetSearchHotWordsReq::new, (viewer, q) -> {
            String key = nonNull(q.attach_info).trim().toLowerCase();
            Set<String> words = new TreeSet<>();
            List<String> ordered = new ArrayList<>();
            // the request's type is the material type whose hot words the search screen shows
            List<String> candidates = new ArrayList<>(store.hotWords.getOrDefault(q.type,
                    Collections.<String>emptyList()));
            if (!key.isEmpty()) {
                for (stMetaMaterial m : store.materials.values()) {
                    candidates.add(m.name);
                }
                for (stMetaTopic t : store.topics.values()) {
                    candidates.add(t.name);
                }
            }
            for (String w : candidates) {
                if ((key.isEmpty() || w.toLowerCase().contains(key)) && words.add(w)) {
                    ordered.add(w);
                }
            }
            stGetSearchHotWordsRsp rsp = new stGetSearchHotWordsRsp();
            rsp.attach_info = "";
            rsp.hotwords = new ArrayList<>(ordered);
            return rsp;
        });
        on("GetUgcVideos", stGetUgcVideosReq::new, (viewer, q) -> {
            List<stMetaUgcVideo> list = new ArrayList<>();
            for (stMetaFeed f : store.feedsByTime()) {
                if (f.ugc_videos == null) {
                    continue;
                }
                for (stMetaUgcVideo v : f.ugc_videos) {
                    boolean material = nonNull(q.material_id).isEmpty() || q.material_id.equals(v.material_id);
                    boolean character = nonNull(q.character_id).isEmpty() || q.character_id.equals(v.character_id);
                    stMetaPerson p = store.users.get(v.user_id);
                    boolean sex = q.sex < 0 || p == null || p.sex == q.sex;
                    if (material && character && sex) {
                        stMetaUgcVideo c = Store.copy(v);
                        c.user = p != null ? personView(p, viewer) : new stMetaPerson();
                        for (stMetaUgcVideoSeg seg : c.video_seg) {
                            seg.file_id = store.media(seg.file_id);
                        }
                        list.add(c);
                    }
                }
            }
            Page<stMetaUgcVideo> page = page(list, "", PAGE);
            stGetUgcVideosRsp rsp = new stGetUgcVideosRsp();
            rsp.attach_info = page.next;
            rsp.ugc_videos = page.items;
            return rsp;
        });
        on("GetMaterialFullAudioUrl", stGetMaterialFullAudioUrlReq::new, (viewer, q) -> {
            String song = nonNull(q.song_id);
            String url = store.songs.get(song);
            if (url == null && store.materialSongs.containsKey(song)) {
                url = store.songs.get(store.materialSongs.get(song));
            }
            stGetMaterialFullAudioUrlRsp rsp = new stGetMaterialFullAudioUrlRsp();
            rsp.audio_url = url != null ? url : "";
            rsp.retcode = url != null ? 0 : ERR_NOT_FOUND;
            return rsp;
        });
        on("GetSplash", stGetSplashReq::new, (viewer, q) -> {
            long now = System.currentTimeMillis() / 1000L;
            stGetSplashRsp rsp = new stGetSplashRsp();
            rsp.attach_info = "";
            rsp.ad_infos = new ArrayList<>();
            for (stAdInfo ad : store.splash) {
                if (ad.begin_time <= now && now < ad.end_time) {
                    rsp.ad_infos.add(ad);
                }
            }
            return rsp;
        });

        // -- chats and messages --
        on("GetChatInfoList", stGetChatInfoListReq::new, (viewer, q) -> {
            signedIn(viewer);
            return new stGetChatInfoListRsp("", chatInfo(viewer, Store.CHAT_FAN, "fans"),
                    chatInfo(viewer, Store.CHAT_CP, "comments and likes"), chatInfo(viewer, Store.CHAT_SYS, "system"),
                    chatInfo(viewer, Store.CHAT_NTC, "notices"));
        });
        on("GetChatItemList", stGetChatItemListReq::new, (viewer, q) -> {
            signedIn(viewer);
            String chat = nonNull(q.chat_id);
            // A person's id names the private messages between the viewer and that person.
            if (!chat.startsWith(viewer + "_") && !store.users.containsKey(chat)) {
                throw new BizException(ERR_NOT_ALLOWED, "not your chat " + chat);
            }
            Map<String, List<stMetaChatItem>> chats = store.users.containsKey(chat) ? store.talks : store.chatItems;
            String key = store.users.containsKey(chat) ? store.talkId(viewer, chat) : chat;
            Page<stMetaChatItem> page = page(chats.getOrDefault(key, Collections.<stMetaChatItem>emptyList()),
                    q.attach_info, PAGE);
            stGetChatItemListRsp rsp = new stGetChatItemListRsp();
            rsp.attach_info = page.next;
            rsp.is_finished = page.finished;
            rsp.chat_items = page.items;
            return rsp;
        });
        on("ResetUnreadMsgNum", stResetUnreadMsgNumReq::new, (viewer, q) -> {
            signedIn(viewer);
            String chat = nonNull(q.chat_id);
            if (chat.isEmpty()) {
                for (String kind : new String[]{Store.CHAT_FAN, Store.CHAT_CP, Store.CHAT_SYS, Store.CHAT_NTC}) {
                    store.unread.remove(store.chatId(viewer, kind));
                }
            } else if (chat.startsWith(viewer + "_")) {
                store.unread.remove(chat);
            } else {
                throw new BizException(ERR_NOT_ALLOWED, "not your chat " + chat);
            }
            return new stResetUnreadMsgNumRsp();
        });
        on("PostMsg", stPostMsgReq::new, (viewer, q) -> {
            signedIn(viewer);
            String to = nonNull(q.accepter_personid);
            String kind = Store.CHAT_NTC;
            int sep = to.lastIndexOf('_');
            if (!store.users.containsKey(to) && sep > 0) {
                kind = to.substring(sep + 1);
                to = to.substring(0, sep);
            }
            user(to);
            if (nonNull(q.content).isEmpty()) {
                throw new BizException(ERR_BAD_REQUEST, "empty message");
            }
            stMetaChatItem item = store.addChatItem(to, kind, q.type != 0 ? q.type : Store.ITEM_TEXT, viewer,
                    q.content, viewer, "", Store.now());
            if (kind.equals(Store.CHAT_NTC)) {
                store.talks.computeIfAbsent(store.talkId(viewer, to), k -> new ArrayList<>()).add(item);
            }
            return new stPostMsgRsp(0);
        });

        // -- reports --
        on("DCReport", stDCReportReq::new, (viewer, q) -> {
            store.reports.add("dc " + q.dcid + " items " + (q.data != null ? q.data.size() : 0));
            if (q.data != null) {
                store.dataReports.addAll(q.data);
            }
            return new stDCReportRsp("");
        });
        on("TdwReport", stTdwReportReq::new, (viewer, q) -> {
            store.reports.add("tdw items " + (q.items != null ? q.items.size() : 0) + " ads "
                    + (q.ads != null ? q.ads.size() : 0));
            if (q.items != null) {
                store.eventReports.addAll(q.items);
            }
            return null;
        });
    }
}
