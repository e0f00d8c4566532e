/*
 * Builds MessageDialog instances with a confirm and a cancel button and routes their clicks to the
 * subclass's onConfirm and onCancel. The show methods differ in whether text comes from resource
 * ids or strings, whether a zero button id falls back to the default label, and how back-key and
 * outside-touch cancel are set. Only showCarDialog, showBasicDialog and showBasicTextDialog store
 * their dialog in the dialog field; the others keep it in a local. As a result, setTitleRes,
 * setDisplayMode, setButtonMode and isShowing act only on the latest dialog from those three.
 */
package app.ui.dialog2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.util5.AppUtils;

/**
 * 创建一个新的对话框Dialog辅助类
 */
public abstract class DialogHelper {
    /**
     * Set by showCarDialog, showBasicDialog and showBasicTextDialog; it stays null until one of
     * them runs.
     */
    public MessageDialog dialog;

    public DialogHelper() {
    }

    /**
     * Asks whether a web page may use the location. answer gets BUTTON_POSITIVE when the user allows
     * it and BUTTON_NEGATIVE when the user refuses or cancels.
     */
    public static void askLocationPermission(Context context, String origin, final DialogInterface.OnClickListener answer) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.permission_setting)
                .setMessage(origin)
                .setPositiveButton(android.R.string.ok, answer)
                .setNegativeButton(android.R.string.cancel, answer)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // The back key or an outside touch lands here, so the callback sees the
                        // same answer as pressing cancel.
                        answer.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                })
                .show();
    }

    public void setTitleRes(int title) {
        if (dialog != null) {
            dialog.setTitleBarStyle(title);
        }
    }

    public void showConfirmDialog(Context context, int contentRes, int noticeRes, int confirmRes, int cancelRes, boolean isTouchOutSide) {
        MessageDialog dialog = new MessageDialog(context, contentRes, noticeRes, isTouchOutSide);
        // A confirmRes or cancelRes of 0 selects the default confirm or cancel label, so callers
        // can pass 0 to keep the standard text.
        dialog.showButton1(confirmRes == 0 ? R.string.btn_confirm : confirmRes, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.this.onConfirm();
            }
        });
        dialog.showButton2(cancelRes == 0 ? R.string.btn_canlce : cancelRes, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.this.onCancel();
            }
        });
        // Making the cancel button focusable in touch mode lets it hold focus even while the
        // screen is in touch mode.
        dialog.getButton2().setFocusable(true);
        dialog.getButton2().setFocusableInTouchMode(true);
        dialog.setButtonStyle(2);
        // Order matters here. setCanceledOnTouchOutside(true) also turns cancelable on, so
        // setCancelable must run afterwards for isTouchOutSide to decide. With false, neither the
        // back key nor an outside touch cancels, since an outside touch also requires the dialog
        // to be cancelable.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(isTouchOutSide);
        dialog.show();
    }

    //自定义 左右按钮 文字
    public void showCancelableDialog(Context context, int contentRes, int noticeRes, int confirmRes, int cancelRes, boolean isTouchOutSide, boolean canCancelKey) {
        MessageDialog dialog = new MessageDialog(context, contentRes, noticeRes, isTouchOutSide);
        dialog.showButton1(confirmRes == 0 ? R.string.btn_confirm : confirmRes, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.this.onConfirm();
            }
        });
        dialog.showButton2(cancelRes == 0 ? R.string.btn_canlce : cancelRes, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.this.onCancel();
            }
        });
        dialog.setButtonStyle(2);
        // Only outside-touch cancel is set here; back-key cancel is left as MessageDialog
        // configured it from isTouchOutSide.
        dialog.setCanceledOnTouchOutside(canCancelKey);
        dialog.show();
    }

    //自定义 左右按钮 文字 带彩色按钮
    public void showColoredDialog(Context context, int contentRes, int noticeRes,
                                  int confirmRes, int cancelRes,
                                  boolean isTouchOutSide, boolean canCancelKey, boolean isShowColor) {
        MessageDialog dialog = new MessageDialog(context, contentRes, noticeRes, isTouchOutSide);
        dialog.showButton1(confirmRes == 0 ? R.string.btn_confirm : confirmRes, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.this.onConfirm();
            }
        });

        dialog.showButton2(cancelRes == 0 ? R.string.btn_canlce : cancelRes, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.this.onCancel();
            }
        });
        dialog.setButtonStyle(1);

        if (isShowColor) {
            // The drawable is looked up by name at run time. getIdentifier returns 0 when the
            // package has no such drawable, and then the confirm button keeps its default look.
            String drawable = "dialog_common_btn_green";
            int backgroundId = context.getResources().getIdentifier(drawable, "drawable", context.getPackageName());
            if (backgroundId != 0) {
                dialog.setButtonBackground(2, backgroundId);
                dialog.setButtonTextColor(2, context.getResources().getColor(com.calleza.cybersdk.R.color.white));
            }
        }

        dialog.setCanceledOnTouchOutside(canCancelKey);
        dialog.show();
    }

    //自定义 确认和取消按钮
    public void showSimpleDialog(Context context, int contentRes, int noticeRes, boolean isTouchOutSide) {
        MessageDialog dialog = new MessageDialog(context, contentRes, noticeRes, isTouchOutSide);
        dialog.setButtonStyle(2);
        dialog.showButton1(R.string.btn_confirm, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.this.onConfirm();
            }
        });
        dialog.showButton2(R.string.btn_canlce, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.this.onCancel();
            }
        });
        dialog.show();
    }

    public void showCarDialog(final Context context, final View view, String contentRes, String historyLog, boolean isTouchOutSide) {
        // The tapped car icon view gets a checked background while the dialog is up, except on
        // PadxPro. The dismiss listener below restores the normal background whenever the car icon
        // setting is on.
        if (AppUtils.isCarIconBgEnabled(context) && !GDApplication.isPadxPro()) {
            view.setBackgroundResource(R.drawable.caricon_bg_checked);
        }
        dialog = new MessageDialog(context, contentRes, historyLog, isTouchOutSide);
        dialog.showButton1(R.string.btn_confirm, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.this.onConfirm();
            }
        });
        dialog.showButton2(R.string.btn_canlce, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.this.onCancel();
            }
        });
        // Runs however the dialog is dismissed, so the icon background is restored in every case.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (AppUtils.isCarIconBgEnabled(context)) {
                    view.setBackgroundResource(R.drawable.select_car_icon_bg);
                }
            }
        });
        dialog.setButtonStyle(2);
        dialog.show();
    }

    public abstract void onConfirm();

    public abstract void onCancel();

    //自定义文字 左右按钮
    public void showTextDialog(Context context, String titleRes, String contentRes,
                               int confirmRes, int cancelRes, boolean cancelable, boolean canceledOnTouchOutside) {
        MessageDialog dialog = new MessageDialog(context, titleRes, contentRes, cancelable);

        dialog.showButton1(confirmRes == 0 ? R.string.btn_confirm : confirmRes, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.this.onConfirm();
            }
        });
        dialog.showButton2(cancelRes == 0 ? R.string.btn_canlce : cancelRes, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.this.onCancel();
            }
        });

        dialog.getButton2().setFocusable(true);
        dialog.getButton2().setFocusableInTouchMode(true);
        dialog.setButtonStyle(2);
        // The two flags are set independently with cancelable last, so canceledOnTouchOutside true
        // with cancelable false still blocks an outside touch.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    //自定义文字 确认和取消按钮
    public void showSingleTextDialog(Context context, String content, String notice, boolean isTouchOutSide) {
        MessageDialog dialog = new MessageDialog(context, content, notice, true);

        dialog.setButtonStyle(2);
        dialog.setTitleBarStyle(1);
        dialog.showButton1(R.string.btn_confirm, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.this.onConfirm();
            }
        });
        dialog.showButton2(R.string.btn_canlce, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.this.onCancel();
            }
        });
        dialog.show();
    }

    //用来显示对话框
    public void showBasicDialog(Context context, int contentRes, int noticeRes, boolean isTouchOutSide) {
        dialog = new MessageDialog(context, contentRes, noticeRes, isTouchOutSide);
        dialog.showButton1(R.string.btn_confirm, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.this.onConfirm();
            }
        });
        dialog.showButton2(R.string.btn_canlce, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.this.onCancel();
            }
        });
        dialog.setButtonStyle(2);
        dialog.show();
    }

    public void showBasicTextDialog(Context context, String contentRes, String noticeRes, boolean isTouchOutSide) {
        dialog = new MessageDialog(context, contentRes, noticeRes, isTouchOutSide);

        dialog.showButton1(R.string.btn_confirm, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.this.onConfirm();
            }
        });
        dialog.showButton2(R.string.btn_canlce, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.this.onCancel();
            }
        });

        dialog.setButtonStyle(2);
        dialog.show();
    }

    /** The title bar style of the dialog last shown (0 simulation, 1 normal). */
    public void setDisplayMode(int mode) {
        if (dialog != null) {
            dialog.setDisplayMode(mode);
        }
    }

    /** The button style of the dialog last shown. */
    public void setButtonMode(int position) {
        if (dialog != null) {
            dialog.setButtonMode(position);
        }
    }

    public boolean isShowing() {
        // Reading the field once means the null check and isShowing use the same dialog reference.
        Dialog current = dialog;
        return current != null && current.isShowing();
    }
}
