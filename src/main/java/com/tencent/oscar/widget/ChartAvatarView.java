package com.tencent.oscar.widget;

import CALNEBEX.stMetaPerson;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.oscar.R;

/**
 * One avatar of a chart row: the round image, a medal for the first three places and the nick.
 */
public class ChartAvatarView extends LinearLayout
{
    private static final int[] RANK_MEDALS = { R.drawable.flower_ladder_1st, R.drawable.flower_ladder_2nd, R.drawable.flower_ladder_3rd };
    SimpleDraweeView avatarImageView;
    ImageView rankView;
    TextView nickView;

    public ChartAvatarView(Context context)
    {
        this(context, null);
    }

    public ChartAvatarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        FrameLayout frame = new FrameLayout(context);
        avatarImageView = new SimpleDraweeView(context, new GenericDraweeHierarchyBuilder(getResources())
                .setRoundingParams(RoundingParams.asCircle()).build());
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        frame.addView(avatarImageView, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        rankView = new ImageView(context);
        rankView.setVisibility(GONE);
        frame.addView(rankView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
        addView(frame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        nickView = new TextView(context);
        nickView.setSingleLine(true);
        nickView.setEllipsize(TextUtils.TruncateAt.END);
        nickView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        nickView.setTextColor(Color.WHITE);
        nickView.setGravity(Gravity.CENTER);
        addView(nickView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the person at chart place index (0 is first); only the first three places get a medal.
     */
    public void setData(stMetaPerson person, int index)
    {
        setVisibility(VISIBLE);
        setData(person, index, 0, null);
    }

    /**
     * Same as setData(person, index); a failed load shows placeholderId (a drawable id) when it is
     * positive, and the final outcome goes to the callback.
     */
    public void setData(stMetaPerson person, int index, int placeholderId, ChartAvatarLoadCallback callback)
    {
        Uri uri = Uri.parse(person.avatar == null ? "" : person.avatar);
        if (callback == null)
        {
            avatarImageView.setImageURI(uri);
        }
        else
        {
            avatarImageView.setController(Fresco.newDraweeControllerBuilder().setUri(uri)
                    .setOldController(avatarImageView.getController())
                    .setControllerListener(new AvatarImageListener(this, placeholderId, callback)).build());
        }
        if (index >= 0 && index < RANK_MEDALS.length)
        {
            rankView.setImageResource(RANK_MEDALS[index]);
            rankView.setVisibility(VISIBLE);
        }
        else
        {
            rankView.setVisibility(GONE);
        }
        nickView.setText(person.nick);
    }
}
