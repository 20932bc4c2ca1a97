/*
 * Lets the user edit a piece of text and hands it back to the caller. The starting text comes from
 * the INTENT_TEXTCONTENT extra, with literal backslash-n pairs turned into line breaks, and a
 * photo Uri is kept from the ACTION_PHOTO_URI extra. Confirming trims the text, runs it through
 * TextFormatter.format and returns it under the same INTENT_TEXTCONTENT key with RESULT_OK. Cancel
 * finishes without setting a result.
 */
package com.tencent.oscar.module.text.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tencent.oscar.R;
import com.tencent.oscar.module.text.util.bubble.TextFormatter;
import com.tencent.oscar.module.text.widget.FontEditView;

public class FontEditActivity extends Activity implements View.OnClickListener
{
    FontEditView fontEditView;
    EditText editText;
    RectF textBounds;

    public Uri photoUri;

    private int defaultSize = 5;

    public static String INTENT_TEXTCONTENT = "INTENT_TEXT";
    public static String ACTION_PHOTO_URI = "ACTION_PHOTO_URI";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_editor);

        fontEditView = (FontEditView) findViewById(R.id.fontEditView);
        editText = (EditText) findViewById(R.id.font_edit);

        findViewById(R.id.btn_edit_cancel).setOnClickListener(this);
        findViewById(R.id.btn_edit_ok).setOnClickListener(this);
        findViewById(R.id.btn_clear).setOnClickListener(this);

        Intent intent = getIntent();

        if (intent != null)
        {
            String text = formatContent(intent.getStringExtra(INTENT_TEXTCONTENT));
            editText.setText(text);

            photoUri = intent.getParcelableExtra(ACTION_PHOTO_URI);

            // Puts the cursor after the last character so typing continues the existing text.
            editText.setSelection(text.length());
        }
        // The listener is called on each global layout pass of the edit field's view tree.
        editText.getViewTreeObserver().addOnGlobalLayoutListener(new FontEditLayoutListener(this));
    }

    public String formatContent(String content)
    {
       // Replaces each two-character sequence of backslash and n with a real newline, e.g. the
       // Java string "a\\nb" becomes "a" and "b" on two lines.
       return  content.replace("\\n","\n");
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.btn_edit_cancel:

            finish();
            break;

        case R.id.btn_clear:
            // Clearing keeps the screen open; only OK or cancel finishes it.
            editText.setText("");
            break;

        case R.id.btn_edit_ok:

            String content = editText.getText().toString().trim();
            content = TextFormatter.format(content);
            Intent data = new Intent();
            data.putExtra(INTENT_TEXTCONTENT, content);
            setResult(RESULT_OK, data);
            finish();
            break;
        }
    }
}
