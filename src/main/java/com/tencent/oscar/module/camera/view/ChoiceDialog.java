/*
 * Extends GuidePagesDialog with public confirmButton and cancelButton fields; the constructor only
 * forwards context and theme.
 */
package com.tencent.oscar.module.camera.view;

import android.content.Context;
import android.widget.Button;

import com.tencent.oscar.widget.dialog.GuidePagesDialog;

public class ChoiceDialog extends GuidePagesDialog {
  
  public Button confirmButton;
  public Button cancelButton;
  
  public ChoiceDialog(Context context, int theme) {
    super(context, theme);
  }
}
