/*
 * Shows the current user's wealth level on a horizontal track of level columns and keeps it up to
 * date with pull-to-refresh. onCreate builds one 100dp column per level from UserLevelTable, then
 * requests the user's info. The matching UserInfoResponse event on the default event bus carries
 * the score, which updateLevel turns into a progress width, a label position and a scroll
 * position. Only the response whose id matches the latest request is used. The column width in
 * buildLevelList and the offset math in updateLevel both assume 100dp per level, so they must
 * change together.
 */
package com.tencent.oscar.module.main.profile;

import CALNEBEX.stMetaPerson;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.DeviceUtils;
import com.tencent.oscar.config.LevelInfo;
import com.tencent.oscar.config.UserLevelTable;
import com.tencent.oscar.model.User;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.request.event.UserInfoResponse;

public class UserLevelActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

  SwipeRefreshLayout refreshLayout;
  private HorizontalScrollView levelScroll;
  private View progressView;
  private TextView levelNameView;
  private TextView levelDescView;
  private TextView levelScoreView;
  private TextView levelScoreDeltaView;
  private View dotsView;
  private boolean refreshing;
  /**
   * Id of the latest user-info request. Each refresh overwrites it, so responses to earlier
   * requests are ignored.
   */
  private long requestId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_level);
    setupTitleBar();
    ThreadPoolManager.getDefaultEventBus().register(this);

    this.refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);
    this.levelScroll = (HorizontalScrollView) findViewById(R.id.layout_level_scroll);
    this.progressView = findViewById(R.id.layout_progress);
    this.levelNameView = (TextView) findViewById(R.id.tv_user_level_name);
    this.levelDescView = (TextView) findViewById(R.id.tv_user_level_desc);
    this.levelScoreView = (TextView) findViewById(R.id.tv_user_level_score);
    this.levelScoreDeltaView = (TextView) findViewById(R.id.tv_user_level_score_delta);
    this.dotsView = findViewById(R.id.link_dots);

    refreshLayout.setOnRefreshListener(this);
    buildLevelList();
    onRefresh();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    ThreadPoolManager.getDefaultEventBus().unregister(this);
  }

  private void setupTitleBar() {
    ((TextView) findViewById(R.id.title)).setText(R.string.title_user_level);
    findViewById(R.id.back).setOnClickListener(UserLevelBackClickListener.create(this));
  }

  void onBackClick(View view) {
    finish();
  }

  @Override
  public void onRefresh() {
    User user = LifePlayApplication.getCurrUser();
    if (user != null) {
      setRefreshing(true);
      requestId = LifePlayApplication.getUserInfoBusiness().getUserInfo(user.id);
    } else {
      // With no current user nothing is requested, and the spinner is turned off.
      setRefreshing(false);
    }
  }

  private void setRefreshing(final boolean refreshing) {
    this.refreshing = refreshing;
    refreshLayout.post(new RefreshRunnable(this, refreshing));
  }

  public void onEventMainThread(UserInfoResponse request) {
    if (request.requestId == requestId) {
      // The network-error toast appears only for a response that arrives during a refresh while
      // the device has no network.
      if (refreshing && !DeviceUtils.isNetworkAvailable(this)) {
        ToastUtils.show(this, R.string.network_error);
      }
      if (request.isSuccess && request.response != null) {
        stMetaPerson person = request.response;
        if (person.wealth != null) {
          updateLevel(person.wealth.score);
        }
      }
      setRefreshing(false);
    }
  }

  private void updateLevel(long score) {
    int maxLevel = UserLevelTable.getLevelCount() - 1;
    long scoreLimit = UserLevelTable.getThreshold(maxLevel);
    // Scores above the top level's threshold are clamped to it, so the marker never passes the
    // last column.
    score = Math.min(scoreLimit, score);

    LevelInfo levelInfo = UserLevelTable.findLevel(score);
    long currentThreshold = UserLevelTable.getThreshold(levelInfo.level);
    long nextThreshold = UserLevelTable.getThreshold(levelInfo.level + 1);

    int half = DeviceUtils.dpToPx(this, 100) / 2;
    // Level columns are 100dp wide, and a level's point sits at the centre of its column. At 3 px
    // per dp, level 2 with thresholds 100 and 200 and a score of 150 gives 2*300+150 = 750, plus
    // 300*50/100 = 150, for an offset of 900 px.
    int offset = levelInfo.level * DeviceUtils.dpToPx(this, 100) + half;
    // The guard avoids dividing by zero when the next threshold is not above the current one. The
    // product is a long and is divided only after multiplying, so the fraction is not truncated to
    // zero first.
    if (nextThreshold > currentThreshold) {
      offset += (int) (DeviceUtils.dpToPx(this, 100) * (score - currentThreshold) / (nextThreshold - currentThreshold));
    }
    levelNameView.setBackgroundResource(UserLevelTable.getLevelIcon(score));
    levelDescView.setText(levelInfo.name);
    levelScoreView.setText(String.valueOf(score));
    // Points still needed are the next threshold minus the score: 50 in the example above.
    String delta = String.format(getString(R.string.need_x_scores_to_upgrade), (nextThreshold - score));
    levelScoreDeltaView.setText(delta);

    progressView.getLayoutParams().width = offset;
    progressView.requestLayout();

    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) levelScoreView.getLayoutParams();
    // Centres the score label on the marker: 6dp to the left, then half of 7dp per digit. For 900
    // px and score 150 this gives 900-18-(3*21/2 = 31) = 851 px.
    int leftMargin = offset - DeviceUtils.dpToPx(this, 6);
    int dxLen = String.valueOf(score).length();
    int charWidth = DeviceUtils.dpToPx(this, 7);
    leftMargin = leftMargin - (dxLen * charWidth / 2);
    lp.setMargins(leftMargin, 0, 0, 0);
    levelScoreView.requestLayout();
    levelScoreView.setVisibility(View.VISIBLE);

    lp = (RelativeLayout.LayoutParams) dotsView.getLayoutParams();
    // The dots sit 4dp to the left of the marker.
    lp.setMargins(offset - DeviceUtils.dpToPx(this, 4), 0, 0, 0);
    dotsView.requestLayout();
    dotsView.setVisibility(View.VISIBLE);

    // Scrolls so that the marker sits near the middle of the screen.
    int centerOffset = offset - (DeviceUtils.getScreenWidth(this) / 2);
    levelScroll.scrollTo(centerOffset, 0);
  }

  private void buildLevelList() {
    LinearLayout levelList = (LinearLayout) findViewById(R.id.layout_levels);
    int count = UserLevelTable.getLevelCount();
    for (int i = 0; i < count; i++) {
      long threshold = UserLevelTable.getThreshold(i);

      LinearLayout layout = new LinearLayout(this);
      layout.setOrientation(LinearLayout.VERTICAL);
      layout.setLayoutParams(new LinearLayout.LayoutParams(
              DeviceUtils.dpToPx(this, 100), ViewGroup.LayoutParams.WRAP_CONTENT));
      layout.setPadding(0, 0, 0, DeviceUtils.dpToPx(this, 10));
      levelList.addView(layout);

      TextView pointView = new TextView(this);
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
              DeviceUtils.dpToPx(this, 15), DeviceUtils.dpToPx(this, 15));
      lp.gravity = Gravity.CENTER_HORIZONTAL;
      pointView.setLayoutParams(lp);
      pointView.setBackgroundResource(R.drawable.level_progress_point);
      layout.addView(pointView);

      TextView levelIconView = new TextView(this);
      lp = new LinearLayout.LayoutParams(
              ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      lp.topMargin = DeviceUtils.dpToPx(this, 8);
      lp.gravity = Gravity.CENTER_HORIZONTAL;
      levelIconView.setLayoutParams(lp);
      // Each column's icon and name are looked up using that column's threshold as the score.
      levelIconView.setBackgroundResource(UserLevelTable.getLevelIcon(threshold));
      layout.addView(levelIconView);

      TextView levelNameView = new TextView(this);
      levelNameView.setGravity(Gravity.CENTER_HORIZONTAL);
      levelNameView.setText(UserLevelTable.findLevel(threshold).name);
      levelNameView.setTextSize(13);
      layout.addView(levelNameView);

      TextView scoreView = new TextView(this);
      scoreView.setGravity(Gravity.CENTER_HORIZONTAL);
      scoreView.setText(String.valueOf(threshold));
      scoreView.setTextSize(13);
      layout.addView(scoreView);
    }
    View progressBG = findViewById(R.id.layout_progress_bg);
    // The background track spans every column, count*100dp, matching the width used for offsets.
    int totalW = DeviceUtils.dpToPx(this, 100) * count;
    progressBG.getLayoutParams().width = totalW;

  }
}
