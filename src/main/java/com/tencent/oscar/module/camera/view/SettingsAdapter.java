package com.tencent.oscar.module.camera.view;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

/**
 * One row per supported camera setting: its name and a spinner of its values, the current one
 * selected. Choosing another value stores it in the view and tells the listener.
 */
class SettingsAdapter extends BaseAdapter {
    private final CameraSettingsView settingsView;
    private final List<String> keys;

    SettingsAdapter(CameraSettingsView settingsView, List<String> keys) {
        this.settingsView = settingsView;
        this.keys = keys;
    }

    @Override
    public int getCount() {
        return keys.size();
    }

    @Override
    public String getItem(int position) {
        return keys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final String key = getItem(position);
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView name = new TextView(parent.getContext());
        name.setText(key);
        name.setTextColor(Color.WHITE);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        final List<String> values = settingsView.supportedValues.get(key);
        Spinner spinner = new Spinner(parent.getContext());
        spinner.setAdapter(new ArrayAdapter<>(parent.getContext(), android.R.layout.simple_spinner_item, values));
        String current = settingsView.getParameter(key);
        int selected = current == null ? -1 : values.indexOf(current);
        if (selected >= 0) {
            spinner.setSelection(selected, false);
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                String value = values.get(i);
                if (value.equals(settingsView.getParameter(key))) {
                    return;
                }
                settingsView.setParameter(key, value);
                if (settingsView.settingChangedListener != null) {
                    settingsView.settingChangedListener.onSettingChanged(key, value);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        row.addView(spinner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }
}
