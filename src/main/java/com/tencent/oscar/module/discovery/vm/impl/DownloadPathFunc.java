/*
 * Downloads the primary video into the given file and copies it into the disk cache, returning the
 * file path, or null when the download fails.
 */
package com.tencent.oscar.module.discovery.vm.impl;

import com.tencent.oscar.base.utils.FileUtils2;
import com.tencent.oscar.utils.cache.DiskCache;

import java.io.File;

import rx.functions.Func1;

class DownloadPathFunc implements Func1<String, String> {
    final DiscoveryHeaderView header;
    final File file;

    final String url;

    DownloadPathFunc(DiscoveryHeaderView header, File file, String url) {
        this.header = header;
        this.file = file;
        this.url = url;
    }

    @Override
    public String call(String url) {
        if (file.exists()) {
            file.delete();
        }

        String playUri = null;
        if (FileUtils2.downloadFile(url, file.getAbsolutePath())) {
            // Stored under the extracted key passed in at construction, not under the downloaded
            // URL.
            DiskCache.getInstance().write(this.url, file);
            playUri = file.getAbsolutePath();
        }

        return playUri;
    }
}
