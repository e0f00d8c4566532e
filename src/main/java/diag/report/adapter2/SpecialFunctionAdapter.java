/*
 * Backs a ListView in which each row is a list of BasicSpeciaFunctionBean cells, drawn side by
 * side as TextViews in a LinearLayout that is rebuilt on every bind. Cell widths come from
 * per-column percentages in weights, applied to the screen width minus pad margins, the check box
 * and the repair icon. When weighted is set, LinearLayout weights are used instead. Layout type
 * "1110" adds a check box whose state lives in the first bean of the row. A non-empty repairItems
 * list adds a repair icon column that starts the repair screen for listed titles.
 */
package diag.report.adapter2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicSpeciaFunctionBean;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import app.util5.AppUtils;
import app.diagnose.floating.RepairUtil;
import app.diag.model.DataStreamMapHolder;

import java.util.ArrayList;
import java.util.List;

public class SpecialFunctionAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public ArrayList<ArrayList<BasicSpeciaFunctionBean>> data;
    public ItemViewHolder holder = null;
    public Context context;
    /**
     * Indexed by column. getView reads weights[i] for every cell, so the array must be at least as
     * long as the longest row. Values are read as percentages of the available width.
     */
    public int[] weights;
    /**
     * When true, cells are sized by LinearLayout weight with zero width instead of the computed
     * pixel width, and the row background is set to white.
     */
    public boolean weighted;
    public int selectedPosition = -1;
    public DataStreamMapHolder translator;
    /**
     * Only the exact value "1110" adds the check box and row-tap toggling; any other value leaves
     * rows unclickable.
     */
    public String layoutType = "";//show check box or not
    /**
     * A non-empty list adds an icon column to every row. The icon is shown and active only where
     * the row's first title is contained in this list.
     */
    public List<String> repairItems;

    public SpecialFunctionAdapter(ArrayList<ArrayList<BasicSpeciaFunctionBean>> data, Context context,int[] weights) {
        super();
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
        this.weights = weights;
    }
    
    public ArrayList<ArrayList<BasicSpeciaFunctionBean>> getData() {
        return data;
    }
    
    /**
     * Returns null when data is null or pos is at or past the end, instead of throwing.
     */
    public ArrayList<BasicSpeciaFunctionBean> getRow(int pos) {
    	if(data != null && pos < data.size()) {
       		return data.get(pos);
       	}
    	return null;
    }
    
    public void setTranslator(DataStreamMapHolder t) {
    	this.translator = t;
    }
    
    public void setLayoutType(String type) {
    	this.layoutType = type;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setData(ArrayList<ArrayList<BasicSpeciaFunctionBean>> data, int[] weights) {
        this.data = data;
        this.weights = weights;
        notifyDataSetChanged();
    }

    public void setRepairItems(List<String> repairItems) {
        this.repairItems = repairItems;
        notifyDataSetChanged();
    }
    
    /**
     * The check state of a row is the flag on its first bean, so every row must hold at least one
     * bean. A null or empty data list causes no change and no redraw.
     */
    public void setAllChecked(boolean check) {
        if (data != null &&data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
            	data.get(i).get(0).setCheck(check);
            }
            notifyDataSetChanged();
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setWeighted(boolean weighted) {
        this.weighted = weighted;
    }

    /**
     * Returns false only when data is null or empty. Otherwise it reads the first bean of the row,
     * so position must be in range.
     */
    public final boolean isChecked(int position) {
        if (data != null && data.size() > 0) {
            return data.get(position).get(0).isCheck();
        }
        return false;
    }
    
    /**
     * Produces one character per row. For example, rows whose first beans are checked, unchecked
     * and checked give "101".
     */
    public String getCheckString() {
    	StringBuilder sb = new StringBuilder();
    	for (int i=0;i<data.size();i++) {
    		sb.append(isChecked(i)?"1":"0");
    	}
    	return sb.toString();
    }

    /**
     * Both the check box and the row click listeners call this. It flips the first bean's flag,
     * redraws so the box reflects the new state, and returns that state.
     */
    public boolean toggleCheck(int position) {
    	boolean newChecked = !data.get(position).get(0).isCheck();
    	data.get(position).get(0).setCheck(newChecked);
        notifyDataSetChanged();
        return newChecked;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Stops at the first row whose first bean is checked.
     */
    public boolean hasChecked() {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).get(0).isCheck()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	
    	if (convertView == null) {
    		holder = new ItemViewHolder();
    		convertView = inflater.inflate(R.layout.item_listview_speciafunction, null);
    		holder.layout = (LinearLayout) convertView.findViewById(R.id.item_specia_layout);
			convertView.setTag(holder);
    	} else {
    		holder = (ItemViewHolder) convertView.getTag();
    	}
        
        if (DiagnoseConstants.IS_SYS_QUICKTEST_SHOW_PROCESS) {
            convertView.setBackgroundResource(AppUtils.getAttrResId(context,
                    R.attr.diagnoseItemBackground));
        }
        
        // Cells are rebuilt on every bind, because a recycled layout may hold a different number
        // of cells and listeners from another position.
        holder.layout.removeAllViews();
        
        if (weighted) {
        	holder.layout.setBackgroundColor(Color.WHITE);
        }
        
        //red layout
        ArrayList<BasicSpeciaFunctionBean> theRow = data.get(position);
        // A row turns red when its second cell's title contains "|". Rows with fewer than two
        // cells, or a null second cell or title, stay in the normal color.
        boolean titleRed = theRow.size() > 1 && theRow.get(1)!=null && theRow.get(1).getTitle()!=null && theRow.get(1).getTitle().contains("|");
      //add check box
        int padding = (int)context.getResources().getDimension(R.dimen.item_text_padding);
        // The check box is 60 px wide. That width plus padding on both sides is removed from the
        // first cell's share of the width below.
        int checkBoxSizeOfLen = 60;
        if (layoutType.equals("1110")) {
        	CheckBox cbBox = new CheckBox(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(checkBoxSizeOfLen, LayoutParams.WRAP_CONTENT);
            params.setMargins(padding, 0, padding, 0);
            cbBox.setLayoutParams(params);
            cbBox.setGravity(Gravity.CENTER_VERTICAL);
            final Resources r = context.getResources();
            // A transparent button drawable hides the platform check mark. The box's look comes
            // from the background attribute set next.
            final Drawable emptyDrawable = r.getDrawable(android.R.color.transparent);
            cbBox.setButtonDrawable(emptyDrawable);
        	holder.layout.addView(cbBox);
        	cbBox.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.diagnose_checkbox_drawable));
        	cbBox.setChecked(data.get(position).get(0).isCheck());
        	cbBox.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                	toggleCheck(position);
                }
            });
        	// Tapping anywhere on the row toggles the same flag as tapping the box.
        	holder.layout.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                	toggleCheck(position);
                }
            });
        	
        	// rows with a check box are never shown in red
        	titleRed = false;
        } else {
        	// A layout reused after layoutType changed would otherwise keep the toggle listener
        	// from an earlier "1110" bind.
        	holder.layout.setOnClickListener(null);
        	holder.layout.setClickable(false);
        }

		//get repair img info
		int actualScreenWidth = ((BaseActivity) context).getScreenWidth();
		if (GDApplication.isPadxPro()) {
			int margin_left_right = context.getResources().getInteger(
					R.integer.padxpro_main_padding_left_right);
			actualScreenWidth -= margin_left_right * 2;
		}
        String itemTitle = data.get(position).get(0).getTitle();
		// Reserves the repair icon's width for every row whenever the list is non-empty, even when
		// this row's title is not listed, so columns line up across rows.
		if (repairItems != null && itemTitle != null && !repairItems.isEmpty()) {
			actualScreenWidth -= context.getResources().getDimension(
					R.dimen.other_app_width);
		}
        
        for (int i = 0; i < data.get(position).size(); i++) {
            TextView tvID = new TextView(context);
            String title;
            if (translator!=null && translator.getMap()!=null) {
            	String tranTitle = translator.getMap().get(data.get(position).get(i).getTitle());
            	if (!TextUtils.isEmpty(tranTitle)) {
            		title = " " + tranTitle;
            	} else {
                	title = " " + data.get(position).get(i).getTitle();
            	}
            } else {
            	title = " " + data.get(position).get(i).getTitle();
            }
            tvID.setText(title);
			
			// For example, with a width of 1000, a padding of 10 and weights {40, 60} under
			// "1110", the first cell gets (1000 - 80) * 0.4 = 368 px and the second gets 1000 *
			// 0.6 = 600 px.
			float weight = weights[i]/100f;
            int checkBoxSizeOfLen_int = layoutType.equals("1110")&&i==0?(checkBoxSizeOfLen + padding*2):0;
			int disable_width = (int)((actualScreenWidth - checkBoxSizeOfLen_int) * weight);
			
            tvID.setTextAppearance(context, R.style.ListViewStyle_Item_TextView_speciafunction);
			if(AppUtils.useCustomTypeface(context)){
				tvID.setTypeface(AppUtils.getTypeface(context, Typeface.DEFAULT));
				tvID.setPadding(20, padding, 20, padding);
			}else{
				tvID.setPadding(padding, padding, padding, padding);
			}

            if (titleRed) {
        		tvID.setTextColor(Color.RED);
        	}
            // In weighted mode, width is set to 0 so the raw weights[i] value decides the share,
            // and the first cell gets a 10 px left margin.
            final LayoutParams layoutParams = new LinearLayout.LayoutParams(disable_width, LayoutParams.MATCH_PARENT);
            if (weighted) {
            	layoutParams.weight = weights[i];
            	layoutParams.width = 0;
            	if (i==0) {
            		layoutParams.leftMargin = 10;
            	}
            }
            tvID.setLayoutParams(layoutParams);
            tvID.setGravity(Gravity.CENTER_VERTICAL);
            holder.layout.addView(tvID);
            

            // Every cell of the selected row is activated, so state-list backgrounds can show the
            // selection.
            tvID.setActivated(selectedPosition == position);
            
            
            if (DiagnoseConstants.IS_SYS_QUICKTEST_SHOW_PROCESS) {
                // In quick-test mode, text is green by default, red for red rows, and black when
                // weighted. This color replaces the red set above.
                int color = Color.argb(0xff, 0x24, 0xa6, 0x42);
                if (titleRed) {
            		color = Color.RED;
            	} else if (weighted) {
                	color = context.getResources().getColor(com.calleza.cybersdk.R.color.black);
                }
                tvID.setTextColor(color);
            }else if(GDApplication.isFocusAdapt()){
    			StateListDrawable background = new StateListDrawable();
    			background.addState(new int[]{android.R.attr.state_pressed}, context.getResources().getDrawable(R.drawable.content_item_pressed_background_matco));
    			// Shows the pressed look on a selected row that is not being pressed; the empty
    			// state set comes last, as StateListDrawable takes the first set that matches.
    			background.addState(new int[]{android.R.attr.state_activated, -android.R.attr.state_pressed}, context.getResources().getDrawable(R.drawable.content_item_pressed_background_matco));
    			background.addState(new int[]{}, context.getResources().getDrawable(R.drawable.content_item_background_matco));
    			tvID.setBackground(background);
    		}else{
                tvID.setBackgroundResource(AppUtils.getAttrResId(context,
                        R.attr.diagnoseItemBackground));
    		}
        }

		//set img view background
		if (repairItems != null && itemTitle != null && !repairItems.isEmpty()) {
            // With MATCH_PARENT width in the horizontal layout, the icon takes whatever width the
            // cells leave over.
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);  
            imageView.setLayoutParams(lp);  
            imageView.setScaleType(ScaleType.CENTER_INSIDE);  
            imageView.setImageResource(R.drawable.icon_repair_black);
            holder.layout.addView(imageView);
            
            if (repairItems.contains(itemTitle)) {
	            imageView.setActivated(selectedPosition == position);
	            
	            if(GDApplication.isFocusAdapt()){
	    			StateListDrawable background = new StateListDrawable();
	    			background.addState(new int[]{android.R.attr.state_pressed}, context.getResources().getDrawable(R.drawable.content_item_pressed_background_matco));
	    			background.addState(new int[]{android.R.attr.state_activated, -android.R.attr.state_pressed}, context.getResources().getDrawable(R.drawable.content_item_pressed_background_matco));
	    			background.addState(new int[]{}, context.getResources().getDrawable(R.drawable.content_item_background_matco));
	    			imageView.setBackground(background);
	    		}else{
	    			imageView.setBackgroundResource(AppUtils.getAttrResId(context,
	                        R.attr.diagnoseItemBackground));
	    		}
	            
	            // Returning true consumes every touch. Only ACTION_DOWN starts the repair screen,
	            // passing this row's first title, and only when the context is a BaseActivity.
	            imageView.setOnTouchListener(new OnTouchListener() {
	    			
	    			@Override
	    			public boolean onTouch(View v, MotionEvent event) {
	    				if (event.getAction() == MotionEvent.ACTION_DOWN
	    						&& context instanceof BaseActivity) {
	    					RepairUtil
	    							.startIRepair(((BaseActivity) context), itemTitle);
	    				}
	    				return true;
	    			}
	    		});
			} else {
				// INVISIBLE rather than GONE keeps the icon's space, so unlisted rows stay aligned
				// with listed ones.
				imageView.setVisibility(View.INVISIBLE);
			}
		}

        return convertView;
    }
    
    public class ItemViewHolder {
        public LinearLayout layout;
    }

}
