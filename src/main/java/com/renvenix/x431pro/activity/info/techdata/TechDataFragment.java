/*
 * Adds a floating browser button and a print/exit title menu to a web page fragment. Once the
 * activity is created, setupViews finds the button in mContentView, makes it open the current page
 * URL in an outside browser, and replaces the right title menu with print and exit icons. Clicks
 * on that menu come back through one listener, which switches on the drawable ID stored in the
 * view's view_tag_menu tag: exit asks for confirmation before finishing the activity, and print
 * hands the fragment's webView to the printer.
 */
package com.renvenix.x431pro.activity.info.techdata;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.NormalWebFragment;
import com.getbase.floatingactionbutton.FloatingActionButton;

import app.config.DeviceModelUtils;
import app.diagnose.ItemLongClickListener;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.MessageDialog;
import app.util3.ToastUtils;
import app.util5.AppUtils;
import app.util5.PrintUtil;

public class TechDataFragment extends NormalWebFragment {

    public FloatingActionButton floatingButton;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the base class setup, because setupViews reads mContentView and calls
        // getActivity().
        setupViews();
    }

    public final void setupViews() {
        floatingButton = (FloatingActionButton) mContentView.findViewById(R.id.float_browser);
        floatingButton.setVisibility(View.VISIBLE);
        floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the current URL is empty, a toast (not_empty formatted with "URL") is shown
                // and nothing is parsed or opened.
                if (!TextUtils.isEmpty(getCurrentUrl())) {
                    DeviceModelUtils.openInBrowser(mContext, Uri.parse(getCurrentUrl()));
                } else {
                    ToastUtils.show(mContext,
                            getString(R.string.not_empty, "URL"));
                }
            }
        });
        resetTitleRightMenu(
                R.drawable.select_right_top_btn_print,
                R.drawable.select_right_top_btn_exit_diag);

        // The print icon shows only when PrintUtil reports a supported default printer, and only
        // for a BaseActivity host; for any other host the menu stays as resetTitleRightMenu left
        // it.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity())
                    .setTitleRightMenuVisible(PrintUtil.isDefaultPrinterSupported(mContext),
                            R.drawable.select_right_top_btn_print);
        }
        setRightTitleClickInterface(new ItemLongClickListener() {
            @Override
            public void onItemLongClick(int type, View v) {
                if (null == v) {
                    return;
                }
                try {
                    // The tag holds the drawable ID that resetTitleRightMenu used, so the switch
                    // cases match those IDs; a tag that is not an Integer is ignored.
                    Object tag = v.getTag(R.id.view_tag_menu);
                    if (tag instanceof Integer) {
                        switch ((int) (Integer) tag) {
                            case R.drawable.select_right_top_btn_exit_diag: // exit
                                BaseDialog dialog = new MessageDialog(mContext, getString(R.string.quit_tip));
                                dialog.setNegativeButton(R.string.common_cancel, true, null);
                                dialog.setPositiveButton(R.string.common_confirm, true, new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Confirming closes the whole host activity, not just this
                                        // fragment.
                                        getActivity().finish();
                                    }
                                });
                                if (DiagnoseConstants.isStudyDiag) {
                                    dialog.setDisplayMode(0);
                                }
                                dialog.show();
                                break;
                            case R.drawable.select_right_top_btn_print:
                                // The 2000 ms window is keyed by the print drawable ID.
                                if (AppUtils.isFastDoubleClick(2000L,
                                        R.drawable.select_right_top_btn_print)) {
                                    // 二次过滤快速重复点击
                                    return;
                                }

                                // 直接把webview传递给打印程序，打印当前页面
                                PrintUtil.printWebView(getActivity(), webView);
                                break;
                        }
                    }
                } catch (Exception e) {
                    // An exception from building the dialog or from printing is only printed, so
                    // the click does not bring down the screen.
                    e.printStackTrace();
                }

            }
        });
    }
}
