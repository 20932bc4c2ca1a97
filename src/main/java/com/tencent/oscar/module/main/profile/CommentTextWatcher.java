/*
 * Checks each edit of the dialog's comment field: onTextChanged records where new text went in,
 * and afterTextChanged either removes that insertion when the text is longer than the dialog's
 * maxLength or re-parses emoji spans when the inserted part holds a '/' before its last character.
 * The watcher detaches itself while editing so its own changes do not re-enter it.
 */
package com.tencent.oscar.module.main.profile;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;

import com.tencent.base.Global;
import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.widget.comment.component.EmoSpanParser;

/**
 * 文本输入监听器
 *
 */
class CommentTextWatcher implements TextWatcher {

    /**
     * Start and length of the latest insertion; reset to 0 after an edit within the limit.
     */
    private int selectionStart = 0;
    private int selectionCount = 0;

    final CommentInputDialog dialog;

    CommentTextWatcher(CommentInputDialog dlg) {
        dialog = dlg;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null) {
            selectionStart = start;
            selectionCount = count;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null) {
            dialog.inputText.removeTextChangedListener(this);

            if (s.length() > dialog.maxLength) {// 超过最大输入长度
                ToastUtils.show(Global.getContext(), "输入超过了" + dialog.maxLength + "个字");
                // With maxLength 140 and 138 characters, pasting 5 at index 138 gives 143;
                // characters 138 to 143 are removed, leaving 138.
                s.delete(selectionStart, selectionStart + selectionCount);
            } else {
                SpannableStringBuilder builder = null;
                String str = s.toString().substring(selectionStart, selectionStart + selectionCount);
                int matchId = str.indexOf('/');
                if (matchId >= 0 && matchId < str.length() - 1) {// 新输入的文本含表情标记时重新解析表情
                    builder = new SpannableStringBuilder(s.toString());
                    EmoSpanParser.parse(dialog.inputText.getContext(), builder);
                }
                if (builder != null) {
                    // Caret kept from before setText; if setting the spans fails, plain text goes
                    // back in and the caret moves to the end.
                    int pos = dialog.inputText.getSelectionEnd();
                    try {
                        dialog.inputText.setText(builder);
                    } catch (ArrayIndexOutOfBoundsException e1) {
                        dialog.inputText.setText(s.toString());
                        pos = s.toString().length();
                    }
                    dialog.inputText.setSelection(pos);
                }
                selectionCount = 0;
                selectionStart = 0;
            }

            dialog.inputText.addTextChangedListener(this);
        }
    }

}
