/*
 * Shows the user's expense records as a paged, multi-select list and deletes the checked ones on
 * the server. Each server call goes through a request code: request(code) leads to doInBackground,
 * which builds the ConsumerApi call, and onSuccess or onFailure then handles the result for the
 * same code. The records list is shared with the adapter, so every change to it is followed by
 * notifyDataSetChanged. The checked set lives in the adapter, and the bottom-right button label is
 * kept in step with it so that the next press either checks all or unchecks all.
 */
package com.renvenix.x431pro.activity.shareMaintenance.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;

import app.download.exception.RequestException;
import app.util3.ToastUtils;
import app.net.JsonResponse;
import app.diag.account.ConsumerApi;
import app.diag.model2.ExpenseRecordListResponse;
import app.diag.model2.ExpenseRecordModel;
import app.userinfo.ApiCallback;
import share.expense.ExpenseRecordAdapter;
import app.adas.shell.ShellControllerHolder;
import app.ui.dialog2.LoadingDialog2;
import app.core.pro.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ExpensesRecordFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {
	public static final String TAG = ExpensesRecordFragment.class.getName();
	/**
	 * These codes pick the branch in both doInBackground and onSuccess, so a new operation needs a
	 * case in each.
	 */
	private static final int REQUEST_CONSUME_RECORDS = 10010;
	private static final int REQUEST_LOAD_MORE_RECORDS = 10011;
	private static final int REQUEST_REMOVE_RECORDS = 10012;
	public PullToRefreshListView listView;
	public ExpenseRecordAdapter adapter;
	/**
	 * This is the same list instance that initListView hands to the adapter, so adding, removing
	 * or sorting here changes what the list view shows once it is notified.
	 */
	public List<ExpenseRecordModel> records = new ArrayList<>();
	public ViewGroup bottomLayout;
	public int pageSize = 10;
	/**
	 * The selection is captured when delete is pressed. doInBackground reads it to build the ids,
	 * and onSuccess reads it to remove those rows, so it must not change while the request is
	 * running.
	 */
	public List<ExpenseRecordModel> selectedRecords;
	public ConsumerApi expensesModel;

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_layout_expenses_reward, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bottomLayout = (ViewGroup) mContentView.findViewById(R.id.bottom_layout);
		initListView();
	}

	@Override
	public void onResume() {
		super.onResume();
		ShellControllerHolder.getInstance().setMode(3);
		// Each time the fragment resumes, page 1 is requested again, and addRecords merges it into
		// whatever is already loaded.
		requestRecords();
	}

	public final void requestRecords() {
		request(REQUEST_CONSUME_RECORDS);
		LoadingDialog2.showSilently(mContext);
	}

	public final void initListView() {
		listView = (PullToRefreshListView) mContentView.findViewById(R.id.listview);
		// Only the pull-from-end gesture is enabled, so loading happens through onPullUpToRefresh
		// and the pull-down callback is never reached.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The pull-to-refresh list counts a header row ahead of the adapter's rows, so the
				// click position is shifted down by one to get the adapter index.
				adapter.toggleItem(position - 1);
				// When every row is checked the label flips to unselect, otherwise to select,
				// which tells rightBottomClickEvent what the next press should do.
				if (adapter.getCheckedCount() == adapter.getCount()) {
					resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_select), getString(R.string.common_unselect));
				} else {
					resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect), getString(R.string.common_select));
				}
			}
		});
		adapter = new ExpenseRecordAdapter(mContext);
		adapter.setItems(records);
		listView.setAdapter(adapter);
	}

	@Override
	public void onSuccess(int requestCode, Object response) {
		// A response can arrive after the view is gone. Without this check, the dialog and list
		// calls below would run on a detached fragment.
		if (mContentView == null) {
			//防止Fragment 没有进行添加
			return;
		}
		LoadingDialog2.dismissAll(mContext);
		switch (requestCode) {
			case REQUEST_REMOVE_RECORDS:
				if (response == null) {
					return;
				}
				JsonResponse baseModel = (JsonResponse) response;
				if (baseModel.isSuccess()) {
					adapter.removeItems(selectedRecords);
				} else {
					// On delete, code -1 starts ApiCallback instead of showing the failure toast.
					if (baseModel.getCode() == -1) {
						new ApiCallback(mContext).execute();
						return;
					}
					NToast.shortToast(mContext, R.string.delete_expenses_record_failure);
				}
				break;
			case REQUEST_CONSUME_RECORDS:
				listView.onRefreshComplete();
				if (response == null) {
					return;
				}
				ExpenseRecordListResponse model = (ExpenseRecordListResponse) response;
				if (model.isSuccess() && model.getData() != null) {
					// Tag 0 merges a refreshed first page at the front. Tag 1, below, appends a
					// further page at the end.
					addRecords(model.getData(), 0);
				} else {
					showErrorMessage(model.getCode());
				}
				break;
			case REQUEST_LOAD_MORE_RECORDS:
				listView.onRefreshComplete();
				if (response == null) {
					return;
				}
				model = (ExpenseRecordListResponse) response;
				if (model.isSuccess() && model.getData() != null) {
					addRecords(model.getData(), 1);
				} else {
					showErrorMessage(model.getCode());
				}
				break;
		}
	}

	/**
	 * The first load copies the list as given, with no sort and no label update. Later loads skip
	 * rows that records already contains, then sort newest first. For example, with records [C, B]
	 * and a refresh returning [E, D, C], C is skipped, D goes to index 0, then E goes to index 0,
	 * giving [E, D, C, B]. An empty or null list changes nothing.
	 */
	public final void addRecords(List<ExpenseRecordModel> list, int tag) {
		if (list == null || list.isEmpty()) {
			return;
		}
		if (records == null) {
			records = new ArrayList<>();
		}
		if (records.isEmpty()) {
			records.addAll(list);
			adapter.notifyDataSetChanged();
		} else {
			if (tag == 0) {
				for (int i = list.size() - 1; i >= 0; i--) {
					if (!records.contains(list.get(i))) {
						records.add(0, list.get(i));
					}
				}
			} else if (tag == 1) {
				for (int i = 0; i < list.size(); i++) {
					if (!records.contains(list.get(i))) {
						records.add(list.get(i));
					}
				}
			}
			Collections.sort(records, new Comparator<ExpenseRecordModel>() {
				@Override
				public int compare(ExpenseRecordModel lhs, ExpenseRecordModel rhs) {
					// Negating the comparison orders rows by creation time, newest first.
					// getCreateTime must be non-null for every record.
					return -lhs.getCreateTime().compareTo(rhs.getCreateTime());
				}
			});
			adapter.notifyDataSetChanged();
			if (adapter.getCheckedCount() == adapter.getCount()) {
				resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_select), getString(R.string.common_unselect));
			} else {
				resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect), getString(R.string.common_select));
			}
		}
	}

	/**
	 * Only codes -1 and 1023 get a toast; any other error code is silently ignored.
	 */
	public final void showErrorMessage(int responseCode) {
		switch (responseCode) {
			case -1://服务器错误，
				ToastUtils.show(mContext, R.string.server_error);
				break;
			case 1023://请求缺少参数
				ToastUtils.show(mContext, R.string.request_missing_parameters);
				break;
		}
	}

	@Override
	public void onFailure(int requestCode, int responseCode, Object response) {
		if (mContentView == null) {
			return;
		}
		LoadingDialog2.dismissAll(mContext);
		// The dialog is dismissed first, and then the base class's default failure handling runs.
		super.onFailure(requestCode, responseCode, response);
	}

	@Override
	public void rightBottomClickEvent(int flag, View v) {
		// Flag 0 is the select-all or unselect-all button. Flag 1 deletes the checked rows.
		if (flag == 0) {
			// The choice rests only on the current label text, compared case-insensitively, so the
			// label must always be kept in step with the checked state.
			if (getString(R.string.common_unselect).equalsIgnoreCase(getBottomRightViewText(bottomLayout, 0))) {
				adapter.uncheckAll();
				resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect), getString(R.string.common_select));
			} else {
				adapter.checkAll();
				resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_select), getString(R.string.common_unselect));
			}
		} else if (flag == 1) {
			selectedRecords = adapter.getCheckedItems();
			if (selectedRecords == null || selectedRecords.isEmpty()) {
				NToast.shortToast(mContext, R.string.select_expenses_record);
				return;
			}
			LoadingDialog2.showSilently(mContext);
			// The dialog is dismissed again in onSuccess or onFailure.
			request(REQUEST_REMOVE_RECORDS);
		}
	}

	@Override
	public Object doInBackground(int requestCode) throws RequestException {
		switch (requestCode) {
			case REQUEST_CONSUME_RECORDS:
				if (expensesModel == null) {
					expensesModel = new ConsumerApi(mContext);
				}
				return expensesModel.getConsumerRecords(1, pageSize);
			case REQUEST_LOAD_MORE_RECORDS:
				if (expensesModel == null) {
					expensesModel = new ConsumerApi(mContext);
				}
				int pageNo = 1;
				if (records != null && !records.isEmpty()) {
					// The next page is found by integer division. With 20 records and pageSize 10
					// it is 1 + 2 = 3. With 25 records it is also 3, which returns items 21–30;
					// the overlapping 21–25 are then dropped by the contains check in addRecords.
					pageNo = 1 + records.size() / pageSize;
				}
				return expensesModel.getConsumerRecords(pageNo, pageSize);
			case REQUEST_REMOVE_RECORDS:
				if (expensesModel == null) {
					expensesModel = new ConsumerApi(mContext);
				}
				// The ids come from getOrderId, in selection order, and are sent in one batch
				// call.
				long[] ids = new long[selectedRecords.size()];
				for (int i = 0; i < selectedRecords.size(); i++) {
					ids[i] = selectedRecords.get(i).getOrderId();
				}
				return expensesModel.batchDeleteConsumerRecords(ids);
		}
		// Codes not handled here fall through to the base class.
		return super.doInBackground(requestCode);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		request(REQUEST_LOAD_MORE_RECORDS);
		LoadingDialog2.showSilently(mContext);
	}
}
