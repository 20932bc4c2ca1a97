package com.tencent.oscar.download;

/**
 * The state of a material download; download events carry its ordinal.
 */
public enum DownloadStatus {
    ENUM_WAITING,
    ENUM_DOWNLOADING,
    ENUM_COMPLETE,
    ENUM_FAILED,
    ENUM_CANCELED
}
