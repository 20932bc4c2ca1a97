/*
 * Binds flower gain and spend records to rows and pulls the next page once the last row is shown.
 * FlowerAccountActivity fills records and attachInfo from GetWealthRunWaterEvent. onBindViewHolder
 * labels each record by type, colors the amount by sign and shows a date only where the day
 * changes. At the end of the list it sends a GetWealthRunWaterRequest with the stored token,
 * clearing it so the request goes out once.
 */
package com.tencent.oscar.module.flower;

import CALNEBEX.stWealthRunRecord;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.oscar.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FlowerRecordAdapter extends RecyclerView.Adapter<FlowerRecordViewHolder> {

    /**
     * Package-visible so the activity can replace or append to it; getItemCount reports its size.
     */
    List<stWealthRunRecord> records = new ArrayList<>();
    /**
     * Month and day only, with no year, so the same date in different years counts as the same
     * day.
     */
    @SuppressLint("SimpleDateFormat")
    private DateFormat dateFormat = new SimpleDateFormat("M月d日");
    /**
     * Next-page token; null or empty means nothing more is fetched.
     */
    String attachInfo;

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(FlowerRecordViewHolder holder, int position) {
        stWealthRunRecord record = records.get(position);
        int typeResId;
        // Types 0 to 6 match FlowerNetworkListener's TYPE constants, 8 has its own label, and 7 or
        // any other value shows the unknown label.
        switch (record.type) {
            case 0:
                typeResId = R.string.flower_type_invite;
                break;
            case 1:
                typeResId = R.string.flower_type_sign;
                break;
            case 2:
                typeResId = R.string.flower_type_feed;
                break;
            case 3:
                typeResId = R.string.flower_type_share;
                break;
            case 4:
                typeResId = R.string.flower_type_send;
                break;
            case 5:
                typeResId = R.string.flower_type_great;
                break;
            case 6:
                typeResId = R.string.flower_type_recommend;
                break;
            case 8:
                typeResId = R.string.flower_type_new_user;
                break;
            default:
                typeResId = R.string.flower_type_unknown;
        }
        holder.typeView.setText(typeResId);
        Resources resources = holder.itemView.getContext().getResources();
        // Example: 5 shows "+5" in red, -3 shows "-3" in green, and 0 shows an empty text.
        if (record.wealth_num > 0) {
            holder.quantityView.setTextColor(resources.getColor(R.color.flower_red));
            holder.quantityView.setText("+" + record.wealth_num);
        } else if (record.wealth_num < 0) {
            holder.quantityView.setTextColor(resources.getColor(R.color.common_green));
            holder.quantityView.setText(Integer.toString(record.wealth_num));
        } else {
            holder.quantityView.setText("");
        }
        String date = formatTime(record);
        // Records are expected in time order; a date appears only on the first row of each day.
        // Example: rows dated 3月1日, 3月1日, 3月2日 show a date on rows 0 and 2.
        if (position != 0 && date.equals(formatTime(records.get(position - 1)))) {
            holder.dateView.setText("");
            holder.timeNodeView.setVisibility(View.GONE);
        } else {
            holder.dateView.setText(date);
            holder.timeNodeView.setVisibility(View.VISIBLE);
        }

        // Reaching the last item loads the next page, if there is one.
        if (position >= records.size() - 1) {
            if (!TextUtils.isEmpty(attachInfo)) {
                new GetWealthRunWaterRequest(attachInfo);
                // Clearing right after sending stops later binds of the last row from repeating
                // the request; the activity stores a new token when the reply says more remain.
                attachInfo = null;
            }
        }
    }

    @Override
    public FlowerRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast requires the RecyclerView's context to be an Activity.
        Activity activity = (Activity) parent.getContext();
        return new FlowerRecordViewHolder(
                activity.getLayoutInflater().inflate(R.layout.item_flower_account, parent, false));
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    private String formatTime(stWealthRunRecord record) {
        // record.time is in seconds; multiplying by 1000L keeps the math in long, since
        // 1,500,000,000 s becomes 1,500,000,000,000 ms, beyond the int range.
        return dateFormat.format(new Date(record.time * 1000L));
    }

}
