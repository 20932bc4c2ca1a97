package com.tencent.oscar.base.utils.download;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.tencent.oscar.base.utils.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpDnsTaskTest {

    @Test
    public void requestBodyIsPosted() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream got = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            for (int b; (b = in.read()) != -1; ) got.write(b);
            byte[] answer = (exchange.getRequestMethod() + " " + got).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        final String[] response = new String[1];
        DownloadRequest request = new DownloadRequest();
        request.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/report";
        request.body = "a=1".getBytes("UTF-8");
        request.callback = new UrlDownloadCallback() {
            public void onResponse(String text, int statusCode) { response[0] = text; }
            public void onFailure(File file, Exception e) {}
            public void onFailureWithRetry(File file, Exception e, int statusCode) {}
        };
        new HttpDnsTask(request).run();
        server.stop(0);
        assertEquals("POST a=1", response[0]);
    }
}
