/*
 * Enforces the fragment's maximum length and turns typed emoticon codes into spans. onTextChanged
 * records where the latest insertion starts and how many characters it added, and afterTextChanged
 * uses that range either to undo the insertion or to re-render the whole text.
 */
package com.tencent.oscar.widget.comment;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;

import com.tencent.base.Global;
import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.widget.comment.component.EmoticonSpanUtils;

class TextLimitWatcher implements TextWatcher {
    final CommentPostBoxFragment fragment;
    private int start;
    private int count;

    TextLimitWatcher(CommentPostBoxFragment fragment) {
        this.fragment = fragment;
        start = 0;
        count = 0;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        if (s != null) {
            this.start = start;
            this.count = count;
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable != null) {
            //移除监听，防止二次调用
            fragment.inputText.removeTextChangedListener(this);
            if (editable.length() > fragment.maxLength) {
                ToastUtils.show(Global.getContext(), "输入超过了" + fragment.maxLength + "个字");
                // Removes only the characters just inserted. Example: maxLength 140, 138
                // characters, 5 pasted at position 138 gives 143, so positions 138 to 143 are
                // deleted, leaving 138.
                editable.delete(start, start + count);
            } else {
                SpannableStringBuilder ssb = null;
                String insertedText = editable.toString().substring(start, start + count);
                int index = insertedText.indexOf('/');
                // Spans are rebuilt only when the inserted text holds a '/' that is not its last
                // character.
                if (index >= 0 && index < insertedText.length() - 1) {
                    if (ssb == null)
                        ssb = new SpannableStringBuilder(editable.toString());
                    EmoticonSpanUtils.applyEmoticonSpans(fragment.inputText.getContext(), ssb);
                }
                if (ssb != null) {
                    // Replacing the text moves the cursor, so the old selection end is restored
                    // afterwards.
                    int selectionIndex = fragment.inputText.getSelectionEnd();
                    try {
                        fragment.inputText.setText(ssb);
                    } catch (ArrayIndexOutOfBoundsException exception) {
                        fragment.inputText.setText(editable.toString());
                        selectionIndex = editable.toString().length();
                    }
                    fragment.inputText.setSelection(selectionIndex);
                }
                start = 0;
                count = 0;
            }
            fragment.inputText.addTextChangedListener(this);
        }
    }
}
