// Server stand-in: the app's server cannot be had, so this plain server takes its place on
// 127.0.0.1. It speaks the WNS session framing of com.tencent.wns.session.Session (a 4-byte
// big-endian length, then a JCE QmfUpstream in / QmfDownstream out), answers the WNS session
// commands and the business commands ("oscar." + command, see Handlers) from its Store, and serves
// the seed media and the upload stand-in's files over HTTP, where it also answers the app's HTTP
// calls (/cgi/...) and the HTTP DNS resolver (/d).
package com.tencent.oscar.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qq.jce.wup.UniAttribute;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfUpstream;
import com.tencent.wns.jce.QMF_SERVICE.TokenInfo;
import com.tencent.wns.jce.QMF_SERVICE.WnsCmdGetTokenRsp;
import com.tencent.wns.jce.QMF_SERVICE.WnsSpeedTestIpInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * The server stand-in. Settings (System properties, or main's arguments "--name=value"):
 * <ul>
 * <li>oscar.stub.port: the WNS port (default 18088; 0 picks a free one)</li>
 * <li>oscar.stub.http.port: the media port (default 18089; 0 picks a free one)</li>
 * <li>oscar.stub.seed: the seed file (default stubs/com/tencent/oscar/server/seed/seed.json)</li>
 * <li>oscar.stub.upload.dir: the upload stand-in's folder (default java.io.tmpdir +
 * "/oscar-server/uploads")</li>
 * <li>oscar.stub.log: "true" prints one line per request (main turns it on)</li>
 * </ul>
 * Both ports listen on 127.0.0.1 only. Media is at http://127.0.0.1:httpPort/media/NAME and
 * /uploads/ID; the same port answers the app's calls by path (/cgi/checkUpdate.php,
 * /cgi/imageUploader.php, /cgi/search.php, /cgi/searchFeedback.php, whatever host their URL names,
 * as an HTTP proxy would get them) and HTTP DNS questions (/d?dn=HOST).
 */
public final class StubServer {

    public static final int DEFAULT_PORT = 18088;
    public static final int DEFAULT_HTTP_PORT = 18089;
    private static final int MAX_PACKET = 16 * 1024 * 1024;
    private static final String BIZ_PREFIX = "oscar.";

    private final int wantedPort;
    private final int wantedHttpPort;
    private final File seedFile;
    private final File uploadDir;

    private volatile ServerSocket serverSocket;
    private volatile HttpServer httpServer;
    private volatile boolean running;
    private final Set<Socket> clients = Collections.synchronizedSet(new HashSet<Socket>());
    private ExecutorService workers;
    private ExecutorService httpWorkers;
    private Store store;
    private Handlers handlers;

    public StubServer(int port, int httpPort, File seedFile, File uploadDir) {
        this.wantedPort = port;
        this.wantedHttpPort = httpPort;
        this.seedFile = seedFile;
        this.uploadDir = uploadDir;
    }

    /** A server with the settings of the System properties. */
    public static StubServer fromSystemProperties() {
        return new StubServer(Integer.getInteger("oscar.stub.port", DEFAULT_PORT),
                Integer.getInteger("oscar.stub.http.port", DEFAULT_HTTP_PORT), Store.findSeed(),
                new File(System.getProperty("oscar.stub.upload.dir",
                        System.getProperty("java.io.tmpdir") + "/oscar-server/uploads")));
    }

    /**
     * Loads the seed and opens both ports; returns once the server accepts connections.
     */
    public synchronized void start() throws IOException {
        if (running) {
            return;
        }
        try {
            open();
        } catch (IOException | RuntimeException e) {
            stop();
            throw e;
        }
    }

    private void open() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        httpServer = HttpServer.create(new InetSocketAddress(loopback, wantedHttpPort), 16);
        int httpPort = httpServer.getAddress().getPort();
        store = new Store(seedFile.getAbsoluteFile().getParentFile(), uploadDir,
                "http://" + loopback.getHostAddress() + ":" + httpPort);
        store.load(seedFile);
        handlers = new Handlers(store);
        httpServer.createContext("/", this::serveFile);
        httpServer.createContext("/share/", this::serveSharePage);
        httpWorkers = Executors.newCachedThreadPool(daemon("oscar-stub-http"));
        httpServer.setExecutor(httpWorkers);
        httpServer.start();

        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(loopback, wantedPort));
        workers = Executors.newCachedThreadPool(daemon("oscar-stub-conn"));
        running = true;
        Thread acceptor = new Thread(this::acceptLoop, "oscar-stub-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        log("listening on " + loopback.getHostAddress() + ":" + getPort() + " (WNS), media on " + store.media("media/"));
    }

    /** Closes both ports and every connection. */
    public synchronized void stop() {
        running = false;
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException ignore) {
            // closing anyway
        }
        synchronized (clients) {
            for (Socket s : clients) {
                try {
                    s.close();
                } catch (IOException ignore) {
                    // closing anyway
                }
            }
            clients.clear();
        }
        if (httpServer != null) {
            httpServer.stop(0);
        }
        if (httpWorkers != null) {
            httpWorkers.shutdownNow();
        }
        if (workers != null) {
            workers.shutdownNow();
        }
    }

    public int getPort() {
        return serverSocket != null ? serverSocket.getLocalPort() : -1;
    }

    public int getHttpPort() {
        return httpServer != null ? httpServer.getAddress().getPort() : -1;
    }

    Store store() {
        return store;
    }

    Handlers handlers() {
        return handlers;
    }

    private static java.util.concurrent.ThreadFactory daemon(final String name) {
        return r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        };
    }

    static void log(String msg) {
        System.out.println("[oscar-stub] " + msg);
    }

    // ---- WNS sessions ----

    private void acceptLoop() {
        while (running) {
            try {
                final Socket s = serverSocket.accept();
                s.setTcpNoDelay(true);
                clients.add(s);
                workers.execute(() -> serve(s));
            } catch (IOException e) {
                if (running) {
                    log("accept failed: " + e);
                }
            }
        }
    }

    private void serve(Socket s) {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
            while (running) {
                int len = in.readInt();
                if (len < 0 || len > MAX_PACKET) {
                    throw new IOException("bad packet length " + len);
                }
                byte[] body = new byte[len];
                in.readFully(body);
                byte[] answer = answer(body, s.getInetAddress().getHostAddress());
                if (answer != null) {
                    synchronized (out) {
                        out.writeInt(answer.length);
                        out.write(answer);
                        out.flush();
                    }
                }
            }
        } catch (EOFException e) {
            // the client closed the session
        } catch (IOException e) {
            if (running) {
                log("session ended: " + e);
            }
        } finally {
            clients.remove(s);
            try {
                s.close();
            } catch (IOException ignore) {
                // closed
            }
        }
    }

    /**
     * The encoded QmfDownstream that answers one encoded QmfUpstream; null for an undecodable one.
     */
    byte[] answer(byte[] packet, String clientIp) {
        QmfUpstream up = new QmfUpstream();
        try {
            JceInputStream is = new JceInputStream(packet);
            is.setServerEncoding("UTF-8");
            up.readFrom(is);
        } catch (RuntimeException e) {
            log("undecodable upstream of " + packet.length + " bytes: " + e);
            return null;
        }
        QmfDownstream down = new QmfDownstream();
        down.Seq = up.Seq;
        down.Uin = up.Uin;
        down.ServiceCmd = up.ServiceCmd != null ? up.ServiceCmd : "";
        down.WnsErrorMsg = "";
        down.uid = up.Uin != 0 ? String.valueOf(up.Uin) : "";
        down.BusiBuff = new byte[0];
        try {
            byte[] busi = up.BusiBuff != null ? up.BusiBuff : new byte[0];
            if (up.busiControl != null && up.busiControl.compFlag == 1) {
                busi = inflate(busi, up.busiControl.lenBeforeComp);
            }
            String cmd = down.ServiceCmd;
            if (cmd.startsWith("wns.")) {
                wns(cmd, busi, up, down, clientIp);
            } else {
                String biz = cmd.startsWith(BIZ_PREFIX) ? cmd.substring(BIZ_PREFIX.length()) : cmd;
                Handlers.Result r = handlers.dispatch(biz, busi);
                down.BizCode = r.code;
                down.BusiBuff = r.body;
            }
        } catch (DataFormatException e) {
            down.WnsCode = 1003;
            down.WnsErrorMsg = "bad compressed body";
        }
        if (Boolean.getBoolean("oscar.stub.log")) {
            log(down.ServiceCmd + " seq=" + up.Seq + " uin=" + up.Uin + " -> wns " + down.WnsCode + ", biz " + down.BizCode);
        }
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding("UTF-8");
        down.writeTo(os);
        return os.toByteArray();
    }

    private static byte[] inflate(byte[] data, int sizeHint) throws DataFormatException {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(64, sizeHint));
        byte[] buf = new byte[4096];
        while (!inflater.finished()) {
            int n = inflater.inflate(buf);
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                break;
            }
            out.write(buf, 0, n);
        }
        inflater.end();
        return out.toByteArray();
    }

    /**
     * The uid (and uin) of an OAuth account: abs(openid.hashCode()), plus 20000 when below 20000 (the
     * client's AuthHelper.generateCodeId).
     */
    static long uidOf(String openId) {
        int uid = Math.abs(openId == null ? 0 : openId.hashCode());
        return uid < 20000 ? (long) (uid + 20000) : (long) uid;
    }

    private static byte[] ticket(String kind, long uin) {
        return (kind + ":" + uin + ":" + System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8);
    }

    private static UniAttribute attribute(byte[] busi) {
        UniAttribute a = new UniAttribute();
        a.setEncodeName("UTF-8");
        if (busi != null && busi.length > 1) {
            try {
                a.decode(busi);
            } catch (RuntimeException e) {
                // an empty attribute then
            }
        }
        return a;
    }

    private static UniAttribute answerAttribute() {
        UniAttribute a = new UniAttribute();
        a.setEncodeName("UTF-8");
        return a;
    }

    private static String text(UniAttribute a, String key) {
        Object v = a.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    /** The WNS session commands that Session documents. */
    private void wns(String cmd, byte[] busi, QmfUpstream up, QmfDownstream down, String clientIp) {
        UniAttribute req = attribute(busi);
        UniAttribute rsp = answerAttribute();
        switch (cmd) {
            case "wns.handshake":
                rsp.put("clientIp", clientIp);
                break;
            case "wns.getuid": {
                String openId = text(req, "openid");
                long uid = uidOf(openId);
                String id = String.valueOf(uid);
                boolean register;
                CALNEBEX.stMetaPerson p;
                synchronized (store) {
                    register = !store.users.containsKey(id);
                    p = store.ensureUser(id, null);
                }
                down.Uin = uid;
                down.uid = id;
                rsp.put("uid", id);
                rsp.put("uin", uid);
                rsp.put("openid", openId);
                rsp.put("register", register ? 1 : 0);
                rsp.put("b2", ticket("b2", uid));
                rsp.put("b2gt", ticket("b2gt", uid));
                rsp.put("token", "token-" + id + "-" + System.currentTimeMillis());
                rsp.put("expireIn", 7200);
                rsp.put("busiCode", 0);
                rsp.put("nickname", p.nick);
                rsp.put("gender", String.valueOf(p.sex));
                rsp.put("logo", p.avatar);
                rsp.put("country", "");
                rsp.put("province", "");
                rsp.put("city", p.address);
                break;
            }
            case "wns.getuidanony":
                rsp.put("anonyId", "anony" + uidOf(up.DeviceInfo + up.Seq + System.nanoTime()));
                rsp.put("b2", ticket("b2", up.Uin));
                rsp.put("b2gt", ticket("b2gt", up.Uin));
                break;
            case "wns.nouin":
            case "wns.getb2":
                rsp.put("b2", ticket("b2", up.Uin));
                rsp.put("b2gt", ticket("b2gt", up.Uin));
                break;
            case "wns.gettoken": {
                ArrayList<TokenInfo> tokens = new ArrayList<>();
                tokens.add(new TokenInfo(0xC1, ("token-" + up.Uin + "-" + System.currentTimeMillis())
                        .getBytes(StandardCharsets.UTF_8), 7200));
                JceOutputStream os = new JceOutputStream();
                os.setServerEncoding("UTF-8");
                new WnsCmdGetTokenRsp(tokens).writeTo(os);
                down.BusiBuff = os.toByteArray();
                return;
            }
            case "wns.speedtest.getip":
                rsp.put("ips", new ArrayList<WnsSpeedTestIpInfo>());
                break;
            case "wns.echo":
                down.BusiBuff = busi;
                return;
            case "wns.login":
                if (up.Uin != 0) {
                    synchronized (store) {
                        store.ensureUser(String.valueOf(up.Uin), null);
                    }
                }
                break;
            case "wns.getconfig":
            case "wns.heartbeat":
            case "wns.pushregister":
            case "wns.logoff":
            case "wns.pushrsp":
            case "wns.logctrlrsp":
            case "wns.logreport":
            case "wns.speedtest.report":
                break;
            default:
                down.WnsCode = 1001;
                down.WnsErrorMsg = "unknown command " + cmd;
                return;
        }
        down.BusiBuff = rsp.encode();
    }

    // ---- media over HTTP ----

    /** A share link's page, made from the store as it is now. */
    private void serveSharePage(HttpExchange ex) throws IOException {
        try {
            String page;
            synchronized (store) {
                page = store.sharePage(ex.getRequestURI().getPath().substring("/share/".length()));
            }
            if (page == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = page.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/cgi/") || path.equals("/d")) {
                serveCall(ex, path);
                return;
            }
            File file = null;
            if (path.startsWith("/media/")) {
                file = new File(store.mediaDir(), path.substring("/media/".length()));
            } else if (path.startsWith("/uploads/")) {
                file = new File(uploadDir, path.substring("/uploads/".length()));
            }
            if (file == null || path.contains("..") || !file.isFile()) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            long length = file.length();
            long from = 0;
            long to = length - 1;
            String range = ex.getRequestHeaders().getFirst("Range");
            boolean partial = false;
            if (range != null && range.startsWith("bytes=") && length > 0) {
                String[] parts = range.substring(6).split("-", 2);
                try {
                    if (!parts[0].isEmpty()) {
                        from = Long.parseLong(parts[0].trim());
                        if (parts.length > 1 && !parts[1].trim().isEmpty()) {
                            to = Math.min(to, Long.parseLong(parts[1].trim()));
                        }
                    } else if (parts.length > 1) {
                        from = Math.max(0, length - Long.parseLong(parts[1].trim()));
                    }
                    partial = true;
                } catch (NumberFormatException e) {
                    partial = false;
                }
                if (partial && from > to) {
                    ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
                    ex.sendResponseHeaders(416, -1);
                    return;
                }
            }
            ex.getResponseHeaders().set("Content-Type", contentType(file.getName()));
            ex.getResponseHeaders().set("Accept-Ranges", "bytes");
            long count = to - from + 1;
            if (partial) {
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
            }
            boolean head = "HEAD".equals(ex.getRequestMethod());
            ex.sendResponseHeaders(partial ? 206 : 200, head ? -1 : (count == 0 ? -1 : count));
            if (!head && count > 0) {
                try (RandomAccessFile raf = new RandomAccessFile(file, "r"); OutputStream out = ex.getResponseBody()) {
                    raf.seek(from);
                    byte[] buf = new byte[8192];
                    long left = count;
                    while (left > 0) {
                        int n = raf.read(buf, 0, (int) Math.min(buf.length, left));
                        if (n < 0) {
                            break;
                        }
                        out.write(buf, 0, n);
                        left -= n;
                    }
                }
            }
        } finally {
            ex.close();
        }
    }

    // ---- the app's HTTP calls (config/ApiUrls, through the http.proxyHost setting) and HTTP DNS ----

    private void serveCall(HttpExchange ex, String path) throws IOException {
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod())) {
            q.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        String answer;
        synchronized (store) {
            switch (path) {
                case "/cgi/checkUpdate.php":
                    answer = checkUpdate(q.get("data"));
                    break;
                case "/cgi/imageUploader.php":
                    answer = uploadImage(q);
                    break;
                case "/cgi/search.php":
                    answer = search(q.getOrDefault("key_words", ""), q.getOrDefault("type", ""));
                    break;
                case "/cgi/searchFeedback.php":
                    answer = searchFeedback(q.getOrDefault("person_id", ""), q.getOrDefault("content", ""));
                    break;
                case "/d":
                    answer = resolve(q.getOrDefault("dn", ""));
                    break;
                default:
                    ex.sendResponseHeaders(404, -1);
                    return;
            }
        }
        if (Boolean.getBoolean("oscar.stub.log")) {
            log("HTTP " + ex.getRequestMethod() + " " + path + " -> " + answer);
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", path.equals("/d") ? "text/plain" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /**
     * module/update: Ret 0 with the seed's update when its versioncode is newer than the asking
     * app's AppVersion, else Ret 1 ("no update").
     */
    private String checkUpdate(String data) {
        JsonObject device = data == null || data.isEmpty() ? new JsonObject() : new JsonParser().parse(data).getAsJsonObject();
        int appVersion = device.has("AppVersion") ? device.get("AppVersion").getAsInt() : 0;
        JsonObject update = store.update;
        JsonObject rsp = new JsonObject();
        if (update.has("versioncode") && update.get("versioncode").getAsInt() > appVersion) {
            JsonObject d = update.deepCopy();
            d.addProperty("url", store.media(Store.str(update, "url")));
            rsp.addProperty("Ret", 0);
            rsp.addProperty("Data", d.toString());
        } else {
            rsp.addProperty("Ret", 1);
        }
        return rsp.toString();
    }

    /** VideoFetchUtils.uploadImage: the base64 image_data stored as an upload, answered with its URL. */
    private String uploadImage(Map<String, String> q) throws IOException {
        JsonObject rsp = new JsonObject();
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(q.getOrDefault("image_data", ""));
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        if (image.length == 0) {
            rsp.addProperty("retcode", -1);
            return rsp.toString();
        }
        String id = store.newId("image_") + q.getOrDefault("file_id", "").replaceAll("[^A-Za-z0-9_]", "");
        uploadDir.mkdirs();
        Files.write(new File(uploadDir, id).toPath(), image);
        rsp.addProperty("retcode", 0);
        rsp.addProperty("image_url", store.media(id));
        return rsp.toString();
    }

    /**
     * MaterialSearchManager: the materials whose name or description holds the key words, of the
     * asked type (1 music, 0 the others), with the places that match.
     */
    private String search(String keyWords, String type) {
        String key = keyWords.trim().toLowerCase();
        JsonArray results = new JsonArray();
        for (CALNEBEX.stMetaMaterial m : store.materials.values()) {
            boolean music = "music".equals(m.type) || "5".equals(m.type);
            if (key.isEmpty() || music != "1".equals(type)) {
                continue;
            }
            JsonArray titleIndex = matches(m.name, key);
            JsonArray descIndex = matches(m.desc, key);
            if (titleIndex.size() == 0 && descIndex.size() == 0) {
                continue;
            }
            JsonObject r = new JsonObject();
            r.addProperty("id", m.id);
            r.addProperty("title", m.name);
            r.addProperty("shortName", m.shortName);
            r.addProperty("desc", m.desc);
            r.addProperty("type", m.type);
            r.addProperty("thumbUrl", m.thumbUrl);
            r.addProperty("version", m.version);
            r.addProperty("miniSptVersion", m.miniSptVersion);
            r.addProperty("packageUrl", m.packageUrl);
            r.addProperty("mask", m.mask);
            r.addProperty("feedNum", store.feedList(m.feedlist_time_id).size());
            r.addProperty("feedlist_time_id", m.feedlist_time_id);
            r.addProperty("feedlist_hot_id", m.feedlist_hot_id);
            r.add("titleindex", titleIndex);
            r.add("descindex", descIndex);
            results.add(r);
        }
        JsonObject rsp = new JsonObject();
        rsp.add("results", results);
        return rsp.toString();
    }

    private static JsonArray matches(String text, String key) {
        JsonArray list = new JsonArray();
        String lower = text == null ? "" : text.toLowerCase();
        for (int i = lower.indexOf(key); i >= 0; i = lower.indexOf(key, i + key.length())) {
            JsonObject index = new JsonObject();
            index.addProperty("start", i);
            index.addProperty("len", key.length());
            list.add(index);
        }
        return list;
    }

    /**
     * SearchFeedBackActivity: hotCount -4 (SearchUtils.RET_CODE) without a person id, else the
     * feedback is kept and hotCount is how many the store holds.
     */
    private String searchFeedback(String personId, String content) {
        JsonObject rsp = new JsonObject();
        if (personId.isEmpty()) {
            rsp.addProperty("hotCount", -4);
        } else {
            store.searchFeedback.add(personId + ": " + content);
            rsp.addProperty("hotCount", store.searchFeedback.size());
        }
        return rsp.toString();
    }

    /**
     * HttpDnsResolver: "ips,ttl". A host name lives at this HTTP server, which is on a port of its
     * own; an address stays itself.
     */
    private String resolve(String host) {
        boolean address = host.matches("[0-9.]+");
        return (address ? host : "127.0.0.1:" + getHttpPort()) + ",600";
    }

    static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".mp4")) {
            return "video/mp4";
        } else if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (n.endsWith(".png")) {
            return "image/png";
        } else if (n.endsWith(".m4a")) {
            return "audio/mp4";
        } else if (n.endsWith(".json")) {
            return "application/json";
        }
        return "application/octet-stream";
    }

    /**
     * Runs the stand-in until the process ends. Arguments "--port=N", "--http.port=N",
     * "--seed=FILE" and "--upload.dir=DIR" set the properties of the same name.
     */
    public static void main(String[] args) throws Exception {
        if (System.getProperty("oscar.stub.log") == null) {
            System.setProperty("oscar.stub.log", "true");
        }
        for (String a : args) {
            if (a.startsWith("--") && a.contains("=")) {
                int eq = a.indexOf('=');
                System.setProperty("oscar.stub." + a.substring(2, eq), a.substring(eq + 1));
            }
        }
        final StubServer server = fromSystemProperties();
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }
}
