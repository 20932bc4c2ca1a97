/*
 * Shows the image whose path or URI arrives in the intent extra in a crop view. The save button's
 * listener gets that view so it can read the cropped result.
 */
package com.tencent.oscar.module.settings;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.widget.draweephotoview.PhotoCropSimpleDraweeView;

public class AvatarCutActivity extends BaseActivity{

    /**
     * Intent key for the source image, either an absolute file path or a URI string.
     */
    public static final String EXTRA_SOURCE_IMAGE = "extra_image";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avatar_cut_layout);
        PhotoCropSimpleDraweeView imageView = (PhotoCropSimpleDraweeView) findViewById(R.id.avatar_cut_simple_drawee_view);
        String source = getIntent().getStringExtra(EXTRA_SOURCE_IMAGE);
        // A null or empty extra leaves the view without an image, but the save button is still
        // wired.
        if (!TextUtils.isEmpty(source)) {
            if(source.startsWith("/")){
                source = "file://" + source;
            }
            Uri uri = Uri.parse(source);
            imageView.setImageURI(uri);
        }

        findViewById(R.id.avatar_cut_save).setOnClickListener(new AvatarCutConfirmListener(this, imageView));
    }

}
