/*
 * Runs the online customer-service screen, where a tab group switches between a web page built
 * from the online-service endpoint and a chat pane. onCreate shows the web container and adds a
 * web fragment there. Picking the other tab shows the right container and, if the left container
 * holds no fragment, starts background request 40017. doInBackground loads the data through the
 * DtcService presenter, and onSuccess turns it into a ChatRoom bundle for ProMessageFragment.
 * onResult and onBundle route fragment requests into the right and left containers, using the tag
 * fields that saveCurrentFragmentTags refreshes first. A static loggedOut flag is set by a
 * broadcast receiver and cleared in onResume.
 */
package com.renvenix.im;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renvenix.im.fragment.AddRemarksFragment;
import com.renvenix.im.fragment.DefaultFragment;
import com.renvenix.im.fragment.MessageListFragment;
import com.renvenix.im.fragment.NewFriendListFragment;
import com.renvenix.im.fragment.ProMessageFragment;
import com.renvenix.im.fragment.UserDetailFragment;
import com.renvenix.im.fragment.VerificationFragment;
import com.renvenix.im.fragment.WebViewFragment;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.NormalWebFragment;
import com.renvenix.x431pro.activity.golo.others.GoloIntentFilter;
import com.renvenix.x431pro.activity.mine.PDFReportFragment;
import com.renvenix.x431pro.activity.mine.replay.DataStreamReplayFragment;
import com.renvenix.x431pro.activity.mine.replay.DiagnosisPlaybackFragment;

import app.core.util.PreferenceStore;
import app.download.exception.RequestException;
import app.util4.DensityUtil;
import app.callback.BundleCallback;
import app.callback.ResultCallback;
import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import app.config.AppConstants.Endpoints;
import app.util5.NetworkUtils;
import app.util5.NetworkUtils.UrlBuilder;
import app.ui.dialog2.LoadingDialogUtil;
import app.lib.diag.business.dtc.service.DtcService;
import app.util3.ToastUtils;
import app.init.MessageManager;
import app.user.profile.CustomerDetail;
import app.diag.remote.WebRemoteManager;
import chat.type.MessageEnums;

import message.model.ChatRoom;

/**
 * Acts as the result, bundle and callback-registry host for its fragments, so fragment navigation
 * requests arrive here as class names plus argument bundles.
 */
public class OnlineServiceActivity extends BaseActivity implements ResultCallback, BundleCallback, CallbackRegistry {
	/**
	 * Class names of the fragments last found in the left and right containers, also used as
	 * fragment tags; a field keeps its old value when its container is empty.
	 */
	public String leftFragmentTag = null;
	public String rightFragmentTag = null;
	public FrameLayout rightFragmentContainer;
	public FrameLayout leftFragmentContainer;
	public RadioButton secondTabButton;
	public FrameLayout webContainer;
	/**
	 * When non-null, this handler receives onActivityResult in place of the default handling until
	 * setDelay clears it.
	 */
	public ActivityResultHandler activeHandler = null;
	/**
	 * Written only in onPause.
	 */
	public int savedOrientation;
	public DtcService presenter;
	public View divider;
	public RadioGroup tabGroup;
	public RadioButton firstTabButton;
	/**
	 * Static, so the flag is shared by every instance and outlives a single activity.
	 */
	public static boolean loggedOut=false;
	public BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String intentAction = intent.getAction();
			Log.i("Talvo", "mReceiver " + intentAction);
			// Matching ignores case, so an action of "LOGOUT" also sets the flag.
			if (intentAction.equalsIgnoreCase("logout")) {
				OnlineServiceActivity.setLoggedOut(true);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy; these two calls must stay paired, or the
		// receiver leaks or unregistering throws.
		registerReceiver(logoutReceiver, new GoloIntentFilter());
		setContentView(R.layout.layout_common_fragment_pad_new);
		setTitle(R.string.mine_customer_service_title);
		setTitleLeftVisible(true);
		presenter = new DtcService(this);
		// Makes the main layout fill its parent before the device-specific adjustments below.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(lp);
		// One drawable id, so the title bar shows a single right-hand menu button.
		int[] resIds = { R.drawable.select_right_top_btn_home};
		setTitleRightMenus(resIds);
		divider = findViewById(R.id.divLine);
		rightFragmentContainer = (FrameLayout) findViewById(R.id.layout_fragment_contanier_right);
		tabGroup = (RadioGroup) findViewById(R.id.top_layout);
		leftFragmentContainer = (FrameLayout) findViewById(R.id.layout_fragment_contanier);
		webContainer = (FrameLayout) findViewById(R.id.web_layout);
	// The tab buttons are looked up only in this branch and the next, so on other devices
	// firstTabButton and secondTabButton stay null; later uses sit behind the same checks or a
	// null test. If both checks pass, the second branch's colours and backgrounds win.
	if(GDApplication.isPadx()){
		firstTabButton = (RadioButton) findViewById(R.id.btn);
		firstTabButton.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.white));
		firstTabButton.setBackgroundResource(R.drawable.select_tab_pager_padx);
		secondTabButton = (RadioButton) findViewById(R.id.btn1);
		secondTabButton.setBackgroundResource(R.drawable.select_tab_pager_padx);
		}
	if (GDApplication.isPadxPro()) {
		// Side margins come from an integer resource, while padding is a fixed 10 dp horizontally
		// and 5 dp vertically, converted to pixels.
		int padding_left_right = getResources().getInteger(R.integer.padxpro_main_padding_left_right);
		LinearLayout container = (LinearLayout) findViewById(abbi.io.abbisdk.R.id.container);
		container.setBackgroundResource(R.color.padx_main_center_bg);
		FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		lp2.setMargins(padding_left_right, 0, padding_left_right, 0);
		container.setLayoutParams(lp2);
		container.setPadding(DensityUtil.dpToPx(10.0F), DensityUtil.dpToPx(5.0F), DensityUtil.dpToPx(10.0F), DensityUtil.dpToPx(5.0F));
		divider.setVisibility(View.GONE);
		firstTabButton = (RadioButton) findViewById(R.id.btn);
		firstTabButton.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.white));
		firstTabButton.setBackgroundResource(R.drawable.select_tab_pager_padxpro);

		secondTabButton = (RadioButton) findViewById(R.id.btn1);
		secondTabButton.setTextColor(getResources().getColor(R.color.im_message_btn_shape_coners));
		secondTabButton.setBackgroundResource(R.drawable.select_tab_pager_padxpro);

	}

		// The first tab starts selected, so only the web container is visible at first.
		rightFragmentContainer.setVisibility(View.GONE);
		leftFragmentContainer.setVisibility(View.GONE);
		webContainer.setVisibility(View.VISIBLE);
		// After the activity is recreated, the fragment manager may already hold a fragment in the
		// web container, so a new one is added only when none is found; otherwise two fragments
		// would stack.
		Fragment fragment = getFragmentManager().findFragmentById(R.id.web_layout);
		if (fragment == null) {
			String url = UrlBuilder.build(Endpoints.onlineService);

			Bundle bundle = NormalWebFragment.createArguments(url, null, false);
			fragment = Fragment.instantiate(context, WebViewFragment.class.getName(), bundle);
			getFragmentManager().beginTransaction().add(R.id.web_layout, fragment, WebViewFragment.class.getName()).commit();
		}

		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only R.id.btn counts as the web tab; any other checked id is treated as the chat
				// tab.
				if (checkedId == R.id.btn) {
					rightFragmentContainer.setVisibility(View.GONE);
					leftFragmentContainer.setVisibility(View.GONE);
					webContainer.setVisibility(View.VISIBLE);
					Fragment fragment = getFragmentManager().findFragmentById(R.id.web_layout);
					if (null == fragment) {
						Bundle bundle = NormalWebFragment.createArguments(UrlBuilder.build(Endpoints.onlineService), null, false);
						fragment = Fragment.instantiate(context, NormalWebFragment.class.getName(), bundle);
						getFragmentManager().beginTransaction().add(R.id.web_layout, fragment, NormalWebFragment.class.getName()).commit();
					}
					if (GDApplication.isPadx()) {
						firstTabButton.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.white));
						secondTabButton.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.black));
						
					}
					if (GDApplication.isPadxPro()) {
						firstTabButton.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.white));
						secondTabButton.setTextColor(getResources().getColor(R.color.im_message_btn_shape_coners));
					}

				} else {
					// The left container is checked even though the right one is shown, so the
					// chat request starts only while the left side has no fragment.
					Fragment fragment = getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
					rightFragmentContainer.setVisibility(View.VISIBLE);
					leftFragmentContainer.setVisibility(View.GONE);
					webContainer.setVisibility(View.GONE);
					if (fragment == null) {
						// The loading dialog appears only when the network is connected, but the
						// request starts either way; on failure onFailure switches back to the
						// first tab.
						if (NetworkUtils.isNetworkConnected(getActivityContext(OnlineServiceActivity.this))) {
							LoadingDialogUtil.showResId(OnlineServiceActivity.this, R.string.new_im_share);
						}
						startBlockingRequest(40017);
					}
					if (GDApplication.isPadx()) 
					{
						firstTabButton.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.black));
						secondTabButton.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.white));
					}
					if (GDApplication.isPadxPro()) {
						firstTabButton.setTextColor(getResources().getColor(R.color.im_message_btn_shape_coners));
						secondTabButton.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.white));
					}
				}

			}
		});

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The orientation is stored here but read nowhere in this class.
		savedOrientation = getResources().getConfiguration().orientation;
		// Paired with setRunning(true) in onResume, so the running state follows the activity's
		// foreground state.
		setRunning(false);
	}

	// Does not call super, so no instance state is saved
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onResume() {
		super.onResume();
		setRunning(true);
		String login_state = PreferenceStore.getInstance(context).getString("login_state",
				"0");
		if (login_state != null) {
			if (login_state.equals("1")) {

			}
		}
		// The logout flag is consumed on resume, so a logout broadcast is seen at most once.
		if (loggedOut) {
			loggedOut=false;
		}
		int currentorientation = getResources().getConfiguration().orientation;
		// Remote mode is set to 1 whenever the screen returns to the foreground; the back key sets
		// it to 0.
		WebRemoteManager.getInstance().setMode(1);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The chat listener is cleared on destroy so the message manager no longer calls into this
		// finished activity.
		MessageManager.getInstance(this).setChatListener(null);
		unregisterReceiver(logoutReceiver);
	}

	/**
	 * Reads the real fragments in both containers, so the routing in onResult and onBundle
	 * compares against the current layout.
	 */
	public final void saveCurrentFragmentTags() {
		Fragment leftFragment = getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
		if (leftFragment != null) {
			leftFragmentTag = leftFragment.getClass().getName();
		}
		Fragment rightFragment = getFragmentManager().findFragmentById(R.id.layout_fragment_contanier_right);
		if (rightFragment != null) {
			rightFragmentTag = rightFragment.getClass().getName();
		}
	}

	@Override
	public void setResultHandler(ActivityResultHandler activeHandler) {
		this.activeHandler = activeHandler;
	}

	@Override
	public void setDelay(long delay) {
		// The handler is dropped only when its request id equals the given value; any other value
		// leaves it in place.
		if (activeHandler != null && activeHandler.getRequestId() == delay) {
			activeHandler = null;
		}
	}

	@Override
	public void onTitleMenuClick(int backType, View v) {
		super.onTitleMenuClick(backType, v);
		// Assumes the parent activity is a MainActivity; any other parent makes this cast throw
		// ClassCastException.
		if (backType == 0) {
			((MainActivity) getParent()).goHome();
		}
	}

	@Override
	public void onResult(String fragmentTag, Bundle bundle) {
		saveCurrentFragmentTags();
		int currentorientation = getResources().getConfiguration().orientation;
		if (currentorientation == Configuration.ORIENTATION_PORTRAIT) {
			onBundle(fragmentTag, bundle);
			return;
		}
		Fragment detailFragment = getFragmentManager().findFragmentByTag(fragmentTag);
		String rightTag = rightFragmentTag;
		Fragment newFragment = null;
		// No fragment yet carries the requested tag. For some pairs of current right fragment and
		// requested fragment, the top back-stack entry is popped, but these branches do not
		// return, so the code below still creates the requested fragment and pushes it.
		if (detailFragment == null) {
			if ((rightTag == VerificationFragment.class.getName())&& fragmentTag == ProMessageFragment.class.getName()) {

				if (getFragmentManager().getBackStackEntryCount() > 0) {
					getFragmentManager().popBackStack();
				} else if (detailFragment != null) {
					getFragmentManager().beginTransaction().detach(detailFragment).commitAllowingStateLoss();
				}
			} else if ((rightFragmentTag == ProMessageFragment.class.getName()) && fragmentTag == VerificationFragment.class.getName()) {

				if (getFragmentManager().getBackStackEntryCount() > 0) {
					getFragmentManager().popBackStack();
				} else if (detailFragment != null) {
					getFragmentManager().beginTransaction().detach(detailFragment).commitAllowingStateLoss();
				}
			} else if ((rightFragmentTag == ProMessageFragment.class.getName()) && fragmentTag == UserDetailFragment.class.getName()) {
				if (getFragmentManager().getBackStackEntryCount() > 0) {
					getFragmentManager().popBackStack();
				} else if (detailFragment != null) {
					getFragmentManager().beginTransaction().detach(detailFragment).commitAllowingStateLoss();
				}
			} else if ((rightFragmentTag == UserDetailFragment.class.getName()) && fragmentTag == ProMessageFragment.class.getName()) {
				if (getFragmentManager().getBackStackEntryCount() > 0) {
					getFragmentManager().popBackStack();
				} else if (detailFragment != null) {
					getFragmentManager().beginTransaction().detach(detailFragment).commitAllowingStateLoss();
				}
			} else if (rightFragmentTag == AddRemarksFragment.class.getName() && fragmentTag == ProMessageFragment.class.getName()) {
				// Two entries are popped here before the requested fragment is pushed.
				getFragmentManager().popBackStack();
				getFragmentManager().popBackStack();
			} else {
				newFragment = Fragment.instantiate(context, fragmentTag);
			}
		} else {
			// The requested fragment is already in the right container: it is popped or detached
			// and then created anew, while any tag not listed here returns and changes nothing.
			if (rightTag == fragmentTag) {
				if (fragmentTag == ProMessageFragment.class.getName()) {
					if (getFragmentManager().getBackStackEntryCount() > 0) {
						getFragmentManager().popBackStack();
					} else {
						getFragmentManager().beginTransaction().detach(detailFragment).commitAllowingStateLoss();
					}
				} else if (fragmentTag == UserDetailFragment.class.getName()) {
					getFragmentManager().beginTransaction().detach(detailFragment).commitAllowingStateLoss();
				} else if (fragmentTag == VerificationFragment.class.getName()) {
					if (getFragmentManager().getBackStackEntryCount() > 0) {
						getFragmentManager().popBackStack();
					} else {
						getFragmentManager().beginTransaction().detach(detailFragment).commitAllowingStateLoss();
					}
				} else if (fragmentTag == PDFReportFragment.class.getName()) {
					getFragmentManager().beginTransaction().detach(detailFragment).commitAllowingStateLoss();
				} else if (fragmentTag == AddRemarksFragment.class.getName()) {
					getFragmentManager().beginTransaction().detach(detailFragment).commitAllowingStateLoss();
				} else {
					return;
				}
			} else {
				// The requested fragment exists but is not the one in the right container.
				if (fragmentTag == ProMessageFragment.class.getName()) {
					if (getFragmentManager().getBackStackEntryCount() > 0) {
						getFragmentManager().popBackStack();
					} else {
						getFragmentManager().beginTransaction().detach(detailFragment).commitAllowingStateLoss();
					}
				} else if (fragmentTag == DefaultFragment.class.getName()) {
					if (getFragmentManager().getBackStackEntryCount() > 0) {
						getFragmentManager().popBackStack();
						// After the pop, if the left side shows the message list and the right
						// container still holds a ProMessageFragment, the method stops and pushes
						// no DefaultFragment.
						if (leftFragmentTag == MessageListFragment.class.getName()) {
							Fragment fragmentRight = getFragmentManager().findFragmentById(R.id.layout_fragment_contanier_right);
							if (fragmentRight != null && fragmentRight instanceof ProMessageFragment) {
								return;
							}
						}

					} else {
						getFragmentManager().beginTransaction().detach(detailFragment).commitAllowingStateLoss();
					}
				} else if (fragmentTag == UserDetailFragment.class.getName()) {
					if (getFragmentManager().getBackStackEntryCount() > 0) {
						getFragmentManager().popBackStack();
					} else {
						getFragmentManager().beginTransaction().detach(detailFragment).commitAllowingStateLoss();
					}
				} else if (fragmentTag == AddRemarksFragment.class.getName()) {
					// Shown on top without changing the back stack
				} else if (fragmentTag == VerificationFragment.class.getName()) {
					if (rightFragmentTag == AddRemarksFragment.class.getName()) {
						getFragmentManager().popBackStack();
						getFragmentManager().popBackStack();
					} else {
						if (getFragmentManager().getBackStackEntryCount() > 0) {
							getFragmentManager().popBackStack();
						} else {
							getFragmentManager().beginTransaction().detach(detailFragment).commitAllowingStateLoss();
						}
					}
				} else if (fragmentTag == PDFReportFragment.class.getName()) {
					// Shown on top without changing the back stack
				} else if (fragmentTag == DiagnosisPlaybackFragment.class.getName() || fragmentTag == DataStreamReplayFragment.class.getName()) {
					// For playback fragments the right container gets a DefaultFragment that
					// carries the bundle but is tagged with the requested class name, so later
					// lookups by that name find this DefaultFragment.
					newFragment = Fragment.instantiate(context, DefaultFragment.class.getName());
					this.rightFragmentTag = fragmentTag;
					newFragment.setArguments(bundle);
					FragmentTransaction transaction = getFragmentManager().beginTransaction();
					if (!fragmentTag.equalsIgnoreCase(MessageListFragment.class.getName())
							&& !fragmentTag.equalsIgnoreCase(NewFriendListFragment.class.getName())) {
						transaction.replace(R.id.layout_fragment_contanier_right, newFragment, fragmentTag);
					} else {
						transaction.replace(R.id.layout_fragment_contanier_right,
								Fragment.instantiate(context, DefaultFragment.class.getName()));
					}
					transaction.addToBackStack(fragmentTag);
					transaction.commitAllowingStateLoss();
					return;
				} else {
					return;
				}
			}
		}
		// Shared final step: the right container is replaced and the change recorded as a
		// back-stack entry named after the tag. commitAllowingStateLoss lets this run even after
		// the activity's state has been saved.
		if (newFragment == null) {
			newFragment = Fragment.instantiate(context, fragmentTag);
		}
		this.rightFragmentTag = fragmentTag;
		newFragment.setArguments(bundle);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		// The list fragments are never put in the detail pane: a plain DefaultFragment without the
		// bundle or a tag takes their place, yet rightFragmentTag still records the list's class
		// name.
		if (fragmentTag.equalsIgnoreCase(MessageListFragment.class.getName())
				|| fragmentTag.equalsIgnoreCase(NewFriendListFragment.class.getName())) {
			transaction.replace(R.id.layout_fragment_contanier_right, Fragment.instantiate(context, DefaultFragment.class.getName()));
		} else {
			transaction.replace(R.id.layout_fragment_contanier_right, newFragment, fragmentTag);
		}
		transaction.addToBackStack(fragmentTag);
		transaction.commitAllowingStateLoss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key sends the user home, resets the remote mode to 0, and then goes on to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			((MainActivity) getParent()).goHome();
			// Runs after goHome, so the mode reset happens whatever the parent does when going
			// home.
			WebRemoteManager.getInstance().setMode(0);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
		// With no registered handler, results take the default path; otherwise the handler alone
		// receives them.
		if (activeHandler == null) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			activeHandler.onActivityResult2(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBundle(String fragmentTag, Bundle bundle) {
		saveCurrentFragmentTags();
		Fragment detailFragment = getFragmentManager().findFragmentByTag(fragmentTag);
		if (detailFragment != null) {
			if (leftFragmentTag == fragmentTag) {
				if (fragmentTag == ProMessageFragment.class.getName()) {
					// With a back stack, the pop happens only in landscape; in portrait nothing is
					// removed and the new instance below is pushed on top of the old one.
					if (getFragmentManager().getBackStackEntryCount() > 0) {
						int currentorientation = getResources().getConfiguration().orientation;
						if (currentorientation == Configuration.ORIENTATION_LANDSCAPE) {
							getFragmentManager().popBackStack();
						}
					} else {
						getFragmentManager().beginTransaction().detach(detailFragment).commitAllowingStateLoss();
					}
				} else if (fragmentTag == UserDetailFragment.class.getName() || fragmentTag == VerificationFragment.class.getName()
						|| fragmentTag == PDFReportFragment.class.getName()) {
					getFragmentManager().beginTransaction().detach(detailFragment).commitAllowingStateLoss();
				} else {
					return;
				}
			} else {
				if (fragmentTag == ProMessageFragment.class.getName()) {
					if (getFragmentManager().getBackStackEntryCount() > 0) {
						getFragmentManager().popBackStack();
					} else {
						getFragmentManager().beginTransaction().detach(detailFragment).commitAllowingStateLoss();
					}
				} else if (fragmentTag == MessageListFragment.class.getName()) {
					// Unlike the other cases, the message list is detached even after a pop, since
					// both steps run.
					if (getFragmentManager().getBackStackEntryCount() > 0) {
						getFragmentManager().popBackStack();
					}
					getFragmentManager().beginTransaction().detach(detailFragment).commitAllowingStateLoss();
				} else if (fragmentTag == DefaultFragment.class.getName()) {
					// Returning here means a DefaultFragment request only goes back one step and
					// never adds a new left fragment.
					if (getFragmentManager().getBackStackEntryCount() > 0) {
						getFragmentManager().popBackStack();
					}
					return;
				} else if (fragmentTag == UserDetailFragment.class.getName() || fragmentTag == VerificationFragment.class.getName()
						|| fragmentTag == AddRemarksFragment.class.getName() || fragmentTag == PDFReportFragment.class.getName()) {
					// Shown on top without changing the back stack
				} else if (fragmentTag == NewFriendListFragment.class.getName()) {
					if (getFragmentManager().getBackStackEntryCount() > 0) {
						getFragmentManager().popBackStack();
					} else {
						getFragmentManager().beginTransaction().detach(detailFragment).commitAllowingStateLoss();
					}
				} else {
					return;
				}
			}
		}

		// A fresh instance is always created, even when an existing one was found above, so the
		// fragment's own state is not reused.
		Fragment newFragment = Fragment.instantiate(context, fragmentTag);
		this.leftFragmentTag = fragmentTag;
		newFragment.setArguments(bundle);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.replace(R.id.layout_fragment_contanier, newFragment, fragmentTag);
		transaction.addToBackStack(fragmentTag);
		transaction.commitAllowingStateLoss();

	}

	@Override
	public Object doInBackground(int requestCode) throws RequestException {
		// onSuccess casts the result for this request code to CustomerDetail, so loadData must
		// return that type or null; any other type causes a ClassCastException.
		if (40017 == requestCode) { return presenter.loadData(); }
		return super.doInBackground(requestCode);
	}
	
	@Override
	public void onDone() {
	}
	
	@Override
	public void onSuccess(int requestCode, Object result) {
		super.onSuccess(requestCode, result);
		// Every successful request closes the loading dialogs, whatever its request code.
		LoadingDialogUtil.dismissAll(context);
		if (40017 == requestCode) {
			CustomerDetail customerAndStatus = (CustomerDetail)result;
			// The chat opens only when the response code is 0 and the data and its customer id are
			// present; every other case shows the failure toast.
			if (customerAndStatus != null && customerAndStatus.getCode() == 0 && customerAndStatus.getData() != null
					&& customerAndStatus.getData().getCustomerId() != null) {
				// The static chat-opened flag is reset before a new chat fragment is added.
				ProMessageFragment.isChatOpened = false;
				// With online equal to 1 the title is just the technical-support string and
				// isonline is true; with any other value, such as 0, a fixed suffix is added and
				// isonline is false.
				String chatTitle = getString(R.string.technical_support) +(customerAndStatus.getData().getOnline()==1?"":"(离线)");
				ChatRoom chatRoomModel = new ChatRoom(customerAndStatus.getData().getCustomerId(),chatTitle,MessageEnums.ChatType.single );
				Bundle bundle = new Bundle();
				bundle.putParcelable("ChatRoom", chatRoomModel);
				bundle.putInt("roles", 0);
				bundle.putInt("launch_model", 0);
				bundle.putBoolean("isCust", true);
				bundle.putBoolean("close",false);
				bundle.putBoolean("isonline",customerAndStatus.getData().getOnline()==1?true:false);
				// Set before addFragment so the left tag already names the chat fragment when
				// later routing compares against it.
				leftFragmentTag = ProMessageFragment.class.getName();
				addFragment(ProMessageFragment.class.getName(), bundle);
			} else {
				ToastUtils.show(GDApplication.getAppContext(), R.string.new_im_share_fail);
			}
		}
	}
	
	@Override
	public void onFailure(int requestCode, int errorCode, Object result) {
		super.onFailure(requestCode, errorCode, result);
		if (40017 == requestCode) {
			// Checking the first tab fires the tab listener, which hides the chat pane and shows
			// the web container again; the null test covers devices where the button was never
			// looked up.
			if (firstTabButton !=null) {
				firstTabButton.setChecked(true);
			}
		}
	}
	/**
	 * Static accessors give other code direct access to this activity's views and context.
	 */
	public static FrameLayout getRightFragmentContainer(OnlineServiceActivity activity){
		return activity.rightFragmentContainer;
	}
	public static FrameLayout getLeftFragmentContainer(OnlineServiceActivity activity){
		return activity.leftFragmentContainer;
	}
	public static FrameLayout getWebContainer(OnlineServiceActivity activity){
		return activity.webContainer;
	}
	public static Context getHostContext(OnlineServiceActivity activity)
	{
		return activity.context;
	}
	public static RadioButton getFirstTabButton(OnlineServiceActivity activity)
	{
		return activity.firstTabButton;
	}
	public static RadioButton getSecondTabButton(OnlineServiceActivity activity)
	{
		return activity.secondTabButton;
	}
	/**
	 * Returns the same context field as getHostContext.
	 */
	public static Context getActivityContext(OnlineServiceActivity activity)
	{
		return activity.context;
	}
	/**
	 * Returns the value just assigned, so callers can chain on it.
	 */
	public static boolean setLoggedOut(boolean loggedOut){
		return OnlineServiceActivity.loggedOut =loggedOut;
	}
}
