/*
 * Shows one image file, passed as the "file_path" argument, and offers a single print button.
 * Pressing print shows a loading dialog and renders the image on a background task. That task puts
 * a header bitmap above it and sends the result to the printer. The printer status is posted back
 * through messageHandler, which closes the dialog and reports the outcome. An empty path leaves
 * the preview blank and the print button disabled.
 */
package com.renvenix.x431pro.activity.mine.work;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.EmissionCheckResultFragment;
import com.google.android.flexbox.FlexboxLayout;
import com.zenmeno.core.R;

import app.config.AppConstants;
import app.report.print.MenuTitleResolver;
import app.diagnose.ItemClickListener;
import app.ui.dialog2.LoadingDialogUtil;
import app.ui.dialog2.PrintFailureDialog;
import app.core.util.PreferenceStore;
import app.util3.ThermalPrinter;
import app.util3.ToastUtils;

import app.task.BackgroundTasks;

public class PicPreviewFragment extends BaseFragment {

    public ImageView previewImage;
    public FlexboxLayout bottomLayout;
    public String filePath;
    /**
     * Created with the no-argument constructor, so it runs messages on the looper of the thread
     * that builds the fragment. The print task uses it to get back from its background thread.
     */
    public Handler messageHandler = new Handler() {

        public void handleMessage(final android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    String status = msg.arg1 + "";
                    // The loading dialog opened in printMenuListener is closed for every status,
                    // before any status-specific handling.
                    LoadingDialogUtil.dismiss(mContext);
                    ThermalPrinter.showPrintStatus(mContext, Integer.valueOf(status));
                    // For status 4095 only, the showPrinterSetting preference (default false)
                    // decides the extra feedback. When it is true a PrintFailureDialog opens;
                    // otherwise a toast asks the user to connect the printer.
                    if (Integer.valueOf(status) == 4095) {
                        if (PreferenceStore.getInstance(mContext).getBoolean(AppConstants.showPrinterSetting, false)) {
                            PrintFailureDialog dialog = new PrintFailureDialog(mContext);
                            dialog.show();
                        } else
                            ToastUtils.show(mContext, R.string.print_connect_printer);
                    }
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        int[] menus = {com.renvenix.x431.diag.R.drawable.select_right_top_btn_home};
        resetTitleRightMenu(menus);
        // Both views are looked up through the hosting activity, not the fragment's own view.
        previewImage = getActivity().findViewById(com.renvenix.x431.diag.R.id.iv_preview);
        bottomLayout = (FlexboxLayout) getActivity().findViewById(com.renvenix.x431.diag.R.id.bottom_layout);
        if (getArguments() != null) {
            // A missing argument falls back to "", which the later isEmpty check treats the same
            // as no path.
            filePath = getArguments().getString("file_path", "");
            if (!TextUtils.isEmpty(filePath)) {
                previewImage.setImageURI(Uri.parse(filePath));
            }
        }
        resetBottomRightMenuByFragment(bottomLayout, printMenuListener, new int[]{
                com.renvenix.x431.diag.R.string.btn_print
        });
        // The print button is disabled by matching its label text, so this relies on the label
        // being the same btn_print string used just above.
        if (TextUtils.isEmpty(filePath)) {
            resetBottomRightEnableByText(bottomLayout, getString(com.renvenix.x431.diag.R.string.btn_print), false);
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's layout params are not resolved
        // against container.
        return inflater.inflate(com.renvenix.x431.diag.R.layout.fragment_pic_preview_layout, null);
    }

    public ItemClickListener printMenuListener = new ItemClickListener() {

        @Override
        public void onItemClick(int position, View view) {
            switch (position) {
                case 0:
                    LoadingDialogUtil.show(mContext, com.renvenix.x431.diag.R.string.printing_progress);
                    // The executor is looked up by another fragment's class name, so print jobs
                    // share that named instance.
                    BackgroundTasks.getInstance(EmissionCheckResultFragment.class.getName()).execute(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                            Bitmap _bitmap = ThermalPrinter.createHeaderBitmap(mContext);
                            // The header bitmap is passed first and the decoded image second.
                            Bitmap printer_bitmap = ThermalPrinter.composeBitmaps(_bitmap, bitmap, false, false, false, false);
                            int status =  MenuTitleResolver.printBitmap(mContext,printer_bitmap);
                            // The status travels in arg1 with what set to 1, the only case
                            // handleMessage acts on.
                            messageHandler.obtainMessage(1, status, 0).sendToTarget();
                        }
                    });
                    break;

                default:
                    break;
            }

        }
    };
}
