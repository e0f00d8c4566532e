/*
 * Shows one search result's HTML body in a WebView. The arguments "activity_title", "act_title"
 * and "content" from CircuitDiagramSearchFragment set the title bar, the heading and the page
 * body. onCreateFragmentView binds the views, and init in onActivityCreated fills them afterwards.
 * The feedback button opens the feedback page in NormalWebActivity.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.NormalWebActivity;
import com.tencent.smtt.sdk.WebView;

import app.util4.Logger;

public class CircuitDiagramSearchWebFragment extends BaseFragment implements OnClickListener {

    public WebView webView;
    public Button btFeedback;
    public TextView tvTitle;
    public String content;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public final void init() {
        String title = getBundle().getString("activity_title");
        resetTitleLeftMenu(title);
        tvTitle.setText(getBundle().getString("act_title"));
        content = getBundle().getString("content");
        // The content is wrapped in html tags and loaded with a null base URL as utf-8 text/html.
        String text = "<html>" + content + "</html>";
        webView.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        init();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_circuit_diagram_web, container, false);
        webView = (WebView) view.findViewById(R.id.webview);
        // Pinch zoom is on, while the on-screen zoom buttons stay hidden.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        btFeedback = (Button) view.findViewById(R.id.bt_feedback);
        btFeedback.setOnClickListener(this);
        tvTitle = (TextView) view.findViewById(R.id.tv_name);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_feedback:
                Logger.logWithTag("trace", "bt_feedback");
                NormalWebActivity.startWithHome(((Activity) mContext), "https://repair-guide.example/repair_guide/mobie/dist/feedback", mContext.getString(R.string.string_feedback), false);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
