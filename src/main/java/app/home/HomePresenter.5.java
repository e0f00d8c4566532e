package app.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenix.newgolo.manager.GoloLightManager;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.CarIconActivity;
import com.renvenix.x431pro.adapter.MoreAdapter;
import com.renvenix.x431pro.widget.MyViewPager;

import app.config.ConfigFileHelper;
import app.config.DeviceModelUtils;
import app.net.OtherItem;
import app.data.login.ExternalLoginManager;
import app.ethernet.DeviceManager;
import app.home.card.DiagPagerAdapter;
import app.home.card.DiagnoseCallback;
import app.home.contract.IHome;
import app.diag.readiness.SoftPackagePurchaser;
import app.im.module.WalletActivity;
import app.image.loader.ImageLoader;
import app.link.HomeItemLauncher;
import app.service.ServiceUtils;
import app.diagnose.ObservableDataHelper;
import app.util3.MessageHelper;
import app.util3.common.LogBuffer;
import app.util3.ToastUtils;
import app.core.util.PreferenceStore;
import app.util4.ActivityStore;
import app.util4.Singleton;
import app.util5.AppNameUtil;
import app.util5.AppUtils;
import app.util5.MessageDispatcher;
import app.util5.NetworkUtils;
import app.util5.PathUtils;
import app.util5.StringUtils2;
import app.util5.UrlHelper;
import app.common.config.DateUtils;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.report.bitmap.BitmapUtils;
import app.ui.dialog2.DialogHelper;
import app.ui.dialog2.LatestMessageDialog;
import app.ui.dialog2.LoadingDialog3;
import app.ui.dialog2.MessageDialog;
import java.util.ArrayList;
import java.util.List;

public class HomePresenter implements IHome, MessageHelper {

  public int pageIndexSingle = 0;
  public int pageIndexDouble = 2;
  public String logTag = "haizhi";
  public Context context;
  public RelativeLayout rootLayout;
  public boolean dirty;
  public LoadingDialog3 alertDialogHost;
  public DiagPagerAdapter cardAdapter;
  public DiagnoseCallback adapterHolder;
  public static boolean adLoaded;
  public MessageDialog carModel;
  public MyViewPager viewPager;
  public RecyclerView recyclerView;
  public int columnCount = 3;
  public SparseArray<View> viewCache;
  public final BaseActivity activity;
  public ImageLoader imageLoader;
  public LatestMessageDialog carInfoManager;
  public DialogHelper upgradeManager;
  public List<OtherItem> otherItems;
  public GridView gridView;
  public GridView dataGrid;
  public HomeGridAdapter gridAdapter;
  public GridView carGrid;
  public SoftPackagePurchaser connector;

  public Handler messageHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      MessageDispatcher.dispatch(getContext(HomePresenter.this), msg.what);
    }
  };
  public MessageDispatcher messageDispatcher;

  /**
   * 构建"其他"页面：HD Pro 主页模式下使用 RecyclerView，否则使用 GridView
   */
  public final void initOtherPage(List<OtherItem> items, boolean isFirstPage, boolean skipMorePage,
          boolean reuseViews) {
    // HD Pro in home mode "1" uses a 5-column RecyclerView cached under pageIndexSingle. The grid
    // branch below is used for every other case, or when skipMorePage is set.
    if (GDApplication.isHdPro() && UrlHelper.toggleHomeMode(context, "1", false).equals("1") && !skipMorePage) {
      RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context)
              .inflate(R.layout.other_activity_for_hdpro, null);
      recyclerView = (RecyclerView) layout.findViewById(R.id.rv_more);
      BaseQuickAdapter<OtherItem, BaseViewHolder> adapter = new MoreAdapter(R.layout.item_home_more, items, context);
      recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
      recyclerView.setAdapter(adapter);
      adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
          OtherItem item = items.get(position);
          HomeItemLauncher.launch(getActivity2(HomePresenter.this), item.getType(), item.getLink(), item.getName(),
                  HomePresenter.getInstance());
        }
      });
      viewCache.put(pageIndexSingle, layout);
    } else {
      // The list object is kept and refilled, so an adapter that already holds otherItems sees the
      // new items.
      List<OtherItem> currentItems = otherItems;
      if (currentItems == null) {
        otherItems = new ArrayList<>();
      } else {
        currentItems.clear();
      }
      otherItems.addAll(items);
      // Views are inflated again unless reuseViews is set and a grid already exists.
      if (gridView == null || !reuseViews) {
        rootLayout = (RelativeLayout) LayoutInflater.from(context)
                .inflate(R.layout.other_activity_for_padiii_plus, null);
        gridView = (GridView) rootLayout.findViewById(R.id.gridView);
      }
      if (reuseViews) {
        gridView.setPadding(30, 10, 30, 0);
      }
      // Compact-grid padding is applied after the reuse padding, so it wins when both apply.
      if (GDApplication.isCompactGrid()) {
        gridView.setPadding(20, 30, 20, 30);
        gridView.setVerticalSpacing(30);
      }
      // A reused adapter is not given the list again; it depends on holding the same otherItems
      // instance, refreshed by notifyDataSetChanged below.
      if (gridAdapter == null || !reuseViews) {
        gridAdapter = new HomeGridAdapter(context);
        gridView.setAdapter(gridAdapter);
        gridAdapter.setItems(otherItems);
      }
      gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          HomePresenter presenter = HomePresenter.this;
          presenter.handleItemClick(((OtherItem) getGridAdapter(presenter).getItems().get(position)).getNameResId());
          OtherItem item = (OtherItem) getGridAdapter(HomePresenter.this).getItems().get(position);
          // Only the first page launches items directly, and never the personal-center or "other"
          // entries. A name id of 0 falls back to the default id.
          if (item.getNameResId() != com.zenmeno.core.R.string.personal_center
                  && item.getNameResId() != com.zenmeno.core.R.string.other && isFirstPage) {
            DeviceModelUtils.launchHomeItem(getContext(HomePresenter.this),
                    item.getNameResId() == 0 ? item.getDefaultResId() : item.getNameResId());
          }
        }
      });
      // The first page is cached under index 0 and later pages under index 2.
      viewCache.put(isFirstPage ? pageIndexSingle : pageIndexDouble, rootLayout);
      gridAdapter.notifyDataSetChanged();
    }
  }

  public void loadPage(boolean isFirstPage) {
    DiagnoseFlow.getInstance();
    loadPage(isFirstPage, 20);
  }

  /**
   * Returns true only when a license check is required, the device is offline, and checkExpiry
   * reports more than 30 days since the last stamp. Stamp files are kept per serial number.
   */
  public boolean isLicenseExpired() {
    if (NetworkUtils.isLicenseRequired(context)) {
      String serailNo = PreferenceStore.getInstance(context).getString("serialNo");
      String sn_path = PathUtils.getSerialPath(context, serailNo);
      String OnLineTimeStr = ConfigFileHelper.readTextFile(sn_path, "online_time");
      String offLineTimeStr = ConfigFileHelper.readTextFile(sn_path, "offline_time");
      // While online, the reminder flags are cleared and both stamps are reset to now. The offline
      // countdown restarts from the last time the device was seen online.
      if (NetworkUtils.isOnline(context)) {
        PreferenceStore.getInstance(context).putString("close_dialog_time_15day", "");
        PreferenceStore.getInstance(context).putString("day5_notice", "0");
        PreferenceStore.getInstance(context).putString("day10_notice", "0");
        Long onLineTime = System.currentTimeMillis();
        ConfigFileHelper.saveBytesAsync(String.valueOf(onLineTime).getBytes(), PathUtils.getSerialPath(context, serailNo),
                "online_time");
        ConfigFileHelper.saveBytesAsync(String.valueOf(onLineTime).getBytes(), PathUtils.getSerialPath(context, serailNo),
                "offline_time");
      } else {
        // The offline stamp is preferred. If it cannot be parsed, the method returns false without
        // writing a new stamp.
        if (!StringUtils2.isBlank(offLineTimeStr)) {
          try {
            return checkExpiry(Long.valueOf(System.currentTimeMillis()), Long.valueOf(Long.parseLong(offLineTimeStr)));
          } catch (Exception e1) {
            e1.printStackTrace();
            return false;
          }
        } else {
          // With no offline stamp, the last online time is used instead.
          if (!StringUtils2.isBlank(OnLineTimeStr)) {
            try {
              return checkExpiry(Long.valueOf(System.currentTimeMillis()), Long.valueOf(Long.parseLong(OnLineTimeStr)));
            } catch (Exception e1) {
              e1.printStackTrace();
            }
          }
        }
        // Reached when neither stamp gives a result, so the offline countdown starts from now.
        ConfigFileHelper.saveBytesAsync(String.valueOf(System.currentTimeMillis()).getBytes(),
                PathUtils.getSerialPath(context, serailNo), "offline_time");
      }
    }
    return false;
  }

  /**
   * Always consumes the key. When the "other" panel is visible it is closed here; otherwise the
   * fragment back stack is popped, or an exit or logout path runs.
   */
  public boolean handleBackKey(int keyCode, KeyEvent event) {
    HomePageActivityNew homePageActivityNew = null;
    LinearLayout other = null;
    if (context instanceof HomePageActivityNew) {
      homePageActivityNew = (HomePageActivityNew) context;
      other = (LinearLayout) homePageActivityNew.findViewById(R.id.other);
    }
    if (other != null && other.getVisibility() != View.GONE) {
      if (homePageActivityNew != null) {
        if (activity != null) {
          String path = NetworkUtils.getConfigPath(activity);
          String otherStr = ConfigFileHelper.readTextFile(path, "other");
          // Home-other mode 2 whose config lists the info-center or repair-info entry, while that
          // entry is the current title, returns to the session icons instead of closing the panel.
          if (PreferenceStore.getInstance(context).getInt("home_other", 1) == 2 && !StringUtils2.isBlank(otherStr)
                  && (otherStr.contains(context.getResources().getResourceEntryName(R.string.home_info_center_text))
                          || otherStr.contains(
                                  context.getResources().getResourceEntryName(R.string.home_item_name_repairinfo)))
                  && homePageActivityNew.getTitleResId() != 0
                  && (homePageActivityNew.getTitleResId() == R.string.home_item_name_repairinfo
                          || homePageActivityNew.getTitleResId() == R.string.home_info_center_text)) {
            showNewSessionIcons();
          } else {
            BitmapUtils.saveActivityScreenshot(homePageActivityNew, "OtherFragmentInHome");
            if (!AppUtils.isPrimaryApp(context) && !DeviceModelUtils.isX431PadIxApp(context)) {
              String appName = AppNameUtil.getAppName(context);
              // The version stays empty if the package lookup fails, giving a title ending in "
              // V".
              String version = "";
              try {
                version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
              } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
              }
              if (GDApplication.isMrAdaptation()) {
                appName = "\u6545\u969c\u8bca\u65ad";
              } else if (AppUtils.isCustomTitleApp(context)) {
                appName = context.getResources().getString(context.getResources().getIdentifier("app_home_title", "string", context.getPackageName()));
              }
              homePageActivityNew.setHomeTitle(appName + " V" + version);// 改标题
            }
            if (GDApplication.isHomeOtherCustomize()) {
              if (context instanceof HomePageActivityNew) {
                ((HomePageActivityNew) context).onResume();
              }
            }
            other.setVisibility(View.GONE);
            if (!GDApplication.isMrAdaptation()) {
              homePageActivityNew.refreshTitleMenus();
            }
            if (GDApplication.isLoginSyncCustomized() || AppUtils.isLoginStateOn(context)) {
              String loginState = PreferenceStore.getInstance(context).getString("login_state", "0");
              if (loginState != null && loginState.equals("1")) {
                homePageActivityNew.refreshLoginState(false, new int[0]);
              }
            }
          }
        }
      }
      return true;
    }
    ((MainActivity) activity.getParent()).switchActivity(HomePageActivityNew.class, null);
    if (activity.getFragmentManager().getBackStackEntryCount() > 0) {
      activity.getFragmentManager().popBackStack();
      return true;
    } else if (GDApplication.isMrAdaptation()) {
      if (MainActivity.isDiagnoseBusy()) {
        DiagnoseFlow.getInstance().showExitDialog(activity);
      } else {
        ExternalLoginManager.getInstance(context).launch(3);
      }
      return true;
    } else if (!GDApplication.isLauncherRequired() || GDApplication.isDebug()) {
      // Custom-title apps swallow Back here and show no exit dialog.
      if (AppUtils.isCustomTitleApp(context)) {
        return true;
      }
      upgradeManager = new DialogHelper() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onConfirm() {
          // While a video chat service runs, an event is sent instead of exiting the process.
          if (ServiceUtils
                  .isServiceRunning(GDApplication.getAppContext(), "com.renvenix.im.service.VideoChatService")) {
            Singleton.getInstance(WalletActivity.class).sendEvent(4105, new Object[0]);
          } else {
            try {
              ActivityStore.getInstance().removeActivity(HomePresenter.getContext(HomePresenter.this), "");
              GoloLightManager.release();
              LogBuffer.getInstance().log("-------Exit App-------");
              String content = "" + LogBuffer.getInstance().getLog();
              String path = PathUtils.getLogPath() + "Golo_" + DateUtils.formatNow("YYYYMMDD_hh") + ".txt";
              DeviceModelUtils.writeFile2(path, content);
              Intent intent = new Intent("com.renvenix.golo.action.seller.pro.logout");
              getActivity2(HomePresenter.this).sendBroadcast(intent);
            } catch (Exception e) {
              e.printStackTrace();
            }
            // Runs even if log writing or the broadcast failed, so the device is always
            // disconnected before System.exit.
            DeviceManager.getInstance().disconnect(HomePresenter.getContext(HomePresenter.this));
            System.exit(0);
          }
        }
      };
      upgradeManager.showBasicDialog(context, R.string.common_exit_dialog_title, R.string.common_exit_dialog_content,
              true);
    }
    return true;
  }

  /**
   * sos等功能sn序列号判空
   */
  public boolean checkSerialEmpty(Context context) {
    String currentSerialNo = PreferenceStore.getInstance(context).getString("serialNo");
    String carAndHeavydutySerialNo = PreferenceStore.getInstance(context).getString("carAndHeavydutySerialNo");
    String carSerialNo = PreferenceStore.getInstance(context).getString("carSerialNo");
    String heavydutySerialNo = PreferenceStore.getInstance(context).getString("heavydutySerialNo");
    if (TextUtils.isEmpty(currentSerialNo) && TextUtils.isEmpty(carSerialNo) && TextUtils.isEmpty(carAndHeavydutySerialNo)
            && TextUtils.isEmpty(heavydutySerialNo)) {
      ToastUtils.showToast(context, R.string.sos_serial_empty);
      return true;
    }
    return false;
  }

  /**
   * 检查距离上次记录的时间有多久，动态显示授权过期的弹窗
   *
   * @param currentTime
   * @param activeTime
   * @return 超过30天时返回true，否则返回false
   */
  public final boolean checkExpiry(Long currentTime, Long activeTime) {
    // Elapsed milliseconds since the recorded online or offline stamp. A negative value, from a
    // stamp in the future, matches no branch and falls through to return false.
    Long deltaTime = currentTime - activeTime;// 差距多少毫秒
    // Window is more than 7 days and at most 14 days. These int products stay below
    // Integer.MAX_VALUE: 14 days is 1,209,600,000 ms and 21 days is 1,814,400,000 ms. Only the
    // 30-day bound below needs the 1000L long form.
    if (deltaTime <= 2 * 7 * 24 * 3600 * 1000 && deltaTime > 7 * 24 * 3600 * 1000) {
      // 2周以内，7天以外
      if ("0".equals(PreferenceStore.getInstance(context).getString("day5_notice", "0"))) {
        // Only one reminder dialog is kept in carModel, so any earlier one is dismissed before it
        // is replaced.
        if (carModel != null && carModel.isShowing()) {
          carModel.dismiss();
        }
        carModel = new MessageDialog(context, R.string.no_network_7_day);
        carModel.showButton2(R.string.common_cancel, true, null);
        carModel.showButton1(R.string.common_confirm, true, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (GDApplication.isLauncherRequired()) {
              openPadSettings();
            } else {
              Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
              getContext(HomePresenter.this).startActivity(intent);
            }
          }
        });
        // The dialog cannot be dismissed with Back; the user must press one of its two buttons.
        carModel.setCancelable(false);
        if (!carModel.isShowing()) {
          carModel.show();
        }
        PreferenceStore.getInstance(context).putString("day5_notice", "1");
      }
      // Reminder windows never block; only the over-30-days branch returns true.
      return false;
    } else if (deltaTime <= 3 * 7 * 24 * 3600 * 1000 && deltaTime > 2 * 7 * 24 * 3600 * 1000) {
      // 3周以内，2周以外
      if ("0".equals(PreferenceStore.getInstance(context).getString("day10_notice", "0"))) {
        if (carModel != null && carModel.isShowing()) {
          carModel.dismiss();
        }
        carModel = new MessageDialog(context, R.string.no_network_14_day);
        carModel.showButton2(R.string.common_cancel, true, null);
        carModel.showButton1(R.string.common_confirm, true, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (GDApplication.isLauncherRequired()) {
              openPadSettings();
            } else {
              Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
              getContext(HomePresenter.this).startActivity(intent);
            }
          }
        });
        carModel.setCancelable(false);
        if (!carModel.isShowing()) {
          carModel.show();
        }
        PreferenceStore.getInstance(context).putString("day10_notice", "1");
      }
      return false;
    } else if (deltaTime <= 1000L * 3600 * 24 * 30 && deltaTime > 1000L * 3600 * 24 * 3 * 7) {
      // 1月以内、3周以外：每天提示用户尽快连接网络
      String isFirstNotice = PreferenceStore.getInstance(context).getString("close_dialog_time_15day", "");
      // An empty stamp means it has never been shown since the last online reset. A non-numeric
      // stamp makes parseLong throw out of this method.
      if (StringUtils2.isBlank(isFirstNotice)
              || System.currentTimeMillis() - Long.parseLong(isFirstNotice) > 1000L * 3600 * 24) {
        // Whole days elapsed, used in the message text. For example, a delta of 23.5 days
        // (2,030,400,000 ms) falls in the 23 to 24 day range and gives 23. Values not covered by a
        // range keep 21.
        int remainTime = 21;
        if (deltaTime > 1000L * 3600 * 24 * 3 * 7 && deltaTime < 1000L * 3600 * 24 * 22) {
          remainTime = 21;
        } else if (deltaTime <= 1000L * 3600 * 24 * 30 && deltaTime > 1000L * 3600 * 24 * 22
                && deltaTime < 1000L * 3600 * 24 * 23) {
          remainTime = 22;
        } else if (deltaTime <= 1000L * 3600 * 24 * 30 && deltaTime > 1000L * 3600 * 24 * 23
                && deltaTime < 1000L * 3600 * 24 * 24) {
          remainTime = 23;
        } else if (deltaTime <= 1000L * 3600 * 24 * 30 && deltaTime > 1000L * 3600 * 24 * 24
                && deltaTime < 1000L * 3600 * 24 * 25) {
          remainTime = 24;
        } else if (deltaTime <= 1000L * 3600 * 24 * 30 && deltaTime > 1000L * 3600 * 24 * 25
                && deltaTime < 1000L * 3600 * 24 * 26) {
          remainTime = 25;
        } else if (deltaTime <= 1000L * 3600 * 24 * 30 && deltaTime > 1000L * 3600 * 24 * 26
                && deltaTime < 1000L * 3600 * 24 * 27) {
          remainTime = 26;
        } else if (deltaTime <= 1000L * 3600 * 24 * 30 && deltaTime > 1000L * 3600 * 24 * 27
                && deltaTime < 1000L * 3600 * 24 * 28) {
          remainTime = 27;
        } else if (deltaTime <= 1000L * 3600 * 24 * 30 && deltaTime > 1000L * 3600 * 24 * 28
                && deltaTime < 1000L * 3600 * 24 * 29) {
          remainTime = 28;
        } else if (deltaTime <= 1000L * 3600 * 24 * 30 && deltaTime > 1000L * 3600 * 24 * 29
                && deltaTime < 1000L * 3600 * 24 * 30) {
          remainTime = 29;
        }
        if (carModel != null && carModel.isShowing()) {
          carModel.dismiss();
        }
        carModel = new MessageDialog(context,
                String.format(context.getString(R.string.no_network_21_everyday), String.valueOf(remainTime)));
        carModel.showButton2(R.string.common_cancel, true, null);
        carModel.showButton1(R.string.common_confirm, true, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (GDApplication.isLauncherRequired()) {
              openPadSettings();
            } else {
              Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
              getContext(HomePresenter.this).startActivity(intent);
            }
          }
        });
        carModel.setCancelable(false);
        if (!carModel.isShowing()) {
          carModel.show();
        }
        PreferenceStore.getInstance(context).putString("close_dialog_time_15day", String.valueOf(System.currentTimeMillis()));
      }
      return false;
    } else if (deltaTime > 1000L * 3600 * 24 * 30) {
      // 大于1月
      ConfigFileHelper.saveBytesAsync("true".getBytes(), PathUtils.getDataPath(context), "close_dialog_time_30day");
      if (carModel != null && carModel.isShowing()) {
        carModel.dismiss();
      }
      carModel = new MessageDialog(context, R.string.no_network_30_day);
      // Cancel here also leaves the car-icon screen for the home page, so diagnosis cannot go on.
      carModel.showButton2(R.string.common_cancel, true, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (getContext(HomePresenter.this) instanceof CarIconActivity) {
            ((MainActivity) ((CarIconActivity) getContext(HomePresenter.this)).getParent())
                    .closeActivity(CarIconActivity.class);
            ((MainActivity) ((CarIconActivity) getContext(HomePresenter.this)).getParent()).showHomePage();
          }
        }
      });
      carModel.showButton1(R.string.common_confirm, true, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (GDApplication.isLauncherRequired()) {
            openPadSettings();
          } else {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            getContext(HomePresenter.this).startActivity(intent);
          }
        }
      });
      carModel.setCancelable(false);
      if (!carModel.isShowing()) {
        carModel.show();
      }
      // True makes startDiagnosis stop before entering the diagnose module.
      return true;
    }
    return false;
  }

  /**
   * 开始应用中的诊断流程
   */
  public final void startDiagnosis() {
    // 判断授权有效时间
    if (isLicenseExpired()) {
      return;
    }
    if (checkDiagnoseBlocked()) {
      return;
    }
    if (GDApplication.isHdPro() && UrlHelper.toggleHomeMode(context, "1", false).equals("1")) {
      DiagnoseFlow.getInstance().enterDiagnoseModule(activity,
              DiagnoseFlow.carIconHdProFragmentName, 0);
    } else {
      DiagnoseFlow.getInstance().enterDiagnoseModule(activity, DiagnoseFlow.APP_DIAG_FLAG, 0);
    }
    ObservableDataHelper.getInstance().saveRecord(AppUtils.getDeviceSn(context), "\u4f20\u7edf\u8bca\u65ad");
  }

  public void clearMessages() {
    messageDispatcher.flush();
  }


}
