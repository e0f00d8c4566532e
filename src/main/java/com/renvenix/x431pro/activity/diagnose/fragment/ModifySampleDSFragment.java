/*
 * Lets the user edit the minimum and maximum bounds of each item in a sample data-stream file
 * passed in through the fragment arguments, then save the result under a new file name. Items are
 * sorted by title in onAttach, and each item becomes a list row with a title, a unit and two
 * number boxes. Touch listeners record which row and box the user is editing, a focus listener
 * attaches one shared text watcher to the focused box, and that watcher writes parsed values back
 * into the item and marks the row bad when min exceeds max or the text is not a number. Saving
 * checks every item again, then asks for a file name that is valid and not yet on disk.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.BasicSampleDataStreamBean;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.widget.ClearEditText;

import app.util2.CommonUtils;
import app.util3.ToastUtils;
import app.util5.AppUtils;
import app.util5.SampleDataStore;
import app.util.FileUtils2;
import app.ui.dialog2.InputDialog3;

import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class ModifySampleDSFragment extends BaseDiagnoseFragment implements ClearEditText.OnClearListener{

	private ArrayList<BasicSampleDataStreamBean> sampleItems;
	SampleDataAdapter adapter = null;
	private ListView listView;
	public static String SAMPLE_FILE_INFO = "SampleDSFileInfo";
	public static String FILE_NAME_NO_SUFFIX = "FileNameNoSuffix";
	private String sampleFileName;
	private SampleDataStore.SampleFile sampleFile;
	private LayoutInflater inflater;

	private int selectedPosition = -1;// 获取焦点的编辑框行号
	private int focusedField = -1;//1:获取焦点的编辑框的是最小值(默认)，2:获取焦点的编辑框的是最大值
	private EditFocusListener focusListener = new EditFocusListener();
	private ValueTextWatcher valueWatcher;
	
	/**
	 * Accepts up to nine integer digits, a lone "-" or "-0" while typing a negative, and an
	 * optional point with at most two decimals, so "-12.5" and "7." match but "1.234" does not.
	 */
	private String numberPattern = "^([0-9]\\d{0,8}|(-|-[1-9]\\d{0,8})|-?0)(\\.|\\.\\d{0,2})?$";
	/**
	 * One filter array is shared by both boxes of every row, and its filter reads numberPattern
	 * from this fragment.
	 */
	private InputFilter[] numberFilters = new InputFilter[]{new NumberInputFilter()};
	private InputDialog3 inputDialog;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		DiagnoseConstants.DATASTREAM_REFRESH_CONTROL = false;
		setupList();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Bundle bundle = getArguments();
		if (bundle != null) {
			sampleFile = (SampleDataStore.SampleFile) bundle.getSerializable(SAMPLE_FILE_INFO);
			sampleFileName = bundle.getString(FILE_NAME_NO_SUFFIX);
			// The list is sorted by title here, so row positions and the indices used elsewhere
			// refer to the sorted order.
			sampleItems = sampleFile.getArSampleDataStream();
           Collections.sort(sampleItems,new TitleComparator());
		
		}
		AppUtils.getSerialId(mContext);

	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		return inflater.inflate(R.layout.fragment_modify_sample_ds, container, false);
	}

	private void setupList() {
		int[] id = {R.string.print_save_txt};
		initBottomView(new String[] {}, id);
		listView = (ListView) getActivity().findViewById(R.id.lv_sample_ds);
		adapter = new SampleDataAdapter();
		listView.setAdapter(adapter);	
	}

	@Override
	public void rightBottomClickEvent(int position, View view) {
		super.rightBottomClickEvent(position, view);
		//保存
		if (position == 0) {
			// Indices come back in list order, so the list scrolls to the first bad row.
			ArrayList<Integer> idx = findInvalidItems();
			if (idx.size() == 0) {
				showFileNameInput();
			} else {
				ToastUtils.showToast(getActivity(), R.string.toast_sample_datastream_data_error, Gravity.CENTER);
				listView.setSelection(idx.get(0));
			}
		}
	}

	private ArrayList<Integer> findInvalidItems() {
		ArrayList<Integer> idx = new ArrayList<Integer>();
		for (int i = 0; i < sampleItems.size(); i++) {
			BasicSampleDataStreamBean bean = sampleItems.get(i);
			// NaN has to be tested on its own, because any comparison with NaN is false and least
			// > max would let an emptied box pass.
			if (Double.isNaN(bean.getMaximal_value()) || Double.isNaN(bean.getLeast_value())
					|| bean.getLeast_value() > bean.getMaximal_value()) {
				bean.setHadBadValue(true);
				idx.add(i);
			}
		}
		return idx;
	}

	private void showFileNameInput() {
		// The dialog is prefilled with the name passed in the arguments.
		inputDialog = new InputDialog3(mContext, getString(R.string.input_ds_record_file_name), sampleFileName) {
			@Override
			public void onConfirmInput(String text) {
				if (CommonUtils.isValidFileName(text)) {
					// A name whose file already exists, the prefilled one included if it is on
					// disk, is refused with a duplicate toast and nothing is written.
					if(!FileUtils2.isFileExists(SampleDataStore.dataDir + text + SampleDataStore.fileSuffix)) {
						sampleFileName = text;
						saveSample();
					} else {
						ToastUtils.showToast(getActivity(), R.string.duplicate_rename, Gravity.CENTER);
					}
				} else {
					ToastUtils.showToast(getActivity(), R.string.invalid_rename
							, Gravity.CENTER);
				}				
			}

			@Override
			public void onCancelInput(String text) {
			}
		};
		inputDialog.showInput(mContext, getString(R.string.input_ds_record_file_name), "Input", false);
	}

	// 保存用户修改
	private void saveSample() {
		// The creation time is set just before writing, so the stored file carries the save time.
		sampleFile.setCreateDate(System.currentTimeMillis());
		if (SampleDataStore.saveSample(sampleFile, sampleFileName)) {
			ToastUtils.showToast(getActivity(), R.string.toast_sample_datastream_save_success, Gravity.CENTER);
		} else {
			ToastUtils.showToast(getActivity(), R.string.toast_sample_datastream_save_failure, Gravity.CENTER);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true swallows a back press while the soft keyboard is open, and false lets any
		// other key follow the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if(CommonUtils.isKeyboardShowing(getActivity())){
				return true;
			}
		}

		return false;
	}

	// Adapter
	public class SampleDataAdapter extends BaseAdapter {
		public SampleDataAdapter() {

		}

		@Override
		public int getCount() {
			return sampleItems != null ? sampleItems.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Asking for a position past the end returns null rather than throwing.
			if (sampleItems.size() > position) {
				return sampleItems.get(position);
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertview, ViewGroup group) {
			ViewHolder holder = null;
			if (convertview == null) {
				holder = new ViewHolder();
				convertview = inflater.inflate(R.layout.item_list_modify_sample_ds, null);

				holder.titleView = (TextView) convertview.findViewById(R.id.title);
				holder.unitView = (TextView) convertview.findViewById(R.id.unit);
				holder.maxValueEdit = (ClearEditText) convertview.findViewById(R.id.max_value);
				holder.minValueEdit = (ClearEditText) convertview.findViewById(R.id.min_value);
				holder.maxValueEdit.setFilters(numberFilters);
				holder.minValueEdit.setFilters(numberFilters);
				convertview.setTag(holder);
			} else {
				holder = (ViewHolder) convertview.getTag();
			}

			BasicSampleDataStreamBean bean = sampleItems.get(position);
			// Listeners are set again on every bind because a recycled view may belong to a
			// different position than before.
			holder.maxValueEdit.setOnFocusChangeListener(focusListener);
			holder.minValueEdit.setOnFocusChangeListener(focusListener);
			// Touch handlers return false so the box still takes focus and places the cursor; the
			// row and field recorded on ACTION_UP tell the watcher which bean to update.
			holder.minValueEdit.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						selectedPosition = position;
						focusedField = 1;
					}
					return false;
				}
			});
			holder.maxValueEdit.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						selectedPosition = position;
						focusedField = 2;
					}
					return false;
				}
			});

			// Clearing focus before setText makes EditFocusListener remove the watcher, so loading
			// this row's text into a recycled box cannot be written into the bean at
			// selectedPosition.
			holder.maxValueEdit.clearFocus();
			holder.minValueEdit.clearFocus();
			
			int textColor = bean.getHadBadValue() ? Color.RED : 
				GDApplication.isThemeSkinEnabled() ? Color.WHITE 
						: Color.BLACK;
			holder.minValueEdit.setTextColor(textColor);
			holder.maxValueEdit.setTextColor(textColor);
			
			holder.minValueEdit.setOnClearLister(ModifySampleDSFragment.this);
			holder.maxValueEdit.setOnClearLister(ModifySampleDSFragment.this);
			// Rows with a parent title show it before the item title, joined by a space.
			if(TextUtils.isEmpty(bean.getParentTitle())){
				holder.titleView.setText(bean.getTitle());
			}else{
				holder.titleView.setText(bean.getParentTitle()+" "+bean.getTitle());
			}
			holder.unitView.setText(bean.getSrcUnit());
			// Doubles are shown with Java formatting, so 12 appears as "12.0" and NaN as "NaN".
			String max_value = bean.getMaximal_value() + "";
			String min_value = bean.getLeast_value() + "";
			
			holder.maxValueEdit.setText(max_value);
			holder.minValueEdit.setText(min_value);
			// Stored values that the input pattern would refuse are flagged, for example 1.234
			// (three decimals) or NaN from an earlier clear.
			if(!max_value.matches(numberPattern) || !min_value.matches(numberPattern)){
				bean.setHadBadValue(true);
			}

			// Focus and the cursor at the end of the text are restored only on the row the user
			// last touched, because the list may rebind it during scrolling.
			if (selectedPosition == position) {
				if (focusedField == 1) {
					holder.minValueEdit.requestFocus();
					holder.minValueEdit.setSelection(holder.minValueEdit.getText().length());
				} else if (focusedField == 2) {
					holder.maxValueEdit.requestFocus();
					holder.maxValueEdit.setSelection(holder.maxValueEdit.getText().length());
				}
			}
			
			// Recolor after validation, which may have flagged the row as bad
			textColor = GDApplication.isThemeSkinEnabled() ? Color.WHITE : Color.BLACK;
			if (bean.getHadBadValue()) {
				textColor = Color.RED;
			}
			holder.minValueEdit.setTextColor(textColor);
			holder.maxValueEdit.setTextColor(textColor);
			return convertview;
		}

		class ViewHolder {
			TextView titleView;
			TextView unitView;
			ClearEditText maxValueEdit;
			ClearEditText minValueEdit;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissing the name dialog here keeps its window from outliving the fragment.
		if (inputDialog != null) {
			inputDialog.dismiss();
		}
		if (sampleItems != null) {
			sampleItems.clear();
		}
	}

	@Override
	public String getPrintTitle() {
		return getString(R.string.title_sample_ds_sure);
	}
	@Override
	public String getPrintContent() {
		// An empty or missing list falls back to the base print content.
		if(sampleItems ==null || sampleItems.size() == 0)
			return super.getPrintContent();
		StringBuffer stringBuffer =new StringBuffer();
		for (BasicSampleDataStreamBean streamBeanType : sampleItems) {
			// Each printed line holds the title, minimum, maximum and unit separated by two
			// spaces.
			String sampleBuffer =streamBeanType.getTitle() +"  "+streamBeanType.getLeast_value()+"  "+ streamBeanType.getMaximal_value()+"  "+streamBeanType.getSrcUnit();
			stringBuffer.append(sampleBuffer+"\n");
		}
		return stringBuffer.toString();
	}

	/**
	 * Orders items by title with the locale's collator, so accented or CJK titles sort by language
	 * rules rather than by character code.
	 */
	public class TitleComparator 
	implements Comparator<BasicDataStreamBean> {

		RuleBasedCollator collator = null;

		public TitleComparator() {
			// 中国大陆
			Locale locale = Locale.getDefault();
			// Any country code of CN, whatever the language, uses the Locale.CHINA collator; other
			// devices use their default locale.
			if(locale.getCountry().equalsIgnoreCase("CN")){
				collator = (RuleBasedCollator) Collator.getInstance(Locale.CHINA);
			}else{
				collator = (RuleBasedCollator) Collator.getInstance(locale);
			}
		}

		@Override
		public int compare(BasicDataStreamBean o1, BasicDataStreamBean o2) {
			String a = o1.getTitle();
			String b = o2.getTitle();
			return collator.compare(a, b);
		}
	}
	
	/*
	 *Implement the number filter to allow only 9 digits, 2 decimals and negative value*
	 */
	class NumberInputFilter implements InputFilter{
		public CharSequence filter(
				CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// The check runs on the text the box would hold after the change: returning source
			// keeps the edit, and returning an empty string drops it.
			StringBuilder tmpStr= new StringBuilder(dest);
			tmpStr.insert(dstart, source);//insert the new input
			
			//now check the new string using the pattern
			String finalStr= tmpStr.toString();
			if(finalStr.matches(numberPattern)){
				return source;
			}else{
				return "";
			}
		}
		
	}
	
	/*
	 *OnFocusChangeListener used to monitor the min and max value*
	 */
	class EditFocusListener implements View.OnFocusChangeListener{
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			EditText inputBox= (EditText)v;
			// The watcher is created once and shared by every box; only the focused box has it
			// attached.
			if(valueWatcher == null){
				valueWatcher = new ValueTextWatcher();
			}
			if(hasFocus){
				//add the watcher onto the edittext
				inputBox.addTextChangedListener(valueWatcher);
			}else{
				//remove the watcher from the edittext
				inputBox.removeTextChangedListener(valueWatcher);
			}
		}		
	}
	
	class ValueTextWatcher implements TextWatcher{

		@Override
		public void afterTextChanged(Editable s) {
			try {
				// Edits before any box has been touched are ignored, since no row has been chosen
				// yet.
				if (selectedPosition == -1) {
					return;
				}
				// Typing "-" or "." alone throws NumberFormatException and is handled below, while
				// "7." parses as 7.0.
				double value = Double.valueOf(s.toString());
				// Any focusedField other than 2, the initial -1 included, is treated as the
				// minimum box.
				if (focusedField == 2) {	
					sampleItems.get(selectedPosition).setMaximal_value(value);
					// Example: a row with minimum 5 whose maximum is changed to 3 is flagged bad,
					// and raising the maximum to 8 clears the flag.
					if (value < sampleItems.get(selectedPosition).getLeast_value()) {
						sampleItems.get(selectedPosition).setHadBadValue(true);
					} else {
						sampleItems.get(selectedPosition).setHadBadValue(false);
					}
				} else {
					sampleItems.get(selectedPosition).setLeast_value(value);									
					if (value > sampleItems.get(selectedPosition).getMaximal_value()) {
						sampleItems.get(selectedPosition).setHadBadValue(true);
					} else {
						sampleItems.get(selectedPosition).setHadBadValue(false);
					}
				}
			} catch (NumberFormatException e) {
				// Text that does not parse is stored as NaN so findInvalidItems refuses to save
				// until the box holds a number again.
				if (focusedField == 2) {	
					sampleItems.get(selectedPosition).setMaximal_value(Double.NaN);
				} else {
					sampleItems.get(selectedPosition).setLeast_value(Double.NaN);
				}
				sampleItems.get(selectedPosition).setHadBadValue(true);
			}
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
			
		}
		
	}

	@Override
	public void onClear() {
		// The clear button empties whichever box was last touched, and that bound becomes NaN and
		// flags the row just like unparsable text.
		if (focusedField == 2) {	
			sampleItems.get(selectedPosition).setMaximal_value(Double.NaN);
		} else {
			sampleItems.get(selectedPosition).setLeast_value(Double.NaN);
		}
		sampleItems.get(selectedPosition).setHadBadValue(true);		
	}

}
