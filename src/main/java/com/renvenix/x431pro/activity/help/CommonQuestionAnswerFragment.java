/*
 * Shows frequently asked questions as a numbered accordion list read from help assets.
 * onActivityCreated binds the views first. It then builds the HelpFileLoader for the device's
 * default language, wires AnswerHandler to it and restores the number of the last opened item from
 * HelpInfo. When the handler receives message 2 with the question list, showAnswers builds a title
 * row and an answer for each entry. Tapping a title opens or closes that answer and collapses the
 * previously open one. The open item's number is saved so that item is reopened next time.
 */
package com.renvenix.x431pro.activity.help;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import e.h.x.a.help.HelpFileLoader;
import e.h.x.a.help.HelpInfo;
import e.h.x.a.help.HelpConstants;

import java.util.ArrayList;
import java.util.Locale;

public class CommonQuestionAnswerFragment extends BaseFragment implements View.OnClickListener {
    public LinearLayout containerLayout = null;
    public Button commonQuestionButton;
    public Button functionButton;
    public TextView selectedTitle = null;
    public TextView selectedAnswer = null;
    public HelpFileLoader dataLoader;
    public AnswerHandler resultHandler;

    /**
     * Holds the 1-based number, as a string, of the open answer. It is empty when no answer is
     * open, so no item number matches it.
     */
    public String selectedItemKey = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_question_answer_view, container, false);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound before the loader is set up, because showAnswers adds its rows to
        // containerLayout.
        initViews();
        initLoader();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Only the function button has a listener; it replaces this page with the function help
        // page.
        if (vId == R.id.function_display) {
            replaceFragment(HelpFragment.class.getName());
        }
    }

    /**
     * 存储answers视图选择记录，用于选择退出时记忆选择点
     */
    public final boolean checkAccess(String key) {
        // Saves the open item's number under this class's name. An empty key records that nothing
        // is open.
        return HelpInfo.saveHelpInfo(CommonQuestionAnswerFragment.class.getName(), key);
    }

    public final void initLoader() {
        dataLoader = new HelpFileLoader(getActivity().getAssets(), HelpConstants.valueTwo, Locale.getDefault()
                .getLanguage());
        resultHandler = new AnswerHandler();
        dataLoader.setHandler(resultHandler);
        // Restores the number saved by checkAccess so that showAnswers can reopen that item.
        selectedItemKey = HelpInfo.getLocalizedHelp(CommonQuestionAnswerFragment.class.getName());
    }

    public final void initViews() {
        setTitle(R.string.tab_menu_help);
        containerLayout = (LinearLayout) getActivity().findViewById(R.id.help_Q2A_container);
        functionButton = (Button) getActivity().findViewById(R.id.function_display);
        commonQuestionButton = (Button) getActivity().findViewById(R.id.common_question_answer);
        functionButton.setOnClickListener(this);
    }

    /**
     * 显示答案
     *
     * @param data ：数据
     */
    public void showAnswers(ArrayList<? extends Parcelable> data) {
        // Rows are built in list order, so item i gets the number i + 1. Building stops if the
        // fragment loses its activity partway through the loop.
        for (int i = 0; i < data.size(); i++) {
            Activity pActivity = getActivity();
            if (pActivity == null) {
                break;
            }
            LinearLayout itemInfoLayout = new LinearLayout(pActivity.getBaseContext());
            itemInfoLayout.setOrientation(LinearLayout.VERTICAL);

            LayoutInflater itemInflater = getActivity().getLayoutInflater();
            final TextView answerView = (TextView) itemInflater.inflate(R.layout.help_q2a_answer_item, null);
            // Each entry must be a HelpFileInfo: its content becomes the answer text and its title
            // the row text.
            final String answerText = ((HelpFileInfo) data.get(i)).getContent();
            answerView.setText(answerText);
            answerView.setVisibility(View.GONE);
            View itemTitleChild = itemInflater.inflate(R.layout.help_q2a_menu_item, null);

            final LinearLayout titleLayout = (LinearLayout) itemTitleChild.findViewById(R.id.module_q2_a_item);
            final TextView numberView = (TextView) itemTitleChild.findViewById(R.id.module_q2_a_item_header);
            final String itemNumber = "" + (i + 1);
            numberView.setText(itemNumber);

            final TextView titleView = (TextView) itemTitleChild.findViewById(R.id.module_q2_a_item_title);
            final String titleText = ((HelpFileInfo) data.get(i)).getTitle();
            titleView.setText(titleText);
            int resourceId = R.drawable.close_item;

            // For example, if the saved key is "3", the third entry starts expanded with the open
            // icon and becomes the tracked selection, while every other entry starts closed.
            if (itemNumber.equals(selectedItemKey)) {
                selectedTitle = titleView;
                selectedAnswer = answerView;
                answerView.setVisibility(View.VISIBLE);
                resourceId = R.drawable.open_item;
            } else {
                answerView.setVisibility(View.GONE);
            }
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resourceId, 0);
            titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isShown checks the answer's visibility. Tapping an open answer closes it and
                    // clears the saved key; tapping a closed one opens it and saves its number.
                    if (answerView.isShown()) {
                        selectedItemKey = "";
                        answerView.setVisibility(View.GONE);
                        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.close_item, 0);
                    } else {
                        selectedItemKey = itemNumber;
                        answerView.setVisibility(View.VISIBLE);
                        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.open_item, 0);
                    }
                    checkAccess(selectedItemKey);

                    // If a different item was tracked, it is collapsed so at most one answer stays
                    // open. Tapping the tracked item itself stops here and leaves it tracked,
                    // whether it was just opened or closed.
                    if (selectedTitle != null) {
                        if (selectedTitle != titleView) {
                            selectedTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.close_item, 0);
                            selectedAnswer.setVisibility(View.GONE);
                        } else {
                            return;
                        }
                    }
                    selectedTitle = titleView;
                    selectedAnswer = answerView;
                }
            });

            // Each entry becomes a vertical block of title row followed by answer, appended to the
            // container in order.
            itemInfoLayout.addView(itemTitleChild);
            itemInfoLayout.addView(answerView);
            containerLayout.addView(itemInfoLayout);
        }
    }

    /**
     * The Class AnswerHandler.
     */
    @SuppressLint("HandlerLeak")
    public class AnswerHandler extends Handler {
        /**
         * Instantiates a new answer handler.
         */
        public AnswerHandler() {
            super();
        }

        /**
         * 返回数据交给UI处理
         *
         * @param msg the message
         */
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // Only message 2 is handled, carrying the question list under questionAnswerKey; other
            // messages are ignored.
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    // 获取答案
                    ArrayList<? extends Parcelable> answers = msg.getData().getParcelableArrayList(
                            HelpConstants.questionAnswerKey);
                    showAnswers(answers);
                    break;
                default:
                    break;
            }
        }
    }
}
