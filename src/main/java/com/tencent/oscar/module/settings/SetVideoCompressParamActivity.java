/*
 * Lets the user edit the video compression bitrate, frame rate and resolution kept in
 * PreferenceHelper. onCreate binds views, then reads the camera's preview sizes, then attaches the
 * spinner adapter, and only then fills the fields, because filling needs supportedSizes and the
 * adapter. The bitrate is shown as the stored value divided by 1024*1024, and the spinner lists
 * camera sizes as height * width. The save menu item writes everything back and closes the screen.
 */
package com.tencent.oscar.module.settings;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.module.camera.CameraHelper;
import com.tencent.oscar.module.camera.util.CameraUtil;
import com.tencent.oscar.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class SetVideoCompressParamActivity extends BaseActivity {
    private static final String TAG = SetVideoCompressParamActivity.class.getSimpleName();
    @BindView(R.id.set_video_bitrate)
    EditText mBitrate;
    @BindView(R.id.set_video_framerate)
    EditText mFramerate;
    @BindView(R.id.resolution)
    Spinner mResolution;
    private ArrayList<String> resolutionLabels;
    private List<Camera.Size> supportedSizes;
    private ArrayAdapter<String> resolutionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_video_compress_param);
        ButterKnife.bind(this);

        loadSupportedSizes();
        setupResolutionAdapter();
        fillCompressParams();
    }

    private void loadSupportedSizes() {
        // The camera at index 1 is used when there are two or more, otherwise index 0. If opening
        // fails with a RuntimeException, the size list is empty. A camera that was opened is
        // released in finally so it is not held while this screen is open.
        int cameraCount = CameraUtil.getCameraCount();
        int cameraIdx = 0;
        if (cameraCount >= 2) {
            cameraIdx = 1;
        }
        Camera camera = null;
        try {
            camera = Camera.open(cameraIdx);
            supportedSizes = camera.getParameters().getSupportedPreviewSizes();
        } catch (RuntimeException e2) {
            e2.printStackTrace();
            supportedSizes = new ArrayList<Camera.Size>();
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }

    private void setupResolutionAdapter() {
        resolutionAdapter = new ArrayAdapter<String>(SetVideoCompressParamActivity.this, android.R.layout.simple_spinner_item);
        mResolution.setAdapter(resolutionAdapter);

    }

    private void fillCompressParams() {
        // 填写码率参数
        float bitrate = PreferenceHelper.getCompressBitrate() * 1.0f / 1024 / 1024;
        // For example, a stored 5242880 is shown as 5.0.
        mBitrate.setText("" + bitrate);

        // 填写帧率
        int framerate = PreferenceHelper.getCompressFramerate();
        mFramerate.setText("" + framerate);

        populateResolutions();
    }

    private void populateResolutions() {
        // The selection is the last size equal to CameraHelper's choice, or 0 when none matches.
        // The stored width and height are not consulted.
        Camera.Size optimalSize = CameraHelper.getMusicShowOptimalPreviewSize(this, supportedSizes);
        resolutionLabels = new ArrayList<>();
        int i = 0;
        int idx = 0;
        for (Camera.Size size : supportedSizes) {
            // Height comes first, so a 1280x720 preview size is listed as 720 * 1280.
            String sizeLabel = size.height + " * " + size.width;
            resolutionLabels.add(sizeLabel);
            if (size.width == optimalSize.width && size.height == optimalSize.height) {
                idx = i;
            }
            i++;
        }
        resolutionAdapter.clear();
        resolutionAdapter.addAll(resolutionLabels);
        mResolution.setSelection(idx);
    }

    @OnClick
    void clickReset() {
        // Reset writes 480x800, 5242880 and 25, but the spinner is rebuilt from CameraHelper's
        // choice, not from the stored 480 x 800.
        PreferenceHelper.setCompressWidth(480);
        PreferenceHelper.setCompressHeight(800);
        PreferenceHelper.setCompressBitrate(5242880);
        PreferenceHelper.setCompressFramerate(25);

        populateResolutions();

        mBitrate.setText("" + PreferenceHelper.getCompressBitrate() * 1.0f / 1024 / 1024);
        mFramerate.setText("" + PreferenceHelper.getCompressFramerate());

        Logger.e(TAG, "reset compress params, width: 480, height: 800, bitrate:5242880, framerate:25");

        ToastUtils.show(this, "参数已重置");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_set_profile_name, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        if (item.getItemId() != R.id.menu_set_profile_name)
            result = super.onOptionsItemSelected(item);
        else {
            // 保存码率和帧率参数
            float bitrate;
            int framerate;
            // Only text that fails to parse is refused, with a toast, and the screen stays open.
            // Parsed values are stored as entered.
            try {
                bitrate = Float.parseFloat(mBitrate.getText().toString());
                framerate = Integer.parseInt(mFramerate.getText().toString());
            } catch (NumberFormatException e) {
                ToastUtils.show(this, "请输入有效的参数");
                return true;
            }
            int position = mResolution.getSelectedItemPosition();
            // With no camera sizes nothing is selected (-1), and the stored size is kept.
            if (position >= 0 && position < supportedSizes.size()) {
                Camera.Size size = supportedSizes.get(position);
                // Swapped to match the label, so choosing 720 * 1280 stores width 720 and height
                // 1280.
                PreferenceHelper.setCompressWidth(size.height);
                PreferenceHelper.setCompressHeight(size.width);
            }
            // Scaled back by 1024*1024 and truncated, so 1.5 becomes 1572864. An entry of 2048 or
            // more exceeds the int range, and the cast saturates at Integer.MAX_VALUE.
            PreferenceHelper.setCompressBitrate((int) (bitrate * 1024 * 1024));
            PreferenceHelper.setCompressFramerate(framerate);

            Logger.e(TAG, "set compress params, width: " + PreferenceHelper.getCompressWidth() +
                    ", height: " + PreferenceHelper.getCompressHeight() +
                    ", bitrate:" + bitrate * 1024 * 1024 +
                    ", framerate:" + framerate);

            finish();
        }
        return result;
    }
}
