/*
 * Wires a KeyboardView to an EditText so that typing goes through custom layouts such as the
 * general, VIN and hex keyboards, with the system soft keyboard held back. Each constructor
 * resolves the Keyboard and the view, then setupKeyboard attaches them and registers keyListener,
 * which edits the field's text at the cursor. Shared flags carry state across presses: uppercase
 * follows the shift key and symbolMode follows the mode key, while hexMode only records which
 * layout was chosen. Visibility is handled by show and hide, with several aliases that call them.
 */
package app.keyboard;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.inputmethodservice.KeyboardView.OnKeyboardActionListener;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.can.host.ProgressCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class KeyboardHelper {
    public EditText editText;
    public View container;
    public Activity activity;
    public KeyboardView keyboardView;
    public Keyboard keyboard;
    /**
     * Flipped by the mode-change key; isCharKeyboard reports its inverse.
     */
    public boolean symbolMode = false;
    /**
     * Starts true, the opposite of KeyboardBinder, so the first shift press lowercases the letter
     * keys.
     */
    public boolean uppercase = true;
    public boolean hexMode =false;
    public ProgressCallback listener;

    public KeyboardHelper(EditText edittext) {
        this(edittext, R.layout.layout_keyboard);
    }

    /**
     * Looks the view up by R.id.keyboard_view in the activity's layout. If there is no such view,
     * setupKeyboard fails on a null view. The one-argument constructor uses
     * R.layout.layout_keyboard.
     */
    public KeyboardHelper(EditText edittext, int layout) {
        this.editText = edittext;
        activity = (Activity) edittext.getContext();
        keyboard = new Keyboard(activity, layout);
        keyboardView = (KeyboardView) activity.findViewById(R.id.keyboard_view);
        setupKeyboard();
    }

    public KeyboardHelper(EditText edittext, KeyboardView keyboardView) {
        this(edittext, keyboardView, R.layout.layout_keyboard);
    }

    public KeyboardHelper(EditText edittext, KeyboardView keyboardView, int layout) {
        this.editText = edittext;
        activity = (Activity) edittext.getContext();
        keyboard = new Keyboard(activity, layout);
        this.keyboardView = keyboardView;
        setupKeyboard();
    }

    /**
     * Only this constructor sets container, which getContainer and isContainerVisible depend on,
     * and it searches for the view inside the container instead of the activity. When hexMode is
     * true it loads the hex input layout; otherwise it loads the VIN dialog layout.
     */
    public KeyboardHelper(EditText edittext, View container, boolean hexMode) {
        this.editText = edittext;
        activity = (Activity) edittext.getContext();
        this.hexMode=hexMode;
        this.container = container;
        keyboard = new Keyboard(activity, hexMode? R.layout.layout_hex_input_keyboard:R.layout.layout_vin_keyboard_for_diaglog);
        keyboardView = (KeyboardView)container.findViewById(R.id.keyboard_view);
        setupKeyboard();
    }

    /**
     * Later presses go to the new field, since onKey reads editText each time, but
     * disableSoftInput ran only for the field given at construction.
     */
    public void setEditText(EditText edittext) {
        editText = edittext;
    }



    public void setListener(ProgressCallback listener) {
        this.listener = listener;
    }

    public boolean isHexMode(){
        return hexMode;
    }

    public final void toggleCase() {
        List<Keyboard.Key> keys = keyboard.getKeys();
        if (uppercase) {
            uppercase = false;
            for (Keyboard.Key key : keys) {
                if (key.label != null && isLetter(key.label.toString())) {
                    key.label = key.label.toString().toLowerCase();
                    key.codes[0] += 32;
                }
            }
        } else {
            uppercase = true;
            for (Keyboard.Key key : keys) {
                if (key.label != null && isLetter(key.label.toString())) {
                    key.label = key.label.toString().toUpperCase();
                    key.codes[0] -= 32;
                }
            }
        }
    }

    public final boolean isLetter(String str) {
        String wordstr = "abcdefghijklmnopqrstuvwxyz";
        return wordstr.indexOf(str.toLowerCase()) > -1;
    }

    public OnKeyboardActionListener keyListener = new OnKeyboardActionListener() {
        @Override
        public void swipeUp() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeDown() {

        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void onRelease(int primaryCode) {

        }

        @Override
        public void onPress(int primaryCode) {

        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {

            Editable editable = editText.getText();
            int start = editText.getSelectionStart();
            if (primaryCode == Keyboard.KEYCODE_CANCEL) {// 完成
                    if (listener != null) {
                        listener.onProgress(1);
                    }
                    hide();
            } else if (primaryCode == Keyboard.KEYCODE_DELETE) {// 回退
                if (editable != null && editable.length() > 0) {
                    if (start > 0) {
                        editable.delete(start - 1, start);
                    }
                }
            } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {// 大小写切换
                // Any exception from toggling or redrawing is swallowed, so the press has no
                // visible effect.
                try{
                    toggleCase();
                        keyboardView.setKeyboard(keyboard);

                } catch (Exception e) {
                }
            } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {// 数字键盘切换
                // Leaving symbol mode reinstalls the letter keyboard; entering it only sets the
                // flag.
                if (symbolMode) {
                    symbolMode = false;
                    keyboardView.setKeyboard(keyboard);
                } else {
                    symbolMode = true;
                }
            } else if (primaryCode == Keyboard.KEYCODE_DONE) {
            } else if (primaryCode == 57419) {// go left
                if (start > 0) {
                    editText.setSelection(start - 1);
                }
            } else if (primaryCode == 57421) {// go right
                if (start < editText.length()) {
                    editText.setSelection(start + 1);
                }
            } else if (primaryCode > 500) {

                    try {
                        String text = String.valueOf(primaryCode);
                        String chinese = decodeGb2312(text);
                        editable.insert(start, chinese);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            } else {
                editable.insert(start, Character.toString((char) primaryCode));
            }
        }
    };


    /**
     * Each pass takes two digits for the first byte and the digits from index+2 to the end for the
     * second, adding 160 to each. For 1602 the bytes are 176 and 162, and a three-digit code such
     * as 600 gives 220 and 160. A five-digit code makes the second pass read past the end and
     * throw, which onKey catches.
     */
    public String decodeGb2312(String ecodes) {
        String charecter = "";
        for (int index = 0; index < ecodes.length(); index += 4) {
            byte[] by = new byte[2];
            String subcode = ecodes.substring(index, index + 2);

            int codeInt = Integer.parseInt(subcode) + 160;
            by[0] = (byte) codeInt;
            subcode = ecodes.substring(index + 2, ecodes.length());
            codeInt = Integer.parseInt(subcode) + 160;
            by[1] = (byte) codeInt;
            String charTemp = "";
            try {
                charTemp = new String(by, "GB2312");
            } catch (Exception e) {
                e.printStackTrace();
                charTemp = "";
            }

            charecter += charTemp;
        }
        return charecter;
    }

    /**
     * Runs once, from setupKeyboard. On API level 10 and below it sets TYPE_NULL on the field.
     * Later versions hide the window's soft input and disable show-on-focus through reflection,
     * printing and ignoring any failure.
     */
    public final void disableSoftInput(Activity activity, EditText editText) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            activity.getWindow()
                    .setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public View getContainer(){
        return container;
    }


    /**
     * INVISIBLE keeps the view's layout space; only a VISIBLE view changes.
     */
    public void hide() {
        if (keyboardView.getVisibility() == View.VISIBLE) {
            keyboardView.setVisibility(View.INVISIBLE);
        }
    }



    public void show() {
        int vis = keyboardView.getVisibility();
        if (vis == View.GONE || vis == View.INVISIBLE) {
            keyboardView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs keyboard and keyboardView already assigned, as every constructor does before calling
     * it. On devices where GDApplication.isPadxPro() holds, the view also gets the color_494949
     * background.
     */
    public final void setupKeyboard() {
        keyboardView.setKeyboard(keyboard);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        disableSoftInput(activity, editText);
        keyboardView.setOnKeyboardActionListener(keyListener);
        if(GDApplication.isPadxPro()){
            keyboardView.setBackgroundResource(R.color.color_494949);
        }
    }

    /**
     * Throws NullPointerException unless the container constructor was used.
     */
    public boolean isContainerVisible(){
        return this.container.getVisibility() == View.VISIBLE;
    }
    
    public boolean isKeyboardVisible() {
        return keyboardView.getVisibility() == View.VISIBLE;
    }

    /**
     * showKeyboard, hideKeyboard and isShowing are aliases of show, hide and isKeyboardVisible.
     */
    public void showKeyboard() {
        show();
    }

    public void hideKeyboard() {
        hide();
    }

    public boolean isShowing() {
        return isKeyboardVisible();
    }

    public KeyboardView getKeyboardView() {
        return keyboardView;
    }

    /** The letter keyboard is up, not the symbol one. */
    public boolean isCharKeyboard() {
        return !symbolMode;
    }
}
