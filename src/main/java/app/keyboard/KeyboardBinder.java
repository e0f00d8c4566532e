/*
 * Drives an on-screen KeyboardView for one EditText, built from a plate keyboard layout, and keeps
 * the system soft keyboard away from that field. The constructor loads the Keyboard, attaches it
 * to the view and registers keyListener. Each key press then edits the field's Editable at the
 * cursor or moves the cursor. Shift changes the Keyboard's key labels and codes in place, and the
 * uppercase flag records which case is showing, so the two must change together. The cancel key
 * reports onProgress(1) to the optional listener and hides the view.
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

import app.can.host.ProgressCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class KeyboardBinder {
    /**
     * Starts false, so the layout's letter keys are treated as lowercase; toggleCase flips it on
     * each shift press.
     */
    public boolean uppercase = false;
    public EditText editText;
    public KeyboardView keyboardView;
    public Activity activity;
    public Keyboard keyboard;
    public ProgressCallback listener;

    public KeyboardBinder(EditText edittext, KeyboardView keyboardView) {
        this(edittext, keyboardView, true);
    }

    /**
     * The field's context is cast to Activity, so the EditText must belong to an Activity or this
     * throws ClassCastException. keyListener is a field initializer, so it already exists when it
     * is registered here. forDialog picks the dialog variant of the plate layout; the two-argument
     * constructor passes true.
     */
    public KeyboardBinder(EditText edittext, KeyboardView kv, boolean forDialog) {
        this.editText = edittext;
        activity = (Activity) edittext.getContext();
        int layout = forDialog ? R.layout.layout_plate_keyboard_for_diaglog : R.layout.layout_plate_keyboard;
        keyboard = new Keyboard(activity, layout);
        keyboardView = kv;
        kv.setKeyboard(keyboard);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(keyListener);
        disableSoftInput(activity, editText);
    }

    public void setListener(ProgressCallback listener) {
        this.listener = listener;
    }

    /**
     * Uses INVISIBLE, not GONE, so the view keeps its space in the layout; show restores from
     * either state.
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

    public boolean isVisible() {
        return keyboardView.getVisibility() == View.VISIBLE;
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

            // Cursor position used by every branch below; deleting, inserting and moving all act
            // relative to it.
            int start = editText.getSelectionStart();
            if (primaryCode == Keyboard.KEYCODE_CANCEL) {// 完成
                    if (listener != null) {
                    	listener.onProgress(1);
                    }
                    hide();
            } else if (primaryCode == Keyboard.KEYCODE_DELETE) {// 回退
                if (editable != null && editable.length() > 0) {
                    if (start > 0) {
                        // Removes the one character before the cursor; at position 0 nothing
                        // happens.
                        editable.delete(start - 1, start);
                    }
                }
            } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {// 大小写切换
                toggleCase();
                // Setting the keyboard again makes the view redraw the labels that toggleCase just
                // changed.
                keyboardView.setKeyboard(keyboard);
            } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {// ignored
            } else if (primaryCode == 57419) {// go left

                if (start > 0) {
                    editText.setSelection(start - 1);
                }
            } else if (primaryCode == 57421) {// go right
                if (start < editText.length()) {
                    editText.setSelection(start + 1);
                }
            } else {
                String text = "";
                // Codes from 1602 to 8999 are four-digit values that convertCode decodes to GB2312
                // text. Everything else is taken as a character code, so 65 inserts "A".
                if (primaryCode > 1601 && primaryCode < 9000) {
                    text = convertCode(primaryCode);
                } else {
                    text = Character.toString((char) primaryCode);
                }

                editable.insert(start, text);

            }
        }
    };

    /**
     * Splits the decimal digits of code into two-digit halves, adds 160 to each and decodes the
     * resulting byte pair as GB2312. For 1602, "16" gives 176 and "02" gives 162. Every code in
     * onKey's range has four digits, so the loop runs once. An unsupported charset yields an empty
     * result.
     */
    public String convertCode(int code) {
        String charecter = "";
        String codeString = Integer.toString(code);
        for (int index = 0; index < codeString.length(); index += 4) {
            byte[] by = new byte[2];
            String subcode = codeString.substring(index, index + 2);
            int codeInt = Integer.parseInt(subcode) + 160;
            by[0] = (byte) codeInt;
            subcode = codeString.substring(index + 2, codeString.length());
            codeInt = Integer.parseInt(subcode) + 160;
            by[1] = (byte) codeInt;
            String charTemp = "";
            try {
                charTemp = new String(by, "GB2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                charTemp = "";
            }

            charecter += charTemp;
        }
        return charecter;
    }

    /**
     * Letter keys move between cases by changing their first code by 32, the gap between ASCII
     * lower and upper case, so 'a' (97) becomes 'A' (65). Only keys whose label passes isLetter
     * change.
     */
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

    /**
     * True when the lowercased label occurs anywhere in the alphabet string, so "Q" matches at
     * index 16.
     */
    public final boolean isLetter(String str) {
        String wordstr = "abcdefghijklmnopqrstuvwxyz";
        return wordstr.indexOf(str.toLowerCase()) > -1;
    }

    /**
     * On API level 10 and below the field gets TYPE_NULL. Later versions hide the window's soft
     * input and call setShowSoftInputOnFocus(false) through reflection. Any reflection failure is
     * only printed, which leaves the window-level hiding in effect.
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
}
