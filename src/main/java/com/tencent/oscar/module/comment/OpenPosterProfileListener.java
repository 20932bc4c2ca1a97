/*
 * Opens ProfileActivity for the poster of one comment. It passes the poster's id as the
 * "person_id" extra and starts the activity from the adapter's context.
 */
package com.tencent.oscar.module.comment;

import CALNEBEX.stMetaComment;

import android.content.Intent;
import android.view.View;

import com.tencent.oscar.module.main.profile.ProfileActivity;

class OpenPosterProfileListener implements View.OnClickListener {
    final CommentListAdapter adapter;
    final stMetaComment comment;

    OpenPosterProfileListener(CommentListAdapter adapter, stMetaComment comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View view) {
        // poster is read without a null check; the adapter attaches this listener only inside its
        // poster-not-null branch.
        adapter.context.startActivity(new Intent(adapter.context, ProfileActivity.class).putExtra("person_id", comment.poster.id));
    }
}
