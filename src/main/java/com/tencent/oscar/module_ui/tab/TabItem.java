package com.tencent.oscar.module_ui.tab;

import android.os.Bundle;

/**
 * One tab of a tab pager: its title and the fragment it shows, built by class name with the
 * arguments.
 */
public class TabItem {
    public String title;
    public String fragmentClassName;
    public Bundle arguments;
}
