/*
 * Draws a clip timeline: setProgressSource builds one colored block per stamp, sized by its share
 * of the duration, and lays a dimmed cursor layer over the blocks. updateProgress narrows that
 * layer to the part still to play, uncovering blocks from the left. reset(true) clears stamps and
 * children, and reset(false) restores the fully dimmed start. updateProgress does nothing until
 * setProgressSource has added stamps.
 */
package com.tencent.oscar.module.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.oscar.R;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.model.MaterialStyle.Stamp;

import java.util.ArrayList;
import java.util.List;

public class PlayerProgressView extends RelativeLayout {

	private static final String TAG = PlayerProgressView.class.getSimpleName();
	private Context context;

	private ArrayList<Stamp> stamps = new ArrayList<>();
	private float duration;

	private LinearLayout progressLayout;
	private LinearLayout cursorLayout;

	private int normalColor;
	private int highlightColor;

	/**
	 * Read once at construction; cursor widths are fractions of it, which assumes the view spans
	 * the screen width.
	 */
	private int screenWidth;

	public PlayerProgressView(Context context) {
		this(context, null);
	}

	public PlayerProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PlayerProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initScreenWidth(context);
	}

	private void initScreenWidth(Context context) {
		this.context = context;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		Logger.i(TAG, "[init] mScreenWidth = " + screenWidth);
	}

	/**
	 * stamps must not be null, since addAll would throw. progress is compared with duration *
	 * 1000, for example milliseconds against seconds.
	 */
	public void setProgressSource(double duration, List<Stamp> stamps, int colorSwitch1, int colorSwitch2) {
		Logger.i(TAG, "[setProgressSource] + BEGIN, duration = " + duration + ", stamps = " + stamps);

		reset(true);

		this.stamps.addAll(stamps);
		this.duration = (float) duration;

		{
			highlightColor = Color.parseColor("#FFBC5B");
			normalColor = Color.parseColor("#FFFFFF");

			// 如果颜色开关1 = 1且颜色开关2 = 1，则交换这两个颜色
			if (colorSwitch1 == 1 && colorSwitch2 == 1) {
				int tmpColor = highlightColor;
				highlightColor = normalColor;
				normalColor = tmpColor;
			}
		}

		progressLayout = new LinearLayout(context);
		progressLayout.setOrientation(LinearLayout.HORIZONTAL);

		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.
				MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		addView(progressLayout, params1);

		float progressW;
		float totalW = 0; // 彩带的总宽度实际值

		int size = this.stamps.size();
		Logger.d(TAG, "[setProgressSource] size = " + size + ", mDuration = " + this.duration);
		for (int i = 0; i < size; i++) {
			Stamp stamp = this.stamps.get(i);

			// Weight is the stamp's share of the duration: duration 10 and a stamp from 2 to 5
			// give 0.3. With no weightSum set, LinearLayout divides the width by each weight over
			// their total, so the blocks fill the width even across gaps between stamps.
			progressW = (stamp.end - stamp.begin) / this.duration;
			progressLayout.addView(createProgressBlock(i, progressW));

			totalW += progressW;
			Logger.d(TAG, "[setProgressSource] i = " + i + ", progressW = " + progressW + ", totalW = " + totalW +
					", duration = " + duration + ", lyric = " + stamp.character);
		}

		cursorLayout = new LinearLayout(this.context);
		cursorLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Added after progressLayout so it draws on top; at full width it first dims the whole
		// strip.
		cursorLayout.setBackgroundColor(getResources().getColor(R.color.black_alpha_40));
		ImageView indicator = new ImageView(this.context);
		indicator.setImageResource(R.drawable.ic_camera_progress_cur_indicator);
		cursorLayout.addView(indicator);

		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.
				MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// With the right edge pinned, narrowing the width in updateProgress moves the left edge
		// and the indicator forward.
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(cursorLayout, params2);

		Logger.i(TAG, "[setProgressSource] + END");
	}

	public void updateProgress(int progress) {
		// An empty stamps list covers both the state before setProgressSource and the state after
		// a hard reset; the duration check prevents dividing by zero.
		if (stamps == null || stamps.isEmpty()) {
			return;
		}
		if (progress < 0 || duration <= 0f) {
			return;
		}

		if (cursorLayout == null) {
			return;
		}

		// At or past the end, the layer goes transparent and nothing is dimmed.
		if (progress >= duration * 1000) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cursorLayout.getLayoutParams();
			params.width = screenWidth;
			cursorLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
			cursorLayout.setLayoutParams(params);
		} else {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cursorLayout.getLayoutParams();

			// Width is the fraction still to play: duration 10 and progress 4000 give (10000 -
			// 4000) / 10000 = 0.6, so the right 60% stays dimmed.
			float leftTime = (duration * 1000 - progress) / (duration * 1000);
			int rightX = (int) (leftTime * screenWidth);
			params.width = rightX;

			cursorLayout.setBackgroundColor(getResources().getColor(R.color.black_alpha_40));
			cursorLayout.setLayoutParams(params);
		}
	}

	public void reset(boolean hard) {
		if (hard) {
			if (!stamps.isEmpty()) {
				stamps.clear();
			}
			if (getChildCount() > 0) {
				removeAllViewsInLayout();
				invalidate();
			}
		} else {
			// A soft reset keeps the blocks and returns the cursor layer to full width and dim,
			// the state right after setProgressSource.
			if (cursorLayout != null) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cursorLayout.getLayoutParams();
				params.width = screenWidth;
				Logger.d(TAG, "[update] progress >= mDuration");
				cursorLayout.setBackgroundColor(getResources().getColor(R.color.black_alpha_40));
				cursorLayout.setLayoutParams(params);
			}
		}
	}

	private ImageView createProgressBlock(int i, float w) {
		ImageView progressBlock = new ImageView(context);
		LinearLayout.LayoutParams blockParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		blockParams.weight = w;
		progressBlock.setLayoutParams(blockParams);

		// Even indexes take highlightColor and odd ones take normalColor, so neighbouring stamps
		// alternate.
		if (i % 2 == 0) {
			progressBlock.setBackgroundColor(highlightColor);
		} else {
			progressBlock.setBackgroundColor(normalColor);
		}
		return progressBlock;
	}
}
