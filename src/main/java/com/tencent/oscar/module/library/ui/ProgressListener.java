/*
 * Lets a host show its progress bar once a material show screen launches.
 */
package com.tencent.oscar.module.library.ui;

public interface ProgressListener {
    void showProgressbar();
}
