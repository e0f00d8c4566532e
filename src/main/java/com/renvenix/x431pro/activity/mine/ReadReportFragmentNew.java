/*
 * Shows one saved report file as text or as an image and offers print, share and, inside
 * DualPaneActivity, a full-screen toggle in the bottom bar. onAttach reads the file path and
 * remote URL from the bundle, and initReportViews later uses that path to choose the view, so the
 * attach step must come first. The print button starts request 20013, whose doInBackground prints
 * reportText or printBitmap and prefers the system print service. onSuccess and onFailure then
 * close the loading dialog and post message 0 to printHandler, which unchecks the print button on
 * the handler's thread.
 */
package com.renvenix.x431pro.activity.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.share.ShareActivity;

import app.core.util.PreferenceStore;
import app.download.exception.RequestException;
import app.util3.ThermalPrinter;
import app.util3.ToastUtils;
import app.home.DualPaneActivity;
import app.diagnose.ItemClickListener;
import app.report.print.MenuTitleResolver;
import app.util5.PrintUtil;
import app.util5.StringUtils2;
import app.ui.dialog2.PrintFailureDialog;
import app.ui.dialog2.LoadingDialog2;
import app.config.AppConstants;
import app.util2.CommonUtils;
import app.util.FileUtils2;

@SuppressLint("HandlerLeak")
public class ReadReportFragmentNew extends BaseFragment {
	public LinearLayout bottomLayout;
	/**
	 * A ".txt" suffix selects text mode in initReportViews and in the print job; any other path is
	 * decoded as an image.
	 */
	public String reportFilePath = "";
	public String remoteReportUrl = "";
	/**
	 * Filled only in text mode and sent to the printer as is.
	 */
	public String reportText = "";

	/**
	 * Set to true only in initReportViews' image branch and never reset, so it chooses which print
	 * path doInBackground takes.
	 */
	public boolean isImageReport = false;
	/**
	 * Built once at load time from reportBitmap by ThermalPrinter.scaleToWidth and then binarize,
	 * so the print job only has to send it.
	 */
	public Bitmap printBitmap;
	/**
	 * Deleted at the end of every print job, whichever printer path ran.
	 */
	public String tempFilePath = "";
	public TextView textView;
	public ImageView imageView;
	public View contentView;
	public Bitmap reportBitmap;

	@Override
	public Object doInBackground(int id) throws RequestException {
		switch (id) {
			case 20013: {
				int code = 0;
				if (!isImageReport) {
					if (reportFilePath.endsWith(".txt")) {
						// 优先使用系统打印服务打印
						if (PrintUtil.isSystemPrinterEnabled(mContext)) {
							// onSuccess returns early when the system printer is enabled, so this
							// finish callback is what unchecks the print button on this path.
							PrintUtil.printFileWithCallback(mContext, reportText, new PrintUtil.OnFinishCallback() {
								@Override
								public void onFinish() {
									printHandler.obtainMessage(0).sendToTarget();
								}
							});
						} else {
							// The status code returned here is shown by
							// ThermalPrinter.showPrintStatus in onSuccess, and 4095 additionally
							// triggers the printer-connection handling.
							code = MenuTitleResolver.printText(mContext, reportText);
						}
					}
				} else {
					// 优先使用系统打印服务打印
					if (PrintUtil.isSystemPrinterEnabled(mContext)) {
						PrintUtil.printBitmap(mContext, printBitmap);
					} else {
						code = MenuTitleResolver.printBitmap(mContext, printBitmap);
					}
				}
				FileUtils2.deleteFile(tempFilePath);
				return code;
			}
		}
		return super.doInBackground(id);
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.show_files_fragment, container, false);
		return contentView;
	}

	/**
	 * Finds its views through the activity's hierarchy, so it must run after the activity's views
	 * exist, which is why onActivityCreated calls it. It also needs reportFilePath, which onAttach
	 * sets.
	 */
	public final void initReportViews() {
		if (!CommonUtils.isLandscape(this.mContext))
			setTitle(R.string.mine_title_report_details);
		resetTitleRightMenu(new int[] { R.drawable.select_right_top_btn_home });
		bottomLayout = (LinearLayout) getActivity().findViewById(R.id.bottom_layout);
		// Only DualPaneActivity gets the third full-screen button. When suppressAutoLayout is
		// already true, the label is swapped to "exit full screen" so it matches the current
		// state.
		if (getActivity() instanceof DualPaneActivity) {
			resetBottomRightMenuByFragment(bottomLayout, bottomMenuListener, R.string.btn_print, R.string.btn_share, R.string.full_screen);
			if (DualPaneActivity.suppressAutoLayout) {
				resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.full_screen), getString(R.string.exit_full_screen));
			}
		} else {
			resetBottomRightMenuByFragment(bottomLayout, bottomMenuListener, R.string.btn_print, R.string.btn_share);
		}
		if (StringUtils2.isEmpty(remoteReportUrl)) {
			// 无远程报告链接时禁用二维码分享
			resetBottomRightEnableByText(mContext, bottomLayout, mContext.getResources().getString(R.string.report_qr_code_share), false);
		}
		textView = (TextView) getActivity().findViewById(R.id.tv_report_texts);
		imageView = (ImageView) getActivity().findViewById(R.id.iv_report_images);
		// Without a scrolling movement method, report text longer than the view could not be
		// scrolled.
		textView.setMovementMethod(ScrollingMovementMethod.getInstance());
		if (reportFilePath.endsWith(".txt")) {
			textView.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.GONE);
			reportText = FileUtils2.readText(reportFilePath);
			textView.setText(reportText);
		} else {
			isImageReport = true;
			imageView.setVisibility(View.VISIBLE);
			textView.setVisibility(View.GONE);
			// BitmapFactory.decodeFile returns null when the file cannot be decoded.
			reportBitmap = BitmapFactory.decodeFile(reportFilePath);
			imageView.setImageBitmap(reportBitmap);
			printBitmap = ThermalPrinter.scaleToWidth(reportBitmap);
			ThermalPrinter.binarize(printBitmap);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initReportViews();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Runs before onActivityCreated, so the path is known before the views are built. If there
		// is no bundle, both fields keep their "" defaults.
		Bundle bundle = getBundle();
		if (bundle != null) {
			reportFilePath = bundle.getString("report_name");
			remoteReportUrl = bundle.getString("remoteReportURL");
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (!CommonUtils.isLandscape(this.mContext))
			setTitle(R.string.mine_title_report_details);
		// mContentView comes from BaseFragment and is a different field from contentView. When
		// right padding is 0, only the left padding is replaced by padding_left_multi_fragment;
		// top, right and bottom are kept.
		if (mContentView != null) {
			int paddingTop = mContentView.getPaddingTop();
			int paddingRight = mContentView.getPaddingRight();
			int paddingBottom = mContentView.getPaddingBottom();
			if (paddingRight == 0) {
				mContentView
						.setPadding((int) getResources().getDimension(R.dimen.padding_left_multi_fragment), paddingTop, paddingRight, paddingBottom);
			}
		}
	}

	@Override
	public void onFailure(int id, int errorCode, Object msg) {
		switch (id) {
			case 20013:
				// Resets the print button, closes the loading dialog and reports the failure with
				// a toast.
				printHandler.obtainMessage(0).sendToTarget();
				LoadingDialog2.dismissAll(mContext);
				ToastUtils.showErrorToast(getActivity(), R.string.print_error_fail);
				break;
			default:
				super.onFailure(id, errorCode, msg);
				break;
		}
	}

	@Override
	public void onSuccess(int id, Object result) {
		switch (id) {
			case 20013:
				// With the system printer enabled, the bottom menu showed no loading dialog, so
				// there is nothing to dismiss here.
				if (PrintUtil.isSystemPrinterEnabled(mContext)) {
					return;
				}
				printHandler.obtainMessage(0).sendToTarget();
				LoadingDialog2.dismissAll(mContext);
				// The Integer status code returned by doInBackground.
				int rCode = (Integer) result;
				ThermalPrinter.showPrintStatus(getActivity(), rCode);
				// 打印机连接异常
				if (rCode == 4095) {
					final String key = AppConstants.showPrinterSetting;
					// The showPrinterSetting preference, false by default, chooses between the
					// PrintFailureDialog and a plain toast.
					boolean isShowAction = PreferenceStore.getInstance(mContext).getBoolean(key, false);
					if (isShowAction) {
						new PrintFailureDialog(mContext).show();
					} else {
						ToastUtils.showToast(mContext, com.zenmeno.core.R.string.print_connect_printer);
					}
				}
				break;
			default:
				super.onSuccess(id, result);
				break;
		}
	}

	/**
	 * Positions follow the button order given in initReportViews: 0 print, 1 share, 2 full screen
	 * (DualPaneActivity only).
	 */
	public ItemClickListener bottomMenuListener = new ItemClickListener() {
		@Override
		public void onItemClick(int position, View view) {
			switch (position) {
				case 0:
					if (!PrintUtil.isSystemPrinterEnabled(mContext)) {
						// The loading dialog is shown only for non-system printing, matching
						// onSuccess, which skips dismissing it when the system printer is enabled.
						LoadingDialog2.showResId(mContext, R.string.printing_progress);
					}
					request(20013, false);

					break;
				case 1:
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// Hands the report path and remote URL to ShareActivity as intent extras.
					bundle.putString("FilePath", reportFilePath);
					bundle.putString("remoteReportURL", remoteReportUrl);
					intent.putExtras(bundle);
					intent.setClass(getActivity(), ShareActivity.class);
					getActivity().startActivity(intent);
					break;
				case 2:
					// 切换全屏状态
					if (DualPaneActivity.suppressAutoLayout) {
						if (getActivity() instanceof DualPaneActivity) {
							DualPaneActivity.suppressAutoLayout = false;
							((DualPaneActivity) getActivity()).refreshLayoutState();
							resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.exit_full_screen), getString(R.string.full_screen));
						}
					} else {
						if (getActivity() instanceof DualPaneActivity) {
							DualPaneActivity.suppressAutoLayout = true;
							((DualPaneActivity) getActivity()).refreshLayoutState();
							resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.full_screen), getString(R.string.exit_full_screen));
						}
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that builds the fragment. Posting message 0 through it lets the print callback and the
	 * result hooks update the bottom bar on that thread.
	 */
	public Handler printHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case 0:
					setBottomRightCheckByText(bottomLayout, getString(R.string.btn_print), false);
					break;
				default:
					super.handleMessage(msg);
					break;
			}
		}
	};
}
