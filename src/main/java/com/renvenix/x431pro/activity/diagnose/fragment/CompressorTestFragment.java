/*
 * Runs a compressor test screen whose layout and values come from the test bean held by the
 * CompressorTestUtl singleton. onAttach takes that bean and registers the callback, and
 * onActivityCreated builds one titled section per group, with an EditText per item, and a progress
 * message list. Each update the callback receives is handled on the UI thread: it adds a progress
 * message if the text is new, refreshes field values, then answers through
 * feedBackCompressorTestData with a code chosen from the pending command. The start and stop
 * buttons and the back key only set that command, so the reply goes out with the next update.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicBean;
import com.renvenix.diagnosemodule.bean.CompressorTest.CompressorTestBean;
import com.renvenix.diagnosemodule.bean.CompressorTest.CompressorTestItemBean;
import com.renvenix.diagnosemodule.bean.CompressorTest.CompressorTestUtl;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.widget.AutoScrollListView;

import java.util.ArrayList;

public class CompressorTestFragment extends BaseFragment{

	private LinearLayout itemContainer, statusContainer;
	private AutoScrollListView messageList;
	private MessageAdapter messageAdapter;
	private CompressorTestBean testBean;
	private int groupCount;
	private boolean testDone = false;
	private Bundle arguments;
	// 0: 启动, 1: 停止, 2: 返回退出
	private int command = -1;
	/**
	 * Static flag that is true from onAttach until onDestroy, so other code can tell whether this
	 * screen is live.
	 */
	public static boolean sRunning = false;
	private String title ="";
	private ArrayList<MessageItem> messages = new ArrayList<MessageItem>();
	/**
	 * Holds the last progress text shown, so that repeated updates carrying the same text
	 * (compared ignoring case) do not add duplicate rows.
	 */
	private String lastMessage = "";
	/**
	 * Op mode from the latest update; starts at 1, so a start pressed before any update sends the
	 * field values. Mode 1 is the only mode that sends fields, and 255 marks the test as finished.
	 */
	private int opMode = 1;
	/**
	 * Filled group by group, in bean order, by buildItemViews. Each tag holds the item index as an
	 * Integer, which the callback casts back.
	 */
	private ArrayList<EditText> editTexts = new ArrayList<EditText>();
	
	private CompressorTestUtl.ICompressCallBack callback = new CompressorTestUtl.ICompressCallBack() {
		@Override
		public void updateDiagnoseData(final BasicBean basicBean) {
			if (CompressorTestFragment.this.getActivity() == null) {
				return;
			}
			CompressorTestFragment.this.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					CompressorTestBean testBean = (CompressorTestBean) basicBean;
					if (!TextUtils.isEmpty(testBean.getMsg_pro())) {
						// Same-text messages are skipped even when their state differs, so a
						// colour change alone is not shown.
						if(!lastMessage.equalsIgnoreCase(testBean.getMsg_pro()))
						{
							messages.add(new MessageItem(testBean.getMsg_pro(), testBean.getPro_state()));
							messageList.scheduleScrollTo(messages.size() - 1, true);
							lastMessage = testBean.getMsg_pro();
						}
						
					}
					opMode = testBean.getOp_mode();
					messageAdapter.setMessages(messages);					
					// Refreshes fields only for item indexes present in the bean, each within its
					// own group. The current text stays for any index the group does not carry.
					int position = 0;
					for (EditText editText : editTexts) {
						int index = (Integer) editText.getTag();
						String value = editText.getText().toString();
						value = findGroupItemValue(position++, index, value, testBean);
						editText.setText(value);
					}
					// Pending command decides the reply code: stop (1) sends 3 and back (2) sends
					// 0, after which command returns to -1. Any other value, including start (0),
					// sends 1 and returns early, so command keeps its value and the next update
					// sends 1 again.
					if (opMode == 255) {
						testDone = true;
						resetBottomRightEnable(0, true);
						resetBottomRightEnable(2, true);
					} else {
						if (command == 1) {
							ArrayList<EditText> editTextss = null;
							if (opMode == 1) {
								editTextss = editTexts;
							}
							CompressorTestUtl.getInstance().feedBackCompressorTestData(3, editTextss);
						}
						else if (command == 2) {
							ArrayList<EditText> editTextss = null;
							if (opMode == 1) {
								editTextss = editTexts;
							}
							CompressorTestUtl.getInstance().feedBackCompressorTestData(0, editTextss);
						}
						else {
							ArrayList<EditText> editTextss = null;
							if (opMode == 1) {
								editTextss = editTexts;
							}
							CompressorTestUtl.getInstance().feedBackCompressorTestData(1, editTextss);
							return;
						}
						command = -1;
					}
				}
			});
		}
	};
	/**
	 * Returns the value of the item with this index in the group that the field at position was
	 * built from (fields are built group by group), or the current text if that group lacks it.
	 */
	private String findGroupItemValue(int position, int index, String value, CompressorTestBean testBean) {
		// Groups are matched against the bean the fields were built from, not against the update,
		// so an update whose group sizes differ still maps each field to the right group.
		ArrayList<ArrayList<CompressorTestItemBean>> built = this.testBean.getLstGroupComTestItem();
		ArrayList<ArrayList<CompressorTestItemBean>> groups = testBean.getLstGroupComTestItem();
		for (int i = 0; i < built.size() && i < groups.size(); i++) {
			if (position < built.get(i).size()) {
				for (CompressorTestItemBean itemBean : groups.get(i)) {
					if (itemBean.getIndex() == index) {
						return itemBean.getValue();
					}
				}
				return value;
			}
			position -= built.get(i).size();
		}
		return value;
	}
	
	/**
	 * A message with what == 0 feeds a bean from createTestBean into the callback after 1500 ms,
	 * just as an update would arrive.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						callback.updateDiagnoseData(createTestBean());
					}
				}, 1500);
			}
		}
	};
	
	/**
	 * Builds a bean whose progress text cycles through five messages by stepCount mod 5; states 2
	 * and 1 set the red or black row colour. Op mode follows the pending command: stop gives 255
	 * (finished), start gives 1, anything else 2. It makes two groups of four items with indexes 0
	 * to 3 and value stepCount; the first group is read-only (iCanEdit 0), the second editable.
	 * Each call advances stepCount.
	 */
	private CompressorTestBean createTestBean() {
		CompressorTestBean testBean = new CompressorTestBean();
		String msg_pro = "";
		int pro_state = 0;
		if (stepCount % 5 == 0) {
			msg_pro = "未开启";
			pro_state = 2;
		} else if (stepCount % 5 == 1) {
			msg_pro = " 开启执行 ";
			pro_state = 1;
		} else if (stepCount % 5 == 2) {
			msg_pro = "读取数据中...";
			pro_state = 1;
		} else if (stepCount % 5 == 3) {
			msg_pro = "读取异常";
			pro_state = 2;
		} else if (stepCount % 5 == 4) {
			msg_pro = "读取成功";
			pro_state = 1;
		}
		int op_mode;
		if (command == 1) {
			op_mode = 255;
		} else if (command == 0) {
			op_mode = 1;
		} else {
			op_mode = 2;
		}
		 
		// 封装标准参数和工作参数
		for (int i = 0; i < 2; i++) {
			testBean.getLstGroupTitle().add(i == 0 ? "标准参数" : "工作参数");
			testBean.setOp_mode(op_mode);
			testBean.setMsg_pro(msg_pro);
			testBean.setPro_state(pro_state);
			ArrayList<CompressorTestItemBean> itemList = new ArrayList<CompressorTestItemBean>();
			for (int j = 0; j < 4; j++) {
				CompressorTestItemBean itemBean = new CompressorTestItemBean();
				itemBean.setIndex(j);
				itemBean.setName("name" + j);
				itemBean.setUnit("V");
				itemBean.setValue(stepCount + "");
				itemBean.setiCanEdit(i);
				itemList.add(itemBean);
			}
			testBean.getLstGroupComTestItem().add(itemList);
		}
		stepCount += 1;
		return testBean;
	}
	
	/**
	 * Clears the containers and the field list first, so a rebuild leaves no stale fields whose
	 * positions would no longer line up with the groups that findGroupItemValue walks. The
	 * callback uses the messageList and messageAdapter created here.
	 */
	private void buildItemViews() {
		itemContainer.removeAllViews();
		statusContainer.removeAllViews();
		editTexts.clear();
		for (int index = 0; index < groupCount; index++) {
			View itemView = LayoutInflater.from(mContext).inflate(R.layout.fragment_compressor_test_item, null);
			itemContainer.addView(itemView);
			TextView titleView = (TextView) itemView.findViewById(R.id.tv_title);
			String title = testBean.getLstGroupTitle().get(index);
			titleView.setText(title);
			LinearLayout listContainer = (LinearLayout) itemView.findViewById(R.id.view_list_container);
			ArrayList<CompressorTestItemBean> list = testBean.getLstGroupComTestItem().get(index);
			for (CompressorTestItemBean itemBean : list) {
				View listItemView = LayoutInflater.from(mContext).inflate(R.layout.compressor_test_item, null);
				listContainer.addView(listItemView);
				TextView itemTitleView = (TextView) listItemView.findViewById(R.id.tv_name);
				itemTitleView.setText(itemBean.getName() + "(" + itemBean.getUnit() + ")" + " : ");

				EditText editText = (EditText) listItemView.findViewById(R.id.edit_value);
				editText.setTag(itemBean.getIndex());
				editText.setText(itemBean.getValue());
				// Only items whose iCanEdit equals 1 are editable; any other value disables the
				// field.
				editText.setEnabled(itemBean.getiCanEdit() == 1 ? true : false);
				editTexts.add(editText);
			}
		}
		// The bean's initial progress message becomes the first row, even when it is empty.
		messages.add(new MessageItem(testBean.getMsg_pro(), testBean.getPro_state()));
		View messageView = LayoutInflater.from(mContext).inflate(R.layout.fragment_compressor_message, null);
		statusContainer.addView(messageView);
		messageList = (AutoScrollListView) messageView.findViewById(R.id.list_view);
		messageAdapter = new MessageAdapter(messages);
		messageList.setAdapter(messageAdapter);
	}
	
	public class MessageItem {
		private String message;
		private int state;
		
		public MessageItem(String message, int state) {
	        this.message = message;
	        this.state = state;
        }
		
		
		public String getMessage() {
			return message;
		}

		public int getState() {
			return state;
		}
	}
	
	/**
	 * Keeps a reference to the fragment's messages list, so the rows the callback adds appear
	 * after notifyDataSetChanged.
	 */
	private class MessageAdapter extends BaseAdapter{
		
		private LayoutInflater inflater;
		private ArrayList<MessageItem> messages;

		public MessageAdapter(ArrayList<MessageItem> messages) {
			this.messages = messages;
			inflater = LayoutInflater.from(mContext);
		}
		
		public void setMessages(ArrayList<MessageItem> messages){
			this.messages = messages;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			if (position < messages.size()) {
				return messages.get(position);
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		class MessageViewHolder {
			private TextView messageView;
		}
		
		MessageViewHolder holder;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new MessageViewHolder();
				convertView = inflater.inflate(R.layout.compressor_test_info, null);
				holder.messageView = (TextView) convertView.findViewById(R.id.tv_mssage);
				convertView.setTag(holder);
			} else {
				holder = (MessageViewHolder) convertView.getTag();
			}
			MessageItem messageItem = messages.get(position);
			holder.messageView.setText(messageItem.getMessage());
			int color = 0;
			// State 2 is drawn in red; every other state is drawn in black.
			if (messageItem.getState() == 2) {
				color = mContext.getResources().getColor(R.color.red_500);
			} else {
				color = mContext.getResources().getColor(com.calleza.cybersdk.R.color.black);
			}
			holder.messageView.setTextColor(color);
			return convertView;
		}
	}
	
	private int stepCount = 0;

	
	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_compressor_test, container, false);
		itemContainer = (LinearLayout) view.findViewById(R.id.view_item_container);
		statusContainer = (LinearLayout) view.findViewById(R.id.view_item_status_container);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Falls back to getBundle when the fragment has no arguments; only when a bundle is found
		// is the JSON reply posted to CompressorTestUtl 500 ms later.
		arguments = getArguments();

		if (arguments == null) {

			arguments = getBundle();
		}
		if (arguments != null) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					CompressorTestUtl.getInstance().retJson2Diagnose("{\"mode\":\"0x9403\",\"error_code\":1}");
				}
			}, 500);
		}
		testBean = CompressorTestUtl.getInstance().getCompressorTestBean();
		// One section is built per group title, so the title list and the item group list must
		// have the same size.
		groupCount = testBean.getLstGroupTitle().size();
		CompressorTestUtl.getInstance().setiICompressCallBack(callback);
		sRunning = true;
	}

	@Override
	public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);
		// ADJUST_PAN pans the window, so a focused value field stays visible when the soft
		// keyboard opens.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		resetRightEnable(PRINT_BUTTON, false);
		setTitle(title);
		// Bottom buttons 0, 1 and 2 are start, stop and report. Stop and report stay disabled
		// until start is pressed or the test finishes.
		initBottomView(new String[] {}, R.string.start_up, R.string.stop, R.string.btn_report);
		resetBottomRightEnable(1, false);
		resetBottomRightEnable(2, false);
		buildItemViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		sRunning = false;
		CompressorTestUtl.getInstance().setiICompressCallBack(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back always sets command 2 and consumes the key. If the test has already finished,
			// no further update would carry the reply, so code 0 is sent at once; otherwise the
			// next update sends it.
			boolean done = testDone;
		    command = 2;
			if (done) {
				ArrayList<EditText> editTextss = null;
				if (opMode == 1) {
					editTextss = editTexts;
				}
				CompressorTestUtl.getInstance().feedBackCompressorTestData(0, editTextss);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void rightBottomClickEvent(int rightButtonId, View view) {
		super.rightBottomClickEvent(rightButtonId, view);
		switch (rightButtonId) {
		// Start clears the finished flag, sends code 2 with the fields when op mode is 1, and
		// swaps which of the start and stop buttons is enabled. The finished update (op mode 255)
		// enables start again.
		case 0:
			testDone = false;
			command = 0;
			ArrayList<EditText> editTextss = null;
			if (opMode == 1) {
				editTextss = editTexts;
			}
			CompressorTestUtl.getInstance().feedBackCompressorTestData(2, editTextss);
			resetBottomRightEnable(0, false);
			resetBottomRightEnable(1, true);
			break;
		case 1:
			// Stop sends nothing itself; the next update answers with code 3, and stop stays
			// disabled until start is pressed again.
			command = 1;
			resetBottomRightEnable(1, false);
			break;
		default:
			break;
		}
	}
}
