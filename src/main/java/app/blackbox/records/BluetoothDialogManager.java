/*
 * Keeps one shared instance that shows at most one MessageDialog at a time and opens
 * BluetoothActivity with the diagnose library path and language. It talks to the device through
 * the CommandSender that DeviceManager supplies. The readiness and mode checks send their queries
 * on the caller's thread, and ensureMode may also sleep there. queryDeviceVersion instead works on
 * its own thread and hands the result back through the Handler.
 */
package app.blackbox.records;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.bluetooth.BluetoothActivity;

import app.ethernet.DeviceManager;
import app.ethernet.version.VersionReader;
import app.physics.matcher.CommandSender;
import app.ui.dialog2.MessageDialog;
import app.util4.Logger;
import app.util5.NetworkUtils;
import app.util5.PathUtil;

public class BluetoothDialogManager {
  private static BluetoothDialogManager instance;
  /**
   * The dialog now on screen. Each show method replaces it, and each button click or dismissDialog
   * sets it back to null.
   */
  private MessageDialog dialog;
  private LaunchListener listener=null;
  /**
   * Created with no Looper argument, so it posts to the thread that first built the instance, and
   * that thread must have a Looper.
   */
  private Handler handler = new Handler();

  /**
   * Lazily creates the shared instance; after release the next call builds a fresh one with no
   * listener.
   */
  public static BluetoothDialogManager getInstance() {
    if (instance == null) {
      instance = new BluetoothDialogManager();
    }
    return instance;
  }

  /**
   * Drops the listener and the shared reference so that getInstance starts over; the held dialog
   * is left as it is.
   */
  public void release() {
    listener=null;
    instance=null;
  }

  public void launchBluetooth(Context context) {
    Intent intent = new Intent();
    intent.setClass(context, BluetoothActivity.class);
    intent.putExtra("Lib_path", DiagnoseConstants.DIAGNOSE_LIB_PATH);
    intent.putExtra("Lib_language", DiagnoseConstants.DIAGNOSE_LANGUAGE);
    intent.putExtra("isMaxFlight",true);
    context.startActivity(intent);
  }

  /**
   * button1 reports onNegative and the optional button2 reports onPositive, while hit is the
   * string resource for the message. Neither back nor an outside touch closes the dialog, so only
   * a button ends it.
   */
  public void showConfirmDialog(Context context, int button1, int button2, int hit,  boolean showButton2,
                                DialogCallback callback) {
    if (dialog != null) {
      dialog.dismiss();
      dialog = null;
    }
    dialog = new MessageDialog(context, context.getString(R.string.dialog_title_default),
                               context.getString(hit), true);
    dialog.showButton1(button1, false, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        dialog = null;
        if (callback != null) {
          callback.onNegative();
        }
      }
    });
    if (showButton2) {
      dialog.showButton2(button2, false, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dialog.dismiss();
          dialog = null;
          if (callback != null) {
            callback.onPositive();
          }
        }
      });
    }
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    dialog.show();
  }

  public void showActionDialog(Context context, int message, int button1, boolean cancelable, DialogCallback callback) {
    // With no Context nothing is shown and the callback is never called.
    if (context == null)
      return;

    if (dialog != null) {
      dialog.dismiss();
      dialog = null;
    }
    dialog = new MessageDialog(context, context.getString(R.string.dialog_title_default),
                               context.getString(message), true);
    dialog.showButton1(button1, false, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (dialog != null) {
          dialog.dismiss();
          dialog = null;
        }
        if (callback != null) {
          callback.onNegative();
        }
      }
    });
    // cancelable decides whether back or an outside touch may close the dialog as well as its one
    // button.
    dialog.setCanceledOnTouchOutside(cancelable);
    dialog.setCancelable(cancelable);
    dialog.show();
  }

  /**
   * A yes/cancel pair with both buttons shown.
   */
  public void showConfirm(Context ctx, int hit, DialogCallback callback) {
    showConfirmDialog(ctx, R.string.yes,
        R.string.cancel, hit, true, callback);
  }

  /**
   * A single-button notice that only its button can close.
   */
  public void showNotice(Context ctx, int hit, DialogCallback callback) {
    showActionDialog(ctx, hit, R.string.yes, false, callback);
  }

  /**通信管道是否已经建立
   * @return true  已建立;   false 未建立
   */
  public boolean isConnectionReady() {
    // Both queries must return at least two fields with "00" in the second. The second query is
    // sent only when the first passes.
    boolean isReady = false;
    CommandSender commander = DeviceManager.getInstance().getCommandSender();
    String[] info2901 = CommandHelper.queryAndAnalyze2901(commander, "02");
    // Like the second check, this one checks the length before reading the second field.
    if (info2901 != null && info2901.length > 1 && info2901[1].equals("00")) {
      String[] info2901_ = CommandHelper.queryAndAnalyze2901(commander, "05");
      if (info2901_ != null && info2901_.length > 1 && info2901_[1].equals("00")) {
        isReady = true;
      }
    }
    return isReady;
  }

  /**
   * Reports through the callback rather than a return value, and every failure passes -1.
   */
  public void ensureMode(ModeCallback callback) {
    CommandSender commander = DeviceManager.getInstance().getCommandSender();
    String[] info2109 = CommandHelper.queryAndAnalyze2109(commander, "00");
    if (info2109 == null || info2109.length <= 1) {
      Logger.error("devtrace", "210900 读取当前模式失败：");
      callback.onFailure(-1);
      return;
    }
    // A second field other than "00" counts as a failed read, but no log line is written.
    if (!info2109[1].equals("00")) {
      callback.onFailure(-1);
      return;
    }

    // already in mode "05", otherwise switch to it
    if (info2109[0].equals("05")) {
      callback.onSuccess(commander);
      return;
    }
    // Asks the device to switch, then waits 2000 ms before handing the CommandSender on.
    String[] info2109_ = CommandHelper.queryAndAnalyze2109(commander, "05");
    if ((info2109_ == null) || (info2109_.length <= 1) || !info2109_[1].equals("00")) {
      Logger.error("devtrace", "210905 切換模式失敗");
      callback.onFailure(-1);
      return;
    }
    try {
      Thread.sleep(2000);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    callback.onSuccess(commander);
  }

  public interface DialogCallback {
    void onPositive();
    void onNegative();
  }
  public interface ModeCallback {
    void onSuccess(CommandSender commander);
    void onFailure(int errorCode);
  }
  public void setListener(LaunchListener listener)
  {
    this.listener=listener;
  }
  public LaunchListener getListener()
  {
    return this.listener;
  }
  public interface LaunchListener {
    void onLaunch(Intent data);
    void onResume(Intent data);
  }
  public interface VersionCallback {
    void onVersionReceived(String version);
  }

  /**
   * para is sent unchanged to both the device check and the version read. The callback runs on the
   * Handler's thread.
   */
  public void queryDeviceVersion(String para, VersionCallback callback) {
    Thread t = new Thread() {
      @Override
      public void run() {
        final String packet = para;
        Logger.debug("devtrace", "getDeviceVersion:" + packet);
        CommandSender commander = DeviceManager.getInstance().getCommandSender();
        boolean connected = NetworkUtils.checkDevice(commander, packet, PathUtil.getPath());
        // Stays empty when the device check fails, so a failed check yields "".
        String version = "";
        if (connected) {
          version = VersionReader.getDownloadBinVersion(commander, packet);
          Logger.debug("devtrace", "deviceDownloadbinVersion:" + version);
        }
        final String result = version;
        handler.post(new Runnable() {
          @Override
          public void run() {
            callback.onVersionReceived(result);
          }
        });
      }
    };
    t.start();
  }
  /**
   * Does nothing when no dialog is held.
   */
  public void dismissDialog() {
    if (dialog != null) {
      dialog.dismiss();
      dialog = null;
    }
  }
}
