package com.tencent.oscar.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tencent.oscar.utils.eventbus.events.FilterDownloadEvent;
import com.tencent.xffects.model.EffectMaterial;
import com.tencent.xffects.model.FilterDesc;

import java.io.File;

/**
 * Download state of the filters, effects and luts in the recording screens' strips. An item is
 * on disk once its zip is unpacked into a folder named after it, next to where the zip was
 * downloaded (iconPath for a filter, dirPath for an effect); its path then points at that folder.
 * Progress events arrive on a background thread, so the views are updated on the main thread.
 */
public class FilterDownloadHelper {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Alpha of a row whose download is still running. */
    private static final float DOWNLOADING_ALPHA = 0.5f;

    public static void initDownloadState(FilterDesc filter) {
        updateFilterStatus(filter);
    }

    public static void updateStatus(FilterDesc filter) {
        updateFilterStatus(filter);
    }

    public static void updateFilterStatus(FilterDesc filter) {
        if (filter == null) {
            return;
        }
        File dir = getUnpackedDir(filter.iconPath, filter.name);
        if (dir != null) {
            filter.path = dir.getAbsolutePath();
        }
    }

    public static void updateEffectStatus(EffectMaterial material) {
        if (material == null) {
            return;
        }
        File dir = getUnpackedDir(material.dirPath, material.name);
        if (dir != null) {
            material.path = dir.getAbsolutePath();
        }
    }

    /**
     * A filter of the music show strip: the row shows the progress, and a completed filter that is
     * the selected one is applied.
     */
    public static void handleDownloadEvent(FilterDownloadEvent event, int position, FilterDesc filter,
                                           View itemView, boolean selectNow, AutoSelectListener listener) {
        onFilterDownload(event, position, filter, itemView, selectNow, listener);
    }

    /**
     * A filter of the original show strip: its name view shows the progress in percent until the
     * download completes, then the name again.
     */
    public static void onDownloadEvent(final FilterDownloadEvent event, final int position, final TextView nameView,
                                       View itemView, final boolean selectNow, final AutoSelectListener listener) {
        if (event == null || position < 0) {
            return;
        }
        showProgress(itemView, event.progress);
        if (nameView != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (nameView.getTag() == null) {
                        nameView.setTag(nameView.getText());
                    }
                    if (event.progress < 100) {
                        nameView.setText(event.progress + "%");
                    } else {
                        nameView.setText((CharSequence) nameView.getTag());
                        nameView.setTag(null);
                    }
                }
            });
        }
        if (selectNow) {
            selectFilter(listener, position);
        }
    }

    public static void onFilterDownload(FilterDownloadEvent event, int position, FilterDesc filter,
                                        View itemView, boolean selectNow, AutoSelectListener listener) {
        if (event == null || position < 0) {
            return;
        }
        if (event.progress >= 100) {
            updateFilterStatus(filter);
        }
        showProgress(itemView, event.progress);
        if (selectNow) {
            selectFilter(listener, position);
        }
    }

    public static void onEffectDownload(FilterDownloadEvent event, int position, EffectMaterial material,
                                        View itemView, boolean selectNow, AutoSelectListener listener) {
        if (event == null || position < 0) {
            return;
        }
        if (material != null) {
            material.status = event.status;
            if (event.progress >= 100) {
                updateEffectStatus(material);
            }
        }
        showProgress(itemView, event.progress);
        if (selectNow) {
            selectEffect(listener, position);
        }
    }

    /**
     * A lut that a theme needs: the theme row follows the lut's progress, and the theme is
     * selected once its lut is on disk and it is the selected one.
     */
    public static void onLutDownload(FilterDownloadEvent event, int position, EffectMaterial material,
                                     View itemView, boolean selectNow, AutoSelectListener listener) {
        onEffectDownload(event, position, material, itemView, selectNow, listener);
    }

    private static File getUnpackedDir(String parent, String name) {
        if (parent == null || name == null) {
            return null;
        }
        File dir = new File(parent, name);
        return dir.isDirectory() ? dir : null;
    }

    private static void showProgress(final View itemView, final int progress) {
        if (itemView == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                itemView.setAlpha(progress < 100 ? DOWNLOADING_ALPHA : 1f);
            }
        });
    }

    private static void selectFilter(final AutoSelectListener listener, final int position) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFilterAutoSelect(position);
            }
        });
    }

    private static void selectEffect(final AutoSelectListener listener, final int position) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onEffectAutoSelect(position);
            }
        });
    }
}
