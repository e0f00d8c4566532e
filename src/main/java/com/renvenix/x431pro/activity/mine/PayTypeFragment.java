/*
 * Shows a payment screen for one device serial number with PayPal, prepaid card and credit card
 * options, and fills in the software name, price and expiration from the arguments and from server
 * requests. initViews reads the arguments, binds the views, wires the three payment buttons,
 * builds the handler and then starts one of three flows: the heavy-package flow loads a package
 * list through RxJava and pays through startPayment, the EOBD_EVI/OBFCM flow reuses an order id
 * passed in, and the default flow fetches the software configuration and then the upgrade info.
 * Results of request(id), produced by doInBackground, come back through onSuccess and onFailure,
 * which turn them into handler messages (what 100 for success, 101 for failure, arg1 the request
 * id, arg2 the result code) so the views are updated inside handleMessage. payPalUrl,
 * orderResponse and softPackageList are shared between the background work, the handler and the
 * click listeners.
 */
package com.renvenix.x431pro.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.setting.DiagsoftRewardFragment;
import com.renvenix.x431pro.activity.upgrade.UpgradeSoftPackageDetailActivity;

import app.config.DeviceModelUtils;
import app.core.util.PreferenceStore;
import app.upgrade.model.ProductUpgradeInfo;
import app.diag.dto.ProductUpgradeResult;
import app.diag.readiness.SoftwarePurchaseHelper;
import app.download.exception.RequestException;
import app.mycar.action.HotPictureApi;
import app.mycar.action.MyCarAction;
import app.service.UpgradeInfoService;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.LoadingDialog2;
import app.ui.dialog2.MessageDialog;
import app.upgrade.model.LatestDiagSoftsResponse;
import app.upgrade.model.PadSoftItem;
import app.upgrade.model.SoftPackageBase;
import app.upgrade.model.SoftPackageBaseListResult;
import app.userinfo.ApiCallback;
import app.util3.ToastUtils;
import app.util3.locale.LocaleConstants;
import app.util3.locale.LocaleUtils;
import app.util5.AppUtils;
import app.util5.StringUtils2;
import order.service.OrderService;
import payment.dto.CreateOrderResult;
import payment.dto.SoftConfInfo;
import payment.dto.UserOrderResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式选择页面：PayPal、充值卡与信用卡支付。
 */
public class PayTypeFragment extends BaseFragment implements OnClickListener
{
	
	public TextView serialNoView;
	
	public TextView softwareNameView;
	
	public TextView expirationDateView;
	
	public TextView expirationButton;
	
	/**
	 * Both fee views always receive the same text, and feeView's current text is what the credit
	 * card screen receives as its price.
	 */
	public TextView feeView;
	
	public TextView fee2View;
	
	/**
	 * Link-styled text shown only in the heavy-package flow; tapping it opens the package detail
	 * screen when exactly one package is loaded.
	 */
	public TextView softwareListView;
	
	public ImageView pinCardLaunchImage;
	
	public ImageView launchImage;
	
	/**
	 * Read from the "serialNo" argument; used for the reward screen list, the prepaid-card bundle
	 * and the package and order requests.
	 */
	public String serialNo;
	
	/**
	 * Set only when the arguments carry "softId"; a non-empty value triggers request 2103 and is
	 * matched against each returned item's soft id.
	 */
	public String softId;
	
	
	// 用于软件包显示时调用
	public TextView softNameView;
	/**
	 * Shown only when request 2103 finds an item matching softId.
	 */
	public TextView softExpirationDateView;
	
	/**
	 * Compared case-insensitively with SOFT_TYPE_EOBD_EVI and SOFT_TYPE_OBFCM to pick the
	 * prepared-order flow; it stays null without the argument, and equalsIgnoreCase(null) on the
	 * constants returns false.
	 */
	public String softPackageId;
	
	/**
	 * When true, the expiration link replaces the plain expiration date text.
	 */
	public boolean showExpirationButton;
	/**
	 * 订单ID
	 */
	public String orderId;
	/**
	 * paypal支付跳转页面
	 */
	public String payPalUrl = "";
	/**
	 * 价格
	 */
	public String price;
	
	/** 异步请求：产品升级信息 */
	private static final int UPGRADE_TASK = 1002;
	/**
	 * 配置页面handler
	 */
	public Handler handler = null;
	
	/**
	 * Written by doInBackground for GET_PAYMENTURL; onSuccess reads the same object through its
	 * own local variable.
	 */
	public SoftConfInfo softConfInfo;
	/** 获取软件配置信息 */
	private static final int GET_PAYMENTURL = 1001;
	/** 订单请求 */
	private static final int ORDER_TASK = 1003;
	/** 订单请求 */
	private static final int ORDER_TASK2 = 1004;
	/**
	 * Created in initViews only in the heavy-package flow; loadSoftPackageInfo and startPayment
	 * reach it through getOrderService.
	 */
	public MyCarAction orderService;
	/**
	 * Holds the last order created by ORDER_TASK or ORDER_TASK2 in doInBackground.
	 */
	public CreateOrderResult orderResponse;
	
	/**
	 * 显示价格所需货币信息
	 */
	public int currencyId = 4;
	/** 大解码器 */
	public boolean isPadvHeavy;
	/** 大解码器价格列表 */
	public List<SoftPackageBase> softPackageList;
	/** 产品升级相关信息类 */
	public ProductUpgradeResult upgradeInfo;
	
	/**
	 * Starts true so that results arriving before onActivityCreated or after onDestroyView are
	 * dropped by onSuccess and onFailure.
	 */
	public boolean isViewDestroyed=true;
	
	/**
	 * Views are looked up through getActivity(), so setup runs here once the activity exists; the
	 * flag is cleared only after initViews has built the handler that the callbacks post to.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		initViews();
		isViewDestroyed=false;
	}
	
	/**
	 * Hides the prepaid-card title and container; initViews calls it for the "hide_pincard"
	 * argument, when AppUtils.e1 holds, and for isNorleDor.
	 */
	public final void hidePinCardViews()
	{
		getActivity().findViewById(R.id.pincard_title).setVisibility(View.GONE);
		getActivity().findViewById(R.id.pincard_container).setVisibility(View.GONE);
	}
	
	/**
	 * Hides the credit card section; used when credit card is disabled app-wide and in the
	 * heavy-package flow.
	 */
	public final void hideCreditCardViews()
	{
		getActivity().findViewById(R.id.creditcard_title).setVisibility(View.GONE);
		getActivity().findViewById(R.id.creditcard_container).setVisibility(View.GONE);
	}
	
	/**
	 * Removes the PayPal section and the software name, then drops the numbering prefix from the
	 * remaining titles, so a title "2. X" becomes "X".
	 */
	public final void hidePayPalViews()
	{
		softwareNameView.setVisibility(View.GONE);
		getActivity().findViewById(R.id.paypal_title).setVisibility(View.GONE);
		getActivity().findViewById(R.id.paypal_container).setVisibility(View.GONE);
		String title = mContext.getResources().getString(R
				.string.mine_pin_card_pay_title).replace("2. ", "");
		((TextView) getActivity().findViewById(R.id.pincard_title)).
				setText(title);
		String creditCardTitle = mContext.getResources().getString(R
				.string.mine_credit_card_title).replace("3. ", "");
		((TextView) getActivity().findViewById(R.id.creditcard_title)).
				setText(creditCardTitle);
	}
	
	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_pay_type, container, false);
	}
	
	/**
	 * Builds the handler that applies every request result to the views; it must exist before
	 * initViews starts any request, because onSuccess and onFailure post to it.
	 */
	public final void initHandler()
	{
		handler = new Handler()
		{
			
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
				// Success: arg1 is the request id and obj the parsed result.
				case 100:
					switch (msg.arg1)
					{
					case GET_PAYMENTURL:
						SoftConfInfo confInfo = (SoftConfInfo) msg.obj;
						if (confInfo != null)
						{
							getSoftwareNameView(PayTypeFragment.this).setText(getString(R.string.mine_software_name, confInfo
									.getSoftConfName()));
							// Only the currency name "RMB", in any case, gets the ￥ sign; every
							// other currency is shown as "US$" followed by String.valueOf of the
							// price.
							if (confInfo.getCurrencyName().equalsIgnoreCase("RMB"))
							{
								getFeeView(PayTypeFragment.this).setText(getString(R.string.mine_pay_pal_fee,"￥"+ String.valueOf(confInfo
										.getPrice())));
								getFee2View(PayTypeFragment.this).setText(getString(R.string.mine_pay_pal_fee,"￥"+ String.valueOf(confInfo
										.getPrice())));
							}else
							{
								getFeeView(PayTypeFragment.this).setText(getString(R.string.mine_pay_pal_fee,"US$"+ String.valueOf(confInfo
										.getPrice())));
								getFee2View(PayTypeFragment.this).setText(getString(R.string.mine_pay_pal_fee,"US$"+ String.valueOf(confInfo
										.getPrice())));
							}
							
						}
						break;
					// The upgrade request is the last step of the default flow, so this branch
					// closes the loading dialog opened in initViews whether or not upgrade info
					// came back.
					case UPGRADE_TASK:
						ProductUpgradeResult productUpgradeResult = (ProductUpgradeResult) msg.obj;
						if (productUpgradeResult != null)
						{
							ProductUpgradeInfo dto = productUpgradeResult.getProductUpgradeInfo();
							if (dto != null)
							{
								getExpirationDateView(PayTypeFragment.this).setText(
										getString(R.string.mine_expiration_date, dto.getFreeEndTime()));
							}
						}
						LoadingDialog2.dismissAll(getUpgradeLoadingContext(PayTypeFragment.this));
						break;
					case ORDER_TASK:
						LoadingDialog2.dismissAll(getPayPalLoadingContext(PayTypeFragment.this));
							
						// payPalUrl is filled in doInBackground only after the created order and
						// the user order lookup both returned code 0, so an empty value means one
						// of those steps did not succeed.
						if (TextUtils.isEmpty(payPalUrl))
						{
							ToastUtils.show(getPayPalWarnContext(PayTypeFragment.this),
									R.string.mine_error_paypal);
							return;
						}
						// AppUtils.m() chooses between opening the URL in the external browser and
						// showing it in PayPalPayFragment.
						if (AppUtils.m())
						{
							DeviceModelUtils.openUrlInBrowser(getPayPalDialogContext(PayTypeFragment.this), payPalUrl);
						} else
						{
							Bundle bundle = new Bundle();
							bundle.putString("URL", payPalUrl);
							addFragment(PayPalPayFragment.class.getName(), bundle);
						}
							
						break;
					// Passes the new order number and the fee text currently shown to the credit
					// card screen; the price travels as display text with its currency sign, not
					// as a number.
					case ORDER_TASK2:
						LoadingDialog2.dismissAll(getCreditLoadingContext(PayTypeFragment.this));
						CreateOrderResult orderResult = (CreateOrderResult) msg.obj;
						Bundle bundle2 = new Bundle();
						bundle2.putString("order_sn", orderResult.getOrdersn());
						// 传递所需支付金额
						bundle2.putString("price", getFeeView(PayTypeFragment.this).getText().toString());
						addFragment(CreditCardFragment.class.getName(), bundle2);
						break;
					default:
						break;
					}
					break;
				// Failure: arg2 is the result code; -1 brings up the login-conflict dialog, 0
				// shows nothing, and any other code shows the message string carried in obj.
				case 101:
					// GET_PAYMENTURL is left out because its failure is followed by the upgrade
					// request, which keeps the loading dialog open until it finishes.
					if (UPGRADE_TASK == msg.arg1 || ORDER_TASK == msg.arg1 || ORDER_TASK2 == msg.arg1)
					{
						LoadingDialog2.dismissAll(getPinCardLoadingContext(PayTypeFragment.this));
					}
					if (-1 == msg.arg2)
					{
						// Confirm logs the user out through ApiCallback; cancel only closes the
						// dialog.
						BaseDialog dialog = new MessageDialog(getDialogContext(PayTypeFragment.this),
								R.string.login_conflict_dialog_title, R.string.login_conflict_dialog_content);
						dialog.setButtonStyle(2);
						dialog.showButton1(R.string.btn_confirm, true, new OnClickListener()
						{
						
							@Override
							public void onClick(View v)
							{
								new ApiCallback(getLogoutContext(PayTypeFragment.this)).logout();
							}
						});
						dialog.showButton2(R.string.btn_canlce, true, null);
						// The dialog is built in every case but shown only while isVisible() is
						// true.
						if (isVisible())
						{
							dialog.show();
						}
					}
					else if (0 != msg.arg2)
					{
						// Messages posted by onFailure carry no obj, so only failures reported
						// through onSuccess with a message string reach the toasts below.
						if (msg.obj instanceof String)
						{
							// For this code the software name is also hidden under AppUtils.U2 or
							// when PayPal is disabled, and a fixed localized message replaces the
							// server text.
							if (msg.arg2 == 1004019)
							{// 价格配置不存在
							 // 隐藏支付相关的软件名称展示
								if (AppUtils.U2(getTipContext(PayTypeFragment.this))
										|| GDApplication.isNoPaypal())
								{
									getSoftwareNameView(PayTypeFragment.this).setVisibility(View.GONE);
								}
								ToastUtils.show(getErrorPriceToastContext(PayTypeFragment.this), getString(R.string.error_price_conf_not_exist));
								return;
							}
							if (msg.obj != null)
							{
								ToastUtils.show(getErrorMessageToastContext(PayTypeFragment.this), (String) msg.obj);
							}
						}
					}
					break;
				default:
					break;
				}
				
			}
		};
		
	}
	
	@Override
	public void onFailure(int requestCode, int resultCode, Object obj)
	{
		if(isViewDestroyed){
			return;
		}
		// The failure is relayed with requestCode as arg1, resultCode as arg2 and no payload.
		Message msg = handler.obtainMessage(101, requestCode, resultCode);
		handler.sendMessage(msg);
		// A failed configuration fetch still moves on to the upgrade request, so the expiration
		// date is requested either way.
		if (GET_PAYMENTURL == requestCode)
		{// 软件配置信息获取失败
			request(UPGRADE_TASK);
		}
		super.onFailure(requestCode, resultCode, obj);
	}
	
	@Override
	public void onSuccess(int requestCode, Object obj)
	{
		if(isViewDestroyed){
			return;
		}
		// Code 0 posts the configuration for display; any other code is reported only while credit
		// card or PayPal is enabled app-wide.
		if (GET_PAYMENTURL == requestCode)
		{
				if (obj != null && obj instanceof SoftConfInfo)
				{
					SoftConfInfo softConfInfo = (SoftConfInfo) obj;
					if (softConfInfo.getCode() == 0)
					{
						Message msg = handler.obtainMessage(100, requestCode, softConfInfo.getCode(), softConfInfo);
						handler.sendMessage(msg);
					} 
						else if(!GDApplication.isNoCreditCard()||!GDApplication.isNoPaypal()){
							// 软件配置信息非法
							Message msg = handler.obtainMessage(101, requestCode, softConfInfo.getCode(),
									softConfInfo.getMessage());
							handler.sendMessage(msg);					
						}
				}
				// Runs whether or not obj was a usable SoftConfInfo, so every configuration
				// response is followed by the upgrade request.
				request(UPGRADE_TASK);
		}else if (UPGRADE_TASK == requestCode)
		{
			// The upgrade and both order responses follow one pattern: code 0 posts the result
			// object as what 100, any other code posts the server message as what 101.
			if (obj != null && obj instanceof ProductUpgradeResult)
			{
				ProductUpgradeResult resultInfo = (ProductUpgradeResult) obj;
				Message msg = null;
				if (resultInfo.getCode() != 0)
				{
					msg = handler.obtainMessage(101, requestCode, resultInfo.getCode(), resultInfo.getMessage());
				} else
				{
					msg = handler.obtainMessage(100, requestCode, resultInfo.getCode(), resultInfo);
				}
				handler.sendMessage(msg);
			}
		} else if (ORDER_TASK == requestCode)
		{
			if (obj != null && obj instanceof CreateOrderResult)
			{
				CreateOrderResult resultInfo = (CreateOrderResult) obj;
				Message msg = null;
				if (resultInfo.getCode() != 0)
				{
					msg = handler.obtainMessage(101, requestCode, resultInfo.getCode(), resultInfo.getMessage());
				} else
				{
					msg = handler.obtainMessage(100, requestCode, resultInfo.getCode(), resultInfo);
				}
				handler.sendMessage(msg);
			}
		} else if (ORDER_TASK2 == requestCode)
		{
			if (obj != null && obj instanceof CreateOrderResult)
			{
				CreateOrderResult resultInfo = (CreateOrderResult) obj;
				Message msg = null;
				if (resultInfo.getCode() != 0)
				{
					msg = handler.obtainMessage(101, requestCode, resultInfo.getCode(), resultInfo.getMessage());
				} else
				{
					msg = handler.obtainMessage(100, requestCode, resultInfo.getCode(), resultInfo);
				}
				handler.sendMessage(msg);
			}
		} else if (2103 == requestCode)
		{
			if (obj != null)
			{
				LatestDiagSoftsResponse result = (LatestDiagSoftsResponse) obj;
				List<PadSoftItem> items = result.getX431PadZenlaNo();
				if (items != null && !items.isEmpty())
				{
					for (PadSoftItem item : items)
					{
						if (item != null)
						{
							// softId is not null here because request 2103 is made only when
							// softId is non-empty.
							if (softId.equals(item.getSoftId()))
							{
								softNameView.setVisibility(View.VISIBLE);
								if (getBundle().getString("softname") != null)
								{
									softNameView.setText(getString(R.string.mine_software_name, getBundle().getString("softname")));
								}else
								{
									softNameView.setText(getString(R.string.mine_software_name, item.getSoftName()));
								}
								softExpirationDateView.setVisibility(View.VISIBLE);
								softExpirationDateView.setText(getString(R.string.mine_expiration_date, item.getFreeUseEndTime()));
								break;
							}
						}
					}
				}
			}
		}
		super.onSuccess(requestCode, obj);
	}
	
	/**
	 * Only the expiration link uses this listener; it opens the reward screen for this single
	 * serial number with the reward part hidden.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_expiration:
			Bundle bundle = new Bundle();
			ArrayList<String> serialNumbers = new ArrayList<String>();
			serialNumbers.add(serialNo);
			bundle.putStringArrayList("serialList", serialNumbers);
			bundle.putBoolean("isHideReward", true);
			bundle.putString("title", getString(R.string.software_expiration_date));
			addFragment(DiagsoftRewardFragment.class.getName(), bundle);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The order of steps matters: later visibility and title changes overwrite earlier ones, and
	 * the handler is built before the first request is fired.
	 */
	public final void initViews()
	{
		
		setTitle(R.string.mine_pay_type);
		// A "title" argument replaces the default page title.
		if (getBundle().getString("title") != null)
		{
			setTitle(getBundle().getString("title"));
		}
		if (getBundle().getString("softId") != null)
		{
			softId = getBundle().getString("softId");
		}
		if (getBundle().containsKey("isShowExpirationBtn"))
		{
			showExpirationButton = getBundle().getBoolean("isShowExpirationBtn", false);
		}
		
		if (getBundle().containsKey("softPackageId"))
		{
			softPackageId = getBundle().getString("softPackageId", "");
		}
		// Read unconditionally, so serialNo is null when the argument is missing.
		serialNo = getBundle().getString("serialNo");
		
		serialNoView = (TextView) getActivity().findViewById(R.id.sn);
		softwareNameView = (TextView) getActivity().findViewById(R.id.software_name);
		expirationDateView = (TextView) getActivity().findViewById(R.id.expiration_date);
		expirationButton = (TextView) getActivity().findViewById(R.id.btn_expiration);
		expirationButton.setOnClickListener(this);
		// The label is underlined through an HTML u tag so it reads as a link.
		expirationButton.setText(Html.fromHtml("<u>" + getString(R.string.software_expiration_date) + "</u>"));
		if (showExpirationButton)
		{
			expirationButton.setVisibility(View.VISIBLE);
			expirationDateView.setVisibility(View.GONE);
		}
		feeView = (TextView) getActivity().findViewById(R.id.fee);
		fee2View = (TextView) getActivity().findViewById(R.id.fee2);
		softwareListView = (TextView) getActivity().findViewById(R.id.software_list);
		serialNoView.setText(getString(R.string.mine_sn, getBundle().getString("serialNo")));
		// Every text first gets an empty value, then the arguments or a request result supply the
		// real one.
		softwareNameView.setText(getString(R.string.mine_software_name, ""));
		if (getBundle().getString("softname") != null)
		{
			softwareNameView.setText(getString(R.string.mine_software_name, getBundle().getString("softname")));
		}
		expirationDateView.setText(getString(R.string.mine_expiration_date, ""));
		feeView.setText(getString(R.string.mine_pay_pal_fee, ""));
		fee2View.setText(getString(R.string.mine_pay_pal_fee, ""));
		// Any non-null "isPadvHeavy" string, whatever its content, switches on the heavy-package
		// flow.
		if (getBundle().getString("isPadvHeavy") != null)
		{
			isPadvHeavy = true;
			softwareListView.setVisibility(View.VISIBLE);
			softwareListView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			softwareListView.getPaint().setAntiAlias(true);// 抗锯齿
			softwareListView.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					// The detail screen opens only when exactly one package is loaded; with no
					// list or several packages the tap does nothing.
					if (softPackageList != null && softPackageList.size() == 1)
					{
						Intent intent = new Intent(getActivity(), UpgradeSoftPackageDetailActivity.class);
						intent.putExtra("price", String.valueOf(softPackageList.get(0).getTotalPrice()));
						// An empty display name falls back to the package name, the same rule
						// loadSoftPackageInfo uses for the software name.
						intent.putExtra("name", StringUtils2.isEmpty(softPackageList.get(0).getDisplayName())?
								softPackageList.get(0).getSoftPackageName() :
								softPackageList.get(0).getDisplayName());
						intent.putExtra("packageId", String.valueOf(softPackageList.get(0).getSoftPackageId()));
						intent.putExtra("isFirst", 1);
						getIntentContext(PayTypeFragment.this).startActivity(intent);
					}
				}
			});
		}
		
		View payPalButton = getActivity().findViewById(R.id.btn_paypal);
		View pinCardButton = getActivity().findViewById(R.id.btn_pin_card);
		View creditCardButton = getActivity().findViewById(R.id.btn_credit_card);
		pinCardLaunchImage = (ImageView) getActivity().findViewById(R.id.pincard_launch_img);
		launchImage = (ImageView) getActivity().findViewById(R.id.launch_img);
		softExpirationDateView = (TextView) mContentView.findViewById(R.id.soft_expiration_date);
		softNameView = (TextView) mContentView.findViewById(R.id.soft_name);
		// When AppUtils.f2 holds or for isNorleDor, both launch images are hidden and the PayPal
		// and prepaid-card buttons get a transparent background.
		if (AppUtils.f2(mContext) || GDApplication.isNorleDor())
		{
			pinCardLaunchImage.setVisibility(View.GONE);
			launchImage.setVisibility(View.GONE);
			payPalButton.setBackground(getResources().getDrawable(android.R.color.transparent));
			pinCardButton.setBackground(getResources().getDrawable(android.R.color.transparent));
		}
		
		if (GDApplication.isOurAuto())
		{
			((TextView) getActivity().findViewById(R.id.content_pin_card)).setText(R.string.mine_pin_card_tip_ourauto);
		}
		payPalButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Heavy-package flow: a package without an order number first gets one through
				// startPayment with payType 1; a package that already has one asks orderService
				// for the PayPal URL directly inside this click handler.
				if (isPadvHeavy)
				{// 立即购买大解码器跳转
					if (softPackageList == null || softPackageList.size() != 1)
					{
						return;
					}
					if (StringUtils2.isEmpty(softPackageList.get(0).getOrderSn()))
					{
						startPayment(softPackageList.get(0), 1);
					} else
					{
						try
						{
							payPalUrl = orderService.getPaypalPayUrl(softPackageList.get(0).getOrderSn());
							if (TextUtils.isEmpty(payPalUrl))
							{
								ToastUtils.show(getPayPalErrorContext(PayTypeFragment.this),
										R.string.mine_error_paypal);
							}
							Bundle bundle = new Bundle();
							bundle.putString("URL", payPalUrl);
							addFragment(PayPalPayFragment.class.getName(), bundle);
						} catch (RequestException e)
						{
							e.printStackTrace();
						}
					}
				}
				else
				{
					// EOBD_EVI and OBFCM arrive with an existing order id, so no new order is
					// created; every other software creates one with ORDER_TASK, and the handler
					// opens PayPal when it returns.
					if (SoftwarePurchaseHelper.SOFT_TYPE_EOBD_EVI
							.equalsIgnoreCase(getSoftPackageId2(PayTypeFragment.this))
							|| SoftwarePurchaseHelper.SOFT_TYPE_OBFCM
									.equalsIgnoreCase(getSoftPackageId2(PayTypeFragment.this)))
					{
						try
						{
							payPalUrl = orderService.getPaypalPayUrl(orderId);
							if (TextUtils.isEmpty(payPalUrl))
							{
								ToastUtils.show(getPayPalErrorRetryContext(PayTypeFragment.this),
										R.string.mine_error_paypal);
							}
							Bundle bundle = new Bundle();
							bundle.putString("URL", payPalUrl);
							addFragment(PayPalPayFragment.class.getName(), bundle);
						} catch (RequestException e)
						{
							e.printStackTrace();
						}
					} else
					{
						// The handler closes this dialog in its ORDER_TASK branch or in the
						// failure branch.
						LoadingDialog2.showSecondary(getLoadingContext(PayTypeFragment.this),
								getString(R.string.string_loading));
						request(ORDER_TASK);
					}
				}
			}
		});
		pinCardButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Bundle bundle;
				// The prepaid-card screen gets a new bundle with serial number and package id in
				// the heavy-package flow; otherwise it gets this fragment's argument bundle, with
				// serialNo and softId added for the prepared-order types.
				if (isPadvHeavy)
				{// 大解码器立即购买流程
					if (softPackageList == null || softPackageList.size() != 1)
					{
						return;
					}
					bundle = new Bundle();
					bundle.putString("serialNo", getSerialNo(PayTypeFragment.this));
					bundle.putString("packageId", String.valueOf(softPackageList.get(0).getSoftPackageId()));
				}
				else
				{
					if (SoftwarePurchaseHelper.SOFT_TYPE_EOBD_EVI
							.equalsIgnoreCase(getSoftPackageId2(PayTypeFragment.this))
							|| SoftwarePurchaseHelper.SOFT_TYPE_OBFCM
									.equalsIgnoreCase(getSoftPackageId2(PayTypeFragment.this)))
					{
						bundle = getBundle();
						bundle.putString("serialNo", getSerialNo(PayTypeFragment.this));
						bundle.putString("softId", getSoftId(PayTypeFragment.this));
					}
					else
					{
						bundle = getBundle();
					}
				}
				addFragment(PinCardPayFragment.class.getName(), bundle);
			}
		});
		creditCardButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Mirrors the PayPal button: heavy packages go through startPayment with payType
				// 2, prepared orders pass orderId as order_sn with the shown fee, and the rest
				// create an order with ORDER_TASK2.
				if (isPadvHeavy)
				{// 大解码器立即购买流程
					if (softPackageList == null || softPackageList.size() != 1)
					{
						return;
					}
					startPayment(softPackageList.get(0), 2);
				} else
				{
					if (SoftwarePurchaseHelper.SOFT_TYPE_EOBD_EVI
							.equalsIgnoreCase(getSoftPackageId2(PayTypeFragment.this))
							|| SoftwarePurchaseHelper.SOFT_TYPE_OBFCM
									.equalsIgnoreCase(getSoftPackageId2(PayTypeFragment.this)))
					{
						Bundle bundle2 = getBundle();
						bundle2.putString("order_sn", orderId);
						// 传递所需支付金额
						bundle2.putString("price", getFeeView(PayTypeFragment.this).getText().toString());
						addFragment(CreditCardFragment.class.getName(), bundle2);
					} else
					{
						LoadingDialog2.showSecondary(getRequestLoadingContext(PayTypeFragment.this),
								getString(R.string.string_loading));
						request(ORDER_TASK2);
					}
				}
			}
		});
		// Any one of these three AppUtils checks hides the prepaid-card launch image.
		if (AppUtils.Z(mContext)
				|| AppUtils.W1(mContext)
				|| AppUtils.a0(mContext))
		{
			getActivity().findViewById(R.id.pincard_launch_img).setVisibility(View.GONE);
		}
		// The PayPal section is hidden both when PayPal is disabled app-wide and in the
		// heavy-package flow.
		if (GDApplication.isNoPaypal() || isPadvHeavy)
		{
			hidePayPalViews();
		}
		if (getBundle().getString("hide_pincard") != null)
		{
			hidePinCardViews();
		}
		
		// When AppUtils.e1 holds, the prepaid-card section is hidden and the credit card title is
		// renumbered by replacing "3. " with "2.".
		if (AppUtils.e1(mContext))
		{
			hidePinCardViews();
			String creditCardTitle = mContext.getResources().getString(R
					.string.mine_credit_card_title).replace("3. ", "2.");
			((TextView) getActivity().findViewById(R.id.creditcard_title)).
					setText(creditCardTitle);
		}
		
		if (GDApplication.isNoCreditCard())
		{
			hideCreditCardViews();
		}
		// The prepared-order types use this id in their PayPal and credit card paths instead of
		// creating a new order.
		if (getBundle().getString("order_id") != null)
		{
			orderId = getBundle().getString("order_id");
		}
		// A passed price sets both fee texts; currencyId is read only together with it, and
		// Bundle.getInt returns 0 when that key is absent, replacing the default 4.
		if (getBundle().getString("price") != null)
		{// 价格和对应币种信息
			price = getBundle().getString("price");
			currencyId = getBundle().getInt("currencyId");
			feeView.setText(getString(R.string.mine_pay_pal_fee, AppUtils.getCurrencySign(currencyId) + price));
			fee2View.setText(getString(R.string.mine_pay_pal_fee, AppUtils.getCurrencySign(currencyId) + price));
		}
		// Built before any request below, so onSuccess and onFailure always have a handler to post
		// to.
		initHandler();
		// Prepared-order types show no expiration date and open no loading dialog; for all others
		// the dialog stays up until the upgrade result, a failure or the package list closes it.
		if (SoftwarePurchaseHelper.SOFT_TYPE_EOBD_EVI.equalsIgnoreCase(softPackageId)
				|| SoftwarePurchaseHelper.SOFT_TYPE_OBFCM.equalsIgnoreCase(softPackageId))
		{
			expirationDateView.setVisibility(View.GONE);
		}
		else
		{
			LoadingDialog2.showSecondary(mContext, getString(R.string.refresh_txt));
		}
		
		// Exactly one starting request is chosen: heavy packages load the package list, prepared
		// orders load nothing, and all others fetch the software configuration, which then chains
		// the upgrade request.
		if (isPadvHeavy)
		{
			hideCreditCardViews();
			expirationDateView.setVisibility(View.GONE);
			softwareListView.setVisibility(View.VISIBLE);
			orderService = new MyCarAction(mContext);
			loadSoftPackageInfo();
		} else if (SoftwarePurchaseHelper.SOFT_TYPE_EOBD_EVI.equalsIgnoreCase(softPackageId)
				|| SoftwarePurchaseHelper.SOFT_TYPE_OBFCM.equalsIgnoreCase(softPackageId))
		{
		
		}else
		{
			request(GET_PAYMENTURL);
		}
		
		// For isNorleDor the prepaid-card section and the credit card launch image are hidden,
		// after the earlier visibility rules have run.
		if (GDApplication.isNorleDor())
		{
			hidePinCardViews();
			mContentView.findViewById(R.id.creditcard_launch_img).setVisibility(View.GONE);
		}
		
		// With a soft id, the software-specific name and date from request 2103 replace the
		// general expiration date.
		if (!TextUtils.isEmpty(softId))
		{
			request(2103);
			expirationDateView.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Returns the raw result for a request id, which onSuccess then receives under the same id;
	 * ids not handled here go to the base class.
	 */
	@Override
	public Object doInBackground(int id) throws RequestException
	{
		// Chinese locales pick Traditional Chinese for TW, HK and MO and Simplified for every
		// other region. Other locales use their own language, with LocaleConstants.BASE_LANGUAGE as the
		// fallback.
		if(2103 == id){
			String language;
			String backupLanguage;
			if (LocaleUtils.getLanguage().equalsIgnoreCase("zh"))
			{/* 中文逻辑 */
				if (LocaleUtils.getCountry().equalsIgnoreCase("TW"))
				{// 台湾繁體
					language = LocaleUtils.getLanId(LocaleConstants.ZH_TW);
					backupLanguage = LocaleUtils.getLanId(LocaleConstants.BASE_LANGUAGE);
				}
				else if (!LocaleUtils.getCountry().equalsIgnoreCase("HK")
						&& !LocaleUtils.getCountry().equalsIgnoreCase("MO"))
				{// 其余地区按华语_中国对待
					language = LocaleUtils.getLanId(LocaleConstants.ZH_CN);
					backupLanguage = language;
				}
				else
				{// 香港 澳门繁體
					language = LocaleUtils.getLanId(LocaleConstants.ZH_HK);
					backupLanguage = LocaleUtils.getLanId(LocaleConstants.BASE_LANGUAGE);
				}
			}
			else
			{
				language = LocaleUtils.getLanId(LocaleUtils.getLanguage());
				backupLanguage = LocaleUtils.getLanId(LocaleConstants.BASE_LANGUAGE);
			}
			// The user id stored in preferences and the serial number argument select the list
			// returned for request 2103.
			String userId = PreferenceStore.getInstance(mContext)
					.getString("user_id");
			return new HotPictureApi(
					mContext).getLatestDiagSofts(userId, getBundle().getString("serialNo"), language, backupLanguage);
		}
		switch (id)
		{
		case GET_PAYMENTURL:// 获取配置软件信息
			// The result is also kept in the softConfInfo field.
			softConfInfo = new OrderService(mContext).getSoftConfInfo(getBundle().getString("serialNo"));
			return softConfInfo;
		case UPGRADE_TASK:
			UpgradeInfoService upgradeService = new UpgradeInfoService(mContext);
			upgradeInfo = upgradeService.fetchUpgradeInfo(getBundle().getString("serialNo"));
			return upgradeInfo;
		// Chains three calls: create the order, look up the user order by its order number to get
		// the numeric order id, then fetch the PayPal URL for that id into payPalUrl for the
		// handler.
		case ORDER_TASK:
			OrderService orderTaskService = new OrderService(mContext);
			String languageOrderTask = "en_US";
			// Only "zh" maps to "zh_CN"; every other language, for example "fr", is sent as
			// "en_US".
			final String lanOrderTask = LocaleUtils.getLanguageCode(mContext);
			if (!lanOrderTask.equals("zh"))
			{// 目前只支持华语_中国和英语_美国
				languageOrderTask = "en_US";
			}
			else
			{
				languageOrderTask = "zh_CN";
			}
			orderResponse = orderTaskService.createOrderByConfig(getBundle().getString("serialNo"), languageOrderTask);
			if (orderResponse != null && orderResponse.getCode() == 0)
			{
				UserOrderResponse orderLanguageResponse = orderTaskService.getUserOrder(orderResponse.getOrdersn());
				if (orderLanguageResponse != null && orderLanguageResponse.getCode() == 0)
				{
					payPalUrl = orderTaskService.getPaypalUrl(Integer.toString(orderLanguageResponse
							.getUserOrderDTO().getOrderid()));
				}
			}
			return orderResponse;
		// The credit card path only creates the order; the handler passes its order number on to
		// CreditCardFragment.
		case ORDER_TASK2:
			String languageCreditTask = "en_US";
			final String lanOrderTask2 = LocaleUtils.getLanguageCode(mContext);
			if (!lanOrderTask2.equals("zh"))
			{// 目前只支持华语_中国和英语_美国
				languageCreditTask = "en_US";
			}
			else
			{
				languageCreditTask = "zh_CN";
			}
			orderResponse = new OrderService(mContext).createOrderByConfig(getBundle().getString("serialNo"), languageCreditTask);
			return orderResponse;
		default:
			break;
		}
		
		return super.doInBackground(id);
	}
	/**
	 * Stores the list on the fragment and returns it; loadSoftPackageInfo's observer uses it to
	 * publish the loaded packages.
	 */
	public static List setSoftPackageList(PayTypeFragment payTypeFragment,
	        List<SoftPackageBase> sPBDTOList) {
		payTypeFragment.softPackageList=sPBDTOList;
	    return payTypeFragment.softPackageList;
    }

	public static List<SoftPackageBase> getSoftPackageList(PayTypeFragment payTypeFragment) {
	    return payTypeFragment.softPackageList;
    }

	/**
	 * 加载软件包基本信息
	 */
	public void loadSoftPackageInfo()
	{		
		// Fetches the package list for serialNo on the io scheduler and handles it on the main
		// thread; a result is emitted only when orderService is set, and onComplete is never
		// signalled.
		Observable.create(new ObservableOnSubscribe<SoftPackageBaseListResult>()
		{
			@Override
			public void subscribe(ObservableEmitter<SoftPackageBaseListResult> emitter) throws Exception
			{
				SoftPackageBaseListResult result = null;
				if(getOrderService(PayTypeFragment.this) != null){
					result = getOrderService(PayTypeFragment.this).getSoftPackageBaseInfo(serialNo);
					emitter.onNext(result);
				}
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SoftPackageBaseListResult>()
		{
			
			@Override
			public void onComplete()
			{
				
			}
			
			// An error closes the loading dialog opened in initViews and shows a connection
			// failure toast.
			@Override
			public void onError(Throwable t)
			{
				Log.e("getSPBaseInfo-------", "onError");
				LoadingDialog2.dismissAll(getErrorLoadingContext(PayTypeFragment.this));
				Toast.makeText(getConnectErrorToastContext(PayTypeFragment.this), R.string.connect_service_failed, Toast.LENGTH_SHORT).show();
				t.printStackTrace();
				
			}
			
			
			@Override
			public void onSubscribe(Disposable d)
			{
				
			}
			
			@Override
			public void onNext(SoftPackageBaseListResult result)
			{
				// A result arriving after the fragment is detached is ignored entirely, dialog
				// included.
				if(PayTypeFragment.this.isAdded()){
					LoadingDialog2.dismissAll(getLoadingHideContext(PayTypeFragment.this));
				}else{
					return;
				}
				Log.e("getSPBaseInfo--------", result.getCode()+"-"+result.getMessage());
				// Code 0 stores the list; fee and software name are filled only when it holds
				// exactly one package, the only case in which the payment buttons act.
				if(result != null && result.getCode() == 0){
					setSoftPackageList(PayTypeFragment.this,result.getSoftPackageBaseList());
					Log.e("sPBDTOList------", getSoftPackageList(PayTypeFragment.this).size()+"-");
					for(int i = 0;i<result.getSoftPackageBaseList().size();i++){
						Log.e("sPBDTOList-------222", result.getSoftPackageBaseList().get(i).getPackageIsBuyed()
								+"-"+getSoftPackageList(PayTypeFragment.this).get(i).getSoftPackageName()
								+"-"+getSoftPackageList(PayTypeFragment.this).get(i).getOrderSn()
								+"-"+getSoftPackageList(PayTypeFragment.this).get(i).getTotalPrice()
								+"-"+result.getSoftPackageBaseList().get(i).getPackageArea());
						Log.e("sPBDTOList------Display", result.getSoftPackageBaseList().get(i).getDisplayName()+"-");
					}
					// Both fee texts become the currency sign from AppUtils.getCurrencySign for
					// the package's currency id, followed by String.valueOf of its total price.
					if(getSoftPackageList(PayTypeFragment.this).size()==1){
						getSoftwareNameView(PayTypeFragment.this).setVisibility(View.VISIBLE);
						getFeeView(PayTypeFragment.this).setText(getString(R.string.mine_pay_pal_fee,
								AppUtils.getCurrencySign(getSoftPackageList(PayTypeFragment.this).get(0).getCurrencyId())
								+ String.valueOf(getSoftPackageList(PayTypeFragment.this).get(0).getTotalPrice())));
						getFee2View(PayTypeFragment.this).setText(getString(R.string.mine_pay_pal_fee,
								AppUtils.getCurrencySign(getSoftPackageList(PayTypeFragment.this).get(0).getCurrencyId())
								+ String.valueOf(getSoftPackageList(PayTypeFragment.this).get(0).getTotalPrice())));
						
						getSoftwareNameView(PayTypeFragment.this).setText(getString(R.string.mine_software_name,
								StringUtils2.isEmpty(getSoftPackageList(PayTypeFragment.this).get(0).getDisplayName())?
										getSoftPackageList(PayTypeFragment.this).get(0).getSoftPackageName() :
										getSoftPackageList(PayTypeFragment.this).get(0).getDisplayName()));
					}
				}else{
					// Other codes show the server message when one is present.
					if(result != null && result.getMessage() != null){
						Toast.makeText(getSoftPackageToastContext(PayTypeFragment.this), result.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			}
			
		});
	}

	/**
	 * Creates an order for one package on the io scheduler and, back on the main thread, continues
	 * with payType 1 to the PayPal page or payType 2 to the credit card screen; any other payType
	 * only closes the loading dialog.
	 */
	public final void startPayment(final SoftPackageBase softPackageBase, final int payType)
	{
		LoadingDialog2.showSecondary(mContext, mContext.getString(R.string.string_loading));
		Observable.create(new ObservableOnSubscribe<CreateOrderResult>(){
			@Override
			public void subscribe(ObservableEmitter<CreateOrderResult> paramEmitter) throws Exception{
				paramEmitter.onNext(getOrderService(PayTypeFragment.this).createOrder(0, String.valueOf(softPackageBase.getSoftPackageId()), getSerialNo(PayTypeFragment.this)));
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CreateOrderResult>(){
			@Override
			public void onComplete(){
				
			}
			@Override
			public void onSubscribe(Disposable d){
				
			}
			@Override
			public void onError(Throwable e){
				e.printStackTrace();
				LoadingDialog2.dismissAll(getErrorDismissContext(PayTypeFragment.this));
			}
			@Override
			public void onNext(CreateOrderResult response){
				// The loading dialog opened at the start is closed before the result is checked,
				// for success and failure alike.
				LoadingDialog2.dismissAll(getLoadingDismissContext(PayTypeFragment.this));
				if (response != null && response.getCode() == 0){
					if (payType == 1){
						try{
							// The PayPal URL is fetched inside onNext, once the new order number
							// is known, and stored through setPayPalUrl.
							setPayPalUrl(PayTypeFragment.this,getOrderService(PayTypeFragment.this).getPaypalPayUrl(String.valueOf(response.getOrdersn())));
							if (TextUtils.isEmpty(getPayPalUrl(PayTypeFragment.this))){
								ToastUtils.show(getPayPalToastContext(PayTypeFragment.this),R.string.mine_error_paypal);
							}
							Bundle bundle = new Bundle();
							bundle.putString("URL", getPayPalUrl(PayTypeFragment.this));
							addFragment(PayPalPayFragment.class.getName(), bundle);
						}catch (RequestException e){
							e.printStackTrace();
						}
					}else if (payType == 2){
						Bundle bundle2 = new Bundle();
						bundle2.putString("order_sn", response.getOrdersn());
						// As in the handler, the price passed on is the fee text currently shown.
						bundle2.putString("price", getFeeView(PayTypeFragment.this).getText().toString());
						addFragment(CreditCardFragment.class.getName(), bundle2);
					}
				}else{
					if(response != null && response.getMessage() != null){
						Toast.makeText(getToastContext(PayTypeFragment.this), response.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	/**
	 * Static accessors through which the anonymous listeners and observers reach this fragment's
	 * fields.
	 */
	public static String getPayPalUrl(PayTypeFragment payTypeFragment) {
	    return payTypeFragment.payPalUrl;
    }

	public static String setPayPalUrl(PayTypeFragment payTypeFragment, String payPalUrl) {
		payTypeFragment.payPalUrl=payPalUrl;
	    return payTypeFragment.payPalUrl;
    }

	public static String getOrderId(PayTypeFragment payTypeFragment) {
	    return payTypeFragment.orderId;
    }

	public static String getSoftPackageId2(PayTypeFragment payTypeFragment) {
	    return payTypeFragment.softPackageId;
    }

	public static MyCarAction getOrderService(PayTypeFragment payTypeFragment) {
	    return payTypeFragment.orderService;
    }

	public static String getSoftId(PayTypeFragment payTypeFragment) {
	    return payTypeFragment.softId;
    }

	public static String getSerialNo(PayTypeFragment payTypeFragment) {
	    return payTypeFragment.serialNo;
    }

	public static TextView getFee2View(PayTypeFragment payTypeFragment) {
	    return payTypeFragment.fee2View;
    }

	public static TextView getSoftwareNameView(PayTypeFragment payTypeFragment) {
	    return payTypeFragment.softwareNameView;
    }

	public static boolean isPadvHeavy(PayTypeFragment payTypeFragment) {
	    return payTypeFragment.isPadvHeavy;
    }

	public static TextView getExpirationDateView(PayTypeFragment payTypeFragment) {
	    return payTypeFragment.expirationDateView;
    }

	/**
	 * Every Context accessor from here on returns the same mContext; they differ only in name.
	 */
	public static Context getDialogContext(PayTypeFragment payTypeFragment) {
	    return payTypeFragment.mContext;
    }

	public static TextView getFeeView(PayTypeFragment payTypeFragment) {
	    return payTypeFragment.feeView;
    }

	public static Context getLoadingContext(
	        PayTypeFragment payTypeFragment) {
	    return payTypeFragment.mContext;
    }

	

	public static Context getUpgradeLoadingContext(
	        PayTypeFragment payTypeFragment) {
	    return payTypeFragment.mContext;
    }

	public static Context getPinCardLoadingContext(
	        PayTypeFragment payTypeFragment) {
	    return payTypeFragment.mContext;
    }

	public static Context getCreditLoadingContext(
	        PayTypeFragment payTypeFragment) {
	    return payTypeFragment.mContext;
    }

	public static Context getPayPalDialogContext(
	        PayTypeFragment payTypeFragment) {
	    return payTypeFragment.mContext;
    }

	public static Context getPayPalWarnContext(
	        PayTypeFragment payTypeFragment) {
	    return payTypeFragment.mContext;
    }

	public static Context getPayPalLoadingContext(
	        PayTypeFragment payTypeFragment) {
	    return payTypeFragment.mContext;
    }

	public static Context getRequestLoadingContext(
	        PayTypeFragment payTypeFragment) {
	    return payTypeFragment.mContext;
    }

	public static Context getLoadingDismissContext(
	        PayTypeFragment payTypeFragment) {
	    return payTypeFragment.mContext;
    }

	public static Context getPayPalToastContext(
	        PayTypeFragment payTypeFragment) {
	    return payTypeFragment.mContext;
    }

	public static Context getToastContext(
	        PayTypeFragment payTypeFragment) {
	    return payTypeFragment.mContext;
    }

	public static Context getErrorDismissContext(
	        PayTypeFragment payTypeFragment) {
	    return payTypeFragment.mContext;
    }

	public static Context getLoadingHideContext(
	        PayTypeFragment payTypeFragment) {
	    return payTypeFragment.mContext;
    }

	public static Context getErrorLoadingContext(
	        PayTypeFragment payTypeFragment) {
	    return payTypeFragment.mContext;
    }

	public static Context getConnectErrorToastContext(
	        PayTypeFragment payTypeFragment) {
	    return payTypeFragment.mContext;
    }

	public static Context getSoftPackageToastContext(
	        PayTypeFragment payTypeFragment) {
	    return payTypeFragment.mContext;
    }

	public static Context getIntentContext(
	        PayTypeFragment payTypeFragment) {
	    return payTypeFragment.mContext;
    }

	public static Context getPayPalErrorRetryContext(PayTypeFragment payTypeFragment) {
	    return payTypeFragment.mContext;
    }

	public static Context getPayPalErrorContext(PayTypeFragment payTypeFragment) {
	    return payTypeFragment.mContext;
    }

	public static Context getErrorMessageToastContext(
	        PayTypeFragment payTypeFragment) {
	    return payTypeFragment.mContext;
    }

	public static Context getErrorPriceToastContext(
	        PayTypeFragment payTypeFragment) {
	    return payTypeFragment.mContext;
    }

	public static Context getTipContext(PayTypeFragment payTypeFragment) {
	    return payTypeFragment.mContext;
    }

	public static Context getLogoutContext(PayTypeFragment payTypeFragment) {
	    return payTypeFragment.mContext;
    }
	
	/**
	 * Marks the view as gone so later request results are dropped instead of being applied to
	 * released views.
	 */
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		isViewDestroyed=true;
	}
}
