/*
 * Hosts a single fragment that shows a merged view of the list of reports passed in by start.
 * start packs the list into the intent, and onCreate forwards it with a ReportMerge flag into the
 * common fragment container. Back presses first unwind the fragment back stack.
 */
package com.renvenix.x431pro.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.ReportMergeShowFragment;

import app.home.SwipeBackActivity;
import app.diag.model.ReportData2;
import app.util5.AppUtils;

import java.io.Serializable;
import java.util.List;

public class ReportMergeActivity extends BaseActivity {
    public static void start(Activity ctx, List<ReportData2> reportList) {
        Intent mIntent = new Intent(ctx, ReportMergeActivity.class);
        // The cast requires the list's runtime class to be Serializable; otherwise it throws
        // ClassCastException before launch.
        mIntent.putExtra("reportList", (Serializable) reportList);
        SwipeBackActivity
                .putLastActivityExtra(ctx, mIntent);
        AppUtils.startActivity(ctx, ReportMergeActivity.class, mIntent);

    }

    @Override
    public boolean isStandalone() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        // Skipped on recreation because the framework restores the existing fragment, which would
        // otherwise be added twice.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("reportList", getIntent().getSerializableExtra("reportList"));
            bundle.putString("Flag", "ReportMerge");
            replaceFragment(ReportMergeShowFragment.class.getName(), bundle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back pops one fragment level while any remain; with an empty stack the default handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
