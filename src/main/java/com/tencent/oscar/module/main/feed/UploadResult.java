/*
 * Serializable record pairing an upload's stMetaUgcVideoSeg segment with a file path string.
 */
package com.tencent.oscar.module.main.feed;

import CALNEBEX.stMetaUgcVideoSeg;

import java.io.Serializable;

public class UploadResult implements Serializable {
   public stMetaUgcVideoSeg segment;
   public String path;
}
