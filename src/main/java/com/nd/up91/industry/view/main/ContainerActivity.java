/*
 * start packs the caller's bundle, the screen's tag and launch flags into an intent. On first
 * creation, bindView instantiates the tag's fragment class by name, passes it the whole extras
 * bundle as arguments and adds it to fl_container, tagged with the enum constant's name.
 */
package com.nd.up91.industry.view.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nd.up91.industry.biz.constants.BundleKey;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.base.BaseActivity;

/**
 * Hosts one screen: the fragment of the MenuFragmentTag it was started with. The screen's bundle
 * is the intent's extras and the fragment's arguments.
 */
public class ContainerActivity extends BaseActivity {

    /**
     * The fragment receives this key too, since all the extras become its arguments.
     */
    private static final String EXTRA_TAG = "menuFragmentTag";

    public static void start(Context context, MenuFragmentTag tag) {
        start(context, tag, null);
    }

    public static void start(Context context, MenuFragmentTag tag, Bundle bundle) {
        Intent intent = new Intent(context, ContainerActivity.class);
        // The caller's keys are copied first, so EXTRA_TAG, put after them, replaces any same key
        // in the bundle.
        intent.putExtras(bundle != null ? bundle : new Bundle());
        intent.putExtra(EXTRA_TAG, tag);
        // Read back from the merged extras, so a caller asks for reordering by putting
        // KEY_REORDER_TO_FRONT in its bundle.
        if (intent.getBooleanExtra(BundleKey.KEY_REORDER_TO_FRONT, false)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_container);
    }

    @Override
    protected void bindView(Bundle savedInstanceState) {
        // After recreation the fragment manager restores the fragment itself; adding it again
        // would give two copies.
        if (savedInstanceState != null) {
            return;
        }
        MenuFragmentTag tag = (MenuFragmentTag) getIntent().getSerializableExtra(EXTRA_TAG);
        Fragment fragment = Fragment.instantiate(this, tag.getFragmentClass(), getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment, tag.name()).commit();
    }
}
