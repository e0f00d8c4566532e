/*
 * Shows a list of strings in a PopupWindow next to an anchor view and forwards item clicks and
 * dismissal to listeners the caller sets. The constructor builds the window and list once. Each
 * show method then installs a new adapter for the given strings, sizes the list to a few rows and
 * places the popup below the anchor, or above it when the screen has too little room below.
 * popupHeight and popupWidth are shared across calls: a show method that cannot measure a row
 * keeps the height left by the previous call. Width and y offset are read when a show method runs,
 * so set them first.
 */
package app.ui.dialog2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.util4.DensityUtil;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import java.util.List;

public class SpinnerPopup {

    public PopupWindow popupWindow = null;
    public ListView listView = null;
    public Context context = null;
    /**
     * Set only while a showDropDown popup is open; cleared by whichever of the focus handler or
     * the dismiss handler runs first.
     */
    public ViewTreeObserver.OnGlobalFocusChangeListener globalFocusListener = null;
    public AdapterView.OnItemClickListener itemClickListener = null;
    public PopupWindow.OnDismissListener dismissListener = null;
    /**
     * Fallback height used when no row can be measured; each show method overwrites it when it
     * can, and the new value carries into later calls.
     */
    public int popupHeight = 300;
    /**
     * 200 acts as the default marker: the layout and type methods size the list to its widest row
     * and hide its scrollbars only when the width is exactly 200.
     */
    public int popupWidth = 200;
    public boolean dismissOnItemClick = true;
    /**
     * Read only by the showLeft branch of showDropDownWithLayout and showDropDownWithType, where
     * it moves the popup down.
     */
    public int yOffset = 40;

    public SpinnerPopup(Context context) {
        this.context = context;
        View content = LayoutInflater.from(context).inflate(
                R.layout.layout_dialog_spinner, null);
        // The final true makes the window focusable from the start; setFocusable below repeats it.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        listView = (ListView) content.findViewById(R.id.listview);
        //加上背景
        if (GDApplication.isAlternateTheme()) {
            content.setBackgroundResource(R.drawable.textview_shape_white_corners);
            listView.setDivider(context.getResources().getDrawable(R.drawable.divier_linearlayout_matco));
            listView.setDividerHeight(2);
        }

        // The caller's listener runs first, so it sees the click before the popup closes; with
        // dismissOnItemClick false the list stays open for more picks.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, position, id);
                }
                if (dismissOnItemClick) {
                    dismiss();
                }
            }

        });
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A BitmapDrawable with no bitmap gives the window a non-null but empty background.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        // Each show method except showPopupAt and showDropDownAt replaces this forwarding
        // listener; those two keep whatever the last call installed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void showDropDown(final View anchor, final List<String> datas) {
        if (anchor != null && datas != null) {
            // Any focus change in the anchor's view tree closes the popup and unregisters this
            // listener.
            globalFocusListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
                @Override
                public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                    dismiss();
                    // 移除焦点监听
                    if (globalFocusListener != null) {
                        anchor.getViewTreeObserver()
                                .removeOnGlobalFocusChangeListener(globalFocusListener);
                        globalFocusListener = null;
                    }
                }
            };
            anchor.getViewTreeObserver().addOnGlobalFocusChangeListener(
                    globalFocusListener);
            // Closing by any route also unregisters the focus listener; both handlers check for
            // null, so the removal happens once whichever runs first.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // 移除焦点监听
                    if (globalFocusListener != null) {
                        anchor.getViewTreeObserver()
                                .removeOnGlobalFocusChangeListener(globalFocusListener);
                        globalFocusListener = null;
                    }
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                }
            });
            if (GDApplication.isAlternateTheme()) {
                listView.setAdapter(new ArrayAdapter<>(context,
                        R.layout.simple_spinner_item_matco, datas));
            } else {
                listView.setAdapter(new ArrayAdapter<>(context,
                        R.layout.simple_spinner_item, datas));
            }

            ListAdapter adapter = listView.getAdapter();
            if (adapter != null && adapter.getCount() > 0) {
                // Only item 0 is measured and every row is assumed to be that height. An empty
                // list skips the measurement.
                View listItem = adapter.getView(0, null, listView);
                // measure(0, 0) passes UNSPECIFIED specs, so the row reports its natural height.
                listItem.measure(0, 0);
                int itemHeight = listItem.getMeasuredHeight();
                if (itemHeight > 0) {
                    // Up to three rows are shown, plus one pixel per gap between rows. E.g. with
                    // 48-pixel rows, 2 items give 2*48+1=97 and 5 items give 3*48+2=146, with the
                    // rest reached by scrolling. If the row measures 0, popupHeight keeps its
                    // previous value.
                    if (datas.size() < 3 && datas.size() > 0)
                        popupHeight = (datas.size() * itemHeight)
                                + (datas.size() - 1);
                    else if (datas.size() >= 3)
                        popupHeight = (itemHeight * 3) + 2;
                }
            }

            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                    this.popupWidth, this.popupHeight);
            listView.setLayoutParams(linearParams);
            //得到anchor所在位置
            int[] a = new int[2];
            anchor.getLocationOnScreen(a);
            // 如果anchor的下面空间小于这popupHeight加50就放在上面(这里的50是个缓冲区)
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // a[1] is the anchor's top on screen. E.g. on a 1920-pixel display with the anchor at
            // y=1800 and popupHeight 146, 120 < 196, so the popup goes at y=1654 and ends at the
            // anchor's top; otherwise it drops below the anchor.
            if (dm.heightPixels - a[1] < popupHeight + 50) {
                popupWindow.showAtLocation(anchor, Gravity.TOP, 0, a[1] - popupHeight);
            } else {
                popupWindow.showAsDropDown(anchor);
            }
        }
    }


    /**
     * Same sizing as showDropDown but up to four rows, always with the plain row layout and no
     * focus listener. The gravity applies to both placements, with a[0] and a[1] given as its
     * offsets, so they match screen coordinates when gravity is TOP|LEFT.
     */
    public void showPopupAt(View anchor, List<String> datas, int gravity) {
        if (anchor != null && datas != null) {
            listView.setAdapter(new ArrayAdapter<>(context,
                    R.layout.simple_spinner_item, datas));

            ListAdapter adapter = listView.getAdapter();
            if (adapter != null && adapter.getCount() > 0) {
                View listItem = adapter.getView(0, null, listView);
                listItem.measure(0, 0);
                int itemHeight = listItem.getMeasuredHeight();
                if (itemHeight > 0) {
                    // E.g. with 48-pixel rows, 3 items give 3*48+2=146 and 6 items give
                    // 4*48+3=195.
                    if (datas.size() < 4 && datas.size() > 0)
                        popupHeight = (datas.size() * itemHeight)
                                + (datas.size() - 1);
                    else if (datas.size() >= 4)
                        popupHeight = (itemHeight * 4) + 3;
                }
            }

            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                    this.popupWidth, this.popupHeight);
            listView.setLayoutParams(linearParams);
            //得到anchor所在位置
            int[] a = new int[2];
            anchor.getLocationOnScreen(a);
            // 如果anchor的下面空间不够就放在上面(这里的10是个缓冲区)，否则放在下面
            if (context.getResources().getDisplayMetrics().heightPixels - a[1] < popupHeight + anchor.getMeasuredHeight() + 10) {
                popupWindow.showAtLocation(anchor, gravity, a[0], a[1] - popupHeight);
            } else {
                popupWindow.showAtLocation(anchor, gravity, a[0], a[1] + anchor.getHeight());
            }
        }
    }


    /**
     * Sizes like showPopupAt, but below the anchor it uses a plain showAsDropDown, so gravity only
     * affects the upward placement.
     */
    public void showDropDownAt(View view, List<String> arrJy, int gravity) {
        if (view != null && arrJy != null) {
            listView.setAdapter(new ArrayAdapter<>(context,
                    R.layout.simple_spinner_item, arrJy));
            ListAdapter adapter = listView.getAdapter();
            if (adapter != null && adapter.getCount() > 0) {
                View listItem = adapter.getView(0, null, listView);
                listItem.measure(0, 0);
                int itemHeight = listItem.getMeasuredHeight();
                if (itemHeight > 0) {
                    if (arrJy.size() < 4 && arrJy.size() > 0)
                        popupHeight = (arrJy.size() * itemHeight) + (arrJy.size() - 1);
                    else if (arrJy.size() >= 4)
                        popupHeight = (itemHeight * 4) + 3;
                }
            }
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                    this.popupWidth, this.popupHeight);
            listView.setLayoutParams(linearParams);
            //得到anchor所在位置
            int[] a = new int[2];
            view.getLocationOnScreen(a);
            // 如果anchor的下面空间小于这popupHeight(这里的10是个缓冲区)就放在上面
            if ((context.getResources().getDisplayMetrics().heightPixels - a[1]) < popupHeight + view.getMeasuredHeight() + 10) {
                popupWindow.showAtLocation(view, gravity, a[0], a[1] - popupHeight);
            } else {
                popupWindow.showAsDropDown(view);
            }
        }
    }

    /**
     * Shorthand for showDropDownWithType with type 0.
     */
    public void showDropDownWithOffset(final View anchor, final List<String> datas, int gravity, boolean... showLeft) {
        showDropDownWithType(anchor, datas, gravity, 0, showLeft);
    }

    /**
     * Works like showDropDownWithType, but rows use the caller's layoutId instead of a layout
     * picked by type.
     */
    public void showDropDownWithLayout(final View anchor, final List<String> datas, int gravity, int xoff, int layoutId, boolean... showLeft) {
        if (anchor == null || datas == null) {
            return;
        }
        listView.setAdapter(new ArrayAdapter<>(context, layoutId, datas));

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });

        int width = 0;
        int itemHeight = 0;
        int realHeight = 0;
        View child = null;
        ListAdapter adapter = listView.getAdapter();
        if (adapter != null) {
            // Every row is measured to find the widest one, which becomes the list width only
            // while popupWidth is the default 200.
            for (int i = 0; i < adapter.getCount(); i++) {
                child = adapter.getView(i, null, listView);
                child.measure(0, 0);
                if (child.getMeasuredWidth() > width) {
                    width = child.getMeasuredWidth();
                }
            }
            // Row height here comes from the spinner_item_height dimension rather than a measured
            // row. realHeight stays at two rows and is the distance the popup is moved up, while
            // popupHeight covers up to three rows; an empty list leaves popupHeight at two rows.
            itemHeight = (int) context.getResources().getDimension(R.dimen.spinner_item_height);
            realHeight = popupHeight = itemHeight * 2;
            if (itemHeight > 0) {
                if (datas.size() < 3 && datas.size() > 0)
                    popupHeight = (datas.size() * itemHeight)
                            + (datas.size() - 1);
                else if (datas.size() >= 3)
                    popupHeight = (itemHeight * 3) + 2;
            }
        }
        // Only the presence of a showLeft argument matters; its boolean values are never read.
        if (showLeft != null && showLeft.length > 0) {
            // popupWidth is raised by 40 for this call only and restored once the layout is set.
            this.popupWidth = this.popupWidth + 40;
        }
        // 若是空列表，就取原本的宽度
        if (child == null) {
            width = this.popupWidth;
        } else if (this.popupWidth != 200) {
            // 宽度不是默认值时，就用指定的宽度
            width = this.popupWidth;
        }
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width,
                this.popupHeight);
        listView.setLayoutParams(linearParams);
        // Scrollbars are turned off only at the default width. After a showLeft raise from 200 to
        // 240 this check is false, so the list is 240 wide and keeps its scrollbars.
        if (popupWidth == 200) {
            listView.setVerticalScrollBarEnabled(false);
            listView.setFastScrollEnabled(false);
        }
        if (showLeft != null && showLeft.length > 0) {
            this.popupWidth = this.popupWidth - 40;
        }
        //得到anchor所在位置
        int[] a = new int[2];
        anchor.getLocationOnScreen(a);
        // An anchor reported at exactly (0,0) ends the call without showing anything.
        if (a[0] == 0 && a[1] == 0)
            return;
        // 控制显示位置
        if (context.getResources().getDisplayMetrics().heightPixels - a[1] - itemHeight < popupHeight) {
            popupWindow.showAtLocation(anchor, gravity, a[0], a[1] - realHeight);
        } else {
            if (showLeft != null && showLeft.length > 0) {
                // This x and y are screen coordinates, so they are used as an absolute location.
                int x = a[0] - 20;
                // E.g. anchor at (300, 500), 48-pixel rows and yOffset 40: x=280 and
                // y=500-96+40=444, then less 10 dp in pixels.
                int y = a[1] - realHeight + yOffset;
                y -= DensityUtil.dp2px(10.0F);
                popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, x, y);
            } else {
                popupWindow.showAsDropDown(anchor);
            }
        }

    }

    /**
     * @param anchor    anchor
     * @param datas     数据
     * @param gravity   Gravity
     * @param type      0 默认样式 1 普通样式 2 主引擎样式
     * @param showLefts 非空时按偏移位置显示
     */
    public void showDropDownWithType(final View anchor, final List<String> datas, int gravity, int type, boolean... showLefts) {
        if (anchor != null && datas != null) {
            // Type 0 uses the alternate-theme row layout whenever the width is still the default
            // 200, even outside that theme. Type 2 also zeroes the scrollbar size. Any other type
            // sets no adapter, so the list keeps and measures the previous adapter while heights
            // still follow datas.size().
            switch (type) {
                case 0:
                    if (GDApplication.isAlternateTheme() || popupWidth == 200) {
                        listView.setAdapter(new ArrayAdapter<>(context,
                                R.layout.simple_spinner_item_matco, datas));
                    } else {
                        listView.setAdapter(new ArrayAdapter<>(context,
                                R.layout.simple_spinner_item, datas));
                    }
                    break;
                case 1:
                    listView.setAdapter(new ArrayAdapter<>(context,
                            R.layout.simple_spinner_item, datas));
                    break;
                case 2:
                    listView.setAdapter(new ArrayAdapter<>(context,
                            R.layout.simple_spinner_item_main_engine, datas));
                    listView.setScrollBarSize(0);
                default:
                    break;
            }
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                }
            });
            int listHeight = 0;
            int width = 0;

            int itemHeight = 0;
            View child = null;
            ListAdapter listAdapter = listView.getAdapter();
            if (listAdapter != null) {
                int itemCount = listAdapter.getCount();
                for (int i = 0; i < itemCount; i++) {
                    child = listAdapter.getView(i, null, listView);
                    child.measure(0, 0);
                    if (child.getMeasuredWidth() > width) {
                        width = child.getMeasuredWidth();
                    }
                }
                itemHeight = (int) context.getResources().getDimension(R.dimen.spinner_item_height);
                listHeight = popupHeight = itemHeight * 2;
                if (itemHeight > 0) {
                    if (datas.size() < 3
                            && datas.size() > 0)
                        popupHeight = (datas.size() * itemHeight)
                                + (datas.size() - 1);
                    else if (datas.size() >= 3)
                        popupHeight = (itemHeight * 3) + 2;
                }


            }
            // Same temporary widening by 40 as in showDropDownWithLayout, undone once the layout
            // params are set.
            if (showLefts != null && showLefts.length > 0) {
                this.popupWidth = this.popupWidth + 40;
            }
            // 若是空列表，就取原本的宽度
            if (child == null) {
                width = this.popupWidth;
            } else if (this.popupWidth != 200) {
                // 宽度不是默认值时，就用指定的宽度
                width = this.popupWidth;
            }
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width,
                    this.popupHeight);
            listView.setLayoutParams(linearParams);
            if (popupWidth == 200) {
                listView.setVerticalScrollBarEnabled(false);
                listView.setFastScrollEnabled(false);
            }
            if (showLefts != null && showLefts.length > 0) {
                this.popupWidth = this.popupWidth - 40;
            }
            //得到anchor所在位置
            int[] a = new int[2];
            anchor.getLocationOnScreen(a);
            // Same (0,0) check and placement rules as showDropDownWithLayout, with listHeight in
            // the role of realHeight.
            if (a[0] == 0 && a[1] == 0)
                return;
            // 控制显示位置
            int height = context.getResources().getDisplayMetrics().heightPixels - a[1] - itemHeight;
            if (height < popupHeight) {
                popupWindow.showAtLocation(anchor, gravity, a[0], a[1] - listHeight);
            } else {
                if (showLefts != null && showLefts.length > 0) {
                    int x = a[0] - 20;
                    int y = a[1] - listHeight + yOffset;
                    y -= DensityUtil.dp2px(10.0F);
                    popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, x, y);
                } else {
                    popupWindow.showAsDropDown(anchor);
                }
            }

        }
    }


    /**
     * dismissListener is notified by the PopupWindow's own dismiss listener, once per close and
     * only when the popup was showing.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Called from the list's own click listener, before the optional auto-dismiss.
     */
    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Takes effect on the next show call; setting exactly 200 restores widest-row sizing in the
     * layout and type methods.
     */
    public void setPopupWidth(int width) {
        this.popupWidth = width;
    }


    public void setDismissListener(PopupWindow.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Defaults to true; false keeps the popup open after a pick.
     */
    public void setDismissOnItemClick(boolean dismissOnItemClick) {
        this.dismissOnItemClick = dismissOnItemClick;
    }
    /**
     * Pixels added to y in the showLeft placement only.
     */
    public void setYOffset(int offset){
        this.yOffset = offset;
    }
    /**
     * Only true has an effect: it removes the fade delay and disables fading, so the scrollbars
     * stay visible; false leaves them as they were.
     */
    public void setScrollbarFadeEnabled(boolean fade) {
        if (fade && listView != null) {
            listView.setScrollBarFadeDuration(0);
            listView.setScrollbarFadingEnabled(false);
        }
    }
}
