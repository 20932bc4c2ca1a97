/*
 * Shows LinearLayout layout-change animations on a vertical column of buttons. Three control
 * buttons are added first. Add inserts extra buttons directly below them, del removes the newest
 * extra, and change removes one and then posts a delayed task. The container's LayoutTransition
 * slides children up from 300 pixels below when they appear and moves them down by the same
 * distance when they disappear.
 */
package com.tencent.oscar.module_ui.test.other;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tencent.component.utils.ThreadUtils;
import com.tencent.oscar.module_ui.test.BaseUIActivity;

public class TestAnimateLayoutChangesActivity extends BaseUIActivity {

    private LinearLayout buttonContainer = null;

    /**
     * Duration in milliseconds used by the animators built in onCreate.
     */
    private final int animDuration = 150;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        buttonContainer = new LinearLayout(this);
        buttonContainer.setOrientation(LinearLayout.VERTICAL);
        setContentView(buttonContainer);

        // These are added before the LayoutTransition is installed, so the three control buttons
        // appear without animation and sit at indices 0 to 2.
        addButton("add", this::onAddExtraClick);
        addButton( "del", this::onRemoveClick);
        addButton( "change", this::onResetClick);

        LayoutTransition transition = new LayoutTransition();
        Animator disappearAnimator = ObjectAnimator.ofPropertyValuesHolder((Object) null,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 0f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 0f));
        disappearAnimator.setDuration(animDuration);
        disappearAnimator.setInterpolator(new OvershootInterpolator());

        Animator elementMoveAnimator = ObjectAnimator.ofPropertyValuesHolder((Object) null,
                PropertyValuesHolder.ofFloat("scaleX", 0f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0f, 1f));
        elementMoveAnimator.setDuration(animDuration);
        elementMoveAnimator.setStartDelay(animDuration);
        elementMoveAnimator.setInterpolator(new OvershootInterpolator());

        // Moves a child from translationY 0 to 300. It is registered below as the DISAPPEARING
        // animator, and disappearAnimator2 is the APPEARING one.
        Animator appearAnimator = ObjectAnimator.ofPropertyValuesHolder((Object) null,
                PropertyValuesHolder.ofFloat("translationY",
                        0f, 300f));

        appearAnimator.setDuration(animDuration);
        Animator disappearAnimator2 = ObjectAnimator.ofPropertyValuesHolder((Object) null,
                PropertyValuesHolder.ofFloat("translationY",
                        300f, 0f));
        disappearAnimator2.setDuration(animDuration);
        disappearAnimator2.setInterpolator(new OvershootInterpolator());
        // The animators are built with a null target because LayoutTransition applies them to each
        // child it animates.
        transition.setAnimator(LayoutTransition.APPEARING, disappearAnimator2);
        transition.setAnimator(LayoutTransition.DISAPPEARING, appearAnimator);
        buttonContainer.setLayoutTransition(transition);

    }

    final void onAddExtraClick(View view) {
        addButton("btn", null);
    }

    final void onRemoveClick(View view) {
        removeExtraButton();
    }

    final void onResetClick(View view) {
        removeExtraButton();
        // The 200 ms delay is longer than the 150 ms disappear duration.
        ThreadUtils.postDelayed(new DelayedRemoveTask(this), 200);
    }


    final void addButton(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        button.setLayoutParams(params);
        int count = buttonContainer.getChildCount();
        // The first three children are the control buttons; extra buttons go right after them.
        if (count >= 3) {
            // Labels count from zero. With only the control buttons present, the first extra is
            // "btn0" and the next is "btn1". Each new extra is inserted at index 3, above the
            // earlier ones.
            button.setText(text + (count - 3));
            buttonContainer.addView(button, 3);
        } else {
            button.setText(text);
            buttonContainer.addView(button);
        }
        button.setGravity(Gravity.CENTER);
        // Extra buttons get a null listener, so clicking them does nothing here.
        button.setOnClickListener(listener);
    }

    private void removeExtraButton() {
        // The guard keeps the three control buttons in place. Removing index 3 drops the most
        // recently added extra.
        if (buttonContainer.getChildCount() > 3) {
            buttonContainer.removeViewAt(3);
        }
    }

}
