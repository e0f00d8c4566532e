/*
 * Drives the second ADAS calibration screen. It loads the indicator drawables, binds the views and
 * fills the title and WebView from page 1 of the "appDisplayData" argument. Camera frames arrive
 * through onDataReceived and onPacketReceived, which crop regions around chart centres from the
 * current AlignmentData into three JpegViews. onAlignmentData moves and rotates the device image,
 * writes the standard and measured values, colours them through chooseColor and swaps the
 * indicator images through pickDrawable. Every callback reads fields assigned in onViewCreated, so
 * they rely on the view having been created first.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.appDisp.AdasAx200Page;
import com.renvenix.diagnosemodule.bean.appDisp.AppDisplayData;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.module.v3d.JpegView;

import app.util2.CommonUtils;
import app.wheel.alignment.protocol.AlignmentData;
import pl.droidsonroids.gif.GifDrawable;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class ADASCalibrationStep2Fragment extends V3DADASBaseFragment implements View.OnClickListener
{

	public JpegView lrJpeg;
	public JpegView rrJpeg;
	public JpegView dmJpeg;
	public ImageView deviceImage;
	public View deviceAlignView;
	public TextView angleStandardText;
	public TextView angleText;
	public TextView distanceStandardText;
	public TextView distanceText;
	public TextView moveStandardText;
	public TextView moveText;
	public ImageView angleImage;
	public ImageView distanceImage;
	public ImageView moveImage;
	public ImageView distanceIcon;
	public ImageView angleIcon;
	public ImageView moveIcon1, moveIcon2;
	public ImageView moveIcon1LineLeft, moveIcon1LineRight, moveIcon2LineLeft, moveIcon2LineRight;

	public LinearLayout middleContainer;

	/**
	 * okDrawable is a plain resource drawable and the others are GifDrawable instances. The same
	 * okDrawable object is offered to all three indicator ImageViews.
	 */
	public Drawable okDrawable = null;
	public Drawable angleRightDrawable = null;
	public Drawable angleLeftDrawable = null;
	public Drawable downMoveDrawable = null;
	public Drawable upMoveDrawable = null;
	public Drawable rightMoveDrawable = null;
	public Drawable leftMoveDrawable = null;

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_adas_calibration_step2,
				container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initBottomView(new String[0], R.string.adas_btn_previous, R.string.adas_btn_next);
		resetRightEnable(PRINT_BUTTON, false);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		updateOrientation();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Cleared on every view creation, so a failed load below leaves null rather than a
		// drawable kept from an earlier view.
		okDrawable = null;
		angleRightDrawable = null;
		angleLeftDrawable = null;
		downMoveDrawable = null;
		upMoveDrawable = null;
		rightMoveDrawable = null;
		leftMoveDrawable = null;
		// If any GifDrawable constructor throws, the later drawables stay null, and pickDrawable can then
		// hand a null to setImageDrawable.
		try {
			okDrawable = getResources().getDrawable(R.drawable.adas_ok);
			angleRightDrawable = new GifDrawable(getResources(), R.drawable.adas_angle_right);
			angleLeftDrawable = new GifDrawable(getResources(), R.drawable.adas_angle_left);
			downMoveDrawable = new GifDrawable(getResources(), R.drawable.adas_down_move);
			upMoveDrawable = new GifDrawable(getResources(), R.drawable.adas_up_move);
			rightMoveDrawable = new GifDrawable(getResources(), R.drawable.adas_right_move);
			leftMoveDrawable = new GifDrawable(getResources(), R.drawable.adas_left_move);
		} catch (IOException e) {
			e.printStackTrace();
		}

		lrJpeg = (JpegView) view.findViewById(R.id.adas_jpeg_lr);
		rrJpeg = (JpegView) view.findViewById(R.id.adas_jpeg_rr);
		dmJpeg = (JpegView) view.findViewById(R.id.adas_jpeg_dm);

		deviceImage = (ImageView) view.findViewById(R.id.adas_device);

		angleStandardText = (TextView) view.findViewById(R.id.adas_calibration_angle_standard);
		angleText = (TextView) view.findViewById(R.id.adas_calibration_angle);

		distanceStandardText = (TextView) view.findViewById(R.id.adas_calibration_distance_standard);
		distanceText = (TextView) view.findViewById(R.id.adas_calibration_distance);

		moveStandardText = (TextView) view.findViewById(R.id.adas_calibration_move_standard);
		moveText = (TextView) view.findViewById(R.id.adas_calibration_move);

		angleImage = (ImageView) view.findViewById(R.id.img_adas_calibration_angle);
		distanceImage = (ImageView) view.findViewById(R.id.img_adas_calibration_distance);
		moveImage = (ImageView) view.findViewById(R.id.img_adas_calibration_move);

		distanceIcon = (ImageView) view.findViewById(R.id.adas_icon_distance);
		angleIcon = (ImageView) view.findViewById(R.id.adas_icon_angle);
		moveIcon1 = (ImageView) view.findViewById(R.id.adas_icon_move1);
		moveIcon2 = (ImageView) view.findViewById(R.id.adas_icon_move2);

		moveIcon1LineLeft = (ImageView) view.findViewById(R.id.adas_icon_move1_line_left);
		moveIcon1LineRight = (ImageView) view.findViewById(R.id.adas_icon_move1_line_right);
		moveIcon2LineLeft = (ImageView) view.findViewById(R.id.adas_icon_move2_line_left);
		moveIcon2LineRight = (ImageView) view.findViewById(R.id.adas_icon_move2_line_right);

		deviceAlignView = view.findViewById(R.id.device_horizontal_align);

		Bundle bundle = getArguments();
		if (null != bundle) {

			AppDisplayData appDisplayData = (AppDisplayData) bundle
					.getSerializable("appDisplayData");
			if (appDisplayData != null) {
				List<AdasAx200Page> listPage = appDisplayData.getListPage();
				// Page index 1 is read, so at least two pages are needed. With zero or one page,
				// the title and WebView are left unchanged.
				if (listPage != null && listPage.size() > 1) {
					setTitle(listPage.get(1).getP_tlt());
					WebView webView = (WebView) view.findViewById(R.id.webView);
					// A null encoding is passed, and the MIME string itself declares UTF-8.
					webView.loadData(listPage.get(1).getP_txt(), "text/html; charset=UTF-8", null);
				}
			}

		}

		connectionManager.setActive(true);

		middleContainer = (LinearLayout) view.findViewById(R.id.adas_calibration_middle_container);

		resetRightEnable(PRINT_BUTTON, false);
	}

	@Override
	public void onResume() {
		super.onResume();

		updateOrientation();
	}

	/**
	 * Reads middleContainer, so it must not run before onViewCreated. onResume and
	 * onConfigurationChanged both call it to switch between a horizontal layout in landscape and a
	 * vertical one otherwise.
	 */
	public final void updateOrientation() {
		boolean isLandscape
				= CommonUtils.isLandscape(mContext);
		middleContainer.setOrientation(
				isLandscape ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
	}

	@Override
	public void rightBottomClickEvent(int position, View view)
	{
		super.rightBottomClickEvent(position, view);
		// Position 0 sends a back key and position 1 calls confirm on the callback target. Any
		// other position only runs the superclass handling.
		switch (position)
		{
			case 0:
				sendKeyEvent(KeyEvent.KEYCODE_BACK);
				break;
			case 1:
				getCallbackTarget().confirm();
				break;
		}
	}

	@Override
	public void onDataReceived(byte[] bytes) {
		super.onDataReceived(bytes);

		AlignmentData data = connectionManager.getAlignmentData();
		if (data != null) {
			// The crop box is one sixth of the frame width, with height w*110/173. For a 1920x1080
			// frame, w=320 and h=35200/173=203. With the chart centre X at 100,
			// L=max(min(-60,1600),0)=0 and R=max(min(260,1920),320)=320. With X at 1900, L=1600
			// and R=1920. The clamps keep the box inside the frame and about w wide near either
			// edge.
			int w = data.Camera_Image_Width / 6;
			int h = w * 110 / 173;
			// This handler crops around the RR chart centre into rrJpeg. onPacketReceived uses the
			// LR and DL centres instead.
			int L = Math.max(Math.min(data.Camera_Image_Chart_RR_Center_X - w / 2, data.Camera_Image_Width - w), 0);
			int T = Math.max(Math.min(data.Camera_Image_Chart_RR_Center_Y - h / 2, data.Camera_Image_Height - h), 0);
			int R = Math.max(Math.min(data.Camera_Image_Chart_RR_Center_X + w / 2, data.Camera_Image_Width), w);
			int B = Math.max(Math.min(data.Camera_Image_Chart_RR_Center_Y + h / 2, data.Camera_Image_Height), h);
			Rect rect = new Rect(L, T, R, B);	// 指定截取JPEG区域
			rrJpeg.drawJpegRegion(bytes, rect);
		} else {
			// Without alignment data, the whole frame is shown uncropped.
			rrJpeg.setJpeg(bytes);
		}
	}

	@Override
	public void onPacketReceived(byte[] bytes) {
		super.onPacketReceived(bytes);

		AlignmentData data = connectionManager.getAlignmentData();
		if (data != null) {
			// Same box size and clamping as onDataReceived. One frame is cropped twice, around the
			// LR centre for lrJpeg and around the DL centre for dmJpeg.
			int w = data.Camera_Image_Width / 6;
			int h = w * 110 / 173;
			int L = Math.max(Math.min(data.Camera_Image_Chart_LR_Center_X - w / 2, data.Camera_Image_Width - w), 0);
			int T = Math.max(Math.min(data.Camera_Image_Chart_LR_Center_Y - h / 2, data.Camera_Image_Height - h), 0);
			int R = Math.max(Math.min(data.Camera_Image_Chart_LR_Center_X + w / 2, data.Camera_Image_Width), w);
			int B = Math.max(Math.min(data.Camera_Image_Chart_LR_Center_Y + h / 2, data.Camera_Image_Height), h);
			Rect rect = new Rect(L, T, R, B);	// 指定截取JPEG区域
			lrJpeg.drawJpegRegion(bytes, rect);
			L = Math.max(Math.min(data.Camera_Image_Chart_DL_Center_X - w / 2, data.Camera_Image_Width - w), 0);
			T = Math.max(Math.min(data.Camera_Image_Chart_DL_Center_Y - h / 2, data.Camera_Image_Height - h), 0);
			R = Math.max(Math.min(data.Camera_Image_Chart_DL_Center_X + w / 2, data.Camera_Image_Width), w);
			B = Math.max(Math.min(data.Camera_Image_Chart_DL_Center_Y + h / 2, data.Camera_Image_Height), h);
			rect = new Rect(L, T, R, B);	// 指定截取JPEG区域
			dmJpeg.drawJpegRegion(bytes, rect);
		} else {
			lrJpeg.setJpeg(bytes);
			dmJpeg.setJpeg(bytes);
		}
	}
	
	/**
	 * The in-range colour needs value strictly between rightLeft and rightRight. The warn colour
	 * needs value within badLeft..badRight inclusive. Anything else is bad. For distance, a
	 * deviation of 0.5 gives right, 30 gives warn and 60 gives bad. A value exactly equal to
	 * rightLeft falls to warn.
	 */
	public int chooseColor(double value, double badLeft, double rightLeft, double rightRight, double badRight) {
		int colorRes = R.color.adas_bad;
		if (value > rightLeft && value < rightRight) {
			colorRes = R.color.adas_right;
		} else if (value >= badLeft && value <= badRight) {
			colorRes = R.color.adas_warn;
		}
		return getResources().getColor(colorRes);
	}
	
	/**
	 * The array needs at least three entries. Index 0 is used strictly inside the bounds, index 1
	 * at or below leftBound, and index 2 at or above rightBound. For example, a move of 5 with
	 * bounds ±1 returns drawables[2], which is leftMoveDrawable for the move indicator.
	 */
	public Drawable pickDrawable(Drawable[] drawables, double value, double leftBound, double rightBound) {
		if (value > leftBound && value < rightBound) {
			return drawables[0];
		} else if (value <= leftBound) {
			return drawables[1];
		}
		return drawables[2];
	}

	@Override
	public void onAlignmentData(AlignmentData data) {
		// Callbacks can arrive after the fragment is detached, and getResources and getString need
		// it attached.
		if (!isAdded()) {
			return;
		}

		//三参数
		int distanceValue = (int) (data.Value_ADAS_Distance_Targeter / 100) + 20;
		// Negative moves become 0, so the margins never go negative. The /1 cast truncates toward
		// zero.
		int moveRCValue = (data.Value_ADAS_Move_RC > 0) ? (int) (data.Value_ADAS_Move_RC / 1) : 0;
		int moveLCValue = (data.Value_ADAS_Move_LC > 0) ? (int) (data.Value_ADAS_Move_LC / 1) : 0;
		ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) deviceImage.getLayoutParams();
		// The margins are left = RC move and right = LC move. The top margin is the targeter
		// distance divided by 100 plus 20, so 5000 gives 70.
		p.setMargins(moveRCValue, distanceValue, moveLCValue, 0);
		deviceImage.setLayoutParams(p);

		//旋转偏航角动画
		deviceImage.setRotation((float) data.Value_ADAS_Turn_Angle);
		// The device image and the alignment guide rotate by the same turn angle.
		deviceAlignView.setRotation((float) data.Value_ADAS_Turn_Angle);

		//标准值
		String format = "%s %s";
		// The standard angle is shown as zero in the style chosen by getCoordFormat: decimal when
		// it is 1, degrees and minutes otherwise.
		angleStandardText.setText(String.format(Locale.getDefault(), format, getString(R.string.adas_calibration_standard), getCoordFormat() == 1 ? "0.00°" : "00°00′"));
		format = "%s %d%s";
		// The distance standard is thresholdValue truncated to whole millimetres. The move
		// standard is always 0 mm.
		distanceStandardText.setText(String.format(Locale.getDefault(), format, getString(R.string.adas_calibration_standard), (int) thresholdValue, "mm"));
		moveStandardText.setText(String.format(Locale.getDefault(), format, getString(R.string.adas_calibration_standard), 0, "mm"));

		//测得值
		angleText.setText(formatCoordinate(data.Value_ADAS_Turn_Angle));
		// Measured distance and move are shown truncated toward zero.
		distanceText.setText(String.format(Locale.getDefault(), "%d", (int) data.Value_ADAS_Distance_Targeter));
		moveText.setText(String.format(Locale.getDefault(), "%d", (int) data.Value_ADAS_Move_RC));

		//文字颜色
		angleText.setTextColor(chooseColor(data.Value_ADAS_Turn_Angle, -1.0,
		            -1.0 / (getCoordFormat() == 1 ? 100 : 60), 1.0 / (getCoordFormat() == 1 ? 100 : 60), 1.0));
		// Distance is judged by its deviation from thresholdValue, with ±1 counted as on target
		// and ±50 as warning. The angle above uses a target band of 1/100 when getCoordFormat is 1
		// and 1/60 otherwise, with ±1 as warning.
		distanceText.setTextColor(chooseColor(data.Value_ADAS_Distance_Targeter - thresholdValue, -50.0, -1.0, 1.0, 50.0));
		moveText.setTextColor(chooseColor(data.Value_ADAS_Move_RC, -30.0, -1.0, 1.0, 30.0));

		// 对准角度图标
		angleImage.setImageDrawable(pickDrawable(new Drawable[]{
				okDrawable, angleRightDrawable, angleLeftDrawable
		}, data.Value_ADAS_Turn_Angle, -1.0 / (getCoordFormat() == 1 ? 100 : 60), 1.0 / (getCoordFormat() == 1 ? 100 : 60)));
		// 测距仪图标
		distanceImage.setImageDrawable(pickDrawable(new Drawable[]{
				okDrawable, downMoveDrawable, upMoveDrawable
		}, data.Value_ADAS_Distance_Targeter - thresholdValue, -1.0, 1.0));
		// 平移图标
		moveImage.setImageDrawable(pickDrawable(new Drawable[]{
				okDrawable, rightMoveDrawable, leftMoveDrawable
		}, data.Value_ADAS_Move_RC, -1.0, 1.0));

		// 图标是否显示
		angleIcon.setVisibility(Math.abs(data.Value_ADAS_Turn_Angle) < 1.0 / (getCoordFormat() == 1 ? 100 : 60) ? View.GONE : View.VISIBLE);
		// The move icons hide when the RC move is within ±1, the same band that pickDrawable
		// treats as on target.
		moveIcon1.setVisibility(Math.abs(data.Value_ADAS_Move_RC) < 1.0 ? View.GONE : View.VISIBLE);
		// moveIcon2 always mirrors moveIcon1's visibility.
		moveIcon2.setVisibility(moveIcon1.getVisibility());

		// 平移提示线是否显示
		moveIcon1LineLeft.setVisibility(View.GONE);
		moveIcon1LineRight.setVisibility(View.GONE);
		moveIcon2LineLeft.setVisibility(View.GONE);
		moveIcon2LineRight.setVisibility(View.GONE);

		// All four lines were hidden just above, so only one pair shows at a time. A move of 15
		// shows the first pair, -15 shows the second, and anything from -10 to 10 shows neither.
		if (data.Value_ADAS_Move_RC > 10) {
			moveIcon1LineLeft.setVisibility(View.VISIBLE);
			moveIcon1LineRight.setVisibility(View.VISIBLE);
		} else if (data.Value_ADAS_Move_RC < -10) {
			moveIcon2LineLeft.setVisibility(View.VISIBLE);
			moveIcon2LineRight.setVisibility(View.VISIBLE);
		}
	}
}
