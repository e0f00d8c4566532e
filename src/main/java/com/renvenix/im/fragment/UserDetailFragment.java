package com.renvenix.im.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.init.MessageManager;
import chat.type.MessageEnums;
import message.model.ChatRoom;

/**
 * A contact's card, opened with "target_id", "target_name", "isFriend" and "add_friend_flag": a
 * friend is chatted with (ProMessageFragment), anyone else is asked to become one
 * (SendAddInfoFragment).
 */
public class UserDetailFragment extends BaseFragment {
    public String targetId = "";
    public String targetName = "";
    public boolean isFriend = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            targetId = bundle.getString("target_id", "");
            targetName = bundle.getString("target_name", "");
            isFriend = bundle.getBoolean("isFriend") && !bundle.getBoolean("add_friend_flag");
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.golo_user_detail_fragment, container, false);
        ((TextView) view.findViewById(R.id.tv_name)).setText(TextUtils.isEmpty(targetName) ? targetId : targetName);
        TextView action = (TextView) view.findViewById(R.id.btn_user_action);
        action.setText(isFriend ? R.string.chat_message : R.string.add);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                if (isFriend) {
                    bundle.putParcelable("ChatRoom", new ChatRoom(targetId, targetName, MessageEnums.ChatType.single));
                    bundle.putInt("launch_model", 0);
                    MessageManager.getInstance(getActivity()).dispatchGroupMessage(ProMessageFragment.class.getName(), bundle);
                } else {
                    bundle.putString("target_id", targetId);
                    bundle.putString("target_name", targetName);
                    MessageManager.getInstance(getActivity()).dispatchGroupMessage(SendAddInfoFragment.class.getName(), bundle);
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.friends);
    }
}
