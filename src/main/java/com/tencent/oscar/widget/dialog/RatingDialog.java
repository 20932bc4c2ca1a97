/*
 * Dialog that offers rating the app or sending feedback, and records in shared preferences that it
 * should not be shown again. Each button in onClick acts and then dismisses, and the overridden
 * dismiss sets the flag, so every way of closing it sets the flag.
 */
package com.tencent.oscar.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tencent.oscar.R;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.base.widgets.SafeDialog;
import com.tencent.oscar.module.settings.FeedbackActivity;
import com.tencent.oscar.utils.PreferenceHelper;

public class RatingDialog extends SafeDialog implements View.OnClickListener {
    public static final String TAG = RatingDialog.class.getSimpleName();
    private Context context;

    protected RatingDialog(Context context) {
        // Theme 0 makes Dialog use the context's default dialog theme.
        super(context, 0);
        this.context = context;
    }

    private void openFeedback() {
        PreferenceHelper.getPrefs().edit().putBoolean("dont_show_rating_dialog", true).apply();
        // The cast requires the dialog to be built with an Activity context.
        context.startActivity(new Intent((Activity) context, FeedbackActivity.class));
    }

    /**
     * Static so callers can use it without the dialog; it sets the same flag before opening the
     * store.
     */
    public static void rateApp(Activity activity) {
        PreferenceHelper.getPrefs().edit().putBoolean("dont_show_rating_dialog", true).apply();


        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.tencent.oscar"));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            // When starting the market link throws, the same intent is retried with a web page,
            // and a second failure is only logged.
            intent.setData(
                    Uri.parse("http://android.myapp.com/myapp/detail.htm?apkName=com.tencent.oscar"));

            try {
                activity.startActivity(intent);
            } catch (Exception exception) {
                Logger.printException(exception);
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        PreferenceHelper.getPrefs().edit().putBoolean("dont_show_rating_dialog", true).apply();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rate:
                rateApp((Activity) context);
                dismiss();
                break;
            case R.id.feedback:
                openFeedback();
                dismiss();
                break;
            case R.id.dismiss:
                dismiss();
                break;
        }
    }
}
