/*
 * Binds one stMetaPerson to a charts_item row: the rank cell, the avatar image, the nickname and a
 * formatted like count. Each setter returns the holder, which lets the calls be chained.
 */
package com.tencent.oscar.module_ui.charts.view.impl;

import CALNEBEX.stMetaPerson;

import android.net.Uri;
import android.view.ViewGroup;

import com.tencent.oscar.common.NumberFormatUtil;
import com.tencent.oscar.module_ui.DrawableResourceIds;
import com.tencent.oscar.module_ui.LayoutResourceIds;
import com.tencent.oscar.module_ui.StringResourceIds;
import com.tencent.oscar.module_ui.ViewIds;
import com.tencent.oscar.module_ui.holder.CommonViewHolder;

public class RankViewHolder extends CommonViewHolder<stMetaPerson> {
    public RankViewHolder(ViewGroup parent) {
        super(parent, LayoutResourceIds.charts_item);
    }

    @Override
    public void bind(stMetaPerson data, int position) {
        // The medal is chosen by adapter position, not by data.chartRank. Positions 0, 1 and 2
        // show a medal icon with empty text.
        switch (position) {
            case 0:
                setText2(ViewIds.no, "").setCompoundDrawableResources(ViewIds.no, DrawableResourceIds.icon_ranking_1_l, 0, 0, 0);
                break;
            case 1:
                setText2(ViewIds.no, "").setCompoundDrawableResources(ViewIds.no, DrawableResourceIds.icon_ranking_2_l, 0, 0, 0);
                break;
            case 2:
                setText2(ViewIds.no, "").setCompoundDrawableResources(ViewIds.no, DrawableResourceIds.icon_ranking_3_l, 0, 0, 0);
                break;
            default:
                // Clearing the left drawable matters because a recycled row may still show the
                // medal from an earlier binding. For example, chartRank 15 displays as "15".
                setText2(ViewIds.no, String.format("%d", data.chartRank)).setCompoundDrawableResources(ViewIds.no, 0, 0, 0, 0);
                break;
        }
        //avatar
        setImageUri(ViewIds.avatar, Uri.parse(data.avatar))
                .setText2(ViewIds.nickname, data.nick)
                .setText2(ViewIds.likeCounts,
                        NumberFormatUtil.formatCount(data.chartScore, getContext().getString(StringResourceIds.praise)));
    }
}
