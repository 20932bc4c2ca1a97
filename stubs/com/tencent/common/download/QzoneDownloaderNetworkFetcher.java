// Stand-in for the downloader library's Fresco network fetcher: image bytes are fetched by Fresco's
// own HttpUrlConnectionNetworkFetcher, after the host is swapped for a direct address when
// TinDirectIPConfigStrategy has one.
package com.tencent.common.download;

import android.content.Context;
import android.net.Uri;

import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.HttpUrlConnectionNetworkFetcher;
import com.facebook.imagepipeline.producers.ProducerContext;

public class QzoneDownloaderNetworkFetcher extends HttpUrlConnectionNetworkFetcher {
    private final Context context;

    public QzoneDownloaderNetworkFetcher(Context context) {
        super();
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DownloaderInitializer.initialize(this.context);
    }

    @Override
    public FetchState createFetchState(Consumer<EncodedImage> consumer, ProducerContext producerContext) {
        return new DirectIpFetchState(consumer, producerContext);
    }

    private static final class DirectIpFetchState extends FetchState {
        DirectIpFetchState(Consumer<EncodedImage> consumer, ProducerContext producerContext) {
            super(consumer, producerContext);
        }

        @Override
        public Uri getUri() {
            Uri uri = super.getUri();
            String host = uri.getHost();
            String ip = TinDirectIPConfigStrategy.getInstance().resolveIP(host);
            if (ip == null) {
                return uri;
            }
            return uri.buildUpon().encodedAuthority(uri.getPort() > 0 ? ip + ":" + uri.getPort() : ip).build();
        }
    }
}
