/*
 * Runs a feedback form where the user picks a feedback project, describes the problem in up to 140
 * characters, chooses a car series and type, and attaches up to six pictures before submitting.
 * The car is chosen in two steps: loadCarBrands fills a searchable series list, and a tap on a
 * series calls loadCarTypes, which shows a type list or falls back to the series name. Each
 * picture goes through a picker, then a preview screen, then onActivityResult, which adds an item
 * view to one of two picture groups and starts uploadPic. Each item view's tag carries its upload
 * result, and submitFeedback reads those tags. The fields carSeriesName, carTypeName,
 * selectedProject and picCount are shared state, and the confirm click checks them before
 * submitFeedback sends everything through feedbackApi.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.golo.function.PicturePreviewActivity;
import com.renvenix.x431pro.widget.ClearEditText;

import app.util3.locale.LocaleUtils;
import app.media.image.ImageLoader2;
import app.mycar.action.MyCarAction;
import app.upgrade.model.CarSeriesInfo;
import app.upgrade.model.CarSeriesListResult;
import app.upgrade.model.CarTypeInfo;
import app.upgrade.model.CarTypeListResult;
import app.net.BaseResponse;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.LoadingDialogUtil;
import app.ui.dialog2.MessageDialog;
import app.home.item.pinyin.PinyinConverter;
import app.util5.PinyinUtils;
import app.util5.NetworkUtils;
import app.util5.StringUtils2;
import e.h.x.diag.SimpleTextWatcher;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import io.reactivex.schedulers.Schedulers;

public class WantFeedBackFragment extends BaseFragment implements View.OnClickListener {
	public CarSeriesAdapter carSeriesAdapter;
	public CarTypeAdapter carTypeAdapter;
	public SimpleTextWatcher searchWatcher;
	public ClearEditText searchInput;
	public MyCarAction feedbackApi;
	public InputMethodManager inputMethodManager;
	public SimpleTextWatcher inputWatcher;

	public TextView inputNumText, selectCarBrandText, selectProjectText, carSelectTitle, requiredText;
	public Button confirmButton, carBrandSelectButton;
	public ListView carBrandList, carModelList;
	public RelativeLayout carSelectArea;
	public ImageView uploadPicAddButton, project1Image, project2Image, project3Image;
	public LinearLayout project1Area, project2Area, project3Area, picGroup1, picGroup2;
	public EditText carBrandEdit, feedbackEdit;
	/**
	 * submitFeedback needs both names to be non-empty. When a series has no types, carTypeName is
	 * set to the series name.
	 */
	public String carSeriesId, carSeriesName, carTypeName;
	public ImageLoader2 imageLoader;
	public int selectedProject = -1;// 0,1,2表示项目的选择，-1表示没有选中
	/** 保存选中图片的数量 */
	public int picCount;
	/** 记录上传失败的图片数量 */
	public int failedUploadCount = 0;

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.want_feed_back, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews wires every listener, so no click, search or text handler is active until the
		// activity has been created.
		initViews();
	}

	/**
	 * 初始化界面的组件
	 */
	public final void initViews() {
		// One client serves every remote call: series list, type list, picture upload and feedback
		// submission.
		feedbackApi = new MyCarAction(mContext);
		new HashMap<>();
		imageLoader = new ImageLoader2(mContext);

		inputNumText = (TextView) mContentView.findViewById(R.id.input_num);
		selectCarBrandText = (TextView) mContentView.findViewById(R.id.select_carbrand);
		selectProjectText = (TextView) mContentView.findViewById(R.id.select_project);
		requiredText = (TextView) mContentView.findViewById(R.id.i_want_feedback_required);

		confirmButton = (Button) mContentView.findViewById(R.id.confirm);
		confirmButton.setOnClickListener(this);

		carBrandSelectButton = (Button) mContentView.findViewById(R.id.car_brand_select);
		carBrandSelectButton.setOnClickListener(this);

		uploadPicAddButton = (ImageView) mContentView.findViewById(R.id.upload_pic_add);
		uploadPicAddButton.setOnClickListener(this);

		project1Image = (ImageView) mContentView.findViewById(R.id.project1);
		project1Area = (LinearLayout) mContentView.findViewById(R.id.project1_area);
		project1Area.setOnClickListener(this);

		project2Image = (ImageView) mContentView.findViewById(R.id.project2);
		project2Area = (LinearLayout) mContentView.findViewById(R.id.project2_area);
		project2Area.setOnClickListener(this);

		project3Image = (ImageView) mContentView.findViewById(R.id.project3);
		project3Area = (LinearLayout) mContentView.findViewById(R.id.project3_area);
		project3Area.setOnClickListener(this);

		picGroup1 = (LinearLayout) mContentView.findViewById(R.id.upload_pic_group_1);
		picGroup2 = (LinearLayout) mContentView.findViewById(R.id.upload_pic_group_2);
		picGroup2.setTag("group_2");

		carBrandEdit = (EditText) mContentView.findViewById(R.id.car_brand);
		// Keeping focus off the car field means it cannot be typed into. It is filled only from
		// the series or type lists.
		carBrandEdit.setFocusable(false);
		carBrandEdit.setFocusableInTouchMode(false);
		feedbackEdit = (EditText) mContentView.findViewById(R.id.feedback_input);

		carSelectArea = (RelativeLayout) mContentView.findViewById(R.id.select_car_area);
		carSelectTitle = (TextView) mContentView.findViewById(R.id.select_carbrand_title);
		searchInput = (ClearEditText) mContentView.findViewById(R.id.edit_search_cars);
		carBrandList = (ListView) mContentView.findViewById(R.id.listView_carbrand);

		searchWatcher = new SimpleTextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// Only CarSeriesAdapter is filterable, so typing in the search box does nothing
				// until loadCarBrands has set that adapter on the list.
				if (carBrandList.getAdapter() instanceof Filterable) { //判断是否为过滤功能的adapter
					Filter filter = ((Filterable) carBrandList.getAdapter()).getFilter();
					filter.filter(s.toString());  //调用过滤功能
				}
			}
		};
		searchInput.addTextChangedListener(searchWatcher);

		carBrandList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The filtered adapter is read here, so position refers to the list as currently
				// filtered, not the full list.
				CarSeriesInfo seriesInfo = (CarSeriesInfo) parent.getAdapter().getItem(position);
				carSeriesName = seriesInfo.getCarSeriesName();
				// The title shows the chosen series followed by the prompt to pick a type.
				carSelectTitle.setText(carSeriesName + " > " +getString(R.string.select_car_brand));
				loadCarTypes(seriesInfo.getCarSeriesId());// 加载对应的车型列表
			}
		});

		carModelList = (ListView) mContentView.findViewById(R.id.listView_carmodel);
		carModelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CarTypeInfo typeInfo = (CarTypeInfo) parent.getAdapter().getItem(position);
				carTypeName = typeInfo.getTypeNameDesc();
				// Choosing a type closes the whole selector and ends the two-step selection.
				carModelList.setVisibility(View.GONE);
				carSelectArea.setVisibility(View.GONE);
				carBrandEdit.setText(carTypeName);// 选择之后车型显示在车型框内
			}
		});

		inputWatcher = new SimpleTextWatcher() {

			public int selectionStart;
			public int selectionEnd;

			@Override
			public void afterTextChanged(Editable s) {
				// countCharacters adds one for each character, so counts equals the text length.
				int counts = (int) countCharacters(s.toString());
				selectionStart = feedbackEdit.getSelectionStart();
				selectionEnd = feedbackEdit.getSelectionEnd();
				// Over the limit, the character just before the cursor is removed. For example,
				// typing a 141st character at the end gives start = end = 141, and delete(140,
				// 141) brings the text back to 140. setText fires this watcher again, which then
				// updates the counter to 140/140.
				if (counts > 140) {
					s.delete(selectionStart - 1, selectionEnd);
					feedbackEdit.setText(s);
					feedbackEdit.setSelection(s.length());
				} else {
					inputNumText.setText(counts + "/" + 140);
				}
			}
		};
		feedbackEdit.addTextChangedListener(inputWatcher);

		// 以下3个为设置某些文字显示为红色

		String iWantFeedback = getString(R.string.i_want_feedback) + "(" + getString(R.string.required) + ")";
		// The red span covers the first occurrence of the required word in the combined string,
		// which is the bracketed suffix unless the label itself contains that word earlier.
		int index = iWantFeedback.indexOf(getString(R.string.required));
		SpannableStringBuilder style1 = new SpannableStringBuilder(iWantFeedback);
		// The click handler is empty. The span is used only to paint that word red without an
		// underline.
		style1.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {

			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.red));
				ds.setUnderlineText(false);
			}
		}, index, index + getString(R.string.required).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		requiredText.setText(style1);

		String carbrand = getString(R.string.select_carbrand) + "(" + getString(R.string.must_select) + ")";
		int index1 = carbrand.indexOf(getString(R.string.must_select));
		SpannableStringBuilder style2 = new SpannableStringBuilder(carbrand);
		style2.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {

			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.red));
				ds.setUnderlineText(false);
			}
		}, index1, index1 + getString(R.string.must_select).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		selectCarBrandText.setText(style2);

		String project = getString(R.string.select_feedback_project) + "(" + getString(R.string.must_select) + ")";
		int index2 = project.indexOf(getString(R.string.must_select));
		SpannableStringBuilder style3 = new SpannableStringBuilder(project);
		style3.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {

			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.red));
				ds.setUnderlineText(false);
			}
		}, index2, index2 + getString(R.string.must_select).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		selectProjectText.setText(style3);

	}

	/**
	 * 加载车型列表数据
	 */
	public final void loadCarTypes(String serialId) {
		// The loading dialog is dismissed in onNext or onError. onComplete does not dismiss it.
		LoadingDialogUtil.showSecondary(mContext, mContext.getString(R.string.string_loading));
		feedbackApi.getCarTypeList(serialId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<CarTypeListResult>() {

					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onNext(CarTypeListResult value) {
						LoadingDialogUtil.dismissAll(mContext);
						// The type list treats code 0 as success, while the series list and submit
						// calls expect 10000.
						if (value != null && value.getCode() == 0) {
							// A series with no types is taken as the full car choice: its name
							// becomes the type, and the selector closes.
							if (value.getCarTypeList().size() == 0) {
								carTypeName = carSeriesName;
								carBrandList.setVisibility(View.GONE);
								carSelectArea.setVisibility(View.GONE);
								carBrandEdit.setText(carTypeName);
							} else {
								// The series list and search box are hidden and the type list
								// replaces them. The back key can reverse this step.
								carBrandList.setVisibility(View.GONE);
								searchInput.setVisibility(View.GONE);
								carTypeAdapter = new CarTypeAdapter(mContext, value.getCarTypeList());
								carModelList.setAdapter(carTypeAdapter);
								carModelList.setVisibility(View.VISIBLE);
							}
						} else {
							Toast.makeText(mContext, value.getMessage(), Toast.LENGTH_SHORT).show();
						}

					}

					// A failed request only closes the loading dialog. No message is shown and the
					// selector stays in its current state.
					@Override
					public void onError(Throwable e) {
						LoadingDialogUtil.dismissAll(mContext);
					}

					@Override
					public void onComplete() {

					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.car_brand_select:
				// The series list is requested only when a network is available. Otherwise the
				// user gets a toast and nothing else changes.
				if (NetworkUtils.isNetworkAvailable(mContext)) {
					loadCarBrands();
				} else {
					Toast.makeText(mContext, R.string.common_network_unavailable, Toast.LENGTH_SHORT).show();
				}

				break;
			case R.id.project1_area:
				selectProject(0);
				break;
			case R.id.project2_area:
				selectProject(1);
				break;
			case R.id.project3_area:
				selectProject(2);
				break;
			case R.id.upload_pic_add:
				// picCount includes every added item, including those still uploading or failed,
				// so the limit is six items currently on screen.
				if (picCount < 6) {
					// Request code 0 marks the picker result, and onActivityResult sends that
					// result on to the preview screen.
					Intent getImage = new Intent("android.intent.action.GET_CONTENT");
					getImage.setType("image/*");
					startPickerForResult(getImage, 0);
				} else {
					Toast.makeText(mContext, R.string.select_pic_max, Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.confirm:
				// Checks run in this order: project, text, car, then pending uploads. The first
				// failing check shows its message and stops the submit.
				if (selectedProject == -1) {
					Toast.makeText(mContext, R.string.please_select_project_type, Toast.LENGTH_SHORT).show();
					return;
				}
				boolean isNull = StringUtils2.isEmpty(feedbackEdit.getText().toString());
				if (isNull) {
					Toast.makeText(mContext, R.string.input_content, Toast.LENGTH_SHORT).show();
					return;
				}
				if (StringUtils2.isEmpty(carSeriesName) || StringUtils2.isEmpty(carTypeName)) {
					Toast.makeText(mContext, R.string.please_select_carbrand, Toast.LENGTH_SHORT).show();
					return;
				}
				// 判断还有没有没有上传完成的图片，提示用户
				if (picGroup1.getChildCount() > 1) {// 提示上传还没结束，是否提交
					for (int i = 0; i < picGroup1.getChildCount(); i++) {
						if (i > 0) {
							if (picGroup1.getChildAt(i).findViewById(R.id.upload_pic_delete).getVisibility() != View.VISIBLE) {
								showUnfinishedUploadDialog();
								return;
							}
						}
					}
				}
				// The second group holds at most the one item added there by onActivityResult, so
				// only child 0 is checked.
				if (picGroup2.getChildCount() == 1) {
					if (picGroup2.getChildAt(0).findViewById(R.id.upload_pic_delete).getVisibility() != View.VISIBLE) {
						showUnfinishedUploadDialog();
						return;
					}
				}
				submitFeedback();
				break;
			default:
				break;
		}
	}

	/**
	 * when some pictures are still uploading, ask whether to submit anyway
	 */
	public final void showUnfinishedUploadDialog() {
		BaseDialog dialog = new MessageDialog(mContext, mContext.getString(R.string.common_title_tips),
				this.mContext.getString(R.string.upload_pic_no_end), false);
		dialog.setButtonStyle(2);
		// Yes submits anyway. submitFeedback then leaves out pictures whose progress bar is still
		// visible. No just closes the dialog.
		dialog.showButton1(R.string.yes, true, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitFeedback();
			}
		});
		dialog.showButton2(R.string.no, true,null);
		dialog.show();
	}

	@Override
	public final void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Whenever the fragment becomes visible, the host's bottom menu is hidden.
		if (isVisibleToUser) {
			setBottomMenuVisibility(false);
		}
	}

	/**
	 * there is a processing when selecting a picture,this method will help to
	 * give the selected picture a view
	 */
	public final RelativeLayout createPicItemView() {
		// construct a view
		return (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.upload_pic_item, null);
	}

	/**
	 * processing image uploading
	 * 
	 * @param progressBar
	 *            the processing bar
	 * @param filePath
	 *            the image's uri
	 * @param picIndex
	 *            the image's number
	 * @param deleteImage
	 *            the delete image
	 * @param picLayout
	 *            the view holding the image
	 */
	public final void uploadPic(final ProgressBar progressBar, String filePath, final int picIndex, final ImageView deleteImage, final RelativeLayout picLayout) {
		// Results are observed on the main thread, so the callbacks can update the item's views
		// directly.
		feedbackApi.downloadWithProgress(progressBar, filePath)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<String>() {

					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onNext(String value) {
						if (deleteImage != null) {
							deleteImage.setVisibility(View.VISIBLE);
						}
						Log.e("uploadPic--------------", value + "-" + picIndex);
						if (value != null) {
							// The returned value replaces the local path in the item tag, and
							// submitFeedback later sends this tag.
							picLayout.setTag(value);
						} else {
							// On failure the tag becomes the running failure count as text, for
							// example "1" and then "2", so failed items have distinct tags.
							// Setting the bar to 100 also lets the delete handler remove the item.
							failedUploadCount = failedUploadCount + 1;
							picLayout.setTag(failedUploadCount + "");
							deleteImage.setVisibility(View.VISIBLE);
							progressBar.setProgress(100);
							progressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progressbar_mini_fail));
							Toast.makeText(mContext, R.string.tbox_upload_fail, Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onError(Throwable e) {
						failedUploadCount = failedUploadCount + 1;
						picLayout.setTag(failedUploadCount + "");
						deleteImage.setVisibility(View.VISIBLE);
						progressBar.setProgress(100);
						progressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progressbar_mini_fail));
						Toast.makeText(mContext, R.string.tbox_upload_fail, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onComplete() {

					}
				});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// have selected picture
			if (requestCode == 0) {

				// Request 0 is the picker result. Its URI goes to the preview screen, and the
				// "feedback" extra is passed along with it.
				Uri uri = data.getData();
				Intent previewSelected = new Intent(mContext, PicturePreviewActivity.class);
				previewSelected.putExtra("feedback", "feedback");
				previewSelected.setData(uri);
				startPickerForResult(previewSelected, 1);
			}
			// after previewing, continue until finally uploading selected pictures
			else if (requestCode == 1) {

				// Request 1 is the preview result. Its returned data URI, as a string, is both the
				// image source and the upload path.
				String path = data.getData().toString();
				// The count goes up before the item is placed, so the check for the sixth picture
				// below sees 6.
				picCount = picCount + 1;
				final RelativeLayout picItemView = createPicItemView();
				final ProgressBar progressBar = (ProgressBar) picItemView.findViewById(R.id.pb_progress_item);
				if (picItemView != null) {
					// The tag holds the local path until the upload replaces it. The delete
					// handler finds the item to remove by comparing tags.
					picItemView.setTag(path);
					imageLoader.loadImage(picItemView.findViewById(R.id.upload_pic), path);
					final ImageView imageView = (ImageView) picItemView.findViewById(R.id.upload_pic_delete);
					imageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// a picture that is still uploading can not be removed
							if (progressBar.getVisibility() == View.VISIBLE && progressBar.getProgress() != 100) {
								Toast.makeText(mContext, R.string.tbox_uploading, Toast.LENGTH_SHORT).show();
								return;
							}
							picCount = picCount - 1;
							// get the parent of picImage,which one is the group
							LinearLayout fatherView = (LinearLayout) v.getParent().getParent().getParent();
							if ("group_2".equals(fatherView.getTag())) {
								picGroup2.removeViewAt(0);
							} else {
								// remove the whole relativeLayout of picImage,which one selected
								for (int i = picGroup1.getChildCount() - 1; i >= 0; i--) {
									if (((RelativeLayout) v.getParent().getParent()).getTag().equals(picGroup1.getChildAt(i).getTag())) {
										picGroup1.removeViewAt(i);
									}
								}
							}
						}
					});
					// the sixth picture goes to group_2 while it is empty, all others to group_1
					if (picCount == 6 && picGroup2.getChildCount() == 0) {
						picGroup2.addView(picItemView);
					} else {
						picGroup1.addView(picItemView);
					}
					uploadPic(progressBar, path, picCount, imageView, picItemView);

				}
			}
		}
	}

	/**
	 * starts the given intent for a result
	 * 
	 * @param intent
	 *            explicitly
	 * @param requestCode
	 *            determine which request to process
	 */
	public final void startPickerForResult(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
	}

	/**
	 * count the characters of the input, every character counts as one
	 * 
	 * @param str
	 * @return amount displayed on the screen as the input count
	 */
	public static double countCharacters(String str) {
		double number = 0;
		for (int i = 0; i < str.length(); i++) {
			String eachWord = str.substring(i, i + 1);
			// Both branches add one, and Math.ceil leaves the whole number unchanged, so "ab c"
			// returns 4.
			boolean result = eachWord.matches("[\u4e00-\u9fa5]");
			if (result) {
				number += 1;
			} else {
				number += 1;
			}
		}
		return Math.ceil(number);
	}

	/**
	 * 提交反馈
	 */
	public final void submitFeedback() {
		// The dialog is dismissed only in onNext or onError.
		LoadingDialogUtil.showSecondary(mContext, mContext.getString(R.string.string_loading));
		StringBuffer buffer = new StringBuffer();

		List<String> picStrList = new ArrayList<String>();
		// Tags are collected only from items whose progress bar is not visible. Child 0 of the
		// first group is skipped, as in the confirm check.
		for (int i = 0; i < picGroup1.getChildCount(); i++) {
			if (i > 0) {
				if (picGroup1.getChildAt(i).findViewById(R.id.pb_progress_item).getVisibility() != View.VISIBLE) {
					picStrList.add(picGroup1.getChildAt(i).getTag() + "");
				}
			}
		}
		if (picGroup2.getChildCount() > 0) {
			if (picGroup2.getChildAt(0).findViewById(R.id.pb_progress_item).getVisibility() != View.VISIBLE) {
				picStrList.add(picGroup2.getChildAt(0).getTag() + "");
			}
		}
		// Tags are joined with semicolons and no trailing one, so tags A, B and C give "A;B;C".
		// With no pictures the string is empty.
		for (int i = 0; i < picStrList.size(); i++) {
			buffer.append(i == picStrList.size() - 1 ? picStrList.get(i) : picStrList.get(i) + ";");
		}
		// The project index goes out as the text "0", "1" or "2". Confirm blocks the -1 case
		// unless the unfinished-upload dialog calls this method directly.
		feedbackApi.addFeedBack(carSeriesName, carTypeName, feedbackEdit.getText().toString(), buffer.toString(), selectedProject + "")
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<BaseResponse>() {

					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onNext(BaseResponse value) {
						LoadingDialogUtil.dismissAll(mContext);
						// Only code 10000 counts as success. Any other response shows the server
						// message if one is present.
						if (value != null && value.getCode() == 10000) {
							Toast.makeText(mContext, R.string.complete_user_info_success, Toast.LENGTH_SHORT).show();
							// The car and text fields are cleared, but selectedProject is kept, so
							// the same project stays selected for the next feedback.
							carSeriesName = "";
							carTypeName = "";
							carBrandEdit.setText("");
							feedbackEdit.setText("");
							// 提交成功，清空数据，清空选择的图片
							if (picGroup1.getChildCount() > 1) {
								for (int i = picGroup1.getChildCount() - 1; i >= 0; i--) {
									if (i > 0) {
										if (picGroup1.getChildAt(i).findViewById(R.id.pb_progress_item).getVisibility() != View.VISIBLE) {
											picGroup1.removeViewAt(i);
											picCount--;
										}
									}
								}
							}

							if (picGroup2.getChildCount() == 1) {
								if (picGroup2.getChildAt(0).findViewById(R.id.pb_progress_item).getVisibility() != View.VISIBLE) {
									picGroup2.removeAllViews();
									picCount--;
									carSeriesId = null;
								}
							}
						} else {
							if (value!=null&&value.getMessage()!=null) {
								Toast.makeText(mContext, value.getMessage(), Toast.LENGTH_SHORT).show();
							}
						}
					}

					@Override
					public void onError(Throwable e) {
						LoadingDialogUtil.dismissAll(mContext);
						Toast.makeText(mContext, R.string.common_network_error, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onComplete() {

					}
				});

	}

	/**
	 * select the feedback project
	 * 
	 * @param i
	 *            which project is selected ;
	 */
	public final void selectProject(int i) {
		// Choosing the already selected project again does nothing.
		if (selectedProject == i) {
			return;
		}
		switch (i) {
			case 0:
				project1Image.setBackgroundResource(R.drawable.adas_feedback_check);
				project2Image.setBackgroundResource(R.drawable.adas_feedback_no_check);
				project3Image.setBackgroundResource(R.drawable.adas_feedback_no_check);
				break;
			case 1:
				project1Image.setBackgroundResource(R.drawable.adas_feedback_no_check);
				project2Image.setBackgroundResource(R.drawable.adas_feedback_check);
				project3Image.setBackgroundResource(R.drawable.adas_feedback_no_check);
				break;
			case 2:
				project1Image.setBackgroundResource(R.drawable.adas_feedback_no_check);
				project2Image.setBackgroundResource(R.drawable.adas_feedback_no_check);
				project3Image.setBackgroundResource(R.drawable.adas_feedback_check);
				break;
		}
		selectedProject = i;
	}

	/**
	 * 加载车系列表数据
	 */
	public final void loadCarBrands() {
		LoadingDialogUtil.showSecondary(mContext, mContext.getString(R.string.string_loading));
		feedbackApi.getCarSeriesList()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<CarSeriesListResult>() {

					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onNext(CarSeriesListResult value) {
						LoadingDialogUtil.dismissAll(mContext);
						// On success the series list, its search box and the selector area are
						// shown, and a new adapter replaces any earlier one.
						if (value != null && value.getCode() == 10000) {
							carSelectArea.setVisibility(View.VISIBLE);
							carBrandList.setVisibility(View.VISIBLE);
							searchInput.setVisibility(View.VISIBLE);
							carSeriesAdapter = new CarSeriesAdapter(mContext, value.getCarSeriesList());
							carBrandList.setAdapter(carSeriesAdapter);
						} else {
							Toast.makeText(mContext, value.getMessage(), Toast.LENGTH_SHORT).show();
						}

					}

					// As with the type list, an error only closes the loading dialog.
					@Override
					public void onError(Throwable e) {
						LoadingDialogUtil.dismissAll(mContext);
					}

					@Override
					public void onComplete() {

					}
				});

	}

	/**
	 * 车系列表适配器，支持搜索过滤
	 */
	public class CarSeriesAdapter extends BaseAdapter implements Filterable {

		/**
		 * The lock guards the swap of carSeries between construction and publishResults.
		 */
		public final Object lock = new Object();
		public Context context;
		/**
		 * carSeries is the list currently shown, and unfilteredSeries is the full list the filter
		 * searches. Both start as the same list reference.
		 */
		public List<CarSeriesInfo> carSeries, unfilteredSeries;
		public SeriesFilter filter;
		public ViewHolder holder;

		public CarSeriesAdapter(Context context, List<CarSeriesInfo> carSeries) {
			this.context = context;
			synchronized (lock) {
				this.carSeries = carSeries;
				this.unfilteredSeries = carSeries;
			}
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the ListView shows no rows instead of failing.
			return carSeries == null ? 0 : carSeries.size();
		}

		@Override
		public Filter getFilter() {
			// A single filter is created the first time it is needed and reused for every later
			// search.
			if (filter == null) {
				filter = new SeriesFilter();
			}
			return filter;
		}

		@Override
		public CarSeriesInfo getItem(int pos) {
			return carSeries.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			// A recycled row reuses the holder stored in its tag, so findViewById runs only when a
			// row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.select_carbrand_detail_item, null);
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CarSeriesInfo carSeriesInfo = getItem(pos);
			String carName = carSeriesInfo.getCarSeriesName();
			holder.nameView.setText(carName);
			return convertView;
		}

		public class ViewHolder {
			public TextView nameView;
		}

		public class SeriesFilter extends Filter {

			@Override
			public FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				String key = constraint != null ? constraint.toString().trim() : "";
				List<CarSeriesInfo> filterableShortcuts;
				if (TextUtils.isEmpty(key)) {
					// An empty or all-blank key brings back the full series list.
					filterableShortcuts = unfilteredSeries;
				} else {
					filterableShortcuts = new ArrayList<CarSeriesInfo>();
					// In Chinese locales a series matches if the key appears in its name, its full
					// pinyin or its pinyin initials, all compared in lower case. Each series is
					// added at most once.
					if (LocaleUtils.getLanguage().equalsIgnoreCase("zh")) {
						for (CarSeriesInfo carSeriesInfo : unfilteredSeries) {
							String carName = carSeriesInfo.getCarSeriesName();
							if (TextUtils.isEmpty(carName)) {
								continue;
							}
							if (carName.toLowerCase().contains(key.toLowerCase())) {
								filterableShortcuts.add(carSeriesInfo);
							} else {
								String carPinyin = PinyinConverter.getInstance().getPinyin(carName);
								if (!TextUtils.isEmpty(carPinyin) && carPinyin.toLowerCase().contains(key.toLowerCase())) {
									filterableShortcuts.add(carSeriesInfo);
									continue;
								}
								String carSubName = PinyinUtils.getPinyinInitials(carName);
								if (!TextUtils.isEmpty(carSubName) && carSubName.toLowerCase().contains(key.toLowerCase())) {
									filterableShortcuts.add(carSeriesInfo);
									continue;
								}
							}
						}
					} else {
						// In other locales only a case-insensitive substring match on the name is
						// used. Series with empty names are skipped in both branches.
						for (CarSeriesInfo carSeriesInfo : unfilteredSeries) {
							if (TextUtils.isEmpty(carSeriesInfo.getCarSeriesName())) {
								continue;
							}
							if (carSeriesInfo.getCarSeriesName().toLowerCase().contains(key.toLowerCase())) {
								filterableShortcuts.add(carSeriesInfo);
							}
						}
					}

				}
				results.values = filterableShortcuts;
				results.count = filterableShortcuts.size();
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			public void publishResults(CharSequence constraint, FilterResults results) {
				synchronized (lock) {
					carSeries = (List<CarSeriesInfo>) results.values;
				}
				// An empty result marks the data invalid instead of merely changed.
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		}
	}

	/**
	* 车型列表适配器
	*/
	public class CarTypeAdapter extends BaseAdapter {

		/**
		 * The lock guards the list assignment in the constructor. This adapter has no filter.
		 */
		public final Object lock = new Object();
		public Context context;
		public List<CarTypeInfo> carTypes;
		public ViewHolder holder;

		public CarTypeAdapter(Context context, List<CarTypeInfo> carTypes) {
			this.context = context;
			synchronized (lock) {
				this.carTypes = carTypes;
			}
		}

		@Override
		public int getCount() {
			return carTypes == null ? 0 : carTypes.size();
		}

		@Override
		public CarTypeInfo getItem(int pos) {
			return carTypes.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.select_carbrand_detail_item, null);
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CarTypeInfo carSeriesInfo = getItem(pos);
			String carName = carSeriesInfo.getTypeNameDesc();
			holder.nameView.setText(carName);
			return convertView;
		}

		public class ViewHolder {
			public TextView nameView;
		}
	}

	/**
	 * the back key steps back out of the car brand and car model lists
	 * 
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back undoes one selector step. If the series list is showing, the selector closes and
		// the series name is cleared. If the type list is showing, the series list and search box
		// return and the type name is cleared. Anything else goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (carBrandList.getVisibility() == View.VISIBLE) {
				carBrandList.setVisibility(View.GONE);
				carSelectArea.setVisibility(View.GONE);
				carSeriesName = null;
				return true;
			} else if (carModelList.getVisibility() == View.VISIBLE) {
				carModelList.setVisibility(View.GONE);
				searchInput.setVisibility(View.VISIBLE);
				carBrandList.setVisibility(View.VISIBLE);
				carTypeName = null;
				return true;
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The manager is fetched once, on first use, and needs the fragment to be attached to an
	 * activity.
	 */
	public final InputMethodManager getInputMethodManager() {
		if (inputMethodManager == null) {
			inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		return inputMethodManager;
	}

	/**
	 * Hides the soft keyboard for both input fields
	 */
	public void hideKeyboard() {
		// The keyboard is hidden for each field's window, and only after initViews has found both
		// fields.
		if (carBrandEdit != null && feedbackEdit != null) {
			getInputMethodManager().hideSoftInputFromWindow(carBrandEdit.getWindowToken(), 0);
			getInputMethodManager().hideSoftInputFromWindow(feedbackEdit.getWindowToken(), 0);
		}
	}
}
