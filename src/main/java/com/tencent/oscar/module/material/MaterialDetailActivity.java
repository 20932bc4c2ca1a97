/*
 * Hosts a MaterialDetailFragment for the material id passed in the "material_id" intent extra. It
 * places the fragment in a container built in code and reuses a fragment already restored under
 * the same tag instead of adding a second one.
 */
package com.tencent.oscar.module.material;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;

public class MaterialDetailActivity extends BaseActivity {

    /**
     * Fixed tag used to find a fragment the FragmentManager restored after recreation.
     */
    private static final String detailFragmentTag = MaterialDetailActivity.class.getName() + "_material_detail_fragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String materialId = getIntent().getStringExtra("material_id");
        FrameLayout container = new FrameLayout(this);
        // The container needs an id so the fragment transaction can target it and restored
        // fragments can be reattached to it.
        container.setId(R.id.activity_content);

        MaterialDetailFragment fragment = (MaterialDetailFragment) getSupportFragmentManager().findFragmentByTag(detailFragmentTag);
        // After recreation the restored fragment is reused, and materialId from this intent is
        // ignored in favor of the fragment's own arguments.
        if (fragment == null) {
            fragment = MaterialDetailFragment.newInstance(materialId);
        }

        if (!fragment.isAdded()) {
            // The transaction is committed before setContentView; commit only schedules it, so the
            // container is attached by the time the fragment view is inserted.
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment, detailFragmentTag).commit();
        }

        setContentView(container);
    }
}
