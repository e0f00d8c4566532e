/*
 * Feeds an expandable list of diagnosed vehicle systems, with one group row per
 * BasicSystemStatusBean and one child row per fault code it carries. The mode value (1 abnormal, 2
 * normal, anything else everything) filters the systems through filterSystemsByStatus and picks
 * the colors and status text drawn by getGroupView and getChildView. Row button clicks go to
 * whichever host fragment was set, checked in the order system-status, system-list, ADAS.
 * selectedGroup and selectedChild are shared by the click handlers and the rendering code.
 * setSystems, setFilteredSystems, setHighlightItems, setTextSize and setSelection redraw at once,
 * while setCompact and setSelectMode take effect only at the next redraw.
 */
package diag.report.adapter2;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicConditionFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.bean.SysListTopViewData.BasicSysListTopSystemInfoBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.diagnose.fragment.AdasSysListTopViewFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.SysListTopViewFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.SystemStatusCodeFragment;

import app.core.util.PreferenceStore;
import app.caldevik.CaldevikManager;
import app.caldevik.CaldevikUtil;
import app.caldevik.VinDataLoader;
import app.config.DeviceCapability;
import app.config.PermissionChecker;
import app.codeassist.directhit.CodeAssistController;
import app.diag.model.DataStreamMapHolder;
import app.diag.model.SelectMenu;
import app.motor.activation.MotorActivation;
import app.diagnose.floating.RepairUtil;
import app.util5.AppUtils;
import app.util5.ThirdPartyDataUtil;
import app.ui.dialog2.SpinnerPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter itself is the click listener for condition text views that offer more than one
 * condition; onClick recovers the fault code from the position pair stored in the view's tag.
 */
public class SystemStatusCodeAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
	public LayoutInflater inflater;
	public List<BasicSystemStatusBean> systems;
	public Context context;
	/**
	 * Reassigned each time a group row is inflated, so it only refers to the diagnose button of
	 * the most recently inflated row.
	 */
	public TextView diagnose;
	/**
	 * These values match the literal 1 and 2 tested in filterMenuItems and filterSystemsByStatus.
	 * Because the fields are static but not final, reassigning one would make the rendering and
	 * the filtering disagree.
	 */
	public static int MODE_NORMAL = 2;
	public static int MODE_ABNORMAL = 1;
	/** The side panel's list (LeftSystemStatusFragment): every system, neither of the two modes above. */
	public static int LAYOUT_MODE = 0;
	/**
	 * Set once by the constructor. It chooses the text colors in both row types, whether the
	 * Caldevik block is shown, and whether expanded groups are tracked in the fragment.
	 */
	public int mode = 0;
	/**
	 * Points at the holder of whichever group row was bound last; getGroupView overwrites it on
	 * every call.
	 */
	public GroupViewHolder holder = null;
	/**
	 * Maps a fault code's raw description text to replacement text; when null, the raw description
	 * is shown.
	 */
	public DataStreamMapHolder descriptionMap;
	public BaseActivity activity;
	/**
	 * -1 means nothing is selected. These are set by a search-icon click or by setSelection, and
	 * compared against each row's position to draw the highlight.
	 */
	public int selectedGroup = -1;
	public int selectedChild = -1;
	public SystemStatusCodeFragment systemStatusFragment;
	public SysListTopViewFragment sysListFragment;
	public AdasSysListTopViewFragment adasFragment;
	/**
	 * Holds the fault list of the group bound last by getChildView, replaced on every child bind.
	 */
	public List<BasicFaultCodeBean> faultCodes;
	/**
	 * In compact mode the group row is re-weighted, the status text is hidden, the count loses its
	 * brackets and the enter-system area can appear.
	 */
	public boolean isCompact = false;
	/**
	 * The same array instance is returned by every getSelectedPosition call, so callers holding it
	 * see later selections too.
	 */
	public int[] selectedPosition = {-1,-1};
	/**
	 * When true, getChildrenCount reports zero for every group, so no fault rows can be expanded.
	 */
	public boolean shouldHideChild = false;
	/**
	 * In select mode, getGroupView casts every group to BasicSysListTopSystemInfoBean, so all
	 * systems must be of that type while this is true.
	 */
	public boolean isSelectMode = false;

	/**
	 * Below 50, child rows use the multi-line layout; setTextSize updates it.
	 */
	public int namePercent = 100;
	/**
	 * While true, getChildView inflates a fresh view for every child instead of reusing
	 * convertView. It stays true until the next setTextSize call.
	 */
	public boolean fontSizeChanged = false;
	/**
	 * When isFilter is false, the caller's list is kept as given; when it is true, the list is
	 * replaced by the filtered copy for mode. The refresh receiver is registered on the given
	 * context, so redraw broadcasts arrive for as long as that registration lasts.
	 */
	public SystemStatusCodeAdapter(Context context, ArrayList<BasicSystemStatusBean> systems,
	        int mode, boolean isFilter, BaseActivity activity) {
		this.context = context;
		this.systems = systems;
		inflater = LayoutInflater.from(context);
		this.activity = activity;
        // 当前code列表数据是加载了所有bean列表进来而不是用当前filter(true:加载符合指定filter的列表数据)，需要进行filter
		if (isFilter) {
		    setFilteredSystems(systems, mode);
		}
		// setFilteredSystems receives mode as an argument, so assigning the field only after
		// filtering does not change which systems are kept.
		this.mode = mode;
		// 注册北脉广播
		context.registerReceiver(mRefreshReceiver, new IntentFilter("CaldevikDataRefresh"));

		// isWhite is read only when the white theme is supported and otherwise stays false. It
		// only chooses the search icon variant.
		if (GDApplication.isWhiteThemeSupported()) {
			isWhite = PreferenceStore.getInstance(context).getBoolean("IS_MM4_WHITE_BACKGROUND_THEME",
					false);
		}
	}

	public boolean isWhite;

	/**
	 * Mode 1 keeps the nodes that have at least one child, and mode 2 keeps the nodes whose
	 * children are null or empty, each into a new list. Any other mode returns the same list
	 * instance unfiltered.
	 */
	public static List<SelectMenu.MenuNode> filterMenuItems(List<SelectMenu.MenuNode> list, int mode) {
		if (1 == mode) {
			// 只保留有子项的数据
			ArrayList<SelectMenu.MenuNode> result = new ArrayList<>();
			for (int index = 0; index < list.size(); index++) {
				if (list.get(index).getChildren() != null && list.get(index).getChildren().size() != 0) {
					result.add(list.get(index));
				}
			}
			return result;
		}
		if (2 == mode) {
			// 只保留没有子项的数据
			ArrayList<SelectMenu.MenuNode> result = new ArrayList<>();
			for (int index = 0; index < list.size(); index++) {
				if (list.get(index).getChildren() == null || list.get(index).getChildren().size() <= 0) {
					result.add(list.get(index));
				}
			}
			return result;
		}
		return list;
	}

	/**
	 * Modes 1 and 2 split the input into two disjoint new lists, so every system lands in exactly
	 * one of them; any other mode returns the input itself, and a null input gives null.
	 */
	public static ArrayList<BasicSystemStatusBean> filterSystemsByStatus(ArrayList<BasicSystemStatusBean> list, int mode) {
		if (list == null) {
			return null;
		}
		if (1 == mode) {
			// 异常: 有故障码，或扫描异常结束的系统
			ArrayList<BasicSystemStatusBean> result = new ArrayList<>();
			for (int index = 0; index < list.size(); index++) {
				BasicSystemStatusBean bean = list.get(index);
				// A system skips the fault-count test only when it is a list-top bean whose scan
				// finished abnormally. For example, a bean with zero codes and status
				// STATUS_FINISH_ABNORMAL is kept here, while a plain bean with zero codes is
				// dropped.
				if (!(bean instanceof BasicSysListTopSystemInfoBean) || ((BasicSysListTopSystemInfoBean) bean).getScanStatus()
						!= BasicSysListTopSystemInfoBean.STATUS_FINISH_ABNORMAL) {
					if (bean.getSystemFaultCodeBean() == null || bean.getSystemFaultCodeBean().size() == 0) {
						continue;
					}
				}
				result.add(bean);
			}
			return result;
		}
		if (2 == mode) {
			// 正常: 没有故障码，且不是扫描异常结束的系统
			ArrayList<BasicSystemStatusBean> result = new ArrayList<>();
			for (int index = 0; index < list.size(); index++) {
				BasicSystemStatusBean bean = list.get(index);
				// This is the exact complement of the mode-1 test: no fault codes and no abnormal
				// scan end. The zero-code abnormal bean from mode 1 is therefore excluded here.
				if ((bean.getSystemFaultCodeBean() == null || bean.getSystemFaultCodeBean().size() <= 0)
						&& (!(bean instanceof BasicSysListTopSystemInfoBean) || ((BasicSysListTopSystemInfoBean) bean)
						.getScanStatus() != BasicSysListTopSystemInfoBean.STATUS_FINISH_ABNORMAL)) {
					result.add(bean);
				}
			}
			return result;
		}
		return list;
	}

	public void setAdasFragment(AdasSysListTopViewFragment adasFragment) {
		this.adasFragment = adasFragment;
	}

	public void setSysListFragment(SysListTopViewFragment sysListFragment) {
		this.sysListFragment = sysListFragment;
	}

	public void setSystemStatusFragment(SystemStatusCodeFragment systemStatusFragment) {
		this.systemStatusFragment = systemStatusFragment;
	}

	public void setDescriptionMap(DataStreamMapHolder map) {
		this.descriptionMap = map;
	}

	/**
	 * The source list is not changed; the field ends up pointing at a new filtered list, at the
	 * same list for other modes, or at null for a null input.
	 */
	public void setFilteredSystems(ArrayList<BasicSystemStatusBean> list, int mode) {
		// 按模式过滤系统列表
		this.systems = filterSystemsByStatus(list, mode);
		notifyDataSetChanged();
	}

	public List<String> highlightItems;
	/**
	 * Entries are compared with contains() against each fault code's title, and a match shows the
	 * repair icon on that child row.
	 */
	public void setHighlightItems(List<String> highlightItems) {
		this.highlightItems = highlightItems;
        notifyDataSetChanged();
    }

    public void setSelectMode(boolean isSelectMode) {
		this.isSelectMode = isSelectMode;
	}

	/**
	 * fontSizeChanged is true only when the percent actually changes and either the old or the new
	 * value is at most 33. For example, 100 to 30 gives true, 30 to 80 gives true, and 100 to 60
	 * gives false.
	 */
	public void setTextSize(boolean isReset, int percent) {
		fontSizeChanged = namePercent != percent
				&& (namePercent <= 33 || percent <= 33);
		namePercent = percent;
		this.notifyDataSetChanged();
	}

	/**
	 * This copies the current selection into the shared array before returning it, so a fresh read
	 * always reflects the last click or setSelection.
	 */
	public int[] getSelectedPosition() {
		selectedPosition[0] = this.selectedGroup;
		selectedPosition[1] = this.selectedChild;
		return selectedPosition;
	}

	public void setSystems(List<BasicSystemStatusBean> systems) {
		this.systems = systems;
		this.notifyDataSetChanged();
	}
	
	/**
	 * This does not redraw; the new layout appears at the next notifyDataSetChanged or scroll.
	 */
	public void setCompact(boolean compact){
		isCompact = compact;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return systems.get(groupPosition).getSystemFaultCodeBean().get(
				childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The ids are just positions, even though hasStableIds reports true.
		return childPosition;
	}

	public ChildViewHolder childViewHolder= null;
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// When the font change flag is set, recycled views are ignored, so rows switch between the
		// single-line and multi-line layouts.
		if (convertView == null || fontSizeChanged) {
            childViewHolder = new ChildViewHolder();
			convertView = inflater.inflate(
					namePercent < 50 ? R.layout.item_system_status_sub_multi : R.layout.item_system_status_sub, null);
			childViewHolder.tvSysContent = convertView
					.findViewById(R.id.tv_syscontent);
			childViewHolder.tvSysStatus = convertView
					.findViewById(R.id.tv_system_status);
			childViewHolder.tvSpinnerList = convertView.findViewById(R.id.tv_spinner_list);
			if (!GDApplication.isNewStyle()) {
				childViewHolder.tvSysContent.setTypeface(childViewHolder.tvSysContent.getTypeface(), Typeface.ITALIC);
				childViewHolder.tvSysStatus.setTypeface(childViewHolder.tvSysStatus.getTypeface(), Typeface.ITALIC);
			}
			childViewHolder.btnCodeAssist = convertView
					.findViewById(R.id.btn_code_assist);
			childViewHolder.btnMotorLibrary = convertView.findViewById(R.id.btn_motor_library);
			childViewHolder.imgSearch = convertView.findViewById(R.id.iv_search);
			childViewHolder.layoutDtcDetail = (LinearLayout) convertView.findViewById(R.id.layout_fault);
			childViewHolder.layoutCondition = convertView.findViewById(R.id.view_condition);
			childViewHolder.imgRepair = (ImageView) convertView.findViewById(R.id.iv_repair);
			convertView.setTag(childViewHolder);
		} else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
		}
        // The group's fault list is re-read on every bind, so changes in the bean show after a
        // redraw without resetting the adapter.
        faultCodes = systems.get(groupPosition).getSystemFaultCodeBean();
		if (faultCodes != null && faultCodes.size() > 0) {
			String text = faultCodes.get(childPosition).getTitle();
			String codeDecription = faultCodes.get(childPosition).getContext();


			// 如果只是"CONSULT HANDBOOK", 则显示本地化的提示
			if ("CONSULT HANDBOOK".equals(codeDecription)) {
				codeDecription = context.getString(R.string.diagnose_consult_handbook);
                childViewHolder.tvSysContent.setText(text + " " + codeDecription);

			} else {
				// The map is keyed by the raw description. A missing or empty mapped value falls
				// back to the raw text, so the row reads, for example, title, a space, then the
				// description.
				if (descriptionMap != null && descriptionMap.getMap() != null) {
					String faultDescription = descriptionMap.getMap().get(codeDecription);
					if (!TextUtils.isEmpty(faultDescription)) {
                        childViewHolder.tvSysContent.setText(text + " " + faultDescription);
					} else {
                        childViewHolder.tvSysContent.setText(text + " " + codeDecription);
					}
				} else {
                    childViewHolder.tvSysContent.setText(text + " " + codeDecription);
				}
			}
			String status = faultCodes.get(childPosition).getStatus();
            childViewHolder.tvSysStatus.setText(" " + status + " ");

            // The repair icon appears only for titles in highlightItems. Its click uses the first
            // fragment that is set, and with no fragment set it does nothing.
            if (highlightItems != null && highlightItems.contains(text)) {
				childViewHolder.imgRepair.setVisibility(View.VISIBLE);
				childViewHolder.imgRepair.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Fragment f;
						if (systemStatusFragment != null) {
							f = systemStatusFragment;
						} else if (sysListFragment != null) {
							f = sysListFragment;
						} else if (adasFragment != null) {
							f = adasFragment;
						} else {
							return;
						}
						RepairUtil.startIRepair((BaseActivity) f.getActivity(), text);
					}
				});
			} else {
				childViewHolder.imgRepair.setVisibility(View.GONE);
			}
			// Code assist passes tool type 0. The system-status fragment is addressed by group
			// position, while the other two fragments are addressed by system ID.
			if (CodeAssistController.getInstance(context).needsCodeAssist(text)) {
                childViewHolder.btnCodeAssist.setVisibility(View.VISIBLE);
                childViewHolder.btnCodeAssist
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (systemStatusFragment != null) {
									systemStatusFragment.openCodeTool(groupPosition, childPosition, 0);
								} else if (sysListFragment != null){
									sysListFragment.openCodeTool(systems.get(groupPosition).getSystemID(), childPosition, 0);
								} else if (adasFragment != null) {
									adasFragment.openCodeTool(systems.get(groupPosition).getSystemID(), childPosition, 0);
								}
							}
						});
			} else {
                childViewHolder.btnCodeAssist.setVisibility(View.GONE);
			}

			// 电机图库入口
			if (MotorActivation.getInstance(context).canUseMotor(text)) {
                childViewHolder.btnMotorLibrary.setVisibility(View.VISIBLE);
                childViewHolder.btnMotorLibrary.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (systemStatusFragment != null) {
							systemStatusFragment.openCodeTool(groupPosition, childPosition, 1);
						} else if (sysListFragment != null){
							sysListFragment.openCodeTool(systems.get(groupPosition).getSystemID(), childPosition, 1);
						} else if (adasFragment != null) {
							adasFragment.openCodeTool(systems.get(groupPosition).getSystemID(), childPosition, 1);
						}
					}
				});
			} else {
				childViewHolder.btnMotorLibrary.setVisibility(View.GONE);
			}

		}

		// The icon image depends first on search support, then on the red or second search skin.
		// When none of these apply, the image from the layout or the recycled row is left as it
		// is.
		if (DeviceCapability.isSearchSupported()) {
			if (GDApplication.isLiteModel()) {
				childViewHolder.imgSearch.setImageResource(R.drawable.database_maxlite);
			} else {
				childViewHolder.imgSearch.setImageResource(isWhite ? R.drawable.database_black : R.drawable.database);
			}
		} else if (AppUtils.isRedSearchSkin(context)) {
			childViewHolder.imgSearch.setImageResource(R.drawable.search_red);
		} else if (AppUtils.isSearch2Skin(convertView.getContext())) {
			childViewHolder.imgSearch.setImageResource(R.drawable.search2);
		}

		// Visibility is decided separately from the image, and the click listener is only attached
		// when the icon is shown.
		boolean showSearch = DeviceCapability.isSearchVisible(isCompact);
        childViewHolder.imgSearch.setVisibility(
				showSearch ? View.VISIBLE : View.GONE);
		if (showSearch) {
            childViewHolder.imgSearch
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The selection is stored before routing but without a redraw, so the
							// highlight appears at the next notifyDataSetChanged.
							selectedGroup = groupPosition;
							selectedChild = childPosition;
							if (systemStatusFragment != null) {
								systemStatusFragment.searchCode(groupPosition, childPosition);
							} else if (sysListFragment != null) {
								sysListFragment.searchCode(systems.get(groupPosition).getSystemID(), childPosition);
							} else if (adasFragment != null){
								adasFragment.searchCode(systems.get(groupPosition).getSystemID(), childPosition);
							}
						}
					});
		}

		// The abnormal mode uses red, or white under the custom theme, and the normal mode uses
		// blue. Other modes set no color here, so the layout's or the recycled row's color stays.
		if (MODE_ABNORMAL == this.mode) {
			int redColor = context.getResources().getColor(R.color.red);
			if (GDApplication.isCustomTheme()) {
				redColor = Color.WHITE;
			}
			childViewHolder.tvSysStatus.setTextColor(redColor);
			childViewHolder.tvSysContent.setTextColor(redColor);
		} else if (MODE_NORMAL == this.mode) {
			childViewHolder.tvSysStatus.setTextColor(context
					.getResources().getColor(R.color.text_blue));
			childViewHolder.tvSysContent.setTextColor(context
					.getResources().getColor(R.color.text_blue));
		}
		// The selected row is marked activated and given a theme-dependent background. Every other
		// row has its background reset, so recycled views never carry a stale highlight.
		if (selectedGroup == groupPosition && selectedChild == childPosition) {
			convertView.setActivated(true);
            if (!GDApplication.isCustomTheme()) {
            	childViewHolder.layoutDtcDetail.setBackgroundColor(context.getResources().getColor(R.color.khaki));
			} else if (!GDApplication.isNewStyle()) {
				childViewHolder.layoutDtcDetail.setBackgroundColor(context.getResources().getColor(R.color.khaki_matco));
			} else {
            	childViewHolder.layoutDtcDetail.setBackground(context.getResources().getDrawable(R.drawable.system_status_dtc_bg_press));
			}
		} else {
			convertView.setActivated(false);
			if (!GDApplication.isCustomTheme()) {
				childViewHolder.layoutDtcDetail.setBackgroundColor(context.getResources().getColor(R.color.diagnose_sub_item_background));
			} else if (!GDApplication.isNewStyle()) {
				childViewHolder.layoutDtcDetail.setBackgroundColor(Color.TRANSPARENT);
			} else {
				childViewHolder.layoutDtcDetail.setBackground(context.getResources().getDrawable(R.drawable.system_status_dtc_bg));
			}
		}
		// The position pair stored here is what onClick reads to find this row's fault code.
		childViewHolder.tvSpinnerList.setTag(new int[]{groupPosition, childPosition});

		BasicFaultCodeBean fault = faultCodes.get(childPosition);
		// The condition area is visible only for condition fault codes that have at least one
		// condition; all other rows hide it.
		if (fault instanceof BasicConditionFaultCodeBean) {
			BasicConditionFaultCodeBean bean = (BasicConditionFaultCodeBean) fault;
			if (bean.getArrCondition().size() > 0) {
                childViewHolder.layoutCondition.setVisibility(View.VISIBLE);
                updateListView(bean, childViewHolder.tvSpinnerList, bean.getArrCondition());
			} else {
                childViewHolder.layoutCondition.setVisibility(View.GONE);
			}
		} else {
            childViewHolder.layoutCondition.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * With a single condition, the text view shows it as plain text with no arrow and no click.
	 * With several, it gets a down arrow, this adapter as click listener, and shows the condition
	 * at getCurrConditionSn.
	 */
	public final void updateListView(final BasicConditionFaultCodeBean faultCodeBean, TextView textView,
								ArrayList<String> strConditions) {

		if (strConditions.size() == 1) {
			//若该条上报DTC只存在一条条件记录
			textView.setCompoundDrawables(null, null, null, null);
			textView.setOnClickListener(null);
			textView.setText((CharSequence) faultCodeBean.getArrCondition().get(0));
		} else {
			Drawable drawable = context.getResources().getDrawable(R.drawable.matco_arrow_down);
			// setCompoundDrawables draws using the drawable's own bounds, so without setBounds the
			// arrow would have zero size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			textView.setCompoundDrawables(null, null, drawable, null);
			textView.setOnClickListener(this);
			textView.setText((CharSequence) faultCodeBean.getArrCondition().get(faultCodeBean.getCurrConditionSn()));
		}
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (shouldHideChild) {
			return 0;
		}
		if (systems.get(groupPosition).getSystemFaultCodeBean() == null
				|| systems.get(groupPosition).getSystemFaultCodeBean()
						.size() <= 0) {
			return 0;
		}
		return systems.get(groupPosition).getSystemFaultCodeBean().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return systems.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return systems.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Both the new and the reused branch assign view, and that is what gets returned.
		View view = convertView;
		if(convertView ==null){
			holder = new GroupViewHolder();
			convertView = inflater.inflate(R.layout.item_system_status, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_systemname);
			holder.tvADAS = (ImageView) convertView.findViewById(R.id.tv_adas);
			holder.tvSpecial = (ImageView) convertView.findViewById(R.id.tv_special);
			holder.codeNumberText = (TextView) convertView
					.findViewById(R.id.tv_codenumber);
			holder.systemStatusText = (TextView) convertView
					.findViewById(R.id.tv_systemstatus);
			holder.indicator = (ImageView) convertView
					.findViewById(R.id.ivGroupIndicator);
			holder.leftArea = (LinearLayout) convertView
					.findViewById(R.id.leftArea);
			holder.rightArea = (LinearLayout) convertView
					.findViewById(R.id.rightArea);
			holder.rightEnd = (LinearLayout)convertView.findViewById(R.id.rightend);
			diagnose = (TextView) convertView.findViewById(R.id.btn_diagnose);
			diagnose.setTypeface(null, Typeface.BOLD_ITALIC);
			// In the simplified UI, the bold-italic style set just above is replaced by an
			// underlined, fake-bold label on a transparent background.
			if (AppUtils.isSimplifiedUi()) {
				diagnose.setBackgroundColor(Color.TRANSPARENT);
				diagnose.setTypeface(null, Typeface.NORMAL);
				diagnose.setTextColor(AppUtils.getThemeColor(context, R.attr.diagnoseListViewTitleBackground));
				diagnose.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				diagnose.setText(R.string.system_enter_mm5);
				diagnose.getPaint().setFakeBoldText(true);
				diagnose.getPaint().setAntiAlias(true);
			}
			holder.tvFittingSearch = (TextView) convertView.findViewById(R.id.tv_fittingsearch);
			holder.tvFittingSearchPort = (TextView) convertView.findViewById(R.id.tv_fittingsearch_port);

			holder.cbSelect = (CheckBox) convertView
					.findViewById(R.id.cb_list_select);
			convertView.setTag(holder);
			view = convertView;
		} else {
			holder = (GroupViewHolder) convertView.getTag();
			view = convertView;
		}
		// The name area takes a weight of 0.25, or 0.5 on large screens and 0.3 on medium ones,
		// against 0.75 for the right area.
		if (isCompact) {
			float nameWidth = 0.25f;
			if(AppUtils.isLargeScreen(context)) {
				nameWidth = 0.5f;
			} else if (GDApplication.isMediumScreen()) {
				nameWidth = 0.3f;
			}
			LinearLayout.LayoutParams nameLp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, nameWidth);
			holder.leftArea.setLayoutParams(nameLp);
			LinearLayout.LayoutParams statusLp =new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT,
					0.75f);
			holder.rightArea.setLayoutParams(statusLp);
			holder.systemStatusText.setVisibility(View.GONE);

			holder.codeNumberText.setTextSize(AppUtils.isLargeScreen(context) ? TypedValue.COMPLEX_UNIT_PX : TypedValue.COMPLEX_UNIT_SP, context.getResources().getDimension(R.dimen.textsize_large_M));
            // Because && binds tighter than ||, the enter area shows when the system-status
            // fragment is set and not finished, or whenever either list fragment is set.
            if (systemStatusFragment != null && !systemStatusFragment.getDiagnoseState().isFinished()
					|| sysListFragment != null || adasFragment != null) {
                holder.rightEnd.setVisibility(View.VISIBLE);
                holder.rightEnd.setLayoutParams(statusLp);
				final int currentNum = systems.get(groupPosition).getCurrentNum();
				final String systemId = systems.get(groupPosition).getSystemID();
				holder.rightEnd.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// When recording is allowed, the system ID is left in
						// ThirdPartyDataUtil.spareText before the enter call. The system-status
						// fragment enters by current number, the others by system ID.
						if (AppUtils.canRecordSystem(context)) {
							ThirdPartyDataUtil.spareText = systemId;
						}
						if (systemStatusFragment != null) {
							systemStatusFragment.enterSystem(currentNum);
						} else if (sysListFragment != null) {
							sysListFragment.enterSystem(systemId);
						} else if (adasFragment != null) {
							adasFragment.enterSystem(systemId);
						}
					}
				});
			} else {
                holder.rightEnd.setVisibility(View.GONE);
			}
		}
		BasicSystemStatusBean system = systems.get(groupPosition);

		String helpText = system.getSystemName();
		holder.nameText.setText(helpText);

		boolean isADASSystem = false;
		// Only list-top beans can be flagged ADAS; any other bean type never shows the ADAS icon.
		if (system instanceof BasicSysListTopSystemInfoBean) {
			BasicSysListTopSystemInfoBean sysListBean = (BasicSysListTopSystemInfoBean) system;
			if (sysListBean.isADASSytem()) {
				isADASSystem = true;
			}
		}

		holder.tvADAS.setVisibility(isADASSystem ? View.VISIBLE : View.GONE);

		holder.tvSpecial.setVisibility(system.isHasSpecialFunction() ? View.VISIBLE : View.GONE);

		if (isSelectMode) {
            holder.cbSelect.setVisibility(View.VISIBLE);
            final BasicSysListTopSystemInfoBean sysListBean = (BasicSysListTopSystemInfoBean) system;
            holder.cbSelect.setChecked(sysListBean.isbChoice());
            holder.cbSelect.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The checkbox flips the bean's own choice flag, lets the list fragment
					// recount its selection, then redraws so the checkbox state follows the bean.
					sysListBean.setbChoice(sysListBean.isbChoice() ? false : true);
					if (sysListFragment != null) {
						sysListFragment.refreshSelection();
					} else if (adasFragment != null) {
						adasFragment.refreshSelection();
					}
					SystemStatusCodeAdapter.this.notifyDataSetChanged();
				}
			});
		} else {
            holder.cbSelect.setVisibility(View.GONE);
		}

		int childCount = getChildrenCount(groupPosition);
		// A count of 3 shows as "( 3 )" normally and as "3" in compact mode; in compact mode a
		// count of zero hides both the count and the indicator.
		holder.codeNumberText.setText((isCompact ? "" : "( ") + childCount + (isCompact ? "" : " )"));
		if (childCount == 0 && isCompact) {
            holder.codeNumberText.setVisibility(View.GONE);
            holder.indicator.setVisibility(View.GONE);
		} else {
            holder.codeNumberText.setVisibility(View.VISIBLE);
            holder.indicator.setVisibility(View.VISIBLE);
		}
		// Normal mode, or any system without fault codes, gets a status label instead of a count.
		// The default color is green, argb(255, 36, 166, 66).
		if (MODE_NORMAL == this.mode || childCount == 0) {
			int greyVal = Color.argb(255, 36, 166, 66);
			holder.systemStatusText.setText(R.string.tv_status_normal);
			if (system instanceof BasicSysListTopSystemInfoBean) {
				holder.systemStatusText.setText(R.string.tv_status_normal);
				BasicSysListTopSystemInfoBean sysListBean = (BasicSysListTopSystemInfoBean) system;
				int status = sysListBean.getScanStatus();
				// Scanning is checked before the scan status, so a scanning bean shows yellow
				// whatever its status value is.
				if (sysListBean.isScanning()) {
					holder.systemStatusText.setText(R.string.tv_status_scanning);
					greyVal = context.getResources().getColor(R.color.yellow);
				} else if (status == BasicSysListTopSystemInfoBean.STATUS_NOT_SCAN) {
					if (AppUtils.isSimplifiedUi()) {
						holder.systemStatusText.setText("--");
					} else {
						holder.systemStatusText
								.setText(R.string.tv_status_no_scanning);
					}
					if (!AppUtils.isDarkTheme()) {
						greyVal = context.getResources().getColor(R.color.gray);
					} else {
						greyVal = context.getResources().getColor(com.calleza.cybersdk.R.color.white);
					}
				} else if (status == BasicSysListTopSystemInfoBean.STATUS_NOT_EQUIP) {
					holder.systemStatusText.setText(com.zenmeno.core.R.string.tv_status_not_equipped);
					if (AppUtils.isDarkTheme()) {
						greyVal = context.getResources().getColor(
								com.calleza.cybersdk.R.color.white);
					} else {
						greyVal = context.getResources().getColor(
								com.calleza.cybersdk.R.color.black);
					}
				} else if (status == BasicSysListTopSystemInfoBean.STATUS_SCANNED_NO_CHECK_DTC) {
					holder.systemStatusText.setText(R.string.tv_status_scanned);
					if (AppUtils.isDarkTheme()) {
						greyVal = context.getResources().getColor(
                                com.calleza.cybersdk.R.color.white);
					} else {
						greyVal = context.getResources().getColor(
								com.calleza.cybersdk.R.color.black);
					}
				} else if (status == BasicSysListTopSystemInfoBean.STATUS_FINISH_ABNORMAL) {
					holder.systemStatusText.setText(context.getResources().getString(R.string.tv_status_abnormal));
					greyVal = context.getResources().getColor(R.color.red);
				}
			}
			holder.nameText.setTextColor(greyVal);
			holder.codeNumberText.setTextColor(greyVal);
            // The count is hidden on every path through this branch, overriding the visibility set
            // just above.
            holder.codeNumberText.setVisibility(View.GONE);
            holder.systemStatusText.setTextColor(greyVal);
            holder.systemStatusText.setVisibility(View.VISIBLE);
            holder.systemStatusText.setPadding(5,0,0,0);
        } else if (MODE_ABNORMAL == this.mode) {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.red));
            holder.codeNumberText.setTextColor(context.getResources().getColor(R.color.red));
            holder.systemStatusText.setTextColor(context.getResources().getColor(R.color.red));
            holder.systemStatusText.setText(context.getResources().getString(R.string.tv_status_abnormal));
		}
		// Groups with no children keep their indicator's space but hide it; others show an up
		// arrow when expanded and a down arrow when collapsed.
		if(getChildrenCount(groupPosition) <1){
			holder.indicator.setVisibility(View.INVISIBLE);
		}else{
			boolean isDarkTheme = AppUtils.isDarkTheme();
			if (isExpanded) {
                holder.indicator.setImageResource(isDarkTheme ? R.drawable.arrow_up_white : R.drawable.arrow_top);
            } else {
                holder.indicator.setImageResource(isDarkTheme ? R.drawable.arrow_down_white : R.drawable.arrow_bottom);
			}
		}
        holder.leftArea.setActivated(selectedGroup == groupPosition);
        holder.rightArea.setActivated(selectedGroup == groupPosition);
		// In abnormal mode, the fragment's expandedGroups list follows the rows as they are bound.
		// Each bind of an expanded group adds its position, and a collapsed bind removes one
		// occurrence of it.
		if (isExpanded && MODE_ABNORMAL == mode) {
			if (systemStatusFragment != null) {
				systemStatusFragment.expandedGroups.add(groupPosition);
			}
		} else if (MODE_ABNORMAL == mode) {
			if (systemStatusFragment != null) {
				int index = systemStatusFragment.expandedGroups.indexOf(groupPosition);
				if (index != -1) {
					systemStatusFragment.expandedGroups.remove(index);
				}
			}
		}

        // The saving block needs Caldevik to be available, a layout that is not narrow, and the
        // abnormal mode.
        boolean caldevikVisible= CaldevikUtil.isCaldevikAvailable(context) && !AppUtils.isNarrowLayout(context) && mode == MODE_ABNORMAL;
		// The name and the fitting-search text share the row in roughly a 67 to 33 ratio.
		holder.nameText.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 66.99999f));
		holder.tvFittingSearch.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 33f));
        holder.tvFittingSearch.setVisibility(caldevikVisible && !AppUtils.isNarrowLayout(context) ? View.VISIBLE : View.GONE);
        holder.tvFittingSearchPort.setVisibility(caldevikVisible && AppUtils.isNarrowLayout(context) ? View.VISIBLE : View.GONE);
		if (caldevikVisible) {
			final String caldevikName = system.getSystemName();
			double money = CaldevikManager.getInstance(context).getSaveMoney(caldevikName);
			TextView tvBlock = AppUtils.isNarrowLayout(context)? holder.tvFittingSearchPort : holder.tvFittingSearch;
			StringBuilder sb = new StringBuilder();
			sb.append("<font color='#0f75e8'><u>");
			sb.append(context.getString(R.string.caldevik_save_money_block_value));
			sb.append("</u></font>");
			// The red saving amount is appended under the link only when the amount is positive
			// and CaldevikUtil.isNotSupported() returns true.
			if (CaldevikUtil.isNotSupported() && money > 0) {
				sb.append("<br>");
				sb.append("<font color='#d22630'><small>");
				// 去掉逗号
				sb.append("(").append(context.getString(R.string.caldevik_save_money_common, money).replace(",", "").replace("，", "")).append(")");
				sb.append("</small></font>");
			}
			tvBlock.setText(Html.fromHtml(sb.toString()));
			tvBlock.setActivated(selectedGroup == groupPosition);
			tvBlock.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 两秒内只能点击一次
					if (AppUtils.isFastClick(2000L)) {
						return;
					}
					// Without an activity nothing happens. Otherwise the event is logged before
					// the permission check, so it is logged even when the check then stops the VIN
					// lookup.
					if (activity != null) {
						String code = CaldevikManager.getInstance(activity).getAutoCode();
						CaldevikUtil.logEvent(SystemStatusCodeAdapter.this.context, code);
                        if (!PermissionChecker.checkPermission((Context) activity, 3)) {
                            return;
                        }
                        VinDataLoader.getDataByVin(CaldevikUtil.getVin(),
                                VinDataLoader.createCallback(activity, CaldevikUtil.getVin(), code, caldevikName));
					}
				}
			});
		}
		return view;
	}

	/**
	 * Caches the views found once per inflated group row, so rebinding a recycled row skips
	 * findViewById.
	 */
	public class GroupViewHolder {
		public TextView nameText;
		public TextView codeNumberText;
		public TextView systemStatusText;
		public ImageView indicator;
		public LinearLayout leftArea;
		public LinearLayout rightArea;
		public LinearLayout rightEnd;
		public CheckBox cbSelect;
		public TextView tvFittingSearch;
		public TextView tvFittingSearchPort;
		public ImageView tvADAS;
		public ImageView tvSpecial;
	}

	/**
	 * Caches the views found once per inflated fault row; it is stored as the row's tag and read
	 * back when the row is recycled.
	 */
	public class ChildViewHolder {
		public TextView tvSysContent;
		public TextView tvSysStatus;
		public TextView btnCodeAssist;
		public RelativeLayout btnMotorLibrary;
		public ImageView imgSearch;
		public TextView tvSpinnerList;
		public LinearLayout layoutDtcDetail;
		public LinearLayout layoutCondition;
		public ImageView imgRepair;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * This sets the selection and redraws, unlike a search click, which sets it without redrawing.
	 */
	public void setSelection(int groupPosition, int childPosition) {
		selectedGroup = groupPosition;
		selectedChild = childPosition;
		notifyDataSetChanged();
	}

    public SpinnerPopup dropPopup;
	@Override
	public void onClick(View v) {
		// Only condition text views carry this listener, and only when they have more than one
		// condition, so the cast to a condition fault code holds for them.
		if (v.getId() == R.id.tv_spinner_list) {
			int[] position = (int[]) v.getTag();
			TextView textView = (TextView) v;
			BasicConditionFaultCodeBean fault = (BasicConditionFaultCodeBean) systems.get(position[0]).getSystemFaultCodeBean().get(position[1]);
            showConditionPopup(textView, fault);
		}
	}

    /**
     * A new popup, as wide as the text view, is created on each click. Picking an item stores its
     * index as the current condition, shows that text and redraws.
     */
    public final void showConditionPopup(final TextView textView, final BasicConditionFaultCodeBean faultCodeBean) {
        dropPopup = new SpinnerPopup(context);
        dropPopup.setPopupWidth(textView.getWidth());
        dropPopup.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                faultCodeBean.setCurrConditionSn(position);
				textView.setText((CharSequence) faultCodeBean.getArrCondition().get(position));
                // The DTC values are copied from the same index only when arrDTC has an entry
                // there; otherwise only the condition text and index change.
                if (faultCodeBean.getArrDTC() != null && faultCodeBean.getArrDTC().size() > position) {
                    faultCodeBean.CopyDTCValue(faultCodeBean.getArrDTC().get(position));
                }
				SystemStatusCodeAdapter.this.notifyDataSetChanged();
			}
        });
        dropPopup.showDropDownWithOffset(textView, faultCodeBean.getArrCondition(),0);
    }

    /**
     * Redraws the list whenever a "CaldevikDataRefresh" broadcast arrives. It is registered on the
     * context passed to the constructor.
     */
    public final BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e("dev", "SystemStatusCodeListAdapter---BroadcastReceiver");
			// The redraw re-runs getGroupView, which reads the saving amount from CaldevikManager
			// again, so refreshed Caldevik data shows without resetting the adapter.
			notifyDataSetChanged();
		}
	};
}
