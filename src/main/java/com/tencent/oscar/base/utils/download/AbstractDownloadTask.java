/*
 * Base for runnable download tasks, carrying a UTF-8 text encoding that subclasses may change.
 */
package com.tencent.oscar.base.utils.download;

public abstract class AbstractDownloadTask implements Runnable{
    protected String encoding = "UTF-8";
}
