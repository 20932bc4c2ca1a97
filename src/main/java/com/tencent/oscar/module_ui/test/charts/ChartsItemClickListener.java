/*
 * Item-click callback for the test chart list that shows a short toast naming the clicked
 * position, for example "click 3" for position 3.
 */
package com.tencent.oscar.module_ui.test.charts;

import android.widget.Toast;

import com.tencent.oscar.base.easyrecyclerview.adapter.ItemClickListener;

class ChartsItemClickListener implements ItemClickListener{

  final TestChartsActivity activity;

  ChartsItemClickListener(TestChartsActivity activity){
    this.activity=activity;
  }

  @Override
  public void onItemClick(int position) {
    Toast.makeText(activity,"click " + position,Toast.LENGTH_SHORT).show();
  }
}
