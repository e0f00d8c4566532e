/*
 * Shows a PDF report whose path comes from the fragment arguments, with page arrows, a page
 * counter, a one-time two-step guide overlay and an optional bottom menu for sharing, printing, QR
 * sharing, merging and launching a tool. initViews, run from onActivityCreated, reads the
 * arguments, sets which menu items show, and loads the file into the PDFView. The PDFView's load
 * and page-change callbacks keep pageCount, currentPage and the arrow visibility in step. Printing
 * goes through request code 20013: doInBackground prints, rebuilding the text as a right-to-left
 * PDF when the report's Subject matches ReportShowFragment.arabicSubject, and onSuccess or
 * onFailure handle the result. The static accessors at the end hand fields and mContext to the
 * anonymous menu listener.
 */
package com.renvenix.x431pro.activity.info;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.data.fragment.MerginPdfReportFragment;
import com.renvenix.x431pro.activity.diagnose.ReportShowFragment;
import com.renvenix.x431pro.activity.share.ShareActivity;
import com.github.barteksc.pdfviewer.PDFView;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;

import app.core.util.PreferenceStore;
import app.download.exception.RequestException;
import app.util3.ToastUtils;
import app.util3.ThermalPrinter;
import app.util4.StringUtil2;
import app.util2.CommonUtils;
import app.share.QrCodeDialogHelper;
import app.tools.launcher.ToolRegistry;
import app.config.AppConstants;
import lib.suite.app.common.ShareGuard;
import app.diagnose.ItemClickListener;
import app.net.DataCallback;
import app.share2.ShareReportAction;
import app.util5.NetworkUtils;
import app.util5.AppUtils;
import app.util5.PrintUtil;
import app.util.FileUtils2;
import app.report.print.MenuTitleResolver;
import app.ui.dialog2.PrintFailureDialog;
import app.ui.dialog2.LoadingDialog2;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;

public class PDFViewerFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Builder returned by pdfView.fromFile; all three listeners are attached to it before load()
	 * starts rendering.
	 */
	public PDFView.Configurator pdfConfigurator;
	public PDFView pdfView;
	public ImageView moveLeftButton;
	public ImageView moveRightButton;
	public TextView currentPageText;
	public TextView pageCountText;
	/**
	 * pageCount comes from the view once loading completes; currentPage is 1-based (page + 1 in
	 * onPageChanged), so currentPage == pageCount marks the last page.
	 */
	public int pageCount, currentPage;
	/**
	 * Both guide layouts are looked up only while the guide is still pending, so they stay null
	 * otherwise; onClick only reaches them through their own ids, whose listeners are set in that
	 * same branch.
	 */
	public RelativeLayout guide1Layout;
	public RelativeLayout guide2Layout;
	/**
	 * addPdfPath is set only when "add_pdf_path" is non-empty, which also sets hasAddPdf and lets
	 * the merge item show.
	 */
	public String filePath,addPdfPath;
	/**
	 * Sent to the QR dialog and to ShareActivity; when blank the QR menu item is disabled.
	 */
	public String remoteReportUrl;
	/**
	 * From "isShowBtn"; false, the default, hides the whole bottom menu.
	 */
	public boolean showButton;
	public boolean hasAddPdf = false;
	public String title;
	public LinearLayout bottomLayout;
	public boolean needLeftPadding;


	// 菜单栏按钮的监听
	public ItemClickListener bottomMenuListener = new ItemClickListener() {

		// Ids follow the order of the five labels given to resetBottomRightMenuByFragment in
		// initViews: 0 tool, 1 merge, 2 print, 3 share, 4 QR share.
		@Override
		public void onItemClick(int id, View v) {
			switch (id) {
				case 4:
					// QR Code Share
					QrCodeDialogHelper.getInstance().showQrCode(remoteReportUrl,getActivity());
					break;
				case 3:
			// With GDApplication.isMaxlite() the report is uploaded after network and ShareGuard
			// checks; otherwise ShareActivity is opened.
			if(GDApplication.isMaxlite()){
				
				// Sharing reports (email)
				if(!NetworkUtils.isNetworkAvailable(getNetworkContext(PDFViewerFragment.this))){
					ToastUtils.showMessage(getActivity(),R.string.network);
					break;
		
				}
				if(!ShareGuard.canShare(getPermissionContext(PDFViewerFragment.this))){
					break;
					
				}
				String pdfPath_tmp = AppUtils.getUploadPath(getReportTextContext(PDFViewerFragment.this));
				
				LoadingDialog2.showProgress(getUploadProgressContext(PDFViewerFragment.this));
				ShareReportAction shareReportAction = new ShareReportAction(getUploadContext(PDFViewerFragment.this));
	            // Both callbacks return early when the fragment is no longer added, because the
	            // upload can finish after it is gone; otherwise they close the progress dialog and
	            // show a result toast.
	            DataCallback callback = new DataCallback() {
					@Override
					public void onCode(int code) {
						if(!isAdded()){
							
							return;
						}
						LoadingDialog2.dismiss(getUploadFailContext(PDFViewerFragment.this));
						ToastUtils.showText(getUploadFailToastContext(PDFViewerFragment.this), R.string.tbox_upload_fail);
					};
					@Override
					public void onBundle(android.os.Bundle data) {
						if(!isAdded()){
							
							return;
						}
						LoadingDialog2.dismiss(getUploadSuccessContext(PDFViewerFragment.this));
						ToastUtils.showText(getUploadSuccessToastContext(PDFViewerFragment.this), R.string.tbox_upload_success);
	        		};
	        	};
				shareReportAction.uploadToMatco(pdfPath_tmp, getFilePath(PDFViewerFragment.this), callback);
									
			}else{

				// ShareActivity receives the keys "FilePath" and "remoteReportURL", not the
				// "file_path" key this fragment reads.
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("FilePath", getFilePath(PDFViewerFragment.this));
				bundle.putString("remoteReportURL", getRemoteReportUrl(PDFViewerFragment.this));
				intent.putExtras(bundle);
				intent.setClass(getActivity(), ShareActivity.class);
				getActivity().startActivity(intent);
				
			}
			
							break;
						case 2:
							// Repeated taps reported by isRapidRepeat for this action are dropped
							// before any print work starts.
							if (CommonUtils.isRapidRepeat(1200L, 8566)) {
								break;
							}

							// 判断当前剩余内存是否大于最低的可启动打印的最低剩余内存大小
							if (FileUtils2.getAvailableSize() < 10L) {
								// 内存大小不足
								ToastUtils.showText(getStorageToastContext(PDFViewerFragment.this), R.string.sd_no_storage_space);
							}
							// The progress dialog is shown only for non-system printing, matching
							// onSuccess, which dismisses it only on that path.
							if (!PrintUtil.isSystemPrint(getPrintCheckContext(PDFViewerFragment.this))){
								LoadingDialog2.showWithMessage(getPrintProgressContext(PDFViewerFragment.this), getString(R.string.printing_progress),true);
							}
							// Runs doInBackground with code 20013; the outcome arrives in
							// onSuccess or onFailure.
							request(20013,false);
							break;

						case 1:
							// Replaces this fragment with the merge screen, passing both report
							// paths under the keys this fragment also reads.
							Bundle bundle = new Bundle();
							bundle.putString("file_path",getFilePath(PDFViewerFragment.this));
							bundle.putString("add_pdf_path",getAddPdfPath(PDFViewerFragment.this));
							deleteAndAddFragment(MerginPdfReportFragment.class.getName(), bundle, true);
							break;
						case 0:
								// After launching the tool, control falls into default, which only
								// breaks.
								int flag = 50331648;
								ToolRegistry.getInstance().launchTool(getSecurityContext(PDFViewerFragment.this), flag);
					default:
						break;
				}

			}
		};


	/**
	 * Rebuilt on each right-to-left print as filePath with ".pdf" replaced by "tmp.pdf", e.g.
	 * /r/a.pdf becomes /r/atmp.pdf; every occurrence of ".pdf" in the path is replaced.
	 */
	public String tmpPdfPath="";
	/**
	 * For code 20013 returns printFile's result on the non-system path and the initial 0 after
	 * system printing; other codes go to the base class.
	 */
	@Override
	public Object doInBackground(int requestCode) throws RequestException {
		Object object = 0;
		if (requestCode == 20013) {

			// Starts as "" so equalsIgnoreCase below still works when the reader throws or the PDF
			// has no Subject entry.
			String subject="";
			try {
				PdfReader reader = new PdfReader(filePath);
				HashMap<String, String> map = reader.getInfo();
				if(map.containsKey("Subject")){
					subject=map.get("Subject");
				}
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
				// Right-to-left reports are printed from a new PDF built from the extracted text
				// rather than from the original file.
				if(subject.equalsIgnoreCase(ReportShowFragment.arabicSubject)){
					tmpPdfPath=filePath.replace(".pdf", "tmp.pdf");
		 			String reportText= MenuTitleResolver.readText(mContext, filePath);
		 			
		 			BaseFont bfComic=null ;
		 			// getString on a raw resource id yields its path inside the package, which is
		 			// passed to createFont as the font name; if createFont throws, bfComic stays
		 			// null.
		 			String cour=mContext.getResources().getString(R.raw.cour); 
		 			try {
		 				// IDENTITY_H encoding lets the font address any Unicode glyph, which the
		 				// extracted text may need.
		 				bfComic = BaseFont.createFont(cour,BaseFont.IDENTITY_H, BaseFont.NOT_EMBEDDED); 
					} catch (DocumentException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

		 			Font font=new Font(bfComic,10,Font.NORMAL);
		 			font.setColor(BaseColor.BLACK); 

		 		    // step 1   
		 		      Rectangle rect=new Rectangle(PageSize.A4);
		 		    // A4 page with a 50-point margin on each side.
		 		    Document document=new Document(rect,50f,50f,50f,50f);
		 		    try {  
		 		        // step 2   
		 		      PdfWriter.getInstance(document, new FileOutputStream(tmpPdfPath));   
		 		        // step 3   
		 		        document.open();   
		 		        // iText applies run direction in table cells, so the whole text sits in
		 		        // one full-width cell with RTL set.
		 		        PdfPTable table=new PdfPTable(1);
		 		        table.setWidthPercentage(100);
		 		        Paragraph paragraph=new Paragraph(reportText,font);
		 		        PdfPCell cell= new PdfPCell(paragraph);
		 		        cell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
		 		        table.addCell(cell);
		 		        document.add(table);
		 		          }catch(DocumentException   de) {   System.err.println(de.getMessage());   }
		 		          catch(IOException   ioe) {   System.err.println(ioe.getMessage());   }   
		 		        //close  the  document   
		 		        document.close(); 
		 		   try {
						Thread.sleep(200);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
		 			// On the non-system path the printer result becomes the value later cast to
		 			// Integer in onSuccess.
		 			if (!PrintUtil.isSystemPrint(mContext)) {
						object = MenuTitleResolver.printFile(mContext, tmpPdfPath);
					}else{
						PrintUtil.printBySystem(mContext,tmpPdfPath);
					}  
		 		     }else{

		 		    	if (!PrintUtil.isSystemPrint(mContext)){
		 		    		object=MenuTitleResolver.printFile(mContext, filePath);;
		 		    	}else{
		 		    		PrintUtil.printBySystem(mContext,filePath);
		 		    	}
		 		     
		 		     }
		 	// Runs after both branches, so the temporary file is removed once printing returns.
		 	FileUtils2.deleteFile(tmpPdfPath);
		}else{
			object=super.doInBackground(requestCode);
		}
		
		return object;
	}
	
	/**
	 * Reads the arguments first, because the menu set-up and the PDF loading below depend on them.
	 */
	public final void initViews() {
		pdfView = (PDFView) mContentView.findViewById(R.id.pdfView);
		currentPageText = (TextView) mContentView.findViewById(R.id.page_current);
		pageCountText = (TextView) mContentView.findViewById(R.id.page_count);
		moveLeftButton = (ImageView) mContentView.findViewById(R.id.move_left);
		moveLeftButton.setOnClickListener(this);
		moveRightButton = (ImageView) mContentView.findViewById(R.id.move_right);
		moveRightButton.setOnClickListener(this);
		bottomLayout = (LinearLayout) mContentView.findViewById(R.id.bottom_layout);
		
		// The guide shows until guide_2 is tapped, which stores "guide_info_pdf" as true, and
		// never for remote car users.
		if (!PreferenceStore.getInstance(mContext).getBoolean("guide_info_pdf", false) && !isRemoteCarUserFlag()) {
			guide1Layout = (RelativeLayout) mContentView.findViewById(R.id.guide_1);
			guide1Layout.setVisibility(View.VISIBLE);
			guide1Layout.setOnClickListener(this);
			guide2Layout = (RelativeLayout) mContentView.findViewById(R.id.guide_2);
			guide2Layout.setOnClickListener(this);
		}
			// Falls back to getBundle when no arguments were set; the reads below need one of the
			// two to be non-null.
			Bundle bundle= getArguments();
			if(bundle ==null){
				bundle = getBundle();
			}
			filePath = bundle.getString("file_path");
			if (bundle.containsKey("add_pdf_path") && !TextUtils.isEmpty(bundle.getString("add_pdf_path"))) {
				addPdfPath = bundle.getString("add_pdf_path");
				hasAddPdf = true;
			}
			remoteReportUrl = bundle.getString("remoteReportURL");
			 showButton=bundle.getBoolean("isShowBtn", false);
		
				title=bundle.getString("title", "");
				if (!StringUtil2.isBlank(title)) {
					setTitle(title);
				}
			needLeftPadding=bundle.getBoolean("needLeftPadding", false);
			if (mContentView != null && needLeftPadding) {
				mContentView.setPadding( (int)getResources().getDimension(R.dimen.padding_left_multi_fragment), 0, 0, 0);
				
			}
			if (mContentView != null && needLeftPadding) {
				mContentView.setPadding( (int)getResources().getDimension(R.dimen.padding_left_multi_fragment), 0, 0, 0);
				
			}	

			if (showButton == false) {
				bottomLayout.setVisibility(View.GONE);
			} else {
				bottomLayout.setVisibility(View.VISIBLE);
				
				resetBottomRightMenuByFragment(bottomLayout, bottomMenuListener, R.string.tool_item_name_maxbattery,
						R.string.btn_combine_battery_report, R.string.btn_print, R.string.btn_share,
						R.string.report_qr_code_share);
				// The QR item shows only where AppUtils.isQrShareSupported is true; print-hidden
				// devices also hide it below.
				resetBottomRightVisibilityByText(bottomLayout, mContext.getString(R.string.report_qr_code_share), AppUtils.isQrShareSupported(mContext));
				if (GDApplication.isMaxlite()) {
					// Sharing reports (email)
					resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.btn_share), getString(R.string.button_share_by_email));
				}
				if (AppUtils.isPrintHidden(mContext)) {
					resetBottomRightVisibilityByText(bottomLayout, mContext.getString(R.string.btn_print), false);
					resetBottomRightVisibilityByText(bottomLayout, mContext.getString(R.string.report_qr_code_share), false);
				}
				// The merge item is hidden when any of the three switches is set; otherwise it
				// shows only when a second PDF was passed.
				if(AppUtils.isCombineReportOff()||AppUtils.isMergeReportOff()||AppUtils.isCombineReportDisabled(mContext)){
					resetBottomRightVisibilityByText(bottomLayout, mContext.getString(R.string.btn_combine_battery_report), false);
				}else{
					resetBottomRightVisibilityByText(bottomLayout, mContext.getString(R.string.btn_combine_battery_report), hasAddPdf);
				}
				// The tool item shows only when GDApplication.isMaximus4() is true.
				resetBottomRightVisibilityByText(bottomLayout, mContext.getString(R.string.tool_item_name_maxbattery), GDApplication.isMaximus4());
			}
			// Disables rather than hides the QR item, and does so even when the menu is hidden.
			if (StringUtil2.isBlank(remoteReportUrl)) {
				resetBottomRightEnableByText(mContext,bottomLayout, mContext.getResources().getString(R.string.report_qr_code_share), false);
			}

			// With no path nothing is loaded and the viewer stays empty.
			if (!TextUtils.isEmpty(filePath)) {
				pdfConfigurator = pdfView.fromFile(new File(filePath));
				pdfConfigurator.onLoad(new OnLoadCompleteListener() {
					
					@Override
					public void loadComplete(int nbPages) {
						pageCount = pdfView.getPageCount();
						// The right arrow is shown only for multi-page documents; onPageChanged
						// adjusts it after that.
						if (pageCount != 1) {
							moveRightButton.setVisibility(View.VISIBLE);
						}
					}
				});
				pdfConfigurator.onRender(new OnRenderListener() {
					
					@Override
					public void onInitiallyRendered(int currentPage, float positionOffset, float positionOffsetPixels) {
						pdfView.fitToWidth();
					}
				});
				pdfConfigurator.onPageChange(new OnPageChangeListener() {
					
					@Override
					public void onPageChanged(int page, int pageCount) {
						// Page index 2 of 5 shows "3/" here and "5" in the count view.
						currentPageText.setText((page + 1) + "/");
						currentPage = page + 1;
						pageCountText.setText(String.valueOf(pageCount));
						// Last page hides the right arrow, and the left as well when there is one
						// page; page 1 hides the left arrow; any middle page shows both.
						if (currentPage == PDFViewerFragment.this.pageCount) {
							if (PDFViewerFragment.this.pageCount == 1) {
								moveRightButton.setVisibility(View.GONE);
								moveLeftButton.setVisibility(View.GONE);
							} else {
								moveRightButton.setVisibility(View.GONE);
								moveLeftButton.setVisibility(View.VISIBLE);
							}
						} else if(currentPage == 1) {
							moveLeftButton.setVisibility(View.GONE);
							moveRightButton.setVisibility(View.VISIBLE);
						} else {
							moveRightButton.setVisibility(View.VISIBLE);
							moveLeftButton.setVisibility(View.VISIBLE);
						}
					}
				});
				pdfConfigurator.load();
				}



			
		if (GDApplication.isThrottle()) {
			setTopLeftMenuVisibility(false);
		}
			// Tells the hosting PdfSearchActivity, when it is one, that this viewer is now its
			// main tab.
			if(null!=getActivity()&&getActivity() instanceof PdfSearchActivity){
				((PdfSearchActivity)getActivity()).setInMainTab(true);
			}

	}
	
	@Override
	public View onCreateFragmentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_pdf_viewer, container, false);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
	}

	/**
	 * The guide steps 1 to 2 to dismissed; the arrows move one page, ignoring taps
	 * AppUtils.isFastClick(700) treats as too fast, and are hidden at the ends so jumps stay in
	 * range.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guide_1:
			guide1Layout.setVisibility(View.GONE);
			guide2Layout.setVisibility(View.VISIBLE);
			break;
		case R.id.guide_2:
			guide1Layout.setVisibility(View.GONE);
			guide2Layout.setVisibility(View.GONE);
			PreferenceStore.getInstance(mContext).putBoolean("guide_info_pdf", true);
			break;
		case R.id.move_left:
			if (!AppUtils.isFastClick(700)) {
				pdfView.jumpTo(pdfView.getCurrentPage() - 1);
			}
			break;
		case R.id.move_right:
			if (!AppUtils.isFastClick(700)) {
				pdfView.jumpTo(pdfView.getCurrentPage() + 1);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (pdfView != null) {
			// Releases the PDFView's rendering resources when the fragment is destroyed.
			pdfView.recycle();
		}
	}

	/**
	 * Re-zooms after rotation using PDFView's private pageWidth and pageHeight read by reflection;
	 * if those fields are absent the exception is logged and the zoom stays as it was.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int widthPixels = metrics.widthPixels;
		// The second dimension given to calculateFitScale is the view's width.
		int heightPixels = pdfView.getWidth();
		try {
			Field mpageWidth = pdfView.getClass().getDeclaredField("pageWidth");
			mpageWidth.setAccessible(true);
			int pageWidth = (Integer)mpageWidth.get(pdfView);
			Field mpageHeight = pdfView.getClass().getDeclaredField("pageHeight");
			mpageHeight.setAccessible(true);
			int pageHeight = (Integer)mpageHeight.get(pdfView);
			float scale = calculateFitScale(pageWidth, pageHeight, widthPixels, heightPixels);
			// With a 600x800 page, screen width 1200 and view width 1000, the scale is 750 and the
			// zoom 1200 / 750 = 1.6.
			pdfView.zoomTo(widthPixels / scale);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the pixel width a page gets when fit inside the container: page 600x800 (ratio 0.75)
	 * in 1080x1920 gives floor(1080 / 0.75) = 1440, not over 1920, so 1080; in 1080x1000 it gives
	 * floor(1000 * 0.75) = 750.
	 */
	public final float calculateFitScale(int pageWidth, int pageHeight, int containerWidth, int containerHeight) {
		float pageRatio = (float)pageWidth / (float)pageHeight;
		float widthVal = containerWidth;
		float heightVal = containerHeight;
		if ((float)Math.floor(widthVal / pageRatio) > heightVal) { // height as standard
			return (float)Math.floor(heightVal * pageRatio);
		} else { // width as standard
			return widthVal;
		}
	}
	
	/**
	 * A failed print clears the print button's checked state, closes the progress dialog and shows
	 * an error toast.
	 */
	@Override
	public void onFailure(int requestCode, int errorCode, Object message) {
		if (requestCode == 20013) {
			setBottomRightCheckByText(bottomLayout,getString(R.string.btn_print), false);
			LoadingDialog2.dismiss(mContext);    
			ToastUtils.showText(getActivity(), R.string.print_error_fail);
		} else {
			super.onFailure(requestCode, errorCode, message);
		}
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		// Results arriving after the fragment is detached are dropped, since the UI calls below
		// need it attached.
		if (!isAdded()) {
			return;
		}
		if (requestCode == 20013) {
      		   
            // System printing showed no progress dialog, so nothing needs closing here.
            if (PrintUtil.isSystemPrint(mContext)){
            	return;
			}      	    	

			setBottomRightCheckByText(bottomLayout,getString(R.string.btn_print), false);
  		  	LoadingDialog2.dismiss(mContext);
			ThermalPrinter.showPrintResult(getActivity(),(Integer)result);

				// A result of 4095 additionally shows PrintFailureDialog when
				// KEY_SHOW_PRINT_FAIL_DIALOG is set, otherwise a toast asking to connect the
				// printer.
				if((Integer)result == 4095) {
		  			if(PreferenceStore.getInstance(mContext).getBoolean(AppConstants.KEY_SHOW_PRINT_FAIL_DIALOG, false)) {
						new PrintFailureDialog(mContext).show();
					} else {
						ToastUtils.showMessage(mContext, com.zenmeno.core.R.string.print_connect_printer);
					}
		  		}
		    	
		} else {
			super.onSuccess(requestCode, result);
		}
	}

	/**
	 * These static accessors let the anonymous menu listener and callbacks reach fields through
	 * the outer instance; every Context getter returns the same mContext.
	 */
	public static PDFView getPdfView(PDFViewerFragment pdfViewerFragment) {
		return pdfViewerFragment.pdfView;
	}

	public static Context getStorageToastContext(PDFViewerFragment pdfViewerFragment) {
		return pdfViewerFragment.mContext;
	}

	public static Context getPrintCheckContext(PDFViewerFragment pdfViewerFragment) {
		return pdfViewerFragment.mContext;
	}

	public static Context getNetworkContext(PDFViewerFragment pdfViewerFragment) {
		return pdfViewerFragment.mContext;
	}

	public static Context getPermissionContext(PDFViewerFragment pdfViewerFragment) {
		return pdfViewerFragment.mContext;
	}

	public static Context getReportTextContext(PDFViewerFragment pdfViewerFragment) {
		return pdfViewerFragment.mContext;
	}

	public static Context getUploadProgressContext(PDFViewerFragment pdfViewerFragment) {
		return pdfViewerFragment.mContext;
	}

	public static Context getPrintProgressContext(PDFViewerFragment pdfViewerFragment) {
		return pdfViewerFragment.mContext;
	}

	public static Context getUploadSuccessContext(PDFViewerFragment pdfViewerFragment) {
		return pdfViewerFragment.mContext;
	}

	public static Context getUploadSuccessToastContext(PDFViewerFragment pdfViewerFragment) {
		return pdfViewerFragment.mContext;
	}

	public static Context getUploadFailContext(PDFViewerFragment pdfViewerFragment) {
		return pdfViewerFragment.mContext;
	}

	public static Context getUploadFailToastContext(PDFViewerFragment pdfViewerFragment) {
		return pdfViewerFragment.mContext;
	}

	public static Context getUploadContext(PDFViewerFragment pdfViewerFragment) {
		return pdfViewerFragment.mContext;
	}

	public static String getRemoteReportUrl(PDFViewerFragment pdfViewerFragment) {
		return pdfViewerFragment.remoteReportUrl;
	}

	public static int getCurrentPage(PDFViewerFragment pdfViewerFragment) {
		return pdfViewerFragment.currentPage;
	}

	/**
	 * Each setter assigns the field and returns the value it was given.
	 */
	public static int setCurrentPage(PDFViewerFragment pdfViewerFragment, int currentPage) {
		pdfViewerFragment.currentPage = currentPage;
		return currentPage;
	}

	public static int getPageCount(PDFViewerFragment pdfViewerFragment) {
		return pdfViewerFragment.pageCount;
	}

	public static int setPageCount(PDFViewerFragment pdfViewerFragment, int pageCount) {
		pdfViewerFragment.pageCount = pageCount;
		return pageCount;
	}

	public static TextView getCurrentPageText(PDFViewerFragment pdfViewerFragment) {
		return pdfViewerFragment.currentPageText;
	}

	public static TextView getPageCountText(PDFViewerFragment pdfViewerFragment) {
		return pdfViewerFragment.pageCountText;
	}

	public static ImageView getMoveRightButton(PDFViewerFragment pdfViewerFragment) {
		return pdfViewerFragment.moveRightButton;
	}

	public static ImageView getMoveLeftButton(PDFViewerFragment pdfViewerFragment) {
		return pdfViewerFragment.moveLeftButton;
	}

	public static String getFilePath(PDFViewerFragment pdfViewerFragment) {
		return pdfViewerFragment.filePath;
	}

	public static Context getSecurityContext(PDFViewerFragment pdfViewerFragment) {
		return pdfViewerFragment.mContext;
	}

	public static String getAddPdfPath(PDFViewerFragment pdfViewerFragment) {
		return pdfViewerFragment.addPdfPath;
	}
}
