/*
 * Callback told each time the pager adapter creates a fragment for a tab position.
 */
package com.tencent.oscar.module_ui.pager;

import android.support.v4.app.Fragment;

public interface FragmentListener {
    void onFragmentCreated(int position, Fragment fragment);
}
