package com.renvenix.x431pro.activity.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.config.DeviceModelUtils;
import app.data.model2.DiagLogHistoryInfo;

/**
 * Detail of one diagnostic log feedback, opened from the feedback history with the entry as the
 * "diagLogHistoryInfo" extra: the log file, the software, the feedback time, the text the user
 * entered and the handling state (0 pending, 2 done, any other in process), shown as the history
 * list shows them.
 */
public class DiagLogHistoryDetailFragment extends BaseFragment {

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_diag_log_history_detail, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        DiagLogHistoryInfo info = bundle == null ? null : (DiagLogHistoryInfo) bundle.getSerializable("diagLogHistoryInfo");
        if (info == null) {
            return;
        }
        View view = getView();
        ((TextView) view.findViewById(R.id.tv_file_name)).setText(info.getLogName());
        ((TextView) view.findViewById(R.id.tv_name)).setText(info.getSubSoftPackageId());
        ((TextView) view.findViewById(R.id.tv_time)).setText(info.getFeedbackTime());
        ((TextView) view.findViewById(R.id.tv_content)).setText(info.getInputContent());
        boolean newStyle = DeviceModelUtils.isNewStyle(mContext);
        int iconId;
        if (info.getCurrentState() == 0) {
            iconId = newStyle ? R.drawable.feedback_pending_new : R.drawable.feedback_pending;
        } else if (info.getCurrentState() == 2) {
            iconId = newStyle ? R.drawable.feedback_processed : R.drawable.feedback_done;
        } else {
            iconId = newStyle ? R.drawable.feedback_dealing : R.drawable.feedback_inprocess;
        }
        ((ImageView) view.findViewById(R.id.iv_state)).setImageResource(iconId);
    }
}
