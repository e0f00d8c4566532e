/*
 * Builds a form of input fields from the BasicInputDataBean items passed in the fragment arguments
 * and sends what the user enters back through the diagnose controller. onAttach reads the
 * arguments, onCreateFragmentView captures bodyLayout and keyboardView, and onActivityCreated then
 * picks a layout for each item from bit flags in its style and adds its view to bodyLayout and
 * inputList. Fields flagged for the in-app keyboard share one KeyboardHelper. Other fields use the
 * system soft input. On confirm, rightBottomClickEvent reads inputList back in order, rejects the
 * first empty field, and packs the values into a length-prefixed byte frame. getContentText and
 * rightBottomClickEvent read data.get(i) with the inputList index, so the two lists are taken to
 * line up item by item.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicBean;
import com.renvenix.diagnosemodule.bean.BasicInputDataBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.widget.IPEditText;
import com.renvenix.x431pro.widget.InputDropdownEditText;
import com.renvenix.x431pro.widget.SquareEditText;

import app.util3.ToastUtils;
import app.keyboard.KeyboardHelper;
import app.util5.CharLimitFilter;
import app.selsaza.LocaleCharset;
import app.core.pro.utils.PlainTransformationMethod;
import app.util5.NetworkUtils;
import app.util5.AppUtils;
import app.core.pro.utils.MaskedTransformationMethod;

import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("DefaultLocale")
public class InputKeyWindowsFragment extends BaseDiagnoseFragment {
    /**
     * Optional prompt from the "content" argument; shown above the fields and put first in
     * getContentText.
     */
    public String content;
    public LinearLayout bodyLayout;
    /**
     * Item descriptions; each is cast to BasicInputDataBean wherever it is read.
     */
    public ArrayList<BasicBean> data;
    /**
     * Views that hold the entered values, in the order they were added; rightBottomClickEvent and
     * getContentText read values from these views.
     */
    public ArrayList<View> inputList = new ArrayList<View>();
    public ScrollView scrollView;
    public String title;
    /**
     * Created lazily by showKeyboard and reused while the keyboard mode stays the same; null until
     * a field using the in-app keyboard is first shown.
     */
    public KeyboardHelper keyBoardHelper;
    /**
     * Set when the last edit deleted a separator space. Every formatting watcher shares this field
     * and cursorPosition, which works because only one field is edited at a time.
     */
    public boolean skipNextDeletion = false;
    /**
     * Index of the character before a deleted separator, which afterTextChanged then also removes.
     */
    public int cursorPosition = 0;
    public char splitChar = ' ';
    public View keyboardView;
    public Context mContext;
    /**
     * Every message first hides the system soft input. Only what == 1 also moves the cursor to the
     * end of the SquareEditText in obj, so the 2 sent by showKeyboard and the 3 sent by onResume
     * only hide the soft input.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            NetworkUtils.hideSoftInput(getActivity());
            switch (msg.what) {
                case 1:
                    final EditText editText = (SquareEditText) msg.obj;
                    editText.setSelection(editText.length());
                    break;
            }
        }

    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString("title");
            content = args.getString("content");
            data = (ArrayList<BasicBean>) args.getSerializable("data");
        }

        if (data == null) {
            data = new ArrayList<BasicBean>();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

        int margin = (int) mContext.getResources().getDimension(com.chad.library.R.dimen.dp_10);
        leftParams.bottomMargin = margin;
        leftParams.topMargin = margin;

        setTitle(title);
        initBottomView(new String[]{}, R.string.Confirm);

        // 如果数据不多于2条，则加大控件的上边距
        if (data.size() <= 2) {
            // Worked values: 0 items give 6 margins on top, 1 item gives 5, and 2 items give 4.
            leftParams.topMargin = 6 * margin - data.size() * margin;
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // 根据数据中添加输入框
        for (int i = 0; i < data.size(); i++) {
            BasicInputDataBean bean = (BasicInputDataBean) data.get(i);
            String dislodge = bean.getDislodge();
            int style = bean.getStyle();
            int ctrLength = bean.getCtrLength();
            int splitLength = bean.getSplitLength();
            ArrayList<String> arrStrChoice = bean.getArrStrChoice();
            View bodyView = null;
            EditText editText = null;
            boolean isInputText = false;
            boolean isSingleLine = false;

            // Bit 0x8000 chooses the *_left_layout variant over *_up_layout for whichever field
            // type is built below.
            if ((style & 0x8000) == 0x8000) {
                isInputText = true;
            }
            // 两栏式，样式为上下或左右两种
            if ((style & 0x1000) == 0x1000) {
                bodyView = inflater.inflate(isInputText == true ? R.layout.square_edit_left_layout : R.layout.square_edit_up_layout, null);
                editText = (EditText) bodyView.findViewById(R.id.inputEdit);
                EditText squareEditText = (EditText) bodyView.findViewById(R.id.square_editText);
                // The square display cannot be typed into. It only mirrors inputEdit through the
                // watcher below.
                squareEditText.setKeyListener(null);
                squareEditText.setEnabled(false);
                // With no positive ctrLength the square display has 17 cells. The same count then
                // caps both edit texts through applyInputFilter.
                int lineSum = ctrLength > 0 ? ctrLength : 17;
                final SquareEditText squareEdit = (SquareEditText) squareEditText;
                squareEdit.setSquareSum(lineSum);
                editText.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String afterText = s.toString();
                        squareEdit.setText(afterText);
                    }
                });

                applyInputFilter(squareEditText, lineSum, 0, dislodge);
                applyInputFilter(editText, lineSum, 0, dislodge);

                // When both 0x200 and 0x100 are set, the plain method is applied last and wins.
                if ((style & 0x200) == 0x200) {
                    setMaskedText(squareEditText, true);
                    setMaskedText(editText, true);
                }
                if ((style & 0x100) == 0x100) {
                    setMaskedText(squareEditText, false);
                    setMaskedText(editText, false);
                }
            }
            // 带组切换框
            if ((style & 0x4000) == 0x4000
                    || (style & 0x2000) == 0x2000) {
                bodyView = inflater.inflate(isInputText == true ? R.layout.dropdown_edit_left_layout : R.layout.dropdown_edit_up_layout, null);
                editText = (EditText) bodyView.findViewById(R.id.dropdown_editText);
                // 0x4000 disables typing, so the value can only come from the dropdown list or a
                // preset. 0x2000 alone keeps the field editable.
                if ((style & 0x4000) == 0x4000) {
                    editText.setEnabled(false);
                }
                if ((style & 0x200) == 0x200) {
                    setMaskedText(editText, true);
                }
                if ((style & 0x100) == 0x100) {
                    setMaskedText(editText, false);
                }
                applyInputFilter(editText, ctrLength, splitLength, dislodge);
                // Spacing is added only for a positive splitLength. formatWithSpacing would throw
                // ArithmeticException on a zero modulus.
                if (splitLength > 0) {
                    addFormatWatcher(editText, splitLength);
                }
                final InputDropdownEditText dropDownEdit = (InputDropdownEditText) editText;
                dropDownEdit.setDropdownListItemBg(R.color.light_gray);
                if (arrStrChoice.size() > 0) {
                    dropDownEdit.setList(arrStrChoice);
                }

            }
            // IP地址输入框
            if ((style & 0x400) == 0x400) {
                // The IP view is added to inputList and bodyLayout here rather than in the shared
                // block below. editText stays null in this branch unless an earlier block set it.
                // Focusing the IP field hides the in-app keyboard.
                bodyView = inflater.inflate(isInputText == true ? R.layout.ip_edit_left_layout : R.layout.ip_edit_up_layout, null);
                IPEditText editIPText = (IPEditText) bodyView.findViewById(R.id.ip_editText);
                editIPText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            hideKeyboard();
                        }
                    }
                });
                inputList.add(editIPText);
                bodyLayout.addView(bodyView, leftParams);
            }

            // 如果以上都不是，则用普通的输入框
            if (bodyView == null) {
                bodyView = inflater.inflate(isInputText == true ? R.layout.normal_edit_left_layout : R.layout.normal_edit_up_layout, null);
                editText = (EditText) bodyView.findViewById(R.id.normal_editText);
                if ((style & 0x10) == 0x10) {
                    editText.setSingleLine(true);
                } else {
                    editText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    isSingleLine = false;
                    editText.setSingleLine(isSingleLine);
                    editText.setHorizontallyScrolling(isSingleLine);
                }
                if ((style & 0x200) == 0x200) {
                    setMaskedText(editText, true);
                }
                if ((style & 0x100) == 0x100) {
                    setMaskedText(editText, false);
                }
                applyInputFilter(editText, ctrLength, splitLength, dislodge);
                if (splitLength > 0) {
                    addFormatWatcher(editText, splitLength);
                }
            }
            // Shared setup for every built row except the IP view. It sets the title and records
            // the keyboard mode in the view tag, which showKeyboard and rightBottomClickEvent read
            // later.
            if (bodyView != null) {
                TextView titleText = (TextView) bodyView.findViewById(R.id.title_Text);
                titleText.setText(bean.getTitle());
                if (editText != null) {
                    final EditText clickText = editText;
                    // Tag 0 is the default. Bit 4 gives tag 1 and takes precedence over bit 2,
                    // which gives tag 2. showKeyboard opens the char keyboard only for tag 2, and
                    // confirm runs AppUtils.isValidInput only for tag 1.
                    editText.setTag(0);
                    View currentKeyboardView = null;
                    if ((style & 4) == 4) {
                        currentKeyboardView = keyboardView;
                        editText.setTag(1);
                    } else if ((style & 2) == 2) {
                        editText.setTag(2);
                        currentKeyboardView = keyboardView;
                    } else {
                        // Bit 1 switches to numeric system input only when neither keyboard bit is
                        // set. This call replaces the multi-line input type set above.
                        if ((style & 1) == 1) {
                            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        }
                    }

                    // Bit 0x800 prefills the first choice and puts the cursor after it. An empty
                    // choice list leaves the field blank.
                    if ((style & 0x800) == 0x800) {
                        if (arrStrChoice.size() > 0) {
                            editText.setText(arrStrChoice.get(0));
                            editText.setSelection(editText.length());
                        }
                    }
                    inputList.add(editText);
                    bodyLayout.addView(bodyView, leftParams);
                    if (currentKeyboardView != null) {
                        attachKeyboardListeners(editText);
                    } else {
                        // System-input path. Gaining focus hides the in-app keyboard. A click also
                        // makes the field focusable, focuses it if needed, and toggles the soft
                        // input for its window.
                        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    hideKeyboard();
                                }
                            }
                        });
                        editText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hideKeyboard();
                                if (!clickText.hasFocus()) {
                                    clickText.setFocusable(true);
                                    clickText.setFocusableInTouchMode(true);
                                    clickText.requestFocus();
                                }
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.toggleSoftInputFromWindow(clickText.getWindowToken(), 1, 1);
                            }
                        });


                    }


                }


            }

        }
        // A 20 by 20 blank view appended after the last row, adding trailing space inside the
        // scroll area.
        View view = new View(mContext);
        bodyLayout.addView(view, 20, 20);
    }

    /**
     * Keeps text grouped by splitLength with spaces as the user types. Backspacing over a
     * separator also removes the character before it. Example with splitLength 4: in "1234 5678",
     * deleting the space at index 4 sets cursorPosition 3. Deleting '4' gives "1235678", and the
     * nested change reformats it to "1235 678".
     */
    public final void addFormatWatcher(final EditText editText, final int splitLength) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Marks the skip only for a single-character delete of splitChar. Any other edit
                // clears it.
                if (after == 0 && count == 1 && splitChar == s.charAt(start)) {
                    skipNextDeletion = true;
                } else {
                    skipNextDeletion = false;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // start is the index of the removed space, so start - 1 is the character before
                // it. At index 0 this gives -1, and afterTextChanged then ignores it.
                if (count == 0 && before == 1 && skipNextDeletion) {
                    cursorPosition = start - 1;
                } else {
                    skipNextDeletion = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (skipNextDeletion && cursorPosition >= 0 && cursorPosition < s.length()) {
                    // This delete fires the watcher again. The nested beforeTextChanged sees a
                    // non-space character and clears the flag, so the nested pass reformats the
                    // text.
                    s.delete(cursorPosition, cursorPosition + 1);
                } else {
                    String str = s.toString();
                    String string = formatWithSpacing(str, splitLength);
                    if (str.equals(string) == false) {
                        int index = editText.getSelectionStart();
                        // Cursor correction after reformatting. Two or more added characters (for
                        // example a paste) jump to the end, one added space steps past it, and a
                        // shrink keeps the old index. The index is clamped to the new length. The
                        // setText call re-enters the watcher, but the text is already formatted,
                        // so that pass changes nothing.
                        int sum = (string.length() - str.length());
                        if (sum >= 2) {
                            index = string.length();
                        } else if (sum == 1) {
                            index++;
                        }
                        editText.setText(string);
                        int num = editText.getText().length();
                        if (index > num) {
                            index = num;
                        }
                        editText.setSelection(index);
                    }
                }
            }
        });
    }

    /**
     * 设置输入框长度
     *
     * @param editText
     * @param ctrLength
     * @param splitLength
     */
    public final void applyInputFilter(EditText editText, int ctrLength, int splitLength, String dislodgeStr) {
        // When both lengths are positive, room for separators is added. ctrLength 16 with
        // splitLength 4 allows 16 + 4 = 20 characters. A space is always appended to the dislodge
        // string, and a lone space is used when dislodge is empty; both are passed to
        // CharLimitFilter with the length.
        int length = ctrLength;
        if (splitLength > 0 && length > 0) {
            length += (length / splitLength);
        }
        String string = TextUtils.isEmpty(dislodgeStr) ? " " : dislodgeStr + " ";
        editText.setFilters(new InputFilter[]{new CharLimitFilter(mContext, length, string)});
    }

    /**
     * 设置文本密文
     *
     * @param schemaText
     * @param isPwd      是否密文
     */
    public final void setMaskedText(EditText schemaText, boolean isPwd) {
        // Replaces any earlier transformation method, so the last call decides whether the field
        // shows masked or plain text.
        TransformationMethod method = isPwd ? new MaskedTransformationMethod() : new PlainTransformationMethod();
        schemaText.setTransformationMethod(method);
    }

    /**
     * Removes all spaces, then inserts one after every splitLength characters except at the end.
     * With splitLength 4, "123456789" becomes "1234 5678 9" and "12345678" becomes "1234 5678".
     * Empty input, or input that is only spaces, returns "". Callers pass only positive
     * splitLength.
     */
    public final String formatWithSpacing(String str, int splitLength) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String repString = str.replaceAll(" ", "");
        if (TextUtils.isEmpty(repString)) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= repString.length(); i++) {
            if (i % splitLength == 0 && i != repString.length()) {
                sb.append(repString.charAt(i - 1) + " ");
            } else {
                sb.append(repString.charAt(i - 1));
            }
        }
        return sb.toString();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // An open in-app keyboard is rebuilt with the same edit text, view and mode and shown
        // again, before the superclass handles the change.
        if (keyBoardHelper != null && keyBoardHelper.isShowing()) {
            EditText editText = keyBoardHelper.getEditText();
            View helperKeyboardView = keyBoardHelper.getKeyboardView();
            boolean isChar = keyBoardHelper.isCharKeyboard();
            keyBoardHelper = new KeyboardHelper(editText, helperKeyboardView, isChar);
            keyBoardHelper.show();
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Captures bodyLayout, scrollView and keyboardView for later use. The prompt text view is
        // made visible only when content is non-empty.
        View view = inflater.inflate(R.layout.input_window_fragment, null);
        bodyLayout = (LinearLayout) view.findViewById(R.id.body_layout);
        if (!TextUtils.isEmpty(content)) {
            TextView infoText = (TextView) view.findViewById(R.id.infos_Text);
            infoText.setVisibility(View.VISIBLE);
            infoText.setText(content);
        }

        scrollView = (ScrollView) view.findViewById(R.id.scrollview_layout);
        keyboardView = view.findViewById(R.id.keyboard_view);
        return view;
    }

    /**
     * 监听键盘
     *
     * @param inputView
     */
    public final void attachKeyboardListeners(View inputView) {
        // Both gaining focus and a click show the keyboard. The click listener covers taps on a
        // field that already has focus, where no focus change fires.
        inputView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    showKeyboard(view);
                }
            }
        });

        inputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard(view);
            }
        });
    }

    /**
     * 显示键盘
     *
     * @param view
     */
    public final void showKeyboard(View view) {
        // Relies on the Integer tag set in onActivityCreated: 2 selects the char keyboard. The
        // helper is reused and only retargeted while the mode matches, and recreated when the mode
        // differs.
        boolean isChar = (Integer) view.getTag() == 2;
        if (keyBoardHelper == null) {
            keyBoardHelper = new KeyboardHelper((EditText) view, keyboardView, isChar);
        } else if (keyBoardHelper.isCharKeyboard() == isChar) {
            if (keyBoardHelper.getEditText() != view) {
                keyBoardHelper.setEditText((EditText) view);
            }
        } else {
            keyBoardHelper = new KeyboardHelper((EditText) view, keyboardView, isChar);
        }
        // For a SquareEditText the delayed message also moves its cursor to the end. Any other
        // view gets what 2, which only hides the system soft input.
        Message msg = Message.obtain();
        if (view instanceof SquareEditText) {
            msg.obj = view;
            msg.what = 1;
        } else {
            msg.obj = keyboardView;
            msg.what = 2;
        }

        keyboardView.setVisibility(View.VISIBLE);
        handler.sendMessageDelayed(msg, 5);
    }

    /**
     * Returns true only when a helper exists and reports showing. onKeyDown uses that result to
     * decide whether Back was consumed.
     */
    public final boolean hideKeyboard() {
        if (keyBoardHelper != null && keyBoardHelper.isShowing()) {
            keyboardView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    // 重写返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. It closes the in-app keyboard if that was showing. Otherwise it
        // sends command "82" with a fixed five-byte payload instead of passing the key on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 如果键盘处于显示，则隐藏键盘
            if (hideKeyboard()) {
                return true;
            }

            getDiagnoseController().sendData("82", new byte[]{0, 0, 2, 0, 0});
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 弹出Toast提示
     *
     * @param position
     */
    public final void showEmptyInputToast(int position) {
        // Builds "<item title> <no-input text>" for the item at the same index in data.
        StringBuilder builder = new StringBuilder();
        BasicInputDataBean bean = (BasicInputDataBean) data.get(position);
        builder.append(bean.getTitle());
        builder.append(" ");
        builder.append(mContext.getString(R.string.text_no_input));
        ToastUtils.showMessage(mContext, builder.toString());
    }

    @Override
    public void rightBottomClickEvent(int position, View view) {
        super.rightBottomClickEvent(position, view);
        // Only position 0, the single Confirm button, submits. Fields are checked in order. The
        // first empty one shows a toast, takes focus and stops the send. A tag 1 field whose value
        // fails AppUtils.isValidInput also stops the send without a toast from here.
        if (position == 0) {
            // 获取输入框中的值
            ArrayList<String> inputItemList = new ArrayList<String>();
            for (int i = 0; i < inputList.size(); i++) {
                View object = inputList.get(i);
                if (object instanceof IPEditText) {
                    IPEditText ipEditText = (IPEditText) object;
                    String text = ipEditText.getIpText();
                    if (!TextUtils.isEmpty(text)) {
                        inputItemList.add(text);
                    } else {
                        showEmptyInputToast(i);
                        object.requestFocus();
                        return;
                    }

                } else if (object instanceof SquareEditText) {
                    EditText editText = (EditText) object;
                    String text = editText.getText().toString();
                    if (!TextUtils.isEmpty(text)) {
                        if ((Integer) editText.getTag() == 1 && AppUtils.isValidInput(mContext, text) == false) {
                            return;
                        }
                        inputItemList.add(text);
                    } else {
                        showEmptyInputToast(i);
                        object.requestFocus();
                        return;
                    }

                } else {
                    EditText editText = (EditText) object;
                    String text = editText.getText().toString();
                    BasicInputDataBean bean = (BasicInputDataBean) data.get(i);
                    if (!TextUtils.isEmpty(text)) {
                        // Only this generic branch strips the formatting spaces before sending.
                        // Values from square fields are added as typed.
                        if (bean.getSplitLength() > 0) {
                            text = text.replaceAll(" ", "");
                        }
                        if ((Integer) editText.getTag() == 1 && AppUtils.isValidInput(mContext, text) == false) {
                            return;
                        }
                        inputItemList.add(text);
                    } else {
                        showEmptyInputToast(i);
                        object.requestFocus();
                        return;
                    }
                }


            }

            // 返回数据结构：头部6字节(长度、项数)，每项为2字节长度+字符串(结束符:0)
            int size = inputItemList.size();
            // The charset comes from the default locale's country, and every item is encoded with
            // it. Each item adds its byte count plus 3: two length bytes and a trailing zero. An
            // item whose getBytes throws is left out of both the length and the body, so offsets
            // stay consistent.
            String encoding = LocaleCharset.getCharset(Locale.getDefault().getCountry());
            int length = 0;
            for (int j = 0; j < size; j++) {
                try {
                    String info = inputItemList.get(j);
                    length += (info.getBytes(encoding).length + 3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // This local array shadows the data field. Worked frame for the items "AB" and "1" in
            // a one-byte charset: length = 5 + 4 = 9, so the array has 15 bytes. The header is 0,
            // 0, 12, 0, 10, 2. It is followed by 0, 3, 'A', 'B', 0 and then 0, 2, '1', 0. Header
            // bytes 1-2 and 3-4 and each item prefix are big-endian, and byte 5 keeps only the low
            // 8 bits of the count.
            byte[] data = new byte[6 + length];
            data[0] = 0;
            data[1] = (byte) ((length + 3) >> 8 & 0xFF);
            data[2] = (byte) ((length + 3) & 0xFF);
            data[3] = (byte) ((length + 1) >> 8 & 0xFF);
            data[4] = (byte) ((length + 1) & 0xFF);
            data[5] = (byte) (size & 0xFF);
            int offset = 6;
            for (int j = 0; j < size; j++) {
                try {
                    String info = inputItemList.get(j);
                    byte[] infoByte = info.getBytes(encoding);
                    int len = infoByte.length;
                    data[offset] = (byte) ((len + 1) >> 8 & 0xFF);
                    data[offset + 1] = (byte) ((len + 1) & 0xFF);
                    offset += 2;
                    System.arraycopy(infoByte, 0, data, offset, len);
                    offset += len;
                    data[offset] = 0;
                    offset++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            getDiagnoseController().sendData("82", data);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the system soft input whenever the fragment is paused.
        NetworkUtils.hideSoftInput(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts what 3 after 100 ms. The handler has no case for it, so the effect is only to hide
        // the system soft input once the fragment is visible.
        Message message = Message.obtain();
        message.what = 3;
        handler.sendMessageDelayed(message, 100);
    }

    @Override
    public String getContentText() {
        // Builds a text dump: the prompt line, then one block per input with its title, its
        // current value, and, for fields that are neither IP nor square, each choice on its own
        // indented line.
        StringBuffer sb = new StringBuffer();
        // 添加提示语
        if (!TextUtils.isEmpty(content)) {
            sb.append(content);
            sb.append("\n");
        }

        // 添加提示框名+值+勾选项
        for (int i = 0; i < inputList.size(); i++) {
            BasicInputDataBean bean = (BasicInputDataBean) data.get(i);
            String title = bean.getTitle();
            if (!TextUtils.isEmpty(title)) {
                sb.append(title);
                sb.append(" ");
            }

            ArrayList<String> arrStrChoice = null;
            View object = inputList.get(i);
            String val = null;
            if (object instanceof IPEditText) {
                IPEditText ipEditText = (IPEditText) object;
                val = ipEditText.getIpText();

            } else if (object instanceof SquareEditText) {
                EditText editText = (EditText) object;
                val = editText.getText().toString();

            } else {
                EditText editText = (EditText) object;
                val = editText.getText().toString();
                arrStrChoice = bean.getArrStrChoice();
            }

            if (!TextUtils.isEmpty(val)) {
                sb.append(val);
            }

            if (arrStrChoice != null) {
                for (int j = 0; j < arrStrChoice.size(); j++) {
                    sb.append("\n   ");
                    sb.append(arrStrChoice.get(j));
                }
            }
            sb.append("\n");
        }
        return sb.toString();
    }
}
