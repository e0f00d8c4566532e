/*
 * Shows a help screen with two tappable rows: one opens the product manual and the other opens the
 * FAQ document. Both go through ManualOpener, each with a file prefix and a localized title. The
 * layout is inflated in onCreateFragmentView, the rows are found and wired in onActivityCreated,
 * and onClick picks the document by the tapped view's id.
 */
package com.renvenix.x431pro.activity.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import common.app.pro.module.document.manual.ManualOpener;
import e.h.x.a.help.HelpConstants;

public class HelpInfoFragment extends BaseFragment implements View.OnClickListener{
	public RelativeLayout manualLayout;
	public RelativeLayout faqLayout; 
	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_help_info, container, false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The rows are looked up here rather than at inflation because mContentView holds the
		// inflated layout by this point.
		manualLayout = (RelativeLayout) mContentView.findViewById(R.id.rl_about_manual);
		faqLayout = (RelativeLayout) mContentView.findViewById(R.id.rl_about_faq);
		manualLayout.setOnClickListener(this);
		faqLayout.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.rl_about_manual:
				// The manual uses a literal prefix, while the FAQ uses a shared constant.
				ManualOpener.open(getActivity(), "product_manual_", getString(R.string.product_manual));
				break;
			case R.id.rl_about_faq:
				ManualOpener.open(getActivity(), HelpConstants.FAQ_FILE_PREFIX, getString(R.string.help_common_question_answer));
				break;
			default:
				break;
		}
	}
}
