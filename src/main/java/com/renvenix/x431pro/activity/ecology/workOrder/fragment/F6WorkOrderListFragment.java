/*
 * Shows a paged list of work orders from a remote API, filtered by a plate or order number that is
 * typed or scanned, and by a date range picked in dialogs. A search, refresh or date change sets
 * the shared filter fields and pageNo, then calls request(4752). The base fragment runs
 * doInBackground, which asks WorkOrderApi for 30 rows of the current page, and onSuccess or
 * onFailure then updates the adapter and pageNo. Starting a diagnosis from a row launches
 * DiagnoseActivity for a result; a returned report URL is uploaded, marks the matching row as
 * status "2", and opens in a report screen. The fragment registers as the host activity's result
 * handler in onActivityCreated and unregisters in onDestroyView.
 */
package com.renvenix.x431pro.activity.ecology.workOrder.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.MineModelActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.mine.WebRemoteDiagReportFragment;
import com.renvenix.x431pro.widget.ClearEditText;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;

import app.util2.CommonUtils;
import app.download.exception.RequestException;
import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.workorder.model.WorkOrderApi;
import app.workorder.model.OrderListResult;
import app.diag.adapter2.WorkOrderAdapter;
import app.workorder.list.WorkOrderInfo;
import app.diagnose.checkinput.EcuUploadTask;
import app.diagnose.checkinput.ElectronicInfo;
import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import e.h.x.diag.SimpleTextWatcher;
import app.net.DataCallback;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util5.StringUtils2;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.ui.dialog2.LoadingDialog2;
import app.ui.dialog2.MessageDialog;
import app.core.pro.widget.pulltorefresh.PullToRefreshBase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工单列表
 */
public class F6WorkOrderListFragment extends BaseFragment implements ActivityResultHandler, View.OnClickListener {
    public final String logTag = "haizhi";
    public WorkOrderAdapter adapter;
    /**
     * After a successful page load this points to that page's rows only, while the adapter gets
     * them through addOrders; uploadReport and the empty-result check in onSuccess both read this
     * field.
     */
    public List<WorkOrderInfo> orders = new ArrayList<WorkOrderInfo>();
    public WorkOrderApi dataHelper;
    /**
     * Set in onAttach only when the activity implements CallbackRegistry; both uses check for
     * null.
     */
    public CallbackRegistry parent = null;
    public MessageDialog dialog;
	/**
	 * Order-number filter; onClick, the scan result and the search watcher keep at most one of
	 * orderNo and plate non-empty.
	 */
	public String orderNo = "";
    /**
     * plate starts from the "plate" argument, serialNo is read from preferences in setupListView,
     * and reportUrl holds the last URL returned by a finished diagnosis.
     */
    public String plate, serialNo, reportUrl;
    public ClearEditText searchEdit;
    public RelativeLayout titleConfirmLayout;
    public ImageView scanButton;
    /**
     * 分页页码，查询第一页设置为1
     */
    public int pageNo = 1;
    /**
     * Per-diagnosis upload record: cleared and given the order id when a diagnosis starts, then
     * filled with the result content and URL before uploadReport.
     */
    public ElectronicInfo reportData = new ElectronicInfo();
	/**
	 * Set in onClick just before showDatePicker, and read by dateSetListener to choose which label
	 * gets the picked date.
	 */
	public boolean pickingFrom = false; //日期对话框标签，true时代表是'开始时间'
	/**
	 * Date filters sent with each list request; empty until a range is set and again after the
	 * clear button.
	 */
	public String startTime = "";
	public String endTime = "";
    public PullToRefreshListView listView;
    public TextView timeFromView, timeToView, timeClearView;
    public SimpleTextWatcher timeWatcher, searchWatcher;
    public Button timeConfirmView;
	/**
	 * Seeded with today in onCreateFragmentView and overwritten by each pick, so the next dialog
	 * opens on the last chosen date; month is zero-based.
	 */
	public int year;
	public int month;
	public int dayOfMonth;
	/**
	 * Writing the picked date into a label fires timeWatcher, which can start a new query.
	 */
	public DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int yearOfYear, int monthOfYear, int dayOfMonth) {

			year = yearOfYear;
			month = monthOfYear;
			F6WorkOrderListFragment.this.dayOfMonth = dayOfMonth;
			updateDateLabel(pickingFrom);
		}
	};


	@Override
	public void onSuccess(int requestId, Object result) {
	    // A response can arrive after the fragment has been removed; returning here keeps it from
	    // touching views or the activity.
	    if (!isAdded()) {
            return;
        }
	    switch (requestId) {
	    case 4752:
	    	LoadingDialog2.dismissAll(mContext);
			listView.onRefreshComplete();
	    	// A first-page response replaces the list instead of appending to it.
	    	if (pageNo == 1) {
				orders.clear();
				adapter.setOrders(orders);
            }
            OrderListResult infoList = (OrderListResult) result;
	    	if (infoList != null && infoList.getData() != null && infoList.getData().getOrder_info_list() != null && infoList.getData().getOrder_info_list().size() > 0) {
                orders = infoList.getData().getOrder_info_list();
                // The page number advances past this response's page, at 30 per page rounding up.
                // For example, 30 rows on page 2 give 3, and 12 rows on page 2 also give 3.
                pageNo = pageNo + (orders.size() + 29) / 30;
                adapter.addOrders(orders);
			} else if (orders.size() == 0) {
				Toast.makeText(getActivity(), R.string.no_repair_records, Toast.LENGTH_SHORT).show();
			}
	        break;
	    default:
	        break;
	    }
	}

	@Override
	public void onFailure(int requestId, int errorCode, Object message) {
	    if (!isAdded()) {
            return;
        }
	    switch (requestId) {
	    case 4752:
	    	LoadingDialog2.dismissAll(mContext);
			listView.onRefreshComplete();
			break;
	    default:
	        // Request ids other than the list query are left to the base fragment.
	        super.onFailure(requestId, errorCode, message);
	        break;
	    }
	}

	@Override
	public Object doInBackground(int requestId) throws RequestException {
		switch (requestId) {
		case 4752:
			// Asks for 30 rows per page, the same size onSuccess divides by when advancing pageNo.
			return dataHelper.getF6OrderList(orderNo, plate, serialNo, startTime, endTime, pageNo, 30);
		default:
			return super.doInBackground(requestId);
		}
	}

	@Override
	public long getRequestId() {
		return 0;
	}

	@Override
	public boolean onKeyEvent(KeyEvent event) {
		// Returning false leaves every key event unhandled here.
		return false;
	}

	@Override
	public void onActivityResult2(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// Result of the plate scan started in onClick with code 4657; the plate filter is
			// replaced only when the scanned value differs, which clears the order-number filter.
			case 4657:
				if (resultCode == Activity.RESULT_OK) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						orderNo = "";
						if (!plate.equals(bundle.getString("result"))) {
							plate = bundle.getString("result");
                            // Setting the text fires searchWatcher, which hides the scan button
                            // because the field is no longer empty.
                            searchEdit.setText(plate);
							reloadOrders(true);
						}
					}
				}
				break;
			// Result of the DiagnoseActivity launched in onStartDiagnose; a code other than 0
			// shows the server message, and a JSON parse error is only printed.
			case 4744:// 手动诊断完成
				if (data != null && data.hasExtra("result")) {
					try {
						JSONObject object = new JSONObject(data.getStringExtra("result"));
						if (object.getInt("code") == 0) {
							JSONObject dataObject = object.getJSONObject("data");
							reportUrl = dataObject.getString("reportUrl");
							Logger.debug(logTag, "mReportUrl:" + reportUrl);
							if (!CommonUtils.isNullOrEmpty(reportUrl)) {
								// reportData must hold the content and URL before uploadReport
								// reads it.
								reportData.setmContent(dataObject.toString());
								reportData.setReport_url(reportUrl);
								uploadReport();
								showReport(reportUrl);
							} else {
								ToastUtils.show(mContext, R.string.ecology_upload_report_failed_tip);
							}
						} else {
							showMessageDialog(object.getString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
		}
	}
	
	/**
	 * 查询或更多
	 */
	public final void loadOrders(boolean first, boolean loading) {
		// With no network only the refresh spinner is stopped and a toast shown; pageNo and the
		// filters stay as they were.
		if (!NetworkUtils.isNetworkAvailable(mContext)) {
			handleNoNetwork();
			return;
		}
		if (first) {
			pageNo = 1;
		}
		// During a pull-to-refresh the list header already shows progress, so the modal dialog is
		// only for other triggers; onSuccess and onFailure dismiss it.
		if  (!loading) {
			LoadingDialog2.showSecondary((Context) getActivity(), getActivity().getString(R.string.refresh_txt));
		}
        request(4752);
	}
	
	/**
	 * 按时间查询
	 */
	public final void setTimeRange(String startTime, String endTime) {
		this.startTime = startTime;
		this.endTime = endTime;
		long start = parseDateToSeconds(startTime);
		long end = parseDateToSeconds(endTime);
		// Keeps the range ordered: when the start parses to more seconds than the end, the two
		// strings are swapped. An unparseable start gives 0 and is never swapped ahead.
		if (start > end) {
			this.endTime = startTime;
			this.startTime = endTime;
		}
		Logger.debug(logTag, "\u6309\u65f6\u95f4\u67e5\u8be2:start:" + this.startTime + " end:" + this.endTime);
		reloadOrders(true);
	}

	/**
	 * 重新加载订单列表
	 * 
	 * @param first
	 *            if true, will be showed to the first page, else to next page
	 */
	public final void reloadOrders(boolean first) {
		// Always starts a request with the loading dialog shown.
		loadOrders(first, false);
	}

	public final void updateDateLabel(boolean pickingFrom) {
		

		TextView dateLabel;

		if (pickingFrom) {

			dateLabel = timeFromView;

		} else {

			dateLabel = timeToView;

		}
		// Produces an unpadded label such as "year-1-5" for month index 0 and day 5;
		// parseDateToSeconds still reads it with the yyyy-MM-dd pattern.
		String display = year + "-" + (month + 1) + "-" + dayOfMonth;
		dateLabel.setText(display);
	}

	public final long parseDateToSeconds(String time) {
		// Parses to local midnight and returns seconds since the epoch, or 0 when the text does
		// not parse.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		long s = 0;
		try {
			Date startDate = sdf.parse(time);
			long st = startDate.getTime();
			s = st/1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return s;
	}

	public final void showReport(String urlkey) {
		Logger.debug(logTag, "showReport:" + urlkey);
		Bundle bundle = new Bundle();
		// The bundle names the report fragment class, its title and the URL, with sharing turned
		// off.
		bundle.putString("fragmentName", WebRemoteDiagReportFragment.class.getName());
		bundle.putString("title", mContext.getString(R.string.diagcard_pub_add_report));
		bundle.putString("urlkey", urlkey);
		bundle.putBoolean("showShare", false);
		Intent in = new Intent(mContext, MineModelActivity.class);
		in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		in.putExtras(bundle);
		getActivity().startActivity(in);
	}

	@SuppressWarnings("deprecation")
	public final void showMessageDialog(String message) {
		// Only one message dialog is kept: a previous one is dismissed before a new one is built.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		dialog = new MessageDialog(getActivity(), mContext.getString(R.string.dialog_title_default), message, false);
		dialog.showButton1(R.string.btn_confirm, false, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * 设置列表和监听器
	 */
	@SuppressWarnings("deprecation")
    public final void setupListView() {
    	// The device serial number read here is sent with every list request.
    	serialNo = PreferenceStore.getInstance(mContext).getString("serialNo");
	    //listView setting&listener
	    adapter = new WorkOrderAdapter(mContext, (List) orders);
	    listView.setAdapter(adapter);
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Logger.debug(logTag, "onItemClick:" + adapter.getItem(position - 1).getCar_no());
			}
		});
	    // Pulling down reloads page 1; pulling up asks for the page after the last one loaded.
	    listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
		    @Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		        loadOrders(true, true);
			}

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadOrders(false, true);
            }
		});
        // Fetches only when no rows are held, so a recreated view keeps its list without a new
        // request.
        if (orders.size() == 0) {
            LoadingDialog2.showSecondary((Context) getActivity(), getActivity().getString(R.string.refresh_txt));
            request(4752);
        }
        // on adapter action listener
        WorkOrderAdapter.OrderActionListener orderActionListener = new WorkOrderAdapter.OrderActionListener() {
            
            @Override
            public void onStartDiagnose(WorkOrderInfo order) {
                // reportData is reset and tagged with this order before launch, so the result
                // handled under 4744 is uploaded against the right order.
                if (AppUtils.canStartDiagnose(getActivity())) {
                    reportData.clean();
                    reportData.setOrder_id(order.getOrder_id());
                    try {
                        Intent actIntent = new Intent(getActivity(), DiagnoseActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("vin_from_work_order", order.getVin());
                        bundle.putString("plate_from_work_order", order.getCar_no());
                        bundle.putString("DiagnosticType", "2");
                        actIntent.putExtras(bundle);
                        getActivity().startActivityForResult(actIntent, 4744);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onShowReport(String reportUrl) {
                showReport(reportUrl);
            }
        };
        adapter.setListener(orderActionListener);
        // 时间输入变化时按时间查询，并切换清除按钮的显示
        timeWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String from = timeFromView.getText().toString();
                String to = timeToView.getText().toString();
                // Queries only when both labels are filled and at least one differs from the
                // stored range, so unchanged text does not repeat a request.
                if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(to)
                        && (!endTime.equals(to) || !startTime.equals(from))) {
                    setTimeRange(from, to);
                }
                // The clear button stays visible while either label has text.
                if (TextUtils.isEmpty(from) && TextUtils.isEmpty(to)) {
                    timeClearView.setVisibility(View.GONE);
                } else if (timeClearView.getVisibility() == View.GONE) {
                    timeClearView.setVisibility(View.VISIBLE);
                }
            }
        };
        // 搜索框清空时恢复扫描按钮并重新加载
        searchWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The scan button is shown only while the search field is empty; clearing the
                // field drops both text filters and reloads if one of them was set.
                if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                    scanButton.setVisibility(View.GONE);
                } else {
                    scanButton.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(plate) || !TextUtils.isEmpty(orderNo)) {
                        reloadOrders(true);
                    }
                    plate = "";
                    orderNo = "";
                }
            }
        };
        searchEdit.addTextChangedListener(searchWatcher);
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
        // The watcher is registered before this call, so it sets the scan button for the starting
        // plate.
        searchEdit.setText(plate);
        // Time watchers are added after setup so the empty starting labels trigger no query.
        timeFromView.addTextChangedListener(timeWatcher);
        timeToView.addTextChangedListener(timeWatcher);
	}
	
    public final void uploadReport() {
        reportData.setUpload(false);
        new EcuUploadTask(mContext).upload(reportData, new DataCallback() {
            
            @Override
            public void onCode(int code) {
            }
            
            @Override
            public void onBundle(Bundle bundle) {
                // On the upload callback the matching row in orders gets status "2" and the report
                // URL, and the list is redrawn.
                for (WorkOrderInfo order : orders) {
                    //找到与上传报告相同工单号的数据
                    if (order.getOrder_id().equals(reportData.getOrder_id())) {
                        order.setStatus("2");
                        order.setReport_url(reportData.getReport_url());
                        //本地状态改为2
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        });
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	    // Created before setupListView, which may send the first request at once.
	    dataHelper = new WorkOrderApi(getActivity());
	    if(parent != null){
	    	parent.setResultHandler(this);
	    }
	    // Falls back to the fragment arguments when getBundle returns nothing.
	    Bundle bundle = getBundle();
	    if(bundle == null){
	        bundle =getArguments();
	    }
		plate = bundle.getString("plate");
		Logger.debug(logTag, "PLATE:" + plate);
	    // Needs the views from onCreateFragmentView and the dataHelper created above.
	    setupListView();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// An activity that does not implement CallbackRegistry throws ClassCastException,
			// which is logged, and parent stays null.
			parent = (CallbackRegistry) activity;
		} catch (Exception e) {
			Logger.error("XEE", "BaseDiagnoseFragment infaceFragmentParent Error:" + e.toString());
		}
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_title_confirm:
            String search = searchEdit.getText().toString();
            //等于空时返回
            if (TextUtils.isEmpty(search)) {
                return;
            }
            // Text containing Chinese characters is searched as a plate, anything else as an order
            // number; the same value entered twice sends no new request.
            if (StringUtils2.containsChinese(search)) {
                orderNo = "";
                if (!plate.equals(search)) {
                    Logger.debug(logTag, "\u5305\u542b\u4e2d\u6587\u5b57\u7b26\uff0c\u8f66\u724c\u67e5\u8be2---:" + search);
                    plate = search;
                    reloadOrders(true);
                }
            } else {
                plate = "";
                if (!orderNo.equals(search)) {
                    Logger.debug(logTag, "\u6309\u8ba2\u5355\u53f7\u67e5\u8be2---" + search);
                    orderNo = search;
                    reloadOrders(true);
                }
            }
                break;
            case R.id.btn_scan_plate:
            	// The scan result comes back to onActivityResult2 under code 4657.
            	DiagnoseFlow.getInstance().checkScanLicense(getActivity(), 4657);
                break;
            case R.id.tv_time_from:
                pickingFrom = true;
                showDatePicker();
                break;
            case R.id.tv_time_to:
                pickingFrom = false;
                showDatePicker();
                break;
            case R.id.btn_time_confirm:
				if (!timeFromView.getText().toString().isEmpty() && !timeToView.getText().toString().isEmpty()) {
					setTimeRange(timeFromView.getText().toString(), timeToView.getText().toString());
				}
                break;
            case R.id.btn_time_clear:
            	// Clearing the labels fires timeWatcher, which hides the clear button; the stored
            	// range is then emptied and the list reloaded when a start time was stored.
            	timeFromView.setText("");
            	timeToView.setText("");
				if (!TextUtils.isEmpty(startTime) || !TextUtils.isEmpty(startTime)) {
					startTime = "";
					endTime = "";
					reloadOrders(true);
				}
            	break;
            default:
                break;
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.f6_workorder_list, container, false);

        resetTitleLeftMenu(R.string.homepage_smalleco_order);
        listView = (PullToRefreshListView) contentView.findViewById(R.id.listView);
		timeFromView = (TextView) contentView.findViewById(R.id.tv_time_from);
		timeToView = (TextView) contentView.findViewById(R.id.tv_time_to);
		timeConfirmView = (Button) contentView.findViewById(R.id.btn_time_confirm);
		timeClearView = (TextView) contentView.findViewById(R.id.btn_time_clear);
		timeFromView.setOnClickListener(this);
		timeToView.setOnClickListener(this);
		timeConfirmView.setOnClickListener(this);
		timeClearView.setOnClickListener(this);
		final Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        //search bar
        View v = inflater.inflate(R.layout.f6_search_view, null);
        searchEdit=(ClearEditText)v.findViewById(R.id.f6_edit_search);
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // minimum size first.
        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.diagnose_search);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        searchEdit.setCompoundDrawables(drawable, null, null, null);
        titleConfirmLayout = (RelativeLayout)v.findViewById(R.id.btn_title_confirm);
        scanButton = (ImageView)v.findViewById(R.id.btn_scan_plate);
        scanButton.setOnClickListener(this);
        titleConfirmLayout.setOnClickListener(this);
        resetTitleRightMenu(v);
        return contentView;
    }
    
    @SuppressWarnings("deprecation")
    public final void showDatePicker() {
        new DatePickerDialog(getActivity(), dateSetListener, year, month, dayOfMonth).show();
    }

    public final void handleNoNetwork() {
        // The refresh spinner is stopped 300 ms later rather than at once.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                listView.onRefreshComplete();
            }
        }, 300);
        // The no-network toast is skipped when isRapidRepeat reports a repeat within the 2000
        // window.
        if (!CommonUtils.isRapidRepeat(2000, 4743)) {
            ToastUtils.show(mContext, mContext.getString(R.string.network));
        }
    }
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregistering the result handler and watchers keeps the host and the views from calling
		// into this fragment after its view is gone.
		if (parent != null) {
			parent.setResultHandler(null);
		}
		if (timeWatcher != null) {
			timeToView.removeTextChangedListener(timeWatcher);
			timeFromView.removeTextChangedListener(timeWatcher);
			timeWatcher = null;
		}
		if (searchWatcher != null) {
			searchEdit.removeTextChangedListener(searchWatcher);
			searchWatcher = null;
		}
		searchEdit.setOnFocusChangeListener(null);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
