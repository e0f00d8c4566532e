/*
 * Shows a vehicle's software versions in a ListView, one row per CarSoftVersion, with the newest
 * version first. The constructor sorts the list with VersionComparator, and getView binds each row
 * through a cached CarVersionHolder. When showDetails is set, a row can open a WebView with
 * introduction and disclaimer tabs. Whether a row is open comes from CarSoftVersion.getIsOpen, and
 * opening or closing is delegated to the listener when it is a SelectSoftVersionFragment. The
 * pendingTab and lastTab fields are shared by all rows, so the chosen tab survives a rebind.
 * setListView must be called before an open row's WebView is touched, because its touch handler
 * uses listView.
 */
package diag.report.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.diagnose.SelectSoftVersionFragment;

import app.can.host.IndexCallback;
import app.diag.model.CarSoftVersion;
import app.util5.AppUtils;
import app.util5.ResetNameResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class CarVersionAdapter extends BaseAdapter {
    private ArrayList<CarSoftVersion> items = null;
    /**
     * Index of the highlighted row; -1 means no row is highlighted and is set whenever the list is
     * null or empty.
     */
    private int selectedIndex = 0;
    private LayoutInflater inflater;
    private Context context;
    private String title = "";
    public IndexCallback listener = null;
    private boolean showDetails = false;

    private ListView listView;
    // 需要重新显示的标签页：1 简介，2 免责声明，-1 默认
    private int pendingTab = -1;

    /**
     * Position of the row whose indicator was clicked last; a click on another row's indicator
     * resets pendingTab to -1, so that row opens on the introduction tab.
     */
    private int lastTab = -1;

    /**
     * Holds the holder of the row bound most recently, not one per row; updateTabs and the tab
     * click handlers act on whatever row this points to when they run.
     */
    private CarVersionHolder holder = null;

    private String keyword;

    /**
     * Sorts the caller's list itself, so the caller also sees the new order; a null or empty list
     * starts with selectedIndex -1.
     */
    public CarVersionAdapter(Context context, ArrayList<CarSoftVersion> items, String title, IndexCallback listener) {
        this.context = context;
        this.items = items;

        if (this.items != null) {
            // Example: versions "V1.5" and "V2.1" end up ordered V2.1, V1.5.
            Collections.sort(items, new VersionComparator());
            if (this.items.size() == 0) {
                selectedIndex = -1;
            }
        } else {
            selectedIndex = -1;
        }
        this.title = title;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int index) {
        // Returns the position itself rather than the CarSoftVersion at that position.
        return index;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A new row inflates the layout and caches its views in a holder via setTag; a recycled
        // row reads the holder back, so every later line must reset any state a previous position
        // may have left.
        if (view == null) {
            view = inflater.inflate(R.layout.item_list_carver, null);
            holder = new CarVersionHolder();
            holder.carName = (TextView) view.findViewById(R.id.tv_carname);
            holder.carVersion = (TextView) view.findViewById(R.id.tv_carver);
            holder.deleteButton = (ImageView) view.findViewById(R.id.btn_del);
            holder.summary = (TextView) view.findViewById(R.id.tv_summary);
            holder.indicator = (TextView) view.findViewById(R.id.ivIndicator);
            holder.indicatorLayout = (LinearLayout) view.findViewById(R.id.ll_ivIndicator);
            holder.summaryLayout = (LinearLayout) view.findViewById(R.id.ll_summary);
            holder.htmlLayout = (RelativeLayout) view.findViewById(R.id.rl_html);
            holder.webView = (WebView) view.findViewById(R.id.webView);
            holder.introButton = (TextView) view.findViewById(R.id.introduction);
            holder.disclaimerButton = (TextView) view.findViewById(R.id.disclaimer);
            holder.coverageButton = (TextView) view.findViewById(R.id.coverage);
            holder.versionInfo = (RelativeLayout) view.findViewById(R.id.version_info);
            view.setTag(holder);
        } else {
            holder = (CarVersionHolder) view.getTag();
        }
        if (GDApplication.isHdPro()) {
            holder.versionInfo.setBackgroundResource(R.color.backage_beige);
        }
        holder.carName.setText(title.toUpperCase(Locale.getDefault()));

        holder.carVersion.setText(items.get(position).getVersion());

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The delete click reports only the row position through IndexCallback.onIndex;
                // removing the item is left to the listener.
                listener.onIndex(position);
            }
        });
        // Row 0, the newest version after sorting, cannot be deleted; INVISIBLE keeps the button's
        // space, so rows stay aligned.
        holder.deleteButton.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);

        if (showDetails) {
            holder.summaryLayout.setVisibility(View.VISIBLE);
            holder.summary.setText(items.get(position).getIniText().trim());
            // In details mode the delete button is always GONE, which overrides the choice made
            // just above.
            holder.deleteButton.setVisibility(View.GONE);
            // Captured at bind time, so the indicator click passes the open state the row was
            // drawn with to toggleVersionDetail.
            final boolean isOpen = items.get(position).getIsOpen();
            if (!items.get(position).getHasHtmlFile()) {
                holder.indicatorLayout.setVisibility(View.GONE);
                holder.indicatorLayout.setOnClickListener(null);
            } else {
                holder.indicatorLayout.setVisibility(View.VISIBLE);
                holder.indicatorLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener instanceof SelectSoftVersionFragment) {
                            ((SelectSoftVersionFragment) listener).toggleVersionDetail(position, isOpen);
                            // Reached only when the listener is a SelectSoftVersionFragment;
                            // switching to a new row forgets the previous row's tab.
                            if (lastTab != position) {
                                pendingTab = -1;
                                lastTab = position;
                            }
                        }
                    }
                });
            }
            if (isOpen) {
                holder.htmlLayout.setVisibility(View.VISIBLE);
                // Lets the WebView scroll inside the ListView without the list taking over the
                // gesture.
                blockParentTouch(holder.webView);
                holder.webView.setBackgroundColor(Color.TRANSPARENT);
                // Together with the transparent colour, this lets the row background show through
                // the HTML content.
                holder.webView.getBackground().setAlpha(0);
                holder.introButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener instanceof SelectSoftVersionFragment) {
                            // The introduction tab shows the version's ini text directly, while
                            // the disclaimer below asks the fragment for HTML with code 2.
                            String introduction = items.get(position).getIniText().trim();
                            pendingTab = 1;
                            loadHtmlContent(introduction, holder.webView, 1);
                        }
                        updateTabs(1);
                        // The refresh rebinds the row, and the restore block below reloads the
                        // content from pendingTab.
                        notifyDataSetChanged();
                    }
                });
                holder.disclaimerButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener instanceof SelectSoftVersionFragment) {
                            String diagclaimer = ((SelectSoftVersionFragment) listener).getVersionHtml(position, 2);
                            loadHtmlContent(diagclaimer, holder.webView, 2);
                            pendingTab = 2;
                        }
                        updateTabs(2);
                        notifyDataSetChanged();
                    }
                });
                holder.coverageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener instanceof SelectSoftVersionFragment) {
                            ((SelectSoftVersionFragment) listener).getVersionHtml(position, 3);
                        }
                    }
                });
                // The remembered tab is restored on every bind. The content is loaded directly
                // here, so binding does not call notifyDataSetChanged again.
                if (pendingTab == -1 || pendingTab == 1) {
                    // pendingTab -1 falls into the introduction branch, so a newly opened row
                    // shows the introduction; values other than -1, 1 and 2 load nothing and leave
                    // the tab styling unchanged.
                    if (listener instanceof SelectSoftVersionFragment) {
                        loadHtmlContent(items.get(position).getIniText().trim(), holder.webView, 1);
                    }
                    updateTabs(1);
                } else if (pendingTab == 2) {
                    if (listener instanceof SelectSoftVersionFragment) {
                        loadHtmlContent(((SelectSoftVersionFragment) listener).getVersionHtml(position, 2), holder.webView, 2);
                    }
                    updateTabs(2);
                }

                // An open row shows an up arrow and a closed row a down arrow, using the white
                // variants when the theme skin is enabled.
                if (GDApplication.isThemeSkinEnabled()) {
                    holder.indicator.setBackground(context.getResources().getDrawable(R.drawable.arrow_up_white));
                } else {
                    holder.indicator.setBackground(context.getResources().getDrawable(R.drawable.arrow_top));
                }
            } else {
                if (GDApplication.isThemeSkinEnabled()) {
                    holder.indicator.setBackground(context.getResources().getDrawable(R.drawable.arrow_down_white));
                } else {
                    holder.indicator.setBackground(context.getResources().getDrawable(R.drawable.arrow_bottom));
                }
                holder.htmlLayout.setVisibility(View.GONE);
                // A closed row drops its tab handlers, so a recycled view keeps no handlers tied
                // to another position.
                holder.introButton.setOnClickListener(null);
                holder.disclaimerButton.setOnClickListener(null);
                holder.coverageButton.setOnClickListener(null);
            }

        }

        // The selected-row background depends on device flags: when the theme skin is off and the
        // device is not Maximus4, only the activated state changes.
        if (selectedIndex == position) {
            if (GDApplication.isThemeSkinEnabled()) {
                if (GDApplication.isThrottle() || GDApplication.isMaxlite()) {
                    view.setBackground(context.getResources().getDrawable(R.drawable.t_select_car_ver_item_press));
                } else if (GDApplication.isPadxPro()) {
                    view.setBackground(context.getResources().getDrawable(R.drawable.x_select_car_ver_item_press));
                } else {
                    view.setBackground(context.getResources().getDrawable(R.drawable.select_car_ver_item_press));
                }
            } else if (GDApplication.isMaximus4()) {
                view.setBackground(context.getResources().getDrawable(R.drawable.select_car_ver_item_press));
            }
            view.setActivated(true);
        } else {
            if (GDApplication.isThemeSkinEnabled()) {
                view.setBackground(context.getResources().getDrawable(R.drawable.background_transparent));
            }
            view.setActivated(false);
        }
        return view;
    }

    class CarVersionHolder {
        TextView carName, carVersion;
        ImageView deleteButton;
        TextView summary, indicator;
        LinearLayout summaryLayout, indicatorLayout;
        RelativeLayout htmlLayout, versionInfo;
        WebView webView;
        TextView introButton, disclaimerButton, coverageButton;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * The third parameter is the tab number (1 introduction, 2 disclaimer), not a row position.
     * With the theme skin on, tab 1 text is wrapped in a white font tag and other tabs get a style
     * block appended that colours headings, lists, quotes and tables white. The base URL is null.
     */
    private void loadHtmlContent(final String currentSoftVersionItem, WebView mWebView, final int position) {
        mWebView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
        mWebView.clearFormData();
        String data = currentSoftVersionItem;
        if (GDApplication.isThemeSkinEnabled()) {
            if (position == 1) {
                data = "<font color=\"#FFFFFF\">" + data + "</font>";
            } else {
                data = data + "<style>h2{color:white} ul{color:white} blockquote{color:white} h3{color:white} table{color:white} td{color:white}</style>";
            }
        }
        mWebView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);

    }

    /**
     * During a gesture on the WebView, the ListView is asked not to intercept touches, and on
     * ACTION_UP it may intercept again; returning false still lets the WebView handle each event.
     */
    private void blockParentTouch(WebView mWebView) {
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    listView.requestDisallowInterceptTouchEvent(false);
                } else {
                    listView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }

    /**
     * Removes every "V", parses the rest as a double and orders larger numbers first. For example,
     * "V10.5" becomes 10.5 and "V9.80" becomes 9.8, so V10.5 comes first. Equal numbers also
     * return -1. A version with two dots, such as "V1.2.3", makes parseDouble throw
     * NumberFormatException.
     */
    class VersionComparator implements Comparator<CarSoftVersion> {
        @Override
        public int compare(CarSoftVersion usaChina, CarSoftVersion other) {
            double num1 = Double.parseDouble(usaChina.getVersion().replace("V", ""));
            double num2 = Double.parseDouble(other.getVersion().replace("V", ""));
            if (num2 > num1) {
                return 1;
            }
            return -1;
        }
    }

    /**
     * Unlike the constructor, this does not sort; an existing non-negative selection is kept as it
     * is, and only -1 becomes 0 when items are present.
     */
    public void setItems(ArrayList<CarSoftVersion> items) {
        this.items = items;
        if (items == null || items.size() == 0) {
            selectedIndex = -1;
        } else if (selectedIndex == -1) {
            selectedIndex = 0;
        }
        this.notifyDataSetChanged();
    }

    /**
     * Does not refresh the list; the change shows at the next bind.
     */
    public void setShowDetails(boolean showDetails) {
        this.showDetails = showDetails;
    }

    /**
     * Only a non-empty keyword containing the case-sensitive text "RESET" changes the title, which
     * is replaced by the resolver's result and redrawn.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        if (!TextUtils.isEmpty(keyword)) {
            if (keyword.contains("RESET")) {
                title = ResetNameResolver.resolve(context, this.keyword, title.toUpperCase(Locale.getDefault()));  //重置功能的名字特殊化
                notifyDataSetChanged();
            }
        }

    }

    /**
     * The argument is a tab number. The coverage button always gets the normal text colour; 1
     * highlights the introduction button, 2 highlights the disclaimer button, and any other value
     * changes only the coverage colour. The changes apply to the row in the shared holder field.
     */
    private void updateTabs(int position) {
        holder.coverageButton.setTextColor(AppUtils.getAttrColor(context, R.attr.diag_module_top_button_text_color));
        switch (position) {
            case 1:
                holder.introButton.setBackgroundResource(AppUtils.getAttrDrawable(context, R.attr.diag_module_top_button_left_pressed));
                holder.introButton.setTextColor(AppUtils.getAttrColor(context, R.attr.diag_module_top_button_pressed_text_color));
                holder.disclaimerButton.setBackgroundResource(AppUtils.getAttrDrawable(context, R.attr.diag_module_top_button_mid));
                holder.disclaimerButton.setTextColor(AppUtils.getAttrColor(context, R.attr.diag_module_top_button_text_color));
                break;
            case 2:
                holder.introButton.setBackgroundResource(AppUtils.getAttrDrawable(context, R.attr.diag_module_top_button_left));
                holder.introButton.setTextColor(AppUtils.getAttrColor(context, R.attr.diag_module_top_button_text_color));
                holder.disclaimerButton.setBackgroundResource(AppUtils.getAttrDrawable(context, R.attr.diag_module_top_button_mid_pressed));
                holder.disclaimerButton.setTextColor(AppUtils.getAttrColor(context, R.attr.diag_module_top_button_pressed_text_color));
                break;
            default:
                break;
        }
    }
}
