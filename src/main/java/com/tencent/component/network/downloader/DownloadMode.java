package com.tencent.component.network.downloader;

public enum DownloadMode {
    /** A download counts only when all the bytes the server announced arrived. */
    StrictMode,
    /** Whatever arrived before the server closed counts. */
    FastMode
}
