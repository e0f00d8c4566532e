/*
 * Collects a VIN, or free text in long-text mode, through an edit field with a dropdown of earlier
 * entries and a built-in keyboard, then hands the result to a subclass. The single-argument
 * constructor only inflates the layout; the two- and six-argument ones go on to build the view
 * through initView. showDialog wires the buttons and shows the window; confirming validates the
 * input, calls onVinConfirmed, moves the entry to the front of the history stored under "vin_list"
 * and records it under "last_vin_in". dismiss calls onCancel while the dialog is showing, whereas
 * dismissDirectly and close skip it.
 */
package app.ui.dialog2;

import android.content.Context;
import android.content.res.Configuration;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.widget.VinDropdownEditText;

import java.io.IOException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

import app.autodiag.LoginManager;
import app.core.util.PreferenceStore;
import app.keyboard.KeyboardHelper;
import app.util4.Logger;
import app.util5.FeatureCheckUtils;
import app.util5.StringUtils2;
import app.util5.AppUtils;

/**
 * VIN输入对话框
 */
public abstract class VinInputDialog2 extends BaseDialog{

    public View dialogView = null;

    public VinDropdownEditText vinEdit;
    public TextView messageView5;

    // 输入框历史列表
    public ArrayList<String> vinHistory = new ArrayList<String>();

    public ImageView scanIcon;
    public LinearLayout keyboardLayout;

    public boolean scanEnabled = true;
    public boolean scanVisible = true;

    /**
     * MODE_DEFAULT keeps the clear icon and the VIN check; any other mode hides the clear icon,
     * and MODE_LONG_TEXT also allows 500 characters and skips both validation and history.
     */
    public int mode = MODE_DEFAULT;
    public boolean fullWidth = false;
    public String initialVin;
    public String hintMessage;
    public boolean limitVinLength = false;


    public static int MODE_DEFAULT = 0;
    public static int MODE_SHORT_TEXT = 1;
    public static int MODE_LONG_TEXT = 2;


    public VinInputDialog2( Context context ){
        super( context );
        this.context = context;
        dialogView = LayoutInflater.from(context).inflate( R.layout.layout_dialog_input_vin, null);
    }

    public VinInputDialog2( Context context, String initialVin ){
        // Delegates with an empty message, mode 0 and both flags off.
        this(context, initialVin,"",0,false,false);
    }
    public VinInputDialog2( Context context, String initialVin, String message, int mode, boolean isFullWidth, boolean limitVinLength ){
        this(context);
        this.context = context;
        this.initialVin = initialVin;
        this.hintMessage = message;
        this.mode = mode;
        this.fullWidth = isFullWidth;
        this.limitVinLength = limitVinLength;

        // Sets the window width before the view is built.
        if( fullWidth ){
            applyOwnerSize();
        }

        initView();
    }

    

    /**
     * Reads the serialized list under "vin_list"; a missing or empty value, or one that fails to
     * deserialize, leaves vinHistory as it was.
     */
    public final void loadVinHistory(){
        String history = PreferenceStore.getInstance(context).getString("vin_list");
        if( history != null && !history.equals("")){
            try {
                vinHistory = (ArrayList<String>) StringUtils2.deserialize(history);
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public final void initView() {

        loadVinHistory();

        vinEdit = (VinDropdownEditText)dialogView.findViewById( R.id.edit_vin_input );
        if( mode != MODE_DEFAULT ){
            vinEdit.setClearIconVisible( false );
        }
        messageView5 = (TextView)dialogView.findViewById( R.id.tv_message );

        if( mode == MODE_LONG_TEXT ){
            vinEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(500)});
        }

        // Replaces any earlier filter, so limitVinLength caps input at 8 characters even in
        // long-text mode.
        if (limitVinLength) {
            vinEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8)});
        }

        // Dropdown text is 18 on those devices and 26 otherwise.
        vinEdit.setListTextSize(((GDApplication.isHttM()
                || LoginManager.isToolMiniDevice()) ? 18 : 26));

        scanIcon = (ImageView) dialogView.findViewById( R.id.image_scan_vin );
        keyboardLayout = (LinearLayout)dialogView.findViewById( R.id.view_input_keyboard );
        keyboardLayout.setVisibility(View.VISIBLE);

        // The third argument tells the helper whether the field is in long-text mode.
        new KeyboardHelper(vinEdit, dialogView, (mode == MODE_LONG_TEXT));

        scanIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onScan();
            }
        });

        vinEdit.setView(vinEdit);

        vinEdit.setList(vinHistory);

        // hintMessage must not be null here; an empty one leaves the message view as laid out.
        if (!hintMessage.isEmpty()) {
            messageView5.setText(hintMessage);
            messageView5.setVisibility(View.VISIBLE);
        }

        // The initial VIN is shown as the title, not placed in the edit field.
        setTitleText(initialVin);

    }


    public abstract void onCancel();
    public abstract void onScan();
    public abstract void onVinConfirmed( String vin );


    @Override
    public void onConfigChanged( Configuration newConfig ) {
        // Only full-width dialogs react: the size is reapplied and initView runs again, rereading
        // the history and rebinding the views.
        if( fullWidth ){
            applyOwnerSize();
            initView();
        }
    }

    @Override
    public View createCustomView(){
        return dialogView;
    }

    public void setScanEnabled( boolean enabled ){
        this.scanEnabled = enabled;
    }

    public void setScanVisible( boolean enabled ){
        this.scanVisible = enabled;
    }

    public void setMode( int mode ){
        this.mode = mode;
    }

    public void showWithSkipButton( boolean doubleButton ){
        showDialog(doubleButton, R.string.skip);
    }

    public void showDialog(boolean doubleButton, int btn2TextRes) {
        showButton1( R.string.btn_confirm, doubleButton, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input is upper-cased first, so "abc" is checked and stored as "ABC".
                String inputVin = vinEdit.getText().toString().toUpperCase();
                if( mode == MODE_LONG_TEXT ){
                    // 长文本输入框不校验VIN
                }else{
                    // An invalid VIN returns early and leaves the dialog open.
                    if ( !AppUtils.isValidVin( context, inputVin ) ) {
                        return;
                    }
                }
                onVinConfirmed(inputVin);
                if( mode == MODE_LONG_TEXT ){
                    // 长文本输入框不记录输入历史
                    dismissDirectly();
                    return;
                }else{
                    // Both branches leave the VIN first in the history; an existing entry is
                    // removed and reinserted, so ["B","A"] becomes ["A","B"] after confirming "A".
                    if( !vinHistory.contains(inputVin) ){
                        vinHistory.add(0, inputVin);
                        try {
                            PreferenceStore.getInstance(context).putString("vin_list", StringUtils2.serialize(vinHistory));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }else {
                        vinHistory.remove(inputVin);
                        vinHistory.add(0, inputVin);
                        try {
                            PreferenceStore.getInstance(context).putString("vin_list", StringUtils2.serialize(vinHistory));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    PreferenceStore.getInstance(context).putString("last_vin_in", inputVin);
                }

                dismissDirectly();
            }
        });

        // The second button is only set up when scanEnabled is true; it calls onCancel and closes
        // without going through dismiss.
        if( scanEnabled ){
            showButton2( btn2TextRes, doubleButton, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCancel();
                    dismissDirectly();
                }
            });
        }

        // 显示扫描按钮
        if( !FeatureCheckUtils.hasCamera() ){
            // Without a camera, the scan icon's parent stays hidden whatever setScanVisible set.
            scanVisible = false;
        }

        ((View)scanIcon.getParent()).setVisibility( scanVisible ? View.VISIBLE:View.GONE );

        setCanceledOnTouchOutside( false );
        show();
    }

    @Override
    public void onWindowPercentChanged(int percent) {
        super.onWindowPercentChanged( percent );
        Logger.debug( "kbdebug", "---KeyboardUtil---");
        // A new KeyboardHelper is created each time the window percentage changes.
        new KeyboardHelper(vinEdit, dialogView, (mode == MODE_LONG_TEXT));
    }

    @Override
    public void dismiss(){
        // onCancel runs only for a visible dialog, so dismissing a dialog that is not showing does
        // not call it.
        if(isShowing()){
            onCancel();
        }
        super.dismiss();
    }

    /**
     *
     * 直接关闭，不回调 onCancel
     * */
    public void dismissDirectly(){
        super.dismiss();
    }

    /** Closes the dialog without the onCancel callback. */
    public void close() {
        dismissDirectly();
    }

    /** Shows or hides the dialog's built-in VIN keyboard. */
    public void setKeyboardShown(boolean shown) {
        keyboardLayout.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public void setVin(String vin) {
        if (vinEdit != null && !TextUtils.isEmpty(vin)) {
            vinEdit.setText(vin);
        }
    }


    @Override
    public void applyOwnerSize() {
        // Width is the screen width times the float resource; a value of 0.8 on a 1080 px screen
        // gives 864 px, while height wraps the content.
        int screenOfWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        dialogWindow.setGravity(Gravity.CENTER);
        TypedValue typedValue = new TypedValue();
        getContext().getResources().getValue(R.dimen.dialog_width_percent, typedValue, true);

        lp.width = (int)(screenOfWidth * typedValue.getFloat());
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity =  Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

}
