package com.renvenix.x431pro.activity.tools;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.renvenix.x431pro.activity.BaseActivity;

/**
 * The tool box page: hosts ToolsFragmentNewUI, handing it the caller's "type" extra ("0" new-energy
 * tools, "1" extension modules, "2" online support; none for the tool box).
 */
public class ToolsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(com.zenmeno.core.R.string.home_tool_text, 0, com.renvenix.x431.diag.R.layout.layout_common_fragment);
        if (savedInstanceState == null) {
            Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
            addFragment(ToolsFragmentNewUI.class.getName(), extras != null ? extras : new Bundle());
        }
    }

    /** Opened again while hosted (single top): a fresh page for the new type, as its flags are set once. */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Fragment shown = getFragmentManager().findFragmentByTag(ToolsFragmentNewUI.class.getName());
        if (shown != null) {
            getFragmentManager().beginTransaction().remove(shown).commitNowAllowingStateLoss();
        }
        Bundle extras = intent.getExtras();
        addFragment(ToolsFragmentNewUI.class.getName(), extras != null ? extras : new Bundle());
    }
}
