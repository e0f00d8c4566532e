/*
 * Displays the PDF named by the "pdf_path" argument, with a page counter and left and right arrow
 * buttons. onActivityCreated attaches load, render and page-change listeners to the PDFView, then
 * loads it. The load listener stores the page count, which the page-change listener compares
 * against to show or hide the arrows. Arrow taps jump one page, back sends command "82",
 * configuration changes rescale using page sizes read by reflection, and onDestroy recycles the
 * viewer.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.github.barteksc.pdfviewer.PDFView;

import app.util5.AppUtils;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;

import java.io.File;
import java.lang.reflect.Field;

public class DiagnosePDFViewFragment extends BaseDiagnoseFragment implements View.OnClickListener {

	public PDFView pdfView;
	public String filePath;
	public PDFView.Configurator configurator;
	public TextView currentPageText, pageCountText;
	public ImageView leftButton, rightButton;
	/**
	 * currentPage is 1-based; pageCount stays 0 until loading completes.
	 */
	public int currentPage, pageCount;

	@Override
	public View onCreateFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View parent = inflater.inflate(R.layout.pdf_viewer, container, false);
		pdfView = (PDFView) parent.findViewById(R.id.pdfView);
		currentPageText = (TextView) parent.findViewById(R.id.page_current);
		pageCountText = (TextView) parent.findViewById(R.id.page_count);
		leftButton = (ImageView) parent.findViewById(R.id.move_left);
		leftButton.setOnClickListener(this);
		rightButton = (ImageView) parent.findViewById(R.id.move_right);
		rightButton.setOnClickListener(this);
		return parent;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle args = getArguments();
		// Without a non-empty path nothing is loaded, and the arrows keep their layout visibility.
		if (args != null && !TextUtils.isEmpty(args.getString("pdf_path"))) {
			filePath = args.getString("pdf_path");
			configurator = pdfView.fromFile(new File(filePath));
			configurator.onLoad(new OnLoadCompleteListener() {
				@Override
				public void loadComplete(int i) {
					pageCount = pdfView.getPageCount();
					// The right arrow appears only when the document has more than one page.
					if (pageCount != 1) {
						rightButton.setVisibility(View.VISIBLE);
					}
				}
			});
			configurator.onRender(new OnRenderListener() {
				@Override
				public void onInitiallyRendered(int page, float positionOffset, float pageFitPolicy) {
					pdfView.fitToWidth();
				}
			});
			configurator.onPageChange(new OnPageChangeListener() {
				@Override
				public void onPageChanged(int page, int count) {
					// page is 0-based: page 0 of 5 shows "1/" followed by "5".
					currentPageText.setText((page + 1) + "/");
					currentPage = page + 1;
					pageCountText.setText(String.valueOf(count));
					// On the last page the right arrow is hidden, and on a one-page document both
					// are; on the first page only the left arrow is hidden.
					if (currentPage == pageCount) {
						if (pageCount == 1) {
							rightButton.setVisibility(View.GONE);
							leftButton.setVisibility(View.GONE);
						} else {
							rightButton.setVisibility(View.GONE);
							leftButton.setVisibility(View.VISIBLE);
						}
					} else if (currentPage == 1) {
						leftButton.setVisibility(View.GONE);
						rightButton.setVisibility(View.VISIBLE);
					} else {
						rightButton.setVisibility(View.VISIBLE);
						leftButton.setVisibility(View.VISIBLE);
					}
				}
			});
			configurator.load();
		}
		if (AppUtils.shouldShowTitleMenu(mContext)) {
			resetTitleRightMenu(R.drawable.select_right_top_btn_home, R.drawable.select_right_top_btn_caldevik, R.drawable.select_right_top_btn_immediate_im, R.drawable.select_right_top_btn_exit_diag);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every back key event is consumed, on both down and up.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			getDiagnoseController().sendCommand("82", new byte[]{(byte) 0x00, (byte) 0x00,
					(byte) 0x00, (byte) 0x00});
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.move_left:
				// isFastDoubleClick suppresses rapid repeat taps.
				if (!AppUtils.isFastDoubleClick()) {
					pdfView.jumpTo(pdfView.getCurrentPage() - 1);
				}
				break;
			case R.id.move_right:
				if (!AppUtils.isFastDoubleClick()) {
					pdfView.jumpTo(pdfView.getCurrentPage() + 1);
				}
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (pdfView != null) {
			pdfView.recycle();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		int viewWidth = pdfView.getWidth();
		try {
			// Reads the viewer's private pageWidth and pageHeight fields; if either is missing,
			// the error is printed and the zoom stays unchanged.
			Field pageWidthField = pdfView.getClass().getDeclaredField("pageWidth");
			pageWidthField.setAccessible(true);
			int pageWidth = (int) pageWidthField.get(pdfView);
			Field pageHeightField = pdfView.getClass().getDeclaredField("pageHeight");
			pageHeightField.setAccessible(true);
			int pageHeight = (int) pageHeightField.get(pdfView);
			float fitScale = calcFitWidth(pageWidth, pageHeight, screenWidth, viewWidth);
			pdfView.zoomTo(screenWidth / fitScale);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}

	/**
	 * ratio = pageWidth/pageHeight. For a 600x800 page, a 1200 screen and a 1000 view, 1200/0.75 =
	 * 1600 > 1000 returns floor(750), so the zoom is 1.6; with a 2000 view it returns 1200, so the
	 * zoom is 1.
	 */
	public final float calcFitWidth(int pageWidth, int pageHeight, int screenWidth, int viewWidth) {
		float ratio = (float) pageWidth / (float) pageHeight;
		if (Math.floor(screenWidth / ratio) > (float) viewWidth) {
			return (float) Math.floor(viewWidth * ratio);
		} else {
			return screenWidth;
		}
	}
}
