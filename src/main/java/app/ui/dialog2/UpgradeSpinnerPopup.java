/*
 * Shows a list of strings in a PopupWindow anchored to a view, acting as a drop-down picker. The
 * constructor builds the popup and list once. Each showSpinner call replaces the list adapter,
 * recomputes the list height from the item count, and either drops the popup below the anchor or
 * places it above. Tapping an item forwards the click to itemClickListener and then closes the
 * popup through dismiss(). The mode field is kept across calls: it affects the adapter choice and
 * the scroll bars, and showSpinner raises it by 40 whenever the optional show argument is passed.
 */
package app.ui.dialog2;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.util4.DensityUtil;
import app.util5.NetworkUtils;

import java.util.List;

/**
 * 自定义控件->自定义弹框PopupWindow写的一个Spinner
 */
public class UpgradeSpinnerPopup {
    public Context context;
    public ListView listView;
    public PopupWindow popupWindow;
    public AdapterView.OnItemClickListener itemClickListener = null;
    public PopupWindow.OnDismissListener dismissListener = null;
    public int listHeight = 200;
    /**
     * The default of 200 selects the compact item layout and hides scroll bars in showSpinner.
     * After one call that passes show it reads 240, and those defaults no longer apply.
     */
    public int mode = 200;
    public int verticalOffset = 40;

    public UpgradeSpinnerPopup(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_spinner_for_upgrade, null);
        popupWindow = new PopupWindow(view, ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT, true);

        listView = view.findViewById(R.id.listview);

        if(GDApplication.isCustomBrand()) {
            view.setBackgroundResource(R.drawable.textview_shape_white_corners);
            listView.setDivider(context.getResources().getDrawable(R.drawable.divier_linearlayout_matco));
            listView.setDividerHeight(2);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, position, id);
                }
                dismiss();
            }
        });

        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Outside-touchable together with a background drawable, even one wrapping no bitmap, lets
        // taps outside the list close the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        // dismissListener is called here even when the popup was not showing.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void showSpinner(View view, List<String> list, int gravity, int mode, boolean... show) {
        if (view != null && list != null) {
            int bigTextSize = 0;

            // Mode 0 uses the compact layout for custom brands or while this.mode is still 200,
            // with the variant picked by NetworkUtils.isMm5(); otherwise it uses the upgrade
            // layout. Mode 1 always uses the upgrade layout, and any other value keeps whatever
            // adapter the list already had.
            if (mode == 0) {
                if (GDApplication.isCustomBrand() || this.mode == 200) {
                    listView.setAdapter(new ArrayAdapter<>(this.context, NetworkUtils.isMm5()?R.layout.simple_spinner_item_mm5:R.layout.simple_spinner_item_matco, list));
                } else {
                    listView.setAdapter(new ArrayAdapter<>(this.context, R.layout.simple_spinner_item_upgrade, list));
                }
            } else if (mode == 1) {
                listView.setAdapter(new ArrayAdapter<>(this.context, R.layout.simple_spinner_item_upgrade, list));
            }

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                }
            });

            int itemHeight = 0;
            // Two item heights; used as the upward offset when the popup is shown above the anchor
            int minListHeight = 0;
            ListAdapter adapter = listView.getAdapter();

            if (adapter != null) {
                for (int i = 0; i < adapter.getCount(); i++) {
                    View viewSum = adapter.getView(i, null, listView);
                    viewSum.measure(0, 0);
                    if (viewSum.getMeasuredWidth() > bigTextSize) {
                        bigTextSize = viewSum.getMeasuredWidth();
                    }
                }
                itemHeight = (int) context.getResources().getDimension(R.dimen.spinner_item_height);

                minListHeight = 2 * itemHeight;
                // With itemHeight 48, one item gives 48 and two give 97 (one pixel per gap). Three
                // or more items cap at 146, so about three rows show and the rest scroll, while an
                // empty list keeps 96. If the adapter is null, itemHeight stays 0 and listHeight
                // keeps its previous value.
                listHeight = minListHeight;
                if (itemHeight > 0) {
                    if (list.size() < 3 && list.size() > 0) {
                        listHeight = list.size() * itemHeight + (list.size() - 1);
                    } else if (list.size() >= 3) {
                        listHeight = 3 * itemHeight + 2;
                    }
                }
            }
            if ((show != null) && (show.length > 0)) {
                // The increase stays in the field, so repeated calls with show keep adding 40
                // (200, 240, 280).
                this.mode += 40;
            }
            if (this.mode == 200) {
                listView.setVerticalScrollBarEnabled(false);
                listView.setFastScrollEnabled(false);
            }
            int x[] = new int[2];
            view.getLocationOnScreen(x);
            // An anchor whose on-screen position is (0, 0) makes the call return without showing
            // anything.
            if (x[0] == 0 && x[1] == 0) {
                return;
            }
            int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
            // The popup goes above the anchor when the screen height below the anchor's top, less
            // one item, cannot fit listHeight. For example, with screen 1920, anchor top 1800 and
            // item 48, the space is 72, which is under 146, so the popup is placed at y 1704 (1800
            // minus 96), interpreted through gravity.
            if (heightPixels - x[1] - itemHeight < listHeight) {
                popupWindow.showAtLocation(view, gravity, x[0], x[1] - minListHeight);
            } else if ((show != null) && (show.length > 0)) {
                // These offsets are relative to the anchor.
                popupWindow.showAsDropDown(view, -20, -minListHeight + verticalOffset - DensityUtil.dp2px(10.0F));
            } else {
                popupWindow.showAsDropDown(view);
            }
        }
    }

    public void showSpinnerDefault(View view, List<String> datas, int gravity, boolean... show) {
        // Always mode 0, so the layout depends on brand, this.mode and NetworkUtils.isMm5().
        showSpinner(view, datas, gravity, 0, show);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setDismissListener(PopupWindow.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setVerticalOffset(int verticalOffset) {
        this.verticalOffset = verticalOffset;
    }
}
