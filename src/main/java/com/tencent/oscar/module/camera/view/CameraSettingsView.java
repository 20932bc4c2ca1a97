/*
 * Shows a list of the camera's adjustable settings in a view that inflates its own popup layout.
 * setCameraParameters parses the parameters' flattened string into a map from every key to its
 * comma-separated values. Each key that has a matching "-values" list is kept as a supported
 * setting, and those setting names go to a SettingsAdapter built with this view. getParameter and
 * setParameter read and overwrite the first value of an entry in the full map, so
 * setCameraParameters must run before them. Parsing happens only once; later calls just ask the
 * existing adapter to redraw.
 */
package com.tencent.oscar.module.camera.view;

import android.content.Context;
import android.hardware.Camera;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.tencent.oscar.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

public class CameraSettingsView extends FrameLayout{
    static final String TAG = CameraSettingsView.class.getSimpleName();
    /**
     * context
     */
    Context context;
    /**
     * cameraParameters
     */
    Camera.Parameters cameraParameters;

    /**
     * inflater
     */
    LayoutInflater inflater;

    SettingChangedListener settingChangedListener;

    private ViewGroup rootView;
    private ListView listView;
    private SettingsAdapter settingsAdapter;

    /**
     * 可以到的设置的所有属性
     */
    private Map<String, List<String>> parameterValues;
    /**
     * 支持的选项 这里的值都是支持的
     */
    Map<String, List<String>> supportedValues;

    public CameraSettingsView(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // Inflated with no parent and then added as this view's only child, so the list view is
        // looked up inside this inflated root.
        rootView = (ViewGroup) inflater.inflate(R.layout.popwindow_camera_settings, null, false);
        addView(rootView);
        listView = (ListView) rootView.findViewById(R.id.lv_camera_settings);
    }

    public void setCameraParameters(Camera.Parameters parameters) {
        this.cameraParameters = parameters;
        refreshSettings();
    }

    public void setSettingChangedListener(SettingChangedListener listener) {
        settingChangedListener = listener;
    }


    /**
     * Only the first call parses and builds the adapter. After that, new parameters are stored but
     * the maps are not rebuilt, and the adapter redraws from the old data.
     */
    private void refreshSettings() {
        if (settingsAdapter != null) {
            settingsAdapter.notifyDataSetChanged();
        } else {
            parseParameters(this.cameraParameters);
            settingsAdapter = new SettingsAdapter(this,new ArrayList<>(supportedValues.keySet()));
            listView.setAdapter(settingsAdapter);
        }
    }

    private void parseParameters(Camera.Parameters p) {
        parameterValues = new HashMap<>();
        supportedValues = new HashMap<>();
        String parametersStr = p.flatten();//返回“key=value1,value2,value3;key=value1,value2...“

        StringTokenizer stringTokenizer = new StringTokenizer(parametersStr, ";");

        //获取相机所有的配置
        while (stringTokenizer.hasMoreElements()) {
            String s = stringTokenizer.nextToken();
            // Only entries that split into exactly a key and a value are kept; for example
            // "zoom=5" becomes zoom -> [5].
            String[] values = TextUtils.split(s, "=");
            if (values != null && values.length == 2) {
                String key = values[0];
                String[] vs = TextUtils.split(values[1], ",");
                // Arrays.asList gives a fixed-size list backed by the array, so setParameter can
                // replace an element with set but nothing can be added to it.
                parameterValues.put(key, Arrays.asList(vs));
            }
        }

        //筛选出相机所支持的配置
        Set<String> keys = parameterValues.keySet();
        for (String key : keys) {
            // For example "focus-mode-values=auto,macro" stores focus-mode -> [auto, macro]. The
            // list is the same object as in parameterValues, so setParameter on the "-values" key
            // changes it too. Lists whose first value holds "(", such as fps ranges written
            // "(15000,30000)", are skipped.
            if (key.endsWith("-values")) {
                String value = key.substring(0, key.lastIndexOf("-values"));
                if (parameterValues.get(key) != null && !parameterValues.get(key).isEmpty() && !parameterValues.get(key).get(0).contains("("))
                    supportedValues.put(value, parameterValues.get(key));
            }
        }

    }


    /**
     * 获取相机参数配置
     *
     * @param key
     * @return 返回支持默认一使用第一个
     */
    public String getParameter(String key) {
        // Needs setCameraParameters to have run first. It returns the first listed value, or null
        // for an unknown key or a key with no values.
        if (parameterValues.containsKey(key) && !parameterValues.get(key).isEmpty())
            return parameterValues.get(key).get(0);
        else return null;
    }

    /**
     * 设置相机参数
     *
     * @param key     参数
     * @param selValue 参数值
     */
    public void setParameter(String key, String selValue) {
        // Replaces the first value in place, so a later getParameter returns selValue. An unknown
        // key, or a key with no values, is ignored.
        if (parameterValues.containsKey(key) && !parameterValues.get(key).isEmpty())
            parameterValues.get(key).set(0, selValue);
    }

}
