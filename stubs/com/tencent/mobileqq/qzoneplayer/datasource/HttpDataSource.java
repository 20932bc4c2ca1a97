// Stand-in for the video proxy library's HttpDataSource: the exceptions an HTTP read reports.
package com.tencent.mobileqq.qzoneplayer.datasource;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface HttpDataSource {

    class HttpDataSourceException extends IOException {
        public final String url;

        public HttpDataSourceException(String message, String url) {
            super(message);
            this.url = url;
        }

        public HttpDataSourceException(IOException cause, String url) {
            super(cause);
            this.url = url;
        }
    }

    final class InvalidResponseCodeException extends HttpDataSourceException {
        public final int responseCode;
        public final Map<String, List<String>> headerFields;

        public InvalidResponseCodeException(int responseCode, Map<String, List<String>> headerFields, String url) {
            super("Response code: " + responseCode, url);
            this.responseCode = responseCode;
            this.headerFields = headerFields;
        }
    }
}
