package com.tencent.oscar.module_ui.test;

import android.support.v7.app.AppCompatActivity;

/**
 * The base of the module_ui test screens.
 */
public class BaseUIActivity extends AppCompatActivity {
}
