/*
 * Builds the step indicator for the registration screens. buildSteps clears the given container,
 * adds one row of numbered step views joined by lines and one row of labels, with weighted spacers
 * at both ends so the steps sit centered. The label list sets the step count, three to five, from
 * CaldevikUtil.isRequireNew and DeviceFeatures.isSupported, and the activity's class picks which
 * step is drawn as current. On PadxPro devices the numbers are replaced by per-step images.
 */
package app.userinfo.account;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.login.ActivateJointActivity;
import com.renvenix.x431pro.activity.login.PrintEditInfoActivity;
import com.renvenix.x431pro.activity.login.RegistActivity;
import com.renvenix.x431pro.activity.login.RegistWalletActivity;
import com.renvenix.x431pro.activity.login.RegisterFinishActivity;

import app.caldevik.CaldevikUtil;
import app.util5.AppUtils;
import app.util5.DeviceFeatures;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册步骤 View 的构建工具类
 */
public class RegistStepViews {

	public static View createSpacerView(Context context, ViewGroup parent, float weight) {
		View spacer = new View(context);
		// Width 0 with a weight lets the spacer share leftover space; the height is a fixed 10
		// pixels.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 10, weight);
		spacer.setLayoutParams(lp);
		return spacer;
	}

	public static TextView createStepView(Context ctx, ViewGroup parent, String text) {
		LayoutInflater inflater = LayoutInflater.from(ctx);
		TextView stepView = (TextView) inflater.inflate(R.layout.item_regist_step_view, parent, false);
		stepView.setText(text);

		if (GDApplication.isPadxPro()) {
			// PadxPro shows an image instead of the number, so the text is cleared and the
			// background carries the step.
			stepView.setText("");
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(10, 0, 10, 0);
			stepView.setLayoutParams(lp);
			if ("1".equals(text)) {
				stepView.setBackgroundResource(R.drawable.step1_unchecked_431x);
			} else if ("2".equals(text)) {
				// When the feature is unsupported, step 2 uses the third image and step 3 the
				// fourth, so the images skip the second one; any label other than 1, 2 or 3 gets
				// the fourth.
				if (DeviceFeatures.isSupported(ctx)) {
					stepView.setBackgroundResource(R.drawable.step2_unchecked_431x);
				} else {
					stepView.setBackgroundResource(R.drawable.step3_unchecked_431x);
				}
			} else if ("3".equals(text)) {
				if (DeviceFeatures.isSupported(ctx)) {
					stepView.setBackgroundResource(R.drawable.step3_unchecked_431x);
				} else {
					stepView.setBackgroundResource(R.drawable.step4_unchecked_431x);
				}
			} else
				stepView.setBackgroundResource(R.drawable.step4_unchecked_431x);
		}

		return stepView;
	}

	public static TextView createStepTextView(Context ctx, ViewGroup parent, String text, float weight) {
		LayoutInflater inflater = LayoutInflater.from(ctx);
		TextView stepTextView = (TextView) inflater.inflate(R.layout.item_regist_step_textview, parent, false);
		stepTextView.setText(text);
		// Zero width plus weight makes each label's width proportional to the weight passed in.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight);
		stepTextView.setLayoutParams(lp);
		return stepTextView;
	}

	public static List<String> getStepLabels(Context ctx) {
		List<String> labels = new ArrayList<>();
		// Order is register, print info if required, wallet if supported, joint activation,
		// finish, so the list holds 3 to 5 entries.
		labels.add(ctx.getString(R.string.register));
		if (CaldevikUtil.isRequireNew()) {
			labels.add(ctx.getString(R.string.regist_print_info));
		}
		if (DeviceFeatures.isSupported(ctx)) {
			labels.add(ctx.getString(R.string.regist_wallet));
		}
		labels.add(ctx.getString(R.string.joint_activate));
		labels.add(ctx.getString(R.string.finish));
		return labels;
	}

	public static void buildSteps(Context ctx, LinearLayout containerLayout, Activity activity) {
		// Clearing first lets the method run again on the same container without stacking rows.
		containerLayout.removeAllViews();

		// Activities not listed keep index 0, so the first step shows as current.
		int currentIndex = 0;
		if (activity instanceof RegistActivity) {
			currentIndex = 0;
		} else if (activity instanceof PrintEditInfoActivity) {
			currentIndex = 1;
		} else if (activity instanceof RegistWalletActivity) {
			// Indexes follow the label order. Example: with both optional steps present, wallet is
			// 2, joint activation 3 and finish 4; with neither, joint activation is 1 and finish
			// 2.
			currentIndex = CaldevikUtil.isRequireNew() ? 2 : 1;
		} else if (activity instanceof ActivateJointActivity) {
			currentIndex = (CaldevikUtil.isRequireNew() ? 2 : 1) + (DeviceFeatures.isSupported(ctx) ? 1 : 0);
		} else if (activity instanceof RegisterFinishActivity) {
			currentIndex = (CaldevikUtil.isRequireNew() ? 3 : 2) + (DeviceFeatures.isSupported(ctx) ? 1 : 0);
		}

		List<String> labels = getStepLabels(ctx);
		float textViewWeight;
		// More steps get a larger label weight against the fixed 1 of each spacer, so the labels
		// take a larger share of the row.
		switch (labels.size()) {
			case 3:
				textViewWeight = 3.0F;
				break;
			case 4:
				textViewWeight = 3.1F;
				break;
			case 5:
				textViewWeight = 3.3F;
				break;
			default:
				textViewWeight = 3.0F;
				break;
		}

		LinearLayout numberLayout = new LinearLayout(ctx);
		LinearLayout textLayout = new LinearLayout(ctx);
		numberLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		textLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		containerLayout.addView(numberLayout);
		containerLayout.addView(textLayout);

		numberLayout.addView(createSpacerView(ctx, numberLayout, 1f));
		textLayout.addView(createSpacerView(ctx, textLayout, 1f));

		for (int i = 0; i < labels.size(); i++) {
			View stepView = createStepView(ctx, numberLayout, String.valueOf(i + 1));
			// A line is made for every step but added only between steps, never after the last.
			View lineView = createLineView(ctx, numberLayout, 0.9f);
			// Inflated against the number row only for its layout parameters, which
			// createStepTextView replaces; it is added to the text row below.
			TextView stepTextView = createStepTextView(ctx, numberLayout, labels.get(i), textViewWeight);

			if (i == currentIndex) {
				// The current step gets the checked icon and active text color from theme
				// attributes; the other steps keep the look from createStepView.
				stepView.setBackgroundResource(AppUtils.getAttrResId(ctx, R.attr.icon_regist_step_checked));
				stepTextView.setTextColor(ctx.getResources().getColor(AppUtils.getAttrResId(ctx, R.attr.color_regist_active)));

				if (GDApplication.isPadxPro()) {
					// On PadxPro the checked image follows the same number-to-image mapping as
					// createStepView, so the current step keeps its matching image.
					int resId;
					if (i == 0) {
						resId = AppUtils.getAttrResId(ctx, R.attr.icon_regist_step1_checked);
					} else if (i == 1) {
						if (DeviceFeatures.isSupported(ctx)) {
							resId = AppUtils.getAttrResId(ctx, R.attr.icon_regist_step2_checked);
						} else {
							resId = AppUtils.getAttrResId(ctx, R.attr.icon_regist_step3_checked);
						}
					} else if (i == 2) {
						if (DeviceFeatures.isSupported(ctx)) {
							resId = AppUtils.getAttrResId(ctx, R.attr.icon_regist_step3_checked);
						} else {
							resId = AppUtils.getAttrResId(ctx, R.attr.icon_regist_step4_checked);
						}
					} else {
						resId = AppUtils.getAttrResId(ctx, R.attr.icon_regist_step4_checked);
					}
					stepView.setBackgroundResource(resId);
				}
			}

			numberLayout.addView(stepView);
			if (i != labels.size() - 1) {
				numberLayout.addView(lineView);
			}
			textLayout.addView(stepTextView);
		}

		// Closing spacers match the opening ones so the rows stay centered.
		numberLayout.addView(createSpacerView(ctx, numberLayout, 1f));
		textLayout.addView(createSpacerView(ctx, textLayout, 1f));
	}

	public static View createLineView(Context ctx, ViewGroup parent, float weight) {
		// Sized by the layout file's own parameters, taken against the parent without attaching to
		// it.
		return LayoutInflater.from(ctx).inflate(R.layout.item_regist_step_line, parent, false);
	}
}
