/*
 * Shows a two-option radio choice in a dialog, keeps the choice under the preference key
 * "auto_download_select" and passes it to a subclass on confirm. The constructor inflates the
 * layout and attaches the change listener before checking the button that matches the stored
 * index, so that first check goes through the same listener as later taps. Each change updates
 * selectedIndex and the stored value at once. The confirm button only hands the current index to
 * onConfirmed and then closes the dialog.
 */
package app.ui.dialog2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renvenix.x431.diag.R;

import app.core.util.PreferenceStore;

/**
 * 自动下载选择对话框
 */
public abstract class AutoDownloadDialog extends BaseDialog {

    /**
     * 0 stands for the first button and 1 for the second; the same number is what gets stored
     * under "auto_download_select".
     */
    public int selectedIndex = 0;
    public Context context;

    public RadioGroup radioGroup;
    public View dialogView = null;
    public RadioButton          firstButton;
    public RadioButton          secondButton;


    public AutoDownloadDialog( Context context ){
        super( context );
        this.context = context;
        dialogView = LayoutInflater.from( context ).inflate( R.layout.layout_select_auto_download, null );

        this.radioGroup = (RadioGroup)dialogView.findViewById( R.id.radioGroup );
        this.radioGroup.setOnCheckedChangeListener( new CheckedListener() );

        this.firstButton  = (RadioButton) dialogView.findViewById( R.id.btn_select_1 );
        this.secondButton = (RadioButton) dialogView.findViewById( R.id.btn_select_2 );

        // Any stored value other than 0 selects the second button, so a stored 5 shows as option
        // two.
        selectedIndex = PreferenceStore.getInstance(context).getInt( "auto_download_select", 0 );
        if( selectedIndex == 0 ){
            radioGroup.check(R.id.btn_select_1);
        }else{
            radioGroup.check(R.id.btn_select_2);
        }

        setTitle( R.string.common_title_tips );
    }



    public abstract void onConfirmed( int index );

    @Override
    public void dismiss(){
        super.dismiss();
    }

    @Override
    public View createCustomView() {
        return dialogView;
    }

    /**
     * skippable is passed straight to showButton1; touches outside the window do not close the
     * dialog, so it ends through the button or another dismiss call.
     */
    public void showWithConfirm( boolean skippable ){
        showButton1( R.string.btn_confirm, skippable, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onConfirmed( selectedIndex );
                dismiss();
            }
        });

        setCanceledOnTouchOutside( false );
        show();
    }

    public class CheckedListener implements RadioGroup.OnCheckedChangeListener{

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any other id, such as the -1 sent when the group is cleared, leaves both
            // selectedIndex and the stored value unchanged.
            switch ( checkedId ){
                case R.id.btn_select_1:
                    selectedIndex = 0;
                    PreferenceStore.getInstance( context ).putInt( "auto_download_select", selectedIndex );
                    break;
                case R.id.btn_select_2:
                    selectedIndex = 1;
                    PreferenceStore.getInstance( context ).putInt( "auto_download_select", selectedIndex );
                    break;
            }
        }
    }

}
