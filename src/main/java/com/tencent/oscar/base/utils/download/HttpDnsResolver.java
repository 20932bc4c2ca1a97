/*
 * Resolves a domain to an IP address through an HTTP query to a DNS server, and rewrites URLs to
 * use that IP. Answers are stored per domain in a static map and reused until shortly before their
 * TTL ends. Each cached instance holds the returned address list and its expiry time. The server
 * address comes from the "HTTP_DNS_SERVER" option, with a built-in default.
 */
package com.tencent.oscar.base.utils.download;

import com.tencent.oscar.base.utils.IoUtils;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.wns.data.Option;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpDnsResolver {
    private static String dnsServer = "203.0.113.17";

    /**
     * All addresses from the reply, in order; only the first one is ever used.
     */
    String[] ips;
    /**
     * Expiry time in epoch milliseconds.
     */
    long expireTime;
    /**
     * Keyed by domain; a refreshed lookup overwrites the entry, and nothing removes entries.
     */
    private static Map<String, HttpDnsResolver> cache = new HashMap<String, HttpDnsResolver>();

    // / 转换URL
    public static String convertUrl(String urlString) {
        String domain;
        try {
            domain = new URL(urlString).getHost();
            String ip = HttpDnsResolver.resolveHost(domain);
            if (ip != null) {
                int index = urlString.indexOf(domain);
                return urlString.substring(0, index) + ip + urlString.substring(index + domain.length());
            }
        } catch (MalformedURLException e) {
            Logger.logException(e);
        }

        return null;
    }

    // / 域名解析
    public static String resolveHost(String domain) {
        String ip = null;
        HttpDnsResolver httpDns = cache.get(domain);

        // An expired entry counts as a miss; a new lookup then replaces it.
        if (httpDns != null && httpDns.expireTime > System.currentTimeMillis()) {
            ip = httpDns.ips[0];
        } else {

            HttpClient httpClient = new DefaultHttpClient();
            HttpParams params = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(params, 5 * 1000);
            HttpConnectionParams.setSoTimeout(params, 5 * 1000);
            HttpConnectionParams.setSocketBufferSize(params, 256);

            HttpGet httpGet;

            // / 是否需要添加验证?

            httpGet = new HttpGet("http://" + Option.getString("HTTP_DNS_SERVER", HttpDnsResolver.dnsServer) + "/d?dn=" + domain + "&ttl=1");

            HttpResponse response = null;
            HttpEntity entity = null;
            BufferedReader reader = null;

            try {
                response = httpClient.execute(httpGet);
                long now = System.currentTimeMillis();

                entity = response.getEntity();

                // Every early return here caches nothing, and the finally block still shuts the
                // client down.
                if (entity == null || response.getStatusLine().getStatusCode() != 200)
                    return null;

                reader = new BufferedReader(new InputStreamReader(entity.getContent()), 256);

                String result = reader.readLine();

                if (result == null)
                    return null;

                String[] parts = result.split(",", 2);

                if (parts.length != 2)
                    return null;

                String[] ips = parts[0].split(";");

                // An empty first address means the server had no answer for the domain.
                if (ips[0].length() <= 0)
                    return null;

                httpDns = new HttpDnsResolver();

                httpDns.ips = ips;
                // The entry expires 15 s before the TTL ends: a TTL of 300 gives now + 285000 ms.
                // A TTL of 15 or less expires at once, so it is never served from the cache.
                httpDns.expireTime = now + Long.parseLong(parts[1]) * 1000 - 15000;

                cache.put(domain, httpDns);

                ip = ips[0];

            } catch (IOException e) {
                Logger.logException(e);
            } catch (NumberFormatException e) {
                Logger.logException(e);
            } finally {
                IoUtils.closeQuietly(reader);
                httpClient.getConnectionManager().shutdown();
            }
        }
        return ip;
    }
}
