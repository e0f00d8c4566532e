/*
 * Lets the user pick, add or remove tester names kept by FactoryInfoPresenter, shown as a list
 * whose last row is an input row for a new name. Each time the dialog starts, the list is reread
 * from storage and the window is resized. Picking a name closes the dialog, saves that name as the
 * last tester, then either calls the listener's onSelectReportFormatBack when the listener is a
 * PrintEditInfoFragment, or reopens the report dialog through reportManager; the back buttons take
 * the same route without saving a name. Adding or deleting edits the shared testers list in place,
 * saves it and notifies the callback given to setDismissListener.
 */
package app.ui.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.setting.PrintEditInfoFragment;

import app.can.host.ProgressCallback;
import app.diagnose.data.ReportDialogManager;
import app.ui.menu.FactoryInfoPresenter;
import app.util2.CommonUtils;
import app.util3.ToastUtils;
import app.util5.AppUtils;
import app.util5.TextFilterUtils;

import java.util.List;

public class InputTesterDialog extends AdasReportDialog {
    public Context context;
    public List<String> testers;
    public View contentView;

    public TesterAdapter adapter;

    public ListView testerList;

    public ProgressCallback callback;

    public FactoryInfoPresenter testerInfoManager;

    /**
     * True unless the device country code is "JP"; only then are typed names passed through
     * TextFilterUtils.
     */
    public boolean filterInput = false;


    public InputTesterDialog(Context context, ReportDialogManager.OnReportFormatListener listener, ReportDialogManager reportDialogManager, int requestCode) {
        super(context, listener, reportDialogManager, requestCode);
        this.context = context;
        setTitle(R.string.add);
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_input_tester_info, null);
        testerInfoManager = new FactoryInfoPresenter(context);

        // Both bottom buttons are shown with style 2; clicks on button2 and button3 are handled in
        // onClick below.
        getButton1().setVisibility(View.VISIBLE);
        getButton2().setVisibility(View.VISIBLE);
        getButton2().setText(R.string.back);
        getButton1().setText(R.string.common_confirm);
        setButtonStyle(2);
        setCanceledOnTouchOutside(false);

        String country = AppUtils.getCountryCode(getContext());
        if (!"JP".equalsIgnoreCase(country)) {
            filterInput = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so a reopened dialog rereads the stored testers and builds a fresh
        // adapter.
        initTesterList();
        applyOwnerSize();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void initTesterList() {
        testerList = contentView.findViewById(R.id.list_tester);
        testers = testerInfoManager.getTesters();
        adapter = new TesterAdapter();
        testerList.setAdapter(adapter);
        testerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Cleared before dismiss, as in onClick, so this close does not take the path
                // guarded by needSendAdas.
                needSendAdas = false;

                dismiss();
                // The tapped name is saved as the last tester after dismiss has been called.
                testerInfoManager.saveLastTester(testers.get(position));
                if (reportManager != null) {
                    if (listener != null && listener instanceof PrintEditInfoFragment) {
                        listener.onSelectReportFormatBack();
                    } else {
                        reportManager.showDialog(1, new String[]{});
                    }
                }
                // Hides the soft keyboard that the input row's focused field can open.
                CommonUtils.hideSoftInput(contentView);
            }
        });
    }

    @Override
    public void setDismissListener(ProgressCallback callback) {
        this.callback = callback;
    }

    public class TesterAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One row more than there are names, for the input row; with names "A" and "B" the
            // count is 3, and with no list it is 1.
            return testers != null ? (testers.size()+1):1;
        }

        @Override
        public Object getItem(int position) {
            if (testers == null)
                return null;
            // The input row has no item, so any position at or past the list size returns null.
            if (position < testers.size())
                return testers.get(position);
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is a name row and type 1 the input row; with an empty list, position 0 is the
            // input row.
            if (testers != null && !testers.isEmpty() && position < testers.size())
                return 0;
            else
                return 1;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call instead of reusing convertView, so each row gets
            // a new holder and new listeners.
            final TesterViewHolder holder = new TesterViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tester_normal, null);
            holder.normalText = convertView.findViewById(R.id.tv_tester_normal);
            holder.addLayout = convertView.findViewById(R.id.ll_tester_add);
            holder.addEdit = convertView.findViewById(R.id.et_tester_add);
            holder.addText = convertView.findViewById(R.id.tv_tester_add);
            holder.valueLayout = convertView.findViewById(R.id.ll_tester_value);
            holder.deleteIcon = convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
            if (getItemViewType(position) == 0) {
                holder.addLayout.setVisibility(View.GONE);
                holder.valueLayout.setVisibility(View.VISIBLE);
                holder.normalText.setText(testers.get(position));
            } else {
                holder.valueLayout.setVisibility(View.GONE);
                holder.addLayout.setVisibility(View.VISIBLE);
                // Focus moves to the new-name field whenever the input row is built.
                holder.addEdit.requestFocus();
            }
            holder.addText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Empty input shows the tester_error toast and adds nothing; a name already in
                    // the list shows tester_existed instead.
                    if (TextUtils.isEmpty(holder.addEdit.getText())) {
                        ToastUtils.showToast(context, R.string.tester_error);
                        return;
                    }
                    String addString = holder.addEdit.getText().toString();
                    if (testers != null && testers.contains(addString)) {
                        //"该测试人员已存在"
                        ToastUtils.showToast(context, R.string.tester_existed);
                        return;
                    }
                    // The list is changed and the rows are redrawn before saving, so an exception
                    // while saving still leaves the name on screen.
                    testers.add(addString);
                    notifyDataSetChanged();
                    try {
                        testerInfoManager.saveTesters(testers);
                        // The new name also becomes the last tester only when a callback has been
                        // set.
                        if (callback != null) {
                            testerInfoManager.saveLastTester(addString);
                            callback.onProgress(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // If the name being removed is the saved last tester, the saved value is set
                    // to an empty string first.
                    if (testers.get(position).equals(testerInfoManager.getLastTester())) {
                        testerInfoManager.saveLastTester("");
                    }
                    // position is the row index captured when this row was built;
                    // notifyDataSetChanged rebuilds every row, so later deletes use the updated
                    // indices.
                    testers.remove(position);
                    notifyDataSetChanged();
                    try {
                        testerInfoManager.saveTesters(testers);
                        if (callback != null) {
                            callback.onProgress(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Adds at most one watcher per field, and none when filterInput is false.
            if (holder.addEdit.getTag() == null && filterInput) {
                holder.addEdit.setTag("true");
                holder.addEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(final CharSequence s, final int start, final int before, final int count) {

                    }

                    @Override
                    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                        try {
                            String input = "" + s;
                            String result = TextFilterUtils.filterText(String.valueOf(s));
                            // When filtering changes the text, the watcher removes itself before
                            // setText so the replacement does not trigger it again, moves the
                            // cursor to the end, then reattaches itself.
                            if (!result.equals(input + "")) {
                                holder.addEdit.removeTextChangedListener(this);
                                holder.addEdit.setText(result + "");
                                holder.addEdit.setSelection(result.length());
                                holder.addEdit.addTextChangedListener(this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void afterTextChanged(final Editable s) {

                    }
                });
            }
            return convertView;
        }

        public class TesterViewHolder {
            public TextView normalText;
            public TextView addText;

            public EditText addEdit;

            public ImageView deleteIcon;

            public LinearLayout addLayout;
            public LinearLayout valueLayout;
        }
    }

    @Override
    public View createCustomView() {
        return contentView;
    }

    public void checkLocale(boolean needLanguageIndicator) {
        "JP".equalsIgnoreCase(AppUtils.getCountryCode(getContext()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Both button2 and button3 clear needSendAdas and return to the report flow the same way as a
     * tester pick, but without saving a tester.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button2:
            case R.id.button3:
                needSendAdas = false;

                dismiss();
                if (reportManager != null) {
                    if (listener != null && listener instanceof PrintEditInfoFragment) {
                        listener.onSelectReportFormatBack();
                    } else {
                        reportManager.showDialog(1, new String[]{});
                    }
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

}
