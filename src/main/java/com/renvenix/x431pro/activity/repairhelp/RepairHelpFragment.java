/*
 * Builds the repair-help menu of four image buttons and sends each tap to its target: two open PDF
 * manuals, one opens the info activity when a network is available, and one swaps in the
 * training-video list. The views are looked up and wired in onActivityCreated, after the
 * fragment's view is attached. The same fragment handles every click.
 */
package com.renvenix.x431pro.activity.repairhelp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.info.InfoActivity;

import app.pdf.view.PdfManuals;
import e.h.x.a.help.HelpConstants;
import app.util5.NetworkUtils;

/**
 * 技术帮助
 */
public class RepairHelpFragment extends BaseFragment implements View.OnClickListener {

	public ImageView videoImage, techImage, normalQuestionImage, noteImage;
	public Context context;

	@Override
	public View onCreateFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_repairhelp, container, false);
	}

	/**
	 * Looks the buttons up through the activity, so it only works once this fragment's layout is
	 * in the activity's view tree.
	 */
	private void initViews() {
		videoImage = (ImageView) getActivity().findViewById(R.id.repairhelp_video);
		techImage = (ImageView) getActivity().findViewById(R.id.repairhelp_tech);
		normalQuestionImage = (ImageView) getActivity().findViewById(R.id.repairhelp_normal_question);
		noteImage = (ImageView) getActivity().findViewById(R.id.repairhelp_note);
		videoImage.setOnClickListener(this);
		techImage.setOnClickListener(this);
		normalQuestionImage.setOnClickListener(this);
		noteImage.setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle(com.zenmeno.core.R.string.repair_info_tittle);
		initViews();
		// Kept for the network check and the toast in onClick; taps can only arrive after this
		// method has returned.
		context = getActivity();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.repairhelp_normal_question:
			PdfManuals.openPdf(getActivity(), HelpConstants.faqPrefix, getString(R.string.help_common_question_answer));
			break;
		case R.id.repairhelp_note:
			PdfManuals.openPdf(getActivity(), "product_manual_", getString(R.string.product_manual));
			break;
		case R.id.repairhelp_tech:
			// Without a connection the info screen is not started, and a short toast says so
			// instead.
			if (NetworkUtils.isNetworkAvailable(context)) {
				InfoActivity.start(getActivity(), true);
			} else {
				NToast.shortToast(context, R.string.common_network_unavailable);
			}
			break;
		case R.id.repairhelp_video:
			replaceFragment(TrainingVideoFragment.class.getName(), 1);
			break;
		default:
			break;
		}
	}
}
