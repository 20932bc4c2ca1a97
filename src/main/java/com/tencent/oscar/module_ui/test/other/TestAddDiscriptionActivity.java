/*
 * Test screen for writing a description that contains topics. Clicking the layout opens a
 * description popup, which is created once and reused. Dismissing the popup copies its text into
 * the label, and its add-topic callback starts TestAddTopicActivity for a result. When that result
 * returns, the popup is told the picker closed, an accepted topic is inserted as a formatted tag,
 * and the popup is shown again.
 */
package com.tencent.oscar.module_ui.test.other;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.oscar.module_ui.description.widget.popup.DescriptionPopup;
import com.tencent.oscar.module_ui.test.topic.TestAddTopicActivity;
import com.tencent.oscar.widget.textview.EmoTextView;

public class TestAddDiscriptionActivity extends AppCompatActivity {

    public static final int REQUEST_ADD_DISCRIPTION = 256;
    public static final int REQUEST_ADD_TOPIC = 257;

    public static final String ARG_KEY_DISCRIPTION = "arg_key_discription";
    public static final String ARG_KEY_TOPIC = "arg_key_topic";

    private TextView descriptionView;

    private DescriptionPopup topicPopup;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        descriptionView = new EmoTextView(this, null);
        descriptionView.setBackgroundColor(Color.BLACK);
        descriptionView.setTextColor(Color.WHITE);
        descriptionView.setTextSize(18);
        descriptionView.setMaxLines(2);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(descriptionView, params);

        setContentView(layout);

        // The whole layout is the click target. It is also the popup's anchor, because
        // descriptionView's parent is this layout.
        layout.setOnClickListener(this::showPopup);
    }

    private void showPopup(View anchor) {

        // Created on the first click so its two listeners are attached only once.
        if (topicPopup == null) {
            topicPopup = new DescriptionPopup(this);
            topicPopup.setOnDismissListener(this::updateDescription);
            topicPopup.setOnAddTopicListener(this::openTopicPicker);
        }
        if (!topicPopup.isShowing()) {
            topicPopup.showAtLocation((View) descriptionView.getParent(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Runs on each popup dismissal, so the label shows the popup's latest text.
     */
    final void updateDescription() {
        descriptionView.setText(topicPopup.getDescription());
    }

    private void openTopicPicker(boolean byInput) {
        Intent intent = new Intent(this, TestAddTopicActivity.class);
        // TestAddTopicActivity sends back its launching intent as the result. This flag therefore
        // returns in the result data, where applyTopicResult reads it.
        intent.putExtra("byInput", byInput);
        startActivityForResult(intent, REQUEST_ADD_TOPIC);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only topic-picker results are handled. topicPopup is already set here, because the
        // picker is only started from the popup's add-topic listener.
        switch (requestCode) {
            case REQUEST_ADD_TOPIC: {
                topicPopup.onTopicPickerClosed();
                if (resultCode == RESULT_OK) {
                    applyTopicResult(data);
                }
                // The popup is shown again whether the picker was accepted or cancelled.
                if (!topicPopup.isShowing()) {
                    topicPopup.showAtLocation((View) descriptionView.getParent(),
                            Gravity.BOTTOM, 0, 0);
                }
            }
            break;
        }
    }

    private void applyTopicResult(Intent data) {
        if (data != null) {
            String id = data.getStringExtra("id");
            id = (id == null) ? "" : id;
            // For id "7" and title "Foo" this gives "#{id:7,title:Foo}#". A missing id becomes an
            // empty string, while a missing title is formatted as "null".
            String topic = String.format("#{id:%s,title:%s}#", id, data.getStringExtra("title"));

            boolean byInput = data.getBooleanExtra("byInput", false);
            topicPopup.insertTopic(topic, byInput);
        }
    }
}
