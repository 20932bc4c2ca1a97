/*
 * Builds and immediately shows a long, centered toast from a custom layout, with a success or
 * failure icon and text for a flower gift result.
 */
package com.tencent.oscar.module.flower;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.oscar.R;
import com.tencent.oscar.base.app.App;

public class FlowerGiftToast extends Toast {
    public FlowerGiftToast(boolean success, String message) {
        super(App.get());

        View view = LayoutInflater.from(App.get()).inflate(R.layout.toast_flower_gift, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        TextView textView = (TextView) view.findViewById(R.id.text);
        // On success the message argument is ignored and the fixed success string is shown.
        if (success) {
            imageView.setImageResource(R.drawable.flower_gift_success);
            textView.setText(R.string.flower_gift_success);
        } else {
            imageView.setImageResource(R.drawable.flower_gift_failed);
            // A null or empty message falls back to the generic failure string, which is how
            // callers report invalid input by passing null.
            if (TextUtils.isEmpty(message)) {
                textView.setText(R.string.flower_gift_failed);
            } else {
                textView.setText(message);
            }
        }

        setView(view);
        setGravity(Gravity.CENTER, 0, 0);
        setDuration(Toast.LENGTH_LONG);
        show();
    }
}
