package com.tencent.oscar.module.main.profile;

import android.content.Intent;
import android.view.View;

/**
 * Click listener for profile item view.
 * Clicking one would cause {@code ProfileActivity} to open.
 *
 */
class RankItemClickListener implements View.OnClickListener {

    /**
     * Holds the adapter to reach its activity, which serves as the Context that launches
     * ProfileActivity.
     */
    final FriendsRankingAdapter adapter;
    final String personId;

    RankItemClickListener(FriendsRankingAdapter parent, String personId) {
        this.adapter = parent;
        this.personId = personId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, ProfileActivity.class);
        // The id travels under the "person_id" extra key.
        intent.putExtra("person_id", personId);
        adapter.activity.startActivity(intent);
    }
}
