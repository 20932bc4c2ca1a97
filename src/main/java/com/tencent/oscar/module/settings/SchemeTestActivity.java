/*
 * Shows the scheme test screen and gives each of its five test buttons its own
 * SchemeTestClickListener bound to this activity, so all click handling lives in that listener.
 */
package com.tencent.oscar.module.settings;

import android.os.Bundle;

import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;

public class SchemeTestActivity extends BaseActivity
{
	/** 类名 */
	static final String TAG = SchemeTestActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById, or every lookup below returns null.
		setContentView(R.layout.activity_scheme_test_setting);
		
		findViewById(R.id.test_1).setOnClickListener(new SchemeTestClickListener(this));
		findViewById(R.id.test_2).setOnClickListener(new SchemeTestClickListener(this));
		findViewById(R.id.test_3).setOnClickListener(new SchemeTestClickListener(this));
		findViewById(R.id.test_4).setOnClickListener(new SchemeTestClickListener(this));
		findViewById(R.id.test_5).setOnClickListener(new SchemeTestClickListener(this));
	}
	
}
