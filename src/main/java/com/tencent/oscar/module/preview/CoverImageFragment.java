/*
 * Shows one captured frame as a page of the cover pager. newInstance puts the path and aspect
 * ratio into the argument Bundle, onCreate reads them back into fields, and onViewCreated sizes
 * the image view from the ratio and loads the frame through SetCoverActivity.loadCoverThumb.
 */
package com.tencent.oscar.module.preview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.oscar.R;
import com.tencent.oscar.base.utils.DeviceUtils;
import com.tencent.oscar.base.utils.Logger;

public class CoverImageFragment extends Fragment {

    private String imagePath;
    private float aspectRatio;

    /**
     * The values travel as fragment arguments rather than constructor parameters so they are kept
     * when the framework recreates the fragment. The two keys must match the ones read in
     * onCreate.
     */
    public static CoverImageFragment newInstance(String path, float ratio) {
        CoverImageFragment fragment = new CoverImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("arg_image_path", path);
        bundle.putFloat("arg_aspect_ratio", ratio);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the fragment was built through newInstance.
        imagePath = getArguments().getString("arg_image_path");
        aspectRatio = getArguments().getFloat("arg_aspect_ratio");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.set_cover_pager_item, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.info(SetCoverActivity.TAG, "[onViewCreated] + BEGIN, mPath = " + imagePath);

        SimpleDraweeView coverView = (SimpleDraweeView) view.findViewById(R.id.cover_image);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
        coverView.setAspectRatio(aspectRatio);

        // A ratio under 1 takes the screen height as the height, otherwise the screen width. On a
        // 1080x1920 screen, ratio 0.5625 gives 1920 and ratio 1.0 gives 1080.
        if (aspectRatio < 1.0f) {
            params.height = DeviceUtils.getScreenHeight(getContext());
        } else {
            params.height = DeviceUtils.getScreenWidth(getContext());
        }

        coverView.setLayoutParams(params);
        // The loader is bounded by the screen width and by the height chosen above.
        int maxWidth = DeviceUtils.getScreenWidth(getContext());
        int maxHeight = params.height;
        SetCoverActivity.loadCoverThumb(imagePath, coverView, maxWidth, maxHeight);
        Logger.info(SetCoverActivity.TAG, "[onViewCreated] + END");
    }
}
