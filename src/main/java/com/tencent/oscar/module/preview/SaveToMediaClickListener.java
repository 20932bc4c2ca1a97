/*
 * Routes debounced clicks on the save-to-media button to the activity's onSave2MediaClick;
 * DebouncingOnClickListener drops clicks that arrive too close together.
 */
package com.tencent.oscar.module.preview;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SaveToMediaClickListener extends DebouncingOnClickListener
{
  final PreviewActivityBinder binder;
  final PreviewActivity activity;

  SaveToMediaClickListener(PreviewActivityBinder binder, PreviewActivity activity)
  {
      this.binder = binder;
      this.activity = activity;
  }

    public void doClick(View view)
    {
        this.activity.onSave2MediaClick();
    }


}
