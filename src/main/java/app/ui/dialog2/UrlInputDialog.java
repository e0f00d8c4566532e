/*
 * Lets the user enter a URL, open it in a browser from a link, or confirm it to a subclass. The
 * one-argument constructor inflates the layout and wires the link; the three-argument form builds
 * on it, prefills the URL and sets the title. showInput adds confirm and cancel buttons and shows
 * the dialog, handing the text to onConfirmUrl or onCancelInput.
 */
package app.ui.dialog2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import app.config.DeviceModelUtils;
import app.util3.ToastUtils;

import com.renvenix.x431.diag.R;

public abstract class UrlInputDialog extends BaseDialog {
    public View contentView = null;

    public EditText urlEdit;
    public TextView linkView;

    public UrlInputDialog(Context context, String title, String url) {
        this(context);
        try {
            // A non-empty URL is prefilled with the caret placed after its last character.
            if (!TextUtils.isEmpty(url)) {
                urlEdit.setText(url);
                urlEdit.setSelection(url.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setTitleText(title);
    }

    public UrlInputDialog(final Context context) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.item_favourites_input_dialog, null);
        urlEdit = contentView.findViewById(R.id.cet_input_url_name);
        urlEdit.setSelection(urlEdit.getText().length());
        linkView = contentView.findViewById(R.id.tv_link_to_url);
        linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = urlEdit.getText().toString();
                if (TextUtils.isEmpty(url) || url.equals("https://")) {
                    ToastUtils.show(context, "URL" + context.getString(R.string.content_can_not_null));
                } else {
                   DeviceModelUtils.openUrlInBrowser(context, url);
                }
            }
        });
    }

    public abstract void onConfirmUrl(String inputUrl);

    public abstract void onCancelInput(String inputContent);


    public void showInput(final Context context, String title, String inputHint, boolean isShowInput) {

        // Confirm uses the same emptiness rule as the link and keeps the dialog open on failure;
        // on success it closes first, then reports the URL and hides the keyboard.
        showButton1(R.string.btn_confirm, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = urlEdit.getText().toString();
                if (TextUtils.isEmpty(url) || url.equals("https://")) {
                    ToastUtils.show(context, "URL" + context.getString(R.string.content_can_not_null));
                } else {
                    dismiss();
                    onConfirmUrl(url);
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(urlEdit.getWindowToken(),0);
                }
            }
        });

        showButton2(R.string.btn_canlce, true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel reports whatever text is in the field, empty or not, and hides the
                // keyboard.
                onCancelInput(urlEdit.getText().toString());
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(urlEdit.getWindowToken(),0);
            }
        });
        // Touches outside do not close the dialog, so it ends through the buttons.
        setCanceledOnTouchOutside(false);
        setButtonStyle(2);
        show();
    }

    @Override
    public View createCustomView() {
        return contentView;
    }
}
