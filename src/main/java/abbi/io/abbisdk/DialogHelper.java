/*
 * Builds dialog contents in code and returns them wrapped in an AlertDialog.Builder themed with
 * Defaults.DIALOG_THEME, leaving showing the dialog to the caller. buildProgressDialog stacks the
 * app icon over a row holding the caller's text view and optional spinner. createInputField makes
 * a gray-hinted EditText whose underline tint switches between a border colour and a focus colour.
 * buildLoginDialog stacks a bold title over two caller-supplied fields, such as ones made by
 * createInputField, and adds LOGIN and Cancel buttons. Each builder takes its context from the
 * currently tracked activity.
 */
package abbi.io.abbisdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class DialogHelper {


    /**
     * The caller's text view and spinner are reused, so each is first detached from any earlier
     * parent; adding a view that still has a parent throws in Android.
     */
    public static AlertDialog.Builder buildProgressDialog(TextView textView, ProgressBar spinner) {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();

        Context context;
        if (activity != null) {
            context = activity;
        } else {
            // Without a tracked activity the dialog is built on the text view's own context.
            context = textView.getContext();
        }

        LinearLayout container = new LinearLayout(context);

        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

        containerParams.gravity = Gravity.CENTER;
        container.setLayoutParams(containerParams);

        // Padding here and the 70 top margin below are raw pixels, unlike buildLoginDialog, which
        // converts through dpToPx.
        container.setPadding(100, 100, 100, 100);
        container.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        iconParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        ImageView img = ImageUtils2.createImageView(0, Icons.APP_ICON, iconParams, context);

        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        progressParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        progressParams.topMargin = 70;
        LinearLayout progressLayout = new LinearLayout(context);
        progressLayout.setOrientation(LinearLayout.HORIZONTAL);

        progressLayout.setLayoutParams(progressParams);

        textView.setTextSize(18);
        textView.setLineSpacing(1, 1);
        textView.setTextColor(Color.BLACK);
        if (textView.getParent() != null) {
            ((ViewGroup) textView.getParent()).removeView(textView);
        }

        if (spinner != null) {
            if (spinner.getParent() != null) {
                ((ViewGroup) spinner.getParent()).removeView(spinner);
            }
        }
        progressLayout.addView(textView);

        if (spinner != null) {
            progressLayout.addView(spinner);
        }

        container.addView(img);
        container.addView(progressLayout);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, Defaults.DIALOG_THEME);

        builder.setView(container);
        return builder;
    }

    /**
     * The hint is always set, and the text is prefilled only when email is non-empty.
     */
    public static EditText createInputField(String email, String hint, int inputType) {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        // The field is created on the current activity, so it belongs to that activity's context.
        EditText editText = new EditText(activity);
        editText.setInputType(inputType);
        editText.setTextColor(Color.BLACK);
        editText.setHintTextColor(Color.GRAY);

        try {
            editText.setHint(hint);
            if (!TextUtils.isEmpty(email)) {
                editText.setText(email);
            }
        } catch (Exception e) {
            Logger.error(e.toString());
        }

        // mutate() gives this field its own drawable state, so the colour filter does not spread
        // to other fields that share the same background drawable.
        editText.getBackground().mutate().setColorFilter(Color.parseColor(Defaults.BORDER_COLOR), PorterDuff.Mode.SRC_ATOP);

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Focus swaps the tint to the focus colour and losing it restores the border
                // colour.
                view.getBackground().mutate().setColorFilter(Color.parseColor(hasFocus ? Defaults.FOCUS_COLOR : Defaults.BORDER_COLOR), PorterDuff.Mode.SRC_ATOP);
            }
        });
        ViewUtils.applyTint(editText, Color.GRAY);
        return editText;

    }

    /**
     * Both fields are added as given, so callers must pass EditTexts that have no parent yet.
     */
    public static AlertDialog.Builder buildLoginDialog(EditText email, EditText password, String title) {

        Activity activity = ActivityTracker.getInstance().getCurrentActivity();

        LinearLayout linearLayout = new LinearLayout(activity);

        linearLayout.setPadding(ViewUtils.dpToPx(24), 0, ViewUtils.dpToPx(20), ViewUtils.dpToPx(8));
        linearLayout.setOrientation(LinearLayout.VERTICAL);


        TextView nameTextView = new TextView(activity);
        nameTextView.setTextSize(20);
        nameTextView.setTypeface(null, Typeface.BOLD);
        nameTextView.setLineSpacing(1, 1);
        nameTextView.setText(title);
        nameTextView.setTextColor(Color.BLACK);

        LinearLayout titleLine = new LinearLayout(activity);
        // The 60 bottom padding under the title is in raw pixels, while the other paddings are
        // converted from dp.
        titleLine.setPadding(ViewUtils.dpToPx(1), 0, 0, 60);
        titleLine.setOrientation(LinearLayout.VERTICAL);

        titleLine.addView(nameTextView);

        linearLayout.addView(titleLine);

        LinearLayout userNameLayout = new LinearLayout(activity);
        userNameLayout.setPadding(0,0,0, ViewUtils.dpToPx(8));
        userNameLayout.setOrientation(LinearLayout.VERTICAL);
        userNameLayout.addView(email);

        linearLayout.addView(userNameLayout);

        linearLayout.addView(password);

        ViewUtils.applyTint(password, Color.GRAY);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, Defaults.DIALOG_THEME);

        builder.setView(linearLayout);

        // Both listeners are empty, so a click does nothing beyond the dialog's standard
        // dismissal.
        builder.setPositiveButton("LOGIN", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        return builder;
    }

    /**
     * Carries the entered credentials back through onResult, or a plain acknowledgement through
     * onConfirm.
     */
    public interface DialogCallback {
        void onResult(String email, String password);

        void onConfirm();
    }
}
