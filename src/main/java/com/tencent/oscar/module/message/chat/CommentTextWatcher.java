/*
 * Applies the length limit and turns typed emoticon codes into image spans in the chat box's edit
 * text. onTextChanged records where the last change started and how many characters it inserted.
 * afterTextChanged then deletes that inserted range when the text is too long, or else parses the
 * text for emoticons.
 */
package com.tencent.oscar.module.message.chat;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;

import com.tencent.base.Global;
import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.widget.comment.component.EmoticonSpanUtils;

class CommentTextWatcher implements TextWatcher {

    final ChatBoxFragment owner;

    /**
     * Start and length of the latest insertion; reset to 0 after each accepted change.
     */
    private int editStart;
    private int editCount;

    CommentTextWatcher(ChatBoxFragment owner) {
        this.owner = owner;
        editStart = 0;
        editCount = 0;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s == null) {
            return;
        }
        editStart = start;
        editCount = count;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s == null) {
            return;
        }
        // Removed while editing so its own delete and setText calls do not re-enter this method.
        owner.textInput.removeTextChangedListener(this);

        if (s.length() > owner.maxLength) {
            ToastUtils.show(Global.getContext(),"输入超过了" + owner.maxLength + "个字");
            // Cuts only the newly inserted range; for example, with a limit of 140 and 138
            // characters, pasting 5 at the end deletes all 5 and leaves 138.
            s.delete(editStart, editStart + editCount);
        } else {
            SpannableStringBuilder styledText = null;

            String changedChars = s.toString().substring(editStart,
                    editStart + editCount);

            // 当出删除模式/情况下不把文字转换成表情图
            if (changedChars.indexOf('/') >= 0
                    && changedChars.indexOf('/') < changedChars.length() - 1) {
                if (styledText == null) {
                    styledText = new SpannableStringBuilder(s.toString());
                }
                EmoticonSpanUtils.parseEmoticons(owner.textInput.getContext(), styledText);
            }

            if (styledText != null) {
                // Saves the cursor position before setText and restores it afterwards.
                int selection = owner.textInput.getSelectionEnd();
                try {
                    owner.textInput.setText(styledText);
                } catch (ArrayIndexOutOfBoundsException e) {
                    owner.textInput.setText(s.toString());
                    selection = s.toString().length();
                }
                owner.textInput.setSelection(selection);
            }
            editCount = 0;
            editStart = 0;
        }
        owner.textInput.addTextChangedListener(this);
    }
}
