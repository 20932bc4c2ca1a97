/*
 * Holds the four views of one record row, looked up once so each bind skips the tree search.
 */
package com.tencent.oscar.module.flower;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.oscar.R;

class FlowerRecordViewHolder extends RecyclerView.ViewHolder {
    TextView dateView;
    TextView typeView;
    TextView quantityView;
    /**
     * Hidden on rows that continue the previous row's day.
     */
    ImageView timeNodeView;

    public FlowerRecordViewHolder(View itemView) {
        super(itemView);
        dateView = (TextView) itemView.findViewById(R.id.date);
        typeView = (TextView) itemView.findViewById(R.id.type);
        quantityView = (TextView) itemView.findViewById(R.id.quantity);
        timeNodeView = (ImageView) itemView.findViewById(R.id.timeNode);
    }
}
