/*
 * Lets the user send a friend request with a note to the target named in the arguments. onAttach
 * reads the target id and name; onCreateFragmentView sets up rounded avatar loading, reads the own
 * nickname, pre-fills the note with default text and, when friendInfo is set, shows that person's
 * avatar, name and message. Close pops the back stack and hides the keyboard. Finish sends the
 * note through sendAddMessage as a chat message, notifies DefaultFragment through MessageManager
 * and shows a toast.
 */
package com.renvenix.im.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431pro.activity.BaseFragment;
import com.zenmeno.core.R;

import app.init.MessageManager;
import chat.send.SendMessageTask;
import app.core.util.PreferenceStore;
import app.util3.ToastUtils;
import e.h.x.diag.ContactUtils;
import app.dtc.model.VerificationMessage;
import app.user.model.UserInfo;
import app.util5.NetworkUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import chat.type.MessageEnums;

import message.model.ChatMessage;
import message.model.ChatRoom;

/**
 * 发送附加信息
 *
 */
public class SendAddInfoFragment extends BaseFragment {
    public ImageView iconView;

    public TextView nameView;
    public TextView contentView;
    public TextView closeButton;
    public TextView finishButton;

    /**
     * Stays empty when no UserInfo is stored, and the default note is then built with an empty
     * name.
     */
    public String nickName = "";
    public EditText remarkEdit;
    /**
     * Never assigned in this class; while it is null the header views stay unfilled.
     */
    public VerificationMessage friendInfo = null;
    public String targetName = "";
    public String targetId = "";
    public DisplayImageOptions imageOptions;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.renvenix.x431.diag.R.layout.golo_add_info_fragment, container, false);

        //图片下载配置
        DisplayImageOptions.Builder builders = new DisplayImageOptions.Builder();
        // The same default logo covers loading, empty and failed avatars; images are cached in
        // memory and on disk and drawn with corners of radius 5.
        builders.showImageOnLoading(com.renvenix.x431.diag.R.drawable.ic_golo_logo_default)
                .showImageForEmptyUri(com.renvenix.x431.diag.R.drawable.ic_golo_logo_default)
                .showImageOnFail(com.renvenix.x431.diag.R.drawable.ic_golo_logo_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(5));
        imageOptions = builders.build();

        UserInfo userInfo = PreferenceStore.getInstance(getActivity()).getObject(UserInfo.class);
        if (userInfo != null) {
            nickName = userInfo.getNick_name();
        }

        iconView = view.findViewById(androidx.work.R.id.icon);
        nameView = view.findViewById(com.renvenix.x431.diag.R.id.tv_name);
        contentView = view.findViewById(com.renvenix.x431.diag.R.id.tv_content);
        closeButton = view.findViewById(com.renvenix.x431.diag.R.id.im_closed);
        finishButton = view.findViewById(com.renvenix.x431.diag.R.id.im_finsh);
        remarkEdit = view.findViewById(com.renvenix.x431.diag.R.id.im_remark);
        // Pre-fills the note with the default verification text that names the sender.
        remarkEdit.setText(getString(com.renvenix.x431.diag.R.string.input_your_verification_default, nickName));
        if (friendInfo != null) {
            ImageLoader.getInstance().displayImage(ContactUtils.getAvatarUrl(mContext, friendInfo.getUser_id()), iconView, imageOptions, null);
            // Uses the user id as the display name when the nickname is empty.
            nameView.setText(TextUtils.isEmpty(friendInfo.getNick_name()) ?
                    friendInfo.getUser_id() : friendInfo.getNick_name());
            contentView.setText(friendInfo.getContent());
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The back stack is popped and the title reset only when there is an entry; the
                // keyboard is hidden either way.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                    setTitle(R.string.friends);
                }
                InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(remarkEdit.getWindowToken(), 0);
            }
        });

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // If the user cleared the note, the default verification text is sent in its
                // place.
                if (TextUtils.isEmpty(remarkEdit.getText().toString())) {
                    //备注为空时，取默认的验证信息
                    sendAddMessage(targetId, targetName, getString(com.renvenix.x431.diag.R.string.input_your_verification_default, nickName));
                } else {
                    //备注不为空时，取备注的内容
                    sendAddMessage(targetId, targetName, remarkEdit.getText().toString());
                }
                NetworkUtils.hideSoftInput(getActivity());
                // Tells DefaultFragment, by class name, that a request was sent.
                MessageManager.getInstance(getActivity()).dispatchGroupMessage(DefaultFragment.class.getName(), bundle);
                // The toast is shown as soon as the message is handed to SendMessageTask.
                ToastUtils.show( mContext, com.renvenix.x431.diag.R.string.send_sucess);
            }
        });
        return view;
    }

    /**
     * 发送消息
     */
    public final void sendAddMessage(String targetId, String targetName, String msg) {
        // A single chat with the target; the message gets type code 9, direction 0, the note as
        // its content and the own nickname as sender name.
        ChatRoom mine = new ChatRoom(targetId, targetName, MessageEnums.ChatType.single);
        ChatMessage mchatmsg = mine.createMessage(9);
        mchatmsg.setDirection(0);
        mchatmsg.setContent(msg);
        mchatmsg.setSenderName(nickName);
        new SendMessageTask().sendMessage(mchatmsg);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateFragmentView, so the target is known before finish can be
        // pressed; Bundle.getString returns null for a missing key.
        Bundle bundle = getArguments();
        if (bundle != null) {
            targetId = bundle.getString("target_id");
            targetName = bundle.getString("target_name");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the title that close restores after popping the back stack.
        setTitle(R.string.friends);
    }

}
