/*
 * Applies parsed movie styles to MusicShowActivity while a progress dialog is shown from start
 * until completion or error. A non-zero temp field selects an error toast, and a style with more
 * than one character is rejected with the material error. Otherwise the style is stored and the
 * machine moves to the can-start state.
 */
package com.tencent.oscar.module.camera;

import android.widget.Toast;

import com.tencent.component.utils.Logger;
import com.tencent.oscar.R;
import com.tencent.oscar.model.MovieStyle;

import rx.Subscriber;

class MovieStyleSubscriber extends Subscriber<MovieStyle> {
  final MusicShowActivity activity;

  MovieStyleSubscriber(MusicShowActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onStart() {
    activity.showProgressDialog();
  }

  @Override
  public void onCompleted() {
    activity.hideProgressDialog();
  }

  @Override
  public void onError(Throwable error) {
    // The dialog is also hidden here because Rx does not call onCompleted after onError.
    activity.hideProgressDialog();
    Logger.log(MusicShowActivity.TAG, "parseMeterial onError: " + error);
    Toast.makeText(activity, this.activity.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onNext(MovieStyle movieStyle) {

    // Temp values 1, 2 and 3 pick the network, storage and material messages. Any other non-zero
    // value shows nothing and keeps the previous style.
    if (movieStyle.temp != 0) {
      switch (movieStyle.temp) {
        case 1:
          Toast.makeText(activity, this.activity.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
          break;
        case 2:
          Toast.makeText(activity, this.activity.getString(R.string.storage_error), Toast.LENGTH_SHORT).show();
          break;
        case 3:
          Toast.makeText(activity, this.activity.getString(R.string.material_error), Toast.LENGTH_SHORT).show();
      }
    } else if (movieStyle.characters != null && movieStyle.characters.size() > 1) {
      Toast.makeText(activity, this.activity.getString(R.string.material_error), Toast.LENGTH_SHORT).show();
    } else {
      activity.movieStyle = movieStyle;
      Logger.log(MusicShowActivity.TAG, "parseMeterial onNext");
      // While the activity is paused the style is stored, but the state is not activated here.
      if (!activity.paused) {
        activity.stateMachine.setActiveState(activity.canStartState);
      }
    }
  }
}
