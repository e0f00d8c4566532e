package com.renvenix.x431pro.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.data.model2.FunctionInfo;
import app.data.model2.SystemInfoData;
import app.data.model2.SystemInfoResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Instructions before a data collection: the systems still to be read and the functions to
 * collect, from the permission reply ("dataCollectIsAllowResponse"). Start returns RESULT_OK with
 * the collection "type" to the vehicle page, which then goes on with the collection.
 */
public class DataCollectInstructionFragment extends BaseFragment {

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_data_collect_instruction, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        final int type = bundle == null ? 0 : bundle.getInt("type", 0);
        SystemInfoResponse response = bundle == null ? null
                : (SystemInfoResponse) bundle.getSerializable("dataCollectIsAllowResponse");
        SystemInfoData data = response == null ? null : response.getData();
        List<String> functions = new ArrayList<>();
        if (data != null && data.fun_data != null) {
            for (FunctionInfo info : data.fun_data) {
                functions.add(info.getFunction_type());
            }
        }
        ((TextView) mContentView.findViewById(R.id.tv_collect_systems)).setText(getString(R.string.data_collection_system_name_tip)
                + "\n" + (data == null || data.unReadSystemList == null ? "" : TextUtils.join("\n", data.unReadSystemList)));
        ((TextView) mContentView.findViewById(R.id.tv_collect_functions)).setText(getString(R.string.data_collection_function_name_tip)
                + "\n" + TextUtils.join("\n", functions));
        mContentView.findViewById(R.id.btn_start_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("type", type));
                activity.finish();
            }
        });
    }
}
