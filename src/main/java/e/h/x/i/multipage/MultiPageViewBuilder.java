/*
 * Builds and refreshes the Android views for one page of components, each described by a
 * BasicPageCompBean, and writes user input back into that bean. A caller obtains the shared
 * builder through getInstance, sets the focus listener and the JavaScript bridge object, then
 * calls createView once per component. createView picks the view by component type and stores it
 * in comp.compView, so a later call for the same bean reuses that view instead of inflating a new
 * one. HTML components in online mode go through loadContent, which may first run a login check
 * and then reports progress to a Handler that switches between the web view and a loading or error
 * label.
 */
package e.h.x.i.multipage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.MultiPageCompData.BasicPageCompBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.widget.CircleProgressBar;
import com.renvenix.x431pro.widget.ProcessNodeView;
import com.renvenix.x431pro.widget.SimpleDropdownEditText;
import com.renvenix.x431pro.widget.progress.ProgressbarGraduation;

import app.core.util.PreferenceStore;
import app.diag.service.ContentLoader;
import app.util.FileUtils2;
import app.config.DeviceModelUtils;
import app.core.diag.config.EditionHelper;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util5.PathUtils;
import app.util5.MultiPageTreeBuilder;
import diag.report.adapter2.ItemListAdapter;
import diag.report.adapter2.TestPlanAdapter;
import app.download.exception.RequestException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class MultiPageViewBuilder {

	/**
	 * The one shared builder; getInstance creates it on first use and afterwards only rebinds its
	 * context and inflater.
	 */
	public static MultiPageViewBuilder sharedInstance = null;
	public LayoutInflater inflater;
	/**
	 * Attached only to hex and VIN input fields in createView, so it must be set before those
	 * components are built.
	 */
	public View.OnFocusChangeListener focusListener; 
	public Context context;
	/**
	 * Exposed to page scripts in every HTML component's web view; set it through setJsBridge
	 * before createView runs for such a component.
	 */
	public Object jsBridge; //for webview use
	
	public MultiPageViewBuilder(Context context){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	/**
	 * A call with a different Context replaces the context and inflater of the existing instance
	 * rather than making a new one, so every holder of the instance sees the change.
	 */
	public static MultiPageViewBuilder getInstance(Context context){
		if(null == sharedInstance){
			sharedInstance = new MultiPageViewBuilder(context);
		}else if(sharedInstance.context != context){
			sharedInstance.context = context;
			sharedInstance.inflater = LayoutInflater.from(context);
		}
		return sharedInstance;
	}
	
	/**
	 * Sets the text and then applies font flags from attributes. Each check masks one flag and
	 * shifts it down by its bit position (0 to 6), so it passes only when that bit is set. Later
	 * checks win over earlier ones on the same property: a value with both the centre and left
	 * bits ends left-aligned, and one with both the red and blue bits ends blue.
	 */
	public static void applyTextStyle(Context context,final TextView textView
			, final String str,int attributes){
		textView.setText(str);
		// Scrolling back to the top is posted to run after the new text has been laid out, so
		// reused views don't keep the old scroll position.
		if(textView.getScrollX()!=0 || textView.getScrollY()!=0){
			textView.post(new Runnable() {
				public void run() {
					textView.scrollTo(0, 0);
				}
			});
		}
		if(1 == (attributes & BasicPageCompBean.STDD_COMPFONT_BOLD))
			textView.setTypeface(Typeface.DEFAULT_BOLD);
		if(1 == ((attributes & BasicPageCompBean.STDD_COMPFONT_UNDL)>>1))
			textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		if(1 == ((attributes & BasicPageCompBean.STDD_COMPFONT_ITAL)>>2))
			textView.setTypeface(null, Typeface.ITALIC); 
		if(1 == ((attributes & BasicPageCompBean.STDD_COMPFONT_CENT)>>3))
			textView.setGravity(Gravity.CENTER);
		if(1 == ((attributes & BasicPageCompBean.STDD_COMPFONT_LEFT)>>4))
			textView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		if(1 == ((attributes & BasicPageCompBean.STDD_COMPFONT_RED)>>5))
			textView.setTextColor(context.getResources().getColor(R.color.multipage_module_color_red));
		if(1 == ((attributes & BasicPageCompBean.STDD_COMPFONT_BLUE)>>6))
			textView.setTextColor(Color.BLUE);
	}
	
	/**
	 * Fills comp.compView for the component's type and returns it. length and width are the space
	 * given to the component: node sizes, list widths and progress ring sizes are derived from
	 * them. arrChildComp and mapChild are used only by process nodes. For unknown types, and for a
	 * tree with no root entry or a test plan with no data, the view is left unchanged and may be
	 * null.
	 */
	@SuppressLint("JavascriptInterface")
	public View createView(final BasicPageCompBean comp, int length, int width
			, ArrayList<Integer> arrChildComp, HashMap<Integer, BasicPageCompBean> mapChild){
		switch(comp.getCompType()){
		case 1://流程节点类型组件
		{
			comp.compView = new LinearLayout(context);
			LinearLayout.LayoutParams params = null;
			// The combination-vertical flag stacks nodes top to bottom; otherwise they are laid
			// out side by side. Weight 1 shares the space evenly among nodes.
			if(1 == ((comp.getCompAttributes()&BasicPageCompBean.STDD_COMPCOMB_VER)>>5)){
				((LinearLayout)comp.compView).setOrientation(LinearLayout.VERTICAL);
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			}else{
				((LinearLayout)comp.compView).setOrientation(LinearLayout.HORIZONTAL);
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);				
			}
			params.weight = 1.0f;
			
			// Only children that exist in mapChild and are themselves process nodes are kept, so
			// first and last are decided among the nodes that are actually shown.
			ArrayList<Integer> arrValidIndex = new ArrayList<>();
			for(int loop = 0;loop<arrChildComp.size();loop++){
				BasicPageCompBean temp = mapChild.get(arrChildComp.get(loop));
				if(null != temp && 1==temp.getCompType())
					arrValidIndex.add(arrChildComp.get(loop));
			}
			
			// With three valid nodes the states run first, middle, last; a single node gets the
			// first state, since the zero check comes before the last check.
			for(int loop = 0;loop<arrValidIndex.size();loop++){
				BasicPageCompBean temp = mapChild.get(arrValidIndex.get(loop));
				int state = ProcessNodeView.STATE_MIDDLE;
				if(0 == loop)
					state = ProcessNodeView.STATE_FIRST;
				else if(loop == arrValidIndex.size()-1)
					state = ProcessNodeView.STATE_LAST;
				int radius;
				int color;
				// A disabled node is drawn green with radius 8, an enabled one green with radius
				// 16, and any other node grey with radius 8.
				if(1 == ((temp.getCompAttributes() & BasicPageCompBean.STDD_COMPATTR_DISABL)>>1)){
					radius = 8;
					color = context.getResources().getColor(R.color.multipage_green);					
				}else if(1 == (BasicPageCompBean.STDD_COMPATTR_ENABLE&temp.getCompAttributes())){
					radius = 16;
					color = context.getResources().getColor(R.color.multipage_green);
				}else{
					radius = 8;
					color = context.getResources().getColor(R.color.multipage_grey);
				}
				int type; 
				RelativeLayout layout;
				// A child with the vertical flag uses the horizontal node layout with width set to
				// length; otherwise the vertical layout with height set to width. The same params
				// object is passed for every node.
				if(1 == ((temp.getCompAttributes()&BasicPageCompBean.STDD_COMPCOMB_VER)>>5)){
					type = ProcessNodeView.TYPE_HORIZONTAL;
					layout = (RelativeLayout)inflater.inflate(R.layout.layout_multipage_proc_node_horizontal, null);
					params.width = length;
				}else{
					type = ProcessNodeView.TYPE_VERTICAL;
					layout = (RelativeLayout)inflater.inflate(R.layout.layout_multipage_proc_node_vertical, null);
					params.height = width;
				}
				((ProcessNodeView)layout.findViewById(R.id.node)).setParams(state, radius, color, type);
				TextView content = ((TextView)layout.findViewById(R.id.content));
				applyTextStyle(context, content, temp.getContent(), temp.getTextAttributes());
				((LinearLayout)comp.compView).addView(layout,params);
			}	
			break;
		}
		case 2://静态类型组件
		{
			if(null == comp.compView)
				comp.compView = inflater.inflate(R.layout.layout_multipage_static, null);
			
			((TextView)comp.compView.findViewById(R.id.content)).setMovementMethod(new ScrollingMovementMethod());
			((TextView)comp.compView.findViewById(R.id.content)).setOnTouchListener(new View.OnTouchListener() {				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// While a finger is down or moving, the parent is asked not to intercept
					// touches so the text can scroll; the request is released on finger up.
					// Returning false leaves the event to the scrolling movement method.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
					return false;
				}
			});
			applyTextStyle(context, ((TextView)comp.compView.findViewById(R.id.content)), comp.getContent()
					, comp.getTextAttributes());
			break;
		}
		case 3://按钮类型组件
		{
			if(null == comp.compView)
				comp.compView = inflater.inflate(R.layout.layout_multipage_btn, null);
			Button btn = ((Button)(comp.compView.findViewById(R.id.content)));
			// The custom edition keeps the layout's own button background.
			if(!GDApplication.isCustomEdition()) {
				btn.setBackgroundDrawable(AppUtils.getButtonBackground(context, new Object[0]));
			}
			btn.setEnabled(BasicPageCompBean.STDD_COMPATTR_DISABL
					!=(comp.getCompAttributes()&BasicPageCompBean.STDD_COMPATTR_DISABL)?true:false);
			applyTextStyle(context, (TextView)comp.compView.findViewById(R.id.content),comp.getContent()
					, comp.getTextAttributes());
			// In push mode the click status is 1 only while the button is held and returns to 0 on
			// release. In the other mode a click sets 1 and nothing here resets it.
			if(BasicPageCompBean.STDD_COMPBUTT_PUSH==(comp.getCompAttributes()&BasicPageCompBean.STDD_COMPBUTT_PUSH)){
				btn.setOnTouchListener(new View.OnTouchListener() {					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if(MotionEvent.ACTION_DOWN == event.getAction())
							comp.setBtnClickStatus(1);
						else if(MotionEvent.ACTION_UP == event.getAction())
							comp.setBtnClickStatus(0);
						return false;
					}
				});
			}else{
				btn.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						comp.setBtnClickStatus(1);
					}
				});				
			}
			break;			
		}
		case 4://输入类型组件
		{
			if(null == comp.compView)
				comp.compView = inflater.inflate(R.layout.layout_multipage_input, null);
			((TextView)comp.compView.findViewById(R.id.title)).setText(comp.getTitle());
			EditText et = ((EditText)(comp.compView.findViewById(R.id.content)));
			applyTextStyle(context, et, comp.getContent(), comp.getTextAttributes());
			// Decimal keys get a numeric keyboard. Hex and VIN fields keep their input type, carry
			// the key attribute as tag and use the shared focusListener.
			if(comp.getKeyAttributes() == BasicPageCompBean.STDD_COMPKEY_DEC){
				et.setInputType(InputType.TYPE_CLASS_NUMBER);
			}else if(comp.getKeyAttributes() == BasicPageCompBean.STDD_COMPKEY_HEX || comp.getKeyAttributes() == BasicPageCompBean.STDD_COMPKEY_VIN){
				et.setTag(comp.getKeyAttributes());
				et.setOnFocusChangeListener(focusListener);
			}
			// Added after the initial text has been set, so only the user's edits are copied back
			// into comp.
			ContentWatcher watcher = new ContentWatcher(comp);
			et.addTextChangedListener(watcher);
			break;
		}
		case 5://组合框类型组件	
		{
			if(null == comp.compView)
				comp.compView = inflater.inflate(R.layout.layout_multipage_comb, null);
			((TextView)(comp.compView.findViewById(R.id.title))).setText(comp.getTitle());
			applyTextStyle(context, (TextView)comp.compView.findViewById(R.id.content),comp.getContent()
					, comp.getTextAttributes());		
			SimpleDropdownEditText mDropDownEditText = (SimpleDropdownEditText)(comp.compView.findViewById(R.id.content));
			mDropDownEditText.setList(comp.getArrCombInput());
			// A disabled combo box can't open its popup and is shown with a grey background.
			if(BasicPageCompBean.STDD_COMPATTR_DISABL==(comp.getCompAttributes()&BasicPageCompBean.STDD_COMPATTR_DISABL)){
				mDropDownEditText.setCanPopupWindow(false);
				mDropDownEditText.setBackgroundColor(0xFF9D9D9D);
			}
			//下拉框选项为纯文本，不可编辑
			mDropDownEditText.setEnabled(true);
			// The following calls make the field read-only: text changes only by choosing an item
			// from the list.
			mDropDownEditText.setFocusableInTouchMode(false);
			mDropDownEditText.setKeyListener(null);
			mDropDownEditText.setClickable(false);
			mDropDownEditText.setFocusable(false);
			mDropDownEditText.setMovementMethod(ScrollingMovementMethod.getInstance());
			ContentWatcher watcher = new ContentWatcher(comp);
			mDropDownEditText.addTextChangedListener(watcher);
			break;
		}
		case 6://滑动条类型组件
		{
			if(null == comp.compView)
				comp.compView = inflater.inflate(R.layout.layout_multipage_slip, null);
			final TextView tv = ((TextView)(comp.compView.findViewById(R.id.title)));
			final SeekBar seekBar = ((SeekBar)(comp.compView.findViewById(R.id.seek_bar)));
			((ImageView)(comp.compView.findViewById(R.id.del))).setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Steps down by the step size, clamped at the minimum. Progress is the value's
					// percentage of the range, skipped when the range is zero to avoid division by
					// zero. The label shows the value divided by the slider times factor; for
					// example min 0, max 200, value 50, step 10 and times 10 give value 40,
					// progress 20 and label "4.0".
					int value = comp.getSliderValue()-comp.getSliderStep();
					if(value<comp.getSliderMin())
						value = comp.getSliderMin();
					comp.setSliderValue(value);
					if(comp.getSliderMax()-comp.getSliderMin()!=0)
						seekBar.setProgress((comp.getSliderValue()-comp.getSliderMin())*100/(comp.getSliderMax()-comp.getSliderMin()));
					tv.setText(value/(double)comp.getSliderTimes()+"");
				}
			});
			
			((ImageView)(comp.compView.findViewById(R.id.add))).setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					int value = comp.getSliderValue()+comp.getSliderStep();
					if(value>comp.getSliderMax())
						value = comp.getSliderMax();
					comp.setSliderValue(value);
					if(comp.getSliderMax()-comp.getSliderMin()!=0)
						seekBar.setProgress((comp.getSliderValue()-comp.getSliderMin())*100/(comp.getSliderMax()-comp.getSliderMin()));
					tv.setText(value/(double)comp.getSliderTimes()+"");
				}
			});
			
			// The bar is initialised from the stored value before the change listener is attached,
			// so this setProgress is not reported as a user change.
			if(comp.getSliderMax()-comp.getSliderMin()!=0)
				seekBar.setProgress((comp.getSliderValue()-comp.getSliderMin())*100/(comp.getSliderMax()-comp.getSliderMin()));
			else
				seekBar.setProgress(0);
			tv.setText((comp.getSliderValue())/(double)comp.getSliderTimes()+"");
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// Programmatic updates from the plus and minus buttons are ignored here
					// because they have already set the value. A user move maps progress back into
					// the range: min 0, max 200 and progress 30 give 0 + 200*30/100 = 60.
					if(!fromUser)
						return;
					int range = comp.getSliderMax()-comp.getSliderMin();
					int temp = comp.getSliderMin()+range*progress/100;
					comp.setSliderValue(temp);
					tv.setText((temp)/(double)comp.getSliderTimes()+"");
				}
			});
			break;
		}
		case 7://列表类型组件
		{
			if(null == comp.compView)
				comp.compView = inflater.inflate(R.layout.layout_multipage_list, null);
			final 
			ListView listView = ((ListView)(comp.compView.findViewById(R.id.list)));
			// The adapter and listeners are set up only the first time; when the view is rebuilt
			// for the same bean, the existing adapter is just told its data changed.
			if(null == listView.getAdapter()){
				final ItemListAdapter adapter = new ItemListAdapter(context, length, comp);
				listView.setAdapter(adapter);
				listView.setOnTouchListener(new View.OnTouchListener() {					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						listView.getParent().requestDisallowInterceptTouchEvent(true);
						return false;
					}
				});
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						adapter.setSelectedPosition(position);
						adapter.notifyDataSetChanged();
					}
				});
			}else{
				((ItemListAdapter)listView.getAdapter()).notifyDataSetChanged();
			}
			break;
		}
		case 8://勾选框类型组件
		{
			if(null == comp.compView)
				comp.compView = inflater.inflate(R.layout.layout_multipage_checkbox, null);
			applyTextStyle(context, (TextView)comp.compView.findViewById(R.id.title)
					, comp.getTitle(), comp.getTextAttributes());
			CheckBox checkBox = (CheckBox)(comp.compView.findViewById(R.id.checkbox));
			checkBox.setEnabled(BasicPageCompBean.STDD_COMPATTR_DISABL
					!=(comp.getCompAttributes()&BasicPageCompBean.STDD_COMPATTR_DISABL)?true:false);
			// The listener is attached before the initial state is set, so the default selection
			// below is written back into comp as well.
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					comp.setCombChecked(isChecked);
				}
			});
			// On the first build the checkbox takes the default-selected attribute; on later
			// builds it restores the state stored in comp, so a rebuild keeps the user's choice.
			if(comp.getIfCombCheckInit()){
				checkBox.setChecked(comp.isCombChecked());
			}else{
				comp.setIfCombCheckInit(true);
				if(1 == ((comp.getCompAttributes()&BasicPageCompBean.STDD_COMPCHK_SEL)>>6))
					checkBox.setChecked(true);
			}
			break;
		}
		case 9://图片类型组件
		{
			if(null == comp.compView)
				comp.compView = this.inflater.inflate(R.layout.layout_multipage_pic, null);
			// The content is a file path. decodeFile returns null when the file can't be decoded,
			// which leaves the image view empty.
			Bitmap bmp = BitmapFactory.decodeFile(comp.getContent());
			((ImageView)(comp.compView.findViewById(R.id.content))).setImageBitmap(bmp);
			break;
		}
		case 10://HTML类型组件
		{
			if(null == comp.compView)
				comp.compView = inflater.inflate(R.layout.layout_multipage_html, null);
		    final WebView webView=(WebView)(comp.compView.findViewById(R.id.webview));			
			final TextView loadingView = ((TextView) comp.compView.findViewById(R.id.loading_html));
			webView.getSettings().setTextSize(android.webkit.WebSettings.TextSize.LARGER);
			if(android.os.Build.VERSION.SDK_INT>android.os.Build.VERSION_CODES.JELLY_BEAN){
				webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
				webView.getSettings().setAllowFileAccessFromFileURLs(false);
			}
			webView.getSettings().setAllowFileAccess(true);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setDomStorageEnabled(true);
			// The bridge is registered before any page is loaded, so scripts on the first page can
			// already reach it.
			webView.addJavascriptInterface(jsBridge, "Yuanzheng");
			webView.clearFormData();
			// For HTML components the bold bit enables pinch zoom without on-screen zoom buttons.
			if(1 == ((comp.getTextAttributes()&BasicPageCompBean.STDD_COMPFONT_BOLD))) {
				webView.getSettings().setBuiltInZoomControls(true);
				webView.getSettings().setDisplayZoomControls(false);
			}
			// Underline or italic means the content is a key for an online page. The handler runs
			// on the thread that builds the view: message 0 loads the URL in obj, 1 shows the
			// loading tip, 2 shows the page, and 3 shows an error text chosen by network
			// availability and makes that label clickable.
			if(1 == ((comp.getTextAttributes()&BasicPageCompBean.STDD_COMPFONT_UNDL)>>1)||
					1 == ((comp.getTextAttributes()&BasicPageCompBean.STDD_COMPFONT_ITAL)>>2)){//下划线和斜体都显示为Url下载
				final Handler handler = new Handler(){
					@Override
					public void handleMessage(Message msg) {
						switch(msg.what){
						case 0:
							webView.loadUrl((String)msg.obj);
							break;
						case 1:
							webView.setVisibility(View.GONE);
							loadingView.setText(R.string.common_loading_tips);
							loadingView.setVisibility(View.VISIBLE);
							loadingView.setClickable(false);
							break;
						case 2:
							webView.setVisibility(View.VISIBLE);
							loadingView.setVisibility(View.GONE);
							loadingView.setClickable(false);
							break;
						case 3:
							webView.setVisibility(View.GONE);
							loadingView.setText(NetworkUtils.isNetworkAvailable(getContext(MultiPageViewBuilder.this))?R.string.web_fail:R.string.common_network_unavailable);
							loadingView.setVisibility(View.VISIBLE);
							loadingView.setClickable(true);
							break;
						}
					}
				};
				loadingView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Retries only while the label shows one of the two failure texts; clicks
						// on the loading tip are ignored.
						if(loadingView.getText().equals(getContext(MultiPageViewBuilder.this).getResources().getString(R.string.web_fail))||
								loadingView.getText().equals(getContext(MultiPageViewBuilder.this).getResources().getString(R.string.common_network_unavailable)))
						loadContentFor(MultiPageViewBuilder.this, handler, comp);
					}
				});
				// Page start, finish and error callbacks are translated into handler messages 1, 2
				// and 3, so the label follows the page's loading state.
				webView.setWebViewClient(new WebViewClient(){
					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						handler.obtainMessage(2).sendToTarget();
					}
					@Override
					public void onPageStarted(WebView view, String url,
							Bitmap favicon) {
						super.onPageStarted(view, url, favicon);
						handler.obtainMessage(1).sendToTarget();
					}		
					@Override
					public void onReceivedError(WebView view,
							int errorCode, String description, String failingUrl) {
						super.onReceivedError(view, errorCode, description, failingUrl);
						handler.obtainMessage(3).sendToTarget();
					}
					@Override
					public void onReceivedError(WebView view,
							WebResourceRequest request, WebResourceError error) {
						super.onReceivedError(view, request, error);
						handler.obtainMessage(3).sendToTarget();
					}
					@Override
					public void onReceivedSslError(WebView view,
							SslErrorHandler sslErrorHandler, SslError error) {						
						super.onReceivedSslError(view, sslErrorHandler, error);
						handler.obtainMessage(3).sendToTarget();
					}	
				});
				// Started only after the client and retry listener are attached, so the first
				// load's callbacks already reach the handler.
				loadContent(handler, comp);
			}	
			else if(1 == ((comp.getTextAttributes()&BasicPageCompBean.STDD_COMPHTML_FILE)>>7)){
				// With the file bit set, the content is loaded as a local file path.
				webView.loadUrl("file://"+comp.getContent());
			}else{ 
				// Otherwise the content is raw HTML. A UTF-8 meta head is prepended and the page
				// is written to a file named by the current time down to milliseconds under the
				// "multi" directory. If the write fails, the same markup is loaded directly from
				// memory.
				String content = "<head><meta charset=\"utf-8\"></head>" + comp.getContent();
				String fileName = (new SimpleDateFormat("yyyyMMddHHmmssSSS")).format(new Date(System.currentTimeMillis()))+".html";
				String filePath = PathUtils.joinPath(new String[]{ PathUtils.getBaseDir(), "multi" }) + fileName;
				if (!FileUtils2.writeText(content, filePath)) {
					webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
				} else {
					webView.loadUrl("file://" + filePath);
				}
			}
			break;
		}
		case 11://树类型组件
		{
			// The tree is built only when the parent-to-child map has an entry for key 0, which
			// the tree builder uses as its root.
			if(comp.getMapFather2Child().size()>0&&comp.getMapFather2Child().containsKey(0)){
				MultiPageTreeBuilder builder = new MultiPageTreeBuilder();
				builder.init(context, comp);	
				builder.refreshTree();
				comp.compView = builder.getRootView();
			}
			break;
		}
		case 12://进度条类型组件
		{
			// The vertical combination flag selects a round progress ring; otherwise a straight
			// bar with a fixed 0 to 100 scale is used.
			if(1 == (comp.getCompAttributes()&BasicPageCompBean.STDD_COMPCOMB_VER)>>5){
				if(null == comp.compView)
					comp.compView = inflater.inflate(R.layout.layout_multipage_progressbar_round, null);
				applyTextStyle(context, (TextView) comp.compView.findViewById(R.id.content), comp.getContent(), comp.getTextAttributes());
                final CircleProgressBar roundProgressBar = (CircleProgressBar) comp.compView.findViewById(R.id.round_progress);
				// The height left for the ring is width minus the height of the caption. The ring
				// fits by length if length is below that height minus 10 dp; otherwise it fits by
				// the height. For example, with length 300, 400 px left and 10 dp equal to 20 px,
				// the ring gets size 100 and ring width 50. With length 400 it gets (400-20)/3 =
				// 126 and ring width 63.
				int availableHeight = width - AppUtils.getTextHeight((TextView) comp.compView.findViewById(R.id.content), comp.getContent(), length);
                int roundProgressHeight;
                int ringWidth;
                if (length < availableHeight - (int) AppUtils.dpToPx(10.0f, context)) {
                    roundProgressHeight = length / 3;
                    ringWidth = length / 6;
                } else {
                    roundProgressHeight = (availableHeight - (int) AppUtils.dpToPx(10.0f, context)) / 3;
                    ringWidth = (availableHeight - (int) AppUtils.dpToPx(10.0f, context)) / 6;
                }
                roundProgressBar.setRingSize(roundProgressHeight, ringWidth);
                roundProgressBar.setProgress(comp.getValueProgressBar());
            }else{
				if(null == comp.compView)
					comp.compView = inflater.inflate(R.layout.layout_multipage_progressbar_line, null);
				final ProgressbarGraduation progressbar = ((ProgressbarGraduation)(comp.compView.findViewById(R.id.progressbar)));
				progressbar.setProgressMax(100.0f);
				progressbar.setProgressMin(0.0f);
				progressbar.setLabelCount(0);
				progressbar.setLabelTextSize(26.0f);
				progressbar.setProgress(comp.getValueProgressBar());
				progressbar.setTextIsDisplayable(true);
				applyTextStyle(context, (TextView) comp.compView.findViewById(R.id.content), comp.getContent(), comp.getTextAttributes());
			}
	        break;
		}
		case 13://诊断方案类型组件
		{
			// Skips building entirely when there is no test plan data, leaving compView as it was.
			if(null == comp.getTestPlanBean())//针对诊断方案，没有数据点掉
				break;
			if(null == comp.compView)
				comp.compView = inflater.inflate(R.layout.layout_multipage_cplan, null);
			final TestPlanAdapter adapter = new TestPlanAdapter(context, length, comp.getTestPlanBean());
			final DrawerLayout drawer = ((DrawerLayout)(comp.compView));
			ExpandableListView list = ((ExpandableListView)(comp.compView.findViewById(R.id.list)));
			final
			ListView option_list = ((ListView)(comp.compView.findViewById(R.id.option_list)));
			ArrayList<Integer> arr = new ArrayList<>();
			arr.add(100);//选项列表缩进
			drawer.setScrimColor(0x33000000);  //遮盖层颜色
			list.setAdapter(adapter);
			list.setOnTouchListener(new View.OnTouchListener() {				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					list.getParent().requestDisallowInterceptTouchEvent(true);
					return false;
				}
			});
			// Group 0 is not a plan item and returning false keeps the default behaviour. Group N
			// selects plan item N-1, opens the right drawer and fills the option list with that
			// item's button titles, one column per row. Returning true stops the list from
			// expanding the group.
			list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener(){
				@Override
				public boolean onGroupClick(ExpandableListView parent, View v,
						int groupPosition, long id) {
					if (0 == groupPosition){
						return false;
					}					
					comp.getTestPlanBean().setCurrentTestPlanSelectItem(groupPosition-1);
					drawer.openDrawer(Gravity.RIGHT);
					int itemCount = comp.getTestPlanBean().getArrItemBtn().get(groupPosition-1).size();		
					ArrayList<ArrayList<String>> arrDataItem = new ArrayList<>();
					for(int loop = 0;loop<itemCount;loop++){
						String title = comp.getTestPlanBean().getArrItemBtn().get(groupPosition-1)
								.get(((Integer)(loop))).getTitle();
						ArrayList<String> temp = new ArrayList<>();
						temp.add(title);
						arrDataItem.add(temp);
					}
					adapter.setSelectedGroup(groupPosition);
					adapter.notifyDataSetChanged();

					ItemListAdapter optionAdapter = new ItemListAdapter(getContext(MultiPageViewBuilder.this)
							, (int) AppUtils.dpToPx(200.0f, getContext(MultiPageViewBuilder.this))
							, 1, arr);
					option_list.setAdapter(optionAdapter);
					optionAdapter.setRows(arrDataItem);
					optionAdapter.notifyDataSetChanged();
					return true;
				}
			});
			// Choosing an option closes the drawer and stores that button's command as the
			// diagnose button number. The command must be a decimal integer string, because
			// Integer.valueOf throws otherwise.
			option_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					drawer.closeDrawer(Gravity.RIGHT);
					comp.setTestPlanRetDiagBtnSN
						(Integer.valueOf(comp.getTestPlanBean().getArrItemBtn()
								.get(comp.getTestPlanBean().getCurrentTestPlanSelectItem())
								.get(Integer.valueOf(position)).getCommand()));
				}
			});
			option_list.setOnTouchListener(new View.OnTouchListener() {				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					option_list.getParent().requestDisallowInterceptTouchEvent(true);
					return false;
				}
			});			
			break;
		}
		default:		
			break;
		}
		return comp.compView;
	}
	/**
	 * Static helpers so the anonymous listeners above can reach the builder's current context and
	 * loadContent through an explicit reference.
	 */
	public static Context getContext(MultiPageViewBuilder builder){
		return builder.context;
	}
	public static void loadContentFor(MultiPageViewBuilder builder,final Handler handler,final BasicPageCompBean comp){
		builder.loadContent(handler, comp);
	}
	
	/**
	 * Turns comp's content into a page URL and sends it to the handler as message 0. If the user
	 * is logged in and the edition or login rules allow it, the URL is fetched at once, or message
	 * 3 is sent when online loading isn't possible on this device. Otherwise context must be a
	 * DiagnoseActivity, which runs its login check: cancel sends 3 and success fetches the URL.
	 */
	public final void loadContent(final Handler handler, final BasicPageCompBean comp){
		if (PreferenceStore.getInstance(context).getString("login_state").equalsIgnoreCase("1") && (EditionHelper.isSpecialEdition(context) || !AppUtils.isLoginRequired(context))){
			// 已登录且满足条件时直接获取网页地址
			if (DeviceModelUtils.canLoadOnline(context)){
				ContentLoader loder = new ContentLoader(context);
				try {
					String url = loder.getPageUrl(comp.getContent());
					Message msg = new Message();
					msg.what = 0;
					msg.obj = url;
					handler.sendMessage(msg);
				} catch (RequestException e) {
					e.printStackTrace();
				}
			}else {
				handler.obtainMessage(3).sendToTarget();
			}
		}else { // 先登录
			((DiagnoseActivity)context).checkLogin(context, new DiagnoseActivity.DiagnoseCallback() {
				
				@Override
				public void onCancel(Object result) {
					handler.obtainMessage(3).sendToTarget();
				}
				
				@Override
				public void onSuccess(Object result) {
					ContentLoader loder = new ContentLoader(getContext(MultiPageViewBuilder.this));
					try {
						String url = loder.getPageUrl(comp.getContent());
						Message msg = new Message();
						msg.what = 0;
						msg.obj = url;
						handler.sendMessage(msg);
					} catch (RequestException e) {
						e.printStackTrace();
					}
					
				}
			});
		}	
	}
	
	/**
	 * Must be called before createView builds any hex or VIN input, since those fields take this
	 * listener when they are built.
	 */
	public void setFocusListener(View.OnFocusChangeListener listener){
		this.focusListener = listener;
	}
	
	public void setJsBridge(Object jsBridge){
		this.jsBridge = jsBridge;
	}
	
	/**
	 * Keeps the bean's content equal to the field's current text after every edit, so reading the
	 * bean gives what the user typed.
	 */
	public class ContentWatcher implements TextWatcher{

		public BasicPageCompBean bean;
		
		public ContentWatcher(BasicPageCompBean bean){
			this.bean = bean;
		}
		@Override
		public void afterTextChanged(Editable s) {
			this.bean.setContent(s.toString());
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {}		
	}
}
