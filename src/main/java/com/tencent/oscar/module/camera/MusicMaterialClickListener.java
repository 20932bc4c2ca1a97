/*
 * Per-cell click listener that keeps the adapter position it was built with and asks the adapter
 * to select that position when clicked.
 */
package com.tencent.oscar.module.camera;

import android.view.View;

class MusicMaterialClickListener implements View.OnClickListener {
  final MaterialAdapter adapter;
  final int position;

  MusicMaterialClickListener(MaterialAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    adapter.selectItem(position);
  }
}
