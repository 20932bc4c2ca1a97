package com.tencent.oscar.module.material;

/**
 * Where a downloadable material stands; stored as its ordinal in the material's status field.
 */
public enum MaterialStatus {
    eNotDownloaded,
    eDownloading,
    eDownloaded,
    eFailed
}
