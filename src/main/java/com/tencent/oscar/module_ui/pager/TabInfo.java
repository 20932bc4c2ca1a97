/*
 * Describes one pager tab: its title, the fragment class name, and the arguments for the new
 * fragment.
 */
package com.tencent.oscar.module_ui.pager;

import android.os.Bundle;

public class TabInfo {
    public String title;
    public Bundle arguments;
    public String className;
}
