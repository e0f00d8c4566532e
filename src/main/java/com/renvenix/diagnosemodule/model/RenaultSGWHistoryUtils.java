/*
 * Sends queries to the remote "RenaultSgwService" and hands back each raw reply through a
 * ProgressListener. Each public method first calls refreshTokenCC, which copies the token, user id
 * and serial number from PreferenceStore into the online settings. It then starts a new thread
 * that builds a DosHttpRequest (service code, biz code, version VER and form items) and sends it
 * with DiagnosticOnlineBusiness.sendSingleRequest. A reply that does not start with "{" is
 * reported as code -1 with an "err:" prefix; any other reply is reported as code 0 with the string
 * unchanged. Every callback is posted through handler, so it runs on the Looper of the thread that
 * built this object.
 */
package com.renvenix.diagnosemodule.model;

import android.content.Context;
import android.os.Handler;

import com.renvenix.diagnostic.online.business.DiagnosticOnlineBusiness;

import app.util2.ProgressListener;
import app.util4.Logger;
import app.core.util.PreferenceStore;
import app.diagnostic.request.DosHttpRequest;
import app.diagnostic.online.util.AppContextHolder;
import app.diagnostic.online.util.DiagnosticOnlineSettings;
import app.diagnostic.online.util.DiagnosticOnlineUtil;
import app.diagnostic.online.util.HttpReturnCodeCategory;

public class RenaultSGWHistoryUtils
{
	
	/**
	 * Context from which refreshTokenCC takes the application context and the preference store.
	 */
	public Context mContext;
	
	public RenaultSGWHistoryUtils(Context context){
		this.mContext = context;
	}
	
	/**
	 * 绑定点卡
	 * @param renaultSgwCardPassword 点卡密码，明文
	 * @param iCommonExCallBack 回调
	 */
	public void bindCard (final String renaultSgwCardPassword,
			final ProgressListener iCommonExCallBack)
	{
		
		//刷新Token,cc
		refreshTokenCC();
		
		Logger.debug("sgwtester", "***开始绑定点卡bindCard :");
		
		// The network call runs on a new thread, so bindCard returns at once; the result arrives
		// only through iCommonExCallBack.
		new Thread(new Runnable()
		{
			
			@Override
			public void run ()
			{
				
				final DosHttpRequest request = new DosHttpRequest();
				request.setServiceCode("RenaultSgwService");
				request.setBizCode("RenaultSgwCardBind");
				request.setServiceVersion(VER);
				// 点卡密码
				request.addFormItem("text", "renaultSgwCardPassword",
								renaultSgwCardPassword);
				// Blocks this worker thread until the service replies.
				final String jsonStr = DiagnosticOnlineBusiness
						.sendSingleRequest(request);
				LOG.isDebugEnabled();
				
				Logger.debug("sgwtester", "***开始绑定点卡bindCard 返回json:"+jsonStr);
				// Only the first character is checked, so any reply not starting with "{" counts
				// as an error. For example, a reply "busy" is delivered as onEvent(-1,
				// "err:busy"), while any text beginning with "{" is passed on as code 0 without
				// parsing.
				if (!jsonStr.startsWith("{"))
				{
					// 返回内容不是JSON对象
					if (LOG.isDebugEnabled())
					{
						LOG.d("内部错误");
					}
					// Posting through handler moves the callback off the worker thread and onto
					// the handler's Looper thread.
					handler.post(new Runnable()
					{
						
						@Override
						public void run ()
						{
							iCommonExCallBack.onEvent(-1, "err:" + jsonStr);
						}
					});
				}
				else
				{
					handler.post(new Runnable()
					{
						
						@Override
						public void run ()
						{
							iCommonExCallBack.onEvent(0, jsonStr);
						}
					});
				}
				
			}
		}).start();
		
	}

	
	/**
	 * 根据错误码返回的类别
	 * 
	 * @param errorCode
	 * @return 错误码所属的类别
	 */
	public int getHttpReturnCodeCategory (int errorCode)
	{
		// Delegates straight to HttpReturnCodeCategory and uses no state of this object.
		return HttpReturnCodeCategory.getCategory(errorCode);
	}
	
	
	//-----------------------------------------------------
	public static class LOG
	{
		public static void d (String msg)
		{
			Logger.debug("sgwtester","return message:"+msg);
		}
		
		public static boolean isDebugEnabled ()
		{
			return true;
		}
	}
	
	/**
	 * Sent as the service version in every request built in this class.
	 */
	public final String VER = "V1002";
	
	/**
	 * 获取点卡信息-----界面1
	 * 根据条件(点卡编号)查询点卡列表.
	 * 
	 * @param pageNo
	 *            当前页
	 * @param pageSize
	 *            每页大小
	 */
	public void getPointCardInfoByCC (final int pageNo, final int pageSize,
			final ProgressListener iCommonExCallBack)
	{
		
		//刷新Token,cc
		refreshTokenCC();
		
		Logger.debug("sgwtester","****开始获取获取点卡信息(界面1)****start pageNo:"+pageNo+" pageSize:"+pageSize);
		
		// Same thread and reply pattern as bindCard, but the request asks for one page of the card
		// list.
		new Thread(new Runnable()
		{
			
			@Override
			public void run ()
			{
				final DosHttpRequest request = new DosHttpRequest();
				request.setServiceCode("RenaultSgwService");
				request.setBizCode("RenaultSgwCardList");
				request.setServiceVersion(VER);
				// 点卡编码
				request.addFormItem("text", "renaultSgwCardId", "");
				// 当前页
				request.addFormItem("text", "pageNo",String.valueOf(pageNo));
				// 每页大小
				request.addFormItem("text", "pageSize",String.valueOf(pageSize));
				final String jsonStr = DiagnosticOnlineBusiness
						.sendSingleRequest(request);
				Logger.debug("sgwtester","****获取点卡信息(界面1)****返回json"+jsonStr);
				if(!jsonStr.startsWith("{"))
				{
					// 返回内容不是JSON对象
					if(LOG.isDebugEnabled())
					{
						LOG.d("内部错误");
					}
					handler.post(new Runnable()
					{
						@Override
						public void run ()
						{
							iCommonExCallBack.onEvent(-1, "err:" + jsonStr);
						}
					});
					// Without this return, the success post below would also run, and the listener
					// would get both -1 and 0 for one reply.
					return;
				}
				
				handler.post(new Runnable()
				{
					@Override
					public void run ()
					{
						iCommonExCallBack.onEvent(0,jsonStr);
					}
				});
			}
		}).start();
	}

	/**
	 * 根据条件获取雷诺安全网关使用列表(界面2)
	 * 
	 * @param pageNo
	 *            当前页
	 * @param pageSize
	 *            每页大小
	 * @param iCommonExCallBack
	 *            call back 界面2
	 */
	public void getRenaultSWGHistoryByCC(final int pageNo,final int pageSize,
			final ProgressListener iCommonExCallBack)
	{
		
		//刷新Token,cc
		refreshTokenCC();

		Logger.debug("sgwtester","------开始获取雷诺安全网关使用记录(界面2)getRenaultSWGHistoryByCC pageSize:"+pageNo);
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				// The time window is fixed from 0 to a constant upper bound, so callers cannot
				// narrow it; only the page values come from the arguments.
				final DosHttpRequest request  = new DosHttpRequest();
				request.setServiceCode("RenaultSgwService");
				request.setBizCode("EcuSecurityAccessKeyList");
				request.setServiceVersion(VER);
				//开始时间
				request.addFormItem("text", "createTimeStart",String.valueOf(0L));
				//结束时间
				request.addFormItem("text", "createTimeEnd",String.valueOf(253402214400000L));
				//vciSn
				request.addFormItem("text", "vciSn", "");
				//vin
				request.addFormItem("text", "vin", "");
				//点卡编码
				request.addFormItem("text", "renaultSgwCardId", "");
				// recordStatus is always sent as "0"; callers cannot change it.
				request.addFormItem("text", "recordStatus", 0+"");
				request.addFormItem("text", "pageNo", String.valueOf(pageNo));
				request.addFormItem("text", "pageSize", String.valueOf(pageSize));
				
				final String jsonStr = DiagnosticOnlineBusiness.sendSingleRequest(request);
				Logger.debug("sgwtester","------雷诺安全网关使用记录(界面2) 返回json:"+jsonStr);
				if(!jsonStr.startsWith("{"))
				{
					// 返回内容不是JSON对象
					if(LOG.isDebugEnabled())
					{
						LOG.d("内部错误");
					}
					handler.post(new Runnable()
					{
						@Override
						public void run ()
						{
							iCommonExCallBack.onEvent(-1, "err:"+jsonStr);
						}
					});
				}
				else
				{
					handler.post(new Runnable()
					{
						@Override
						public void run ()
						{
							iCommonExCallBack.onEvent(0,jsonStr);
						}
					});
				}

			}
		}).start();
	}

	/**
	 * 获取点卡总的剩余次数(界面1),
	 */
	public void getRemainTimes( final ProgressListener iCommonExCallBack)
	{
		
		//刷新Token,cc
		refreshTokenCC();

		Logger.debug("sgwtester","-----获取点卡总的剩余次数(界面1)--getRemainTimes start--");
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				// This request carries no form items, only the service code, biz code and version.
				final DosHttpRequest request  = new DosHttpRequest();
				request.setServiceCode("RenaultSgwService");
				request.setBizCode("CardCcTotalRemainTimes");
				request.setServiceVersion(VER);
								
				final String jsonStr = DiagnosticOnlineBusiness.sendSingleRequest(request);
				Logger.debug("sgwtester","-----获取点卡总的剩余次数(界面1)--返回json--"+jsonStr);
				if(!jsonStr.startsWith("{"))
				{
					// 返回内容不是JSON对象
					if(LOG.isDebugEnabled())
					{
						LOG.d("内部错误");
					}
					handler.post(new Runnable()
					{
						@Override
						public void run ()
						{
							iCommonExCallBack.onEvent(-1, "err:"+jsonStr);
						}
					});
				}
				else
				{
					handler.post(new Runnable()
					{
						@Override
						public void run ()
						{
							iCommonExCallBack.onEvent(0,jsonStr);
						}
					});
				}

			}
		}).start();
	}

	/**
	 * 获取扣费记录数次数（界面2）
	 */
	public void getSGWChargeTimes ( final ProgressListener iCommonExCallBack)
	{
		
		//刷新Token,cc
		refreshTokenCC();

		Logger.info("sgwtester","&&&&获取扣费记录数次数（界面2）--getSGWChargeTimes start--");
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				final DosHttpRequest request  = new DosHttpRequest();
				request.setServiceCode("RenaultSgwService");
				// Uses the same biz code as getRenaultSWGUsedNumberByCC, but this request also
				// sends charge=1 and reports its reply to a listener instead of dropping it.
				request.setBizCode("EcuSecurityAccessKeyCount");
				request.setServiceVersion(VER);
				//开始时间
				request.addFormItem("text", "createTimeStart",String.valueOf(0L));
				//结束时间
				request.addFormItem("text", "createTimeEnd",String.valueOf(253402214400000L));
				//vciSn
				request.addFormItem("text", "vciSn", "");
				//vin
				request.addFormItem("text", "vin", "");
				//点卡编码
				request.addFormItem("text", "renaultSgwCardId", "");
				//是否是收费记录
				request.addFormItem("text", "charge",1+"");
												
				final String jsonStr = DiagnosticOnlineBusiness.sendSingleRequest(request);
				Logger.info("sgwtester","&&&&获取扣费记录数次数（界面2）--返回json:--"+jsonStr);
				if(!jsonStr.startsWith("{"))
				{
					// 返回内容不是JSON对象
					if(LOG.isDebugEnabled())
					{
						LOG.d("内部错误");
					}
					handler.post(new Runnable()
					{
						@Override
						public void run ()
						{
							iCommonExCallBack.onEvent(-1, "err:"+jsonStr);
						}
					});
				}
				else
				{
					handler.post(new Runnable()
					{
						@Override
						public void run ()
						{
							iCommonExCallBack.onEvent(0,jsonStr);
						}
					});
				}

			}
		}).start();
	}

	/**
	 * Shared by the two private helpers: each call replaces it with a fresh request, so concurrent
	 * calls would share one field.
	 */
	public DosHttpRequest dosHttpRequest;
	/**
	 * A Handler built with no arguments binds to the Looper of the constructing thread. Building
	 * this object on a thread without a Looper makes this constructor throw.
	 */
	public Handler handler = new Handler();
	
	/**
	 * 获取点卡数量
	 */
	private void getPointCardQuantityBusinessInfo ()
	{
		// Runs on the calling thread rather than a worker thread. The reply is only logged, and
		// the method returns nothing.
		dosHttpRequest = new DosHttpRequest();
		dosHttpRequest.setServiceCode("RenaultSgwService");
		dosHttpRequest.setBizCode("RenaultSgwCardCount");
		dosHttpRequest.setServiceVersion(VER);
		// 点卡编号
		dosHttpRequest.addFormItem("text", "renaultSgwCardId", "");
		String jsonStr = DiagnosticOnlineBusiness
				.sendSingleRequest(dosHttpRequest);
		if (LOG.isDebugEnabled())
		{
			LOG.d("jsonStr=" + jsonStr);
		}
		Logger.debug("sgwtester","jsonStr:"+jsonStr);

		
		if (!jsonStr.startsWith("{"))
		{
			// 返回内容不是JSON对象
			if (LOG.isDebugEnabled())
			{
				LOG.d("内部错误");
			}
			return;
		}

	}

	/**
	 * 获取CC点数量
	 */
	private void getRenaultSWGUsedNumberByCC ()
	{
		// Builds the count request like getSGWChargeTimes but without the charge field. The reply
		// is checked only to decide whether to log an error.
		dosHttpRequest = new DosHttpRequest();
		dosHttpRequest.setServiceCode("RenaultSgwService");
		dosHttpRequest.setBizCode("EcuSecurityAccessKeyCount");
		dosHttpRequest.setServiceVersion(VER);
		// 创建时间开始
		dosHttpRequest.addFormItem("text", "createTimeStart", 0 + "");
		// 创建时间结束
		dosHttpRequest.addFormItem("text", "createTimeEnd", 253402214400000L
				+ "");
		// VCI_SN
		dosHttpRequest.addFormItem("text", "vciSn", "");
		// VIN
		dosHttpRequest.addFormItem("text", "vin", "");
		// 点卡编号
		dosHttpRequest.addFormItem("text", "renaultSgwCardId", "");

		String jsonStr = DiagnosticOnlineBusiness
				.sendSingleRequest(dosHttpRequest);
		LOG.isDebugEnabled();
		
		if (!jsonStr.startsWith("{"))
		{
			// 返回内容不是JSON对象
			if (LOG.isDebugEnabled())
			{
				LOG.d("内部错误");
			}
			return;
		}

	}

	/**
	 * CC刷新token
	 */
	private void refreshTokenCC(){
		// Registers the application context with AppContextHolder before the preferences are read
		// and the online settings are updated.
		AppContextHolder.init(mContext.getApplicationContext());

		//刷新当前cc的token
		String token = PreferenceStore.getInstance(mContext).getString("token");
		String cloudCenterid = PreferenceStore.getInstance(mContext).getString("user_id");
		String serialNo = PreferenceStore.getInstance(mContext).getString("serialNo");
		// Called on the caller's thread before the worker thread starts, so the id and token are
		// handed over before the request is built.
		DiagnosticOnlineUtil.setCcAndCcTokenAsynchronous(cloudCenterid, token);
		// The stored serial number becomes the VCI serial in the online settings.
		DiagnosticOnlineSettings.setVciSn(serialNo);
	}
	
}
