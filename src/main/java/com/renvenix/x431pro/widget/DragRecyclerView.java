/*
 * Makes a RecyclerView a drag source. On every touch-down, dispatchTouchEvent finds the child
 * under the finger, records its adapter position and offsets, and snapshots it to a bitmap. Once
 * setDragImage runs, the item is hidden and a translucent ImageView copy is added through
 * WindowManager, and onTouchEvent moves that copy with the finger. During the move, dragMode 0
 * calls the DragGridAdapter's addFavoritesItem when the finger enters the add view, and dragMode 1
 * calls deleteFavoritesItem for the delete view, guarded by one flag. Up or cancel runs stopDrag,
 * which restores the item, removes the copy and broadcasts "stopDrag".
 */
package com.renvenix.x431pro.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import app.core.client.util.LogUtil;
import com.renvenix.x431pro.activity.diagnose.adapter.DragGridAdapter;

import java.lang.reflect.Field;

/**
 * 支持拖拽item的RecyclerView
 */
public class DragRecyclerView extends RecyclerView {
    private static final String TAG = DragRecyclerView.class.getSimpleName();
    /**
     * DragGridView的item长按响应的时间， 默认是1000毫秒，也可以自行设置
     */
    private long dragResponseMs = 1000;

    /**
     * 用于判断是否是拖动
     */
    boolean isDrag = false;

    private boolean dragEnabled = true;

    /**
     * 正在拖拽的position
     */
    private int mDragPosition;

    /**
     * 按下的点到所在item的上边缘的距离
     */
    private int mPoint2ItemTop;

    /**
     * 按下的点到所在item的左边缘的距离
     */
    private int mPoint2ItemLeft;

    /**
     * DragGridView距离屏幕顶部的偏移量
     */
    private int mOffset2Top;

    /**
     * DragGridView距离屏幕左边的偏移量
     */
    private int mOffset2Left;

    /**
     * 状态栏的高度
     */
    private int mStatusHeight;

    /**
     * 高度五分之一处的边界值
     */
    int mDownScrollBorder;

    /**
     * 高度五分之四处的边界值
     */
    int mUpScrollBorder;

    /**
     * 用于拖拽的镜像，可以在拖拽时替换被隐藏的item，是个快照
     */
    private ImageView mDragImageView;

    /**
     * 在拖拽的时候，可以在这些区域添加或删除数据
     */
    private View addDestinationView = null;
    private View deleteDestinationView = null;

    /**
     * 震动器（开始拖动时触发震动）
     */
    Vibrator vibrator;

    /**
     * item镜像的布局参数
     */
    private WindowManager.LayoutParams mWindowLayoutParams;
    /**
     * item镜像位图
     */
    Bitmap mDragBitmap;
    /**
     * 按下的点的X坐标
     */
    int mDownX;
    /**
     * 按下的点的Y坐标
     */
    int mDownY;
    /**
     * 手指移动时的X坐标
     */
    private int mMoveX;
    /**
     * 手指移动时Y坐标
     */
    int mMoveY;

    Handler handler = new Handler();

    /**
     * 长按item的runnable任务线程
     */
    private Runnable mLongClickRunnable = new Runnable() {

        @Override
        public void run() {
            // Starts a drag with whatever dragMode is already stored, so it repeats the mode of
            // the last setDragImage call.
            isDrag = true;
            setDragImage(dragMode);
        }
    };

    /**
     * 重置item的runnable任务
     */
    Runnable mResetItemRunnable = new Runnable() {

        @Override
        public void run() {
            // getChildAt takes a child index, so the adapter position is used directly as that
            // index here. When no child sits at it, the remembered dragView is shown instead.
            View item = getChildAt(mDragPosition);
            if (null == item) {
                if (null != dragView) {
                    dragView.setVisibility(View.VISIBLE);
                }
            } else {
                item.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * 滑动过程中被拖动item
     */
    View dragView = null;

    /**
     * 拖动状态
     */
    private int dragMode;

    private Context context;

    /**
     * RecyclerView 左右滑动
     */
    private ViewPager viewPager;

    /**
     * Both system services and the status bar height are fetched once here. getStatusBarHeight
     * casts the context to Activity, so the view must be inflated with an Activity context.
     */
    public DragRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mStatusHeight = getStatusBarHeight(context);
        this.context = context;

    }

    public DragRecyclerView(Context context) {
        this(context, null);
    }

    public DragRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Needs a prior ACTION_DOWN on an item, because that is what sets dragView, the touch point
     * and mDragBitmap. It hides the real item and puts the bitmap copy exactly over it on screen.
     * Mode 0 means add and mode 1 means delete, as onTouchEvent reads it.
     */
    public void setDragImage(int dragMode) {
        LogUtil.debug(TAG, "setDragImage enter.");
        this.dragMode = dragMode;
        isDrag = true; // 设置可以拖动模式
        vibrator.vibrate(50); // 震动一下
        dragView.setVisibility(View.INVISIBLE);
        // 根据我们按下的点显示item镜像
        addDragView(mDragBitmap, mDownX, mDownY);
    }

    private DragGridAdapter dragAdapter;

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);

        // Any other adapter is only logged, and dragAdapter keeps its earlier value, which is what
        // the add and delete calls in onTouchEvent use.
        if (adapter instanceof DragGridAdapter) {
            this.dragAdapter = (DragGridAdapter) adapter;
        } else {
            LogUtil.error(TAG, "the adapter must be implements DragGridAdapter");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置响应拖拽的毫秒数，默认是1000毫秒
     */
    public void setDragResponseMS(long dragResponseMS) {
        // Only stores the value; the shown methods never read it.
        this.dragResponseMs = dragResponseMS;
    }

    /**
     * Sees every event before normal dispatch and always returns super's result, so it records
     * drag state without consuming anything itself.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean isRight = false;
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = (int) ev.getX();
            mDownY = (int) ev.getY();

            float x = mDownX;
            float y = mDownY;

            // 从上层往下查找按下的点所在的子view
            View pointChild = null;
            int count = getChildCount();
            // Walks from the last child to the first, so the child drawn on top wins where
            // children overlap. Bounds include each child's translation.
            for (int i = count - 1; i >= 0; i--) {
                View child = getChildAt(i);
                float childX = ViewCompat.getTranslationX(child);
                float childY = ViewCompat.getTranslationY(child);
                if (x >= (child.getLeft() + childX) && x <= (child.getRight() + childX) && y >= (child.getTop() + childY)
                        && y <= (child.getBottom() + childY)) {
                    pointChild = child;
                    break;
                }
            }
            RecyclerView.ViewHolder viewHolder = pointChild == null ? null : getChildViewHolder(pointChild);
            mDragPosition = viewHolder != null ? viewHolder.getAdapterPosition() : NO_POSITION;

            // A touch on empty space or an unbound child skips the snapshot, and dragView keeps
            // whatever it held from an earlier touch.
            if (mDragPosition == NO_POSITION) {
                return super.dispatchTouchEvent(ev);
            }

            // The child found under the touch point above is the dragged item.
            // 获取按下的item
            dragView = pointChild;

            // Example: a touch at (150,120) on an item whose left is 100 and top is 80 gives
            // mPoint2ItemLeft 50 and mPoint2ItemTop 40.
            mPoint2ItemTop = mDownY - dragView.getTop();
            mPoint2ItemLeft = mDownX - dragView.getLeft();

            // 获得DragRecyclerView距离屏幕的偏移量
            mOffset2Top = (int) (ev.getRawY() - mDownY);
            mOffset2Left = (int) (ev.getRawX() - mDownX);
            // For a view 1000 px high, the borders are 200 and 800.
            mDownScrollBorder = getHeight() / 5;
            mUpScrollBorder = getHeight() * 4 / 5;

            // 开启dragView绘图缓存
            dragView.setDrawingCacheEnabled(true);
            // 获得dragView的镜像
            mDragBitmap = Bitmap.createBitmap(dragView.getDrawingCache());

            // 释放绘图缓存
            dragView.destroyDrawingCache();
            break;
        case MotionEvent.ACTION_MOVE:

            int mX = (int) ev.getX();
            int mY = (int) ev.getY();

            // A move with no recorded item only passes through to normal dispatch.
            if (dragView == null) {
                break;
            }
            int left = dragView.getLeft();
            int top = dragView.getTop();
            if (mX >= left && mX <= left + dragView.getWidth() && mY >= top && mY <= dragView.getHeight() + top) {
                isRight = true;
            }
            break;
        case MotionEvent.ACTION_UP:
            // Runs on every up or cancel, even when no drag started, so the broadcast is sent then
            // too.
            stopDrag();
            isDrag = false;

            break;
        case MotionEvent.ACTION_CANCEL:
            stopDrag();
            isDrag = false;
            break;

        default:
            break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Takes over the touch stream only while a drag copy is on screen. Returning true for every
     * such event stops the RecyclerView from scrolling under the drag.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isDrag && mDragImageView != null) {
            boolean isInDeleteArea = false;
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    mMoveX = (int) ev.getX();
                    mMoveY = (int) ev.getY();

                    // 拖动item
                    onDrag(mMoveX, mMoveY);

                    // Screen coordinates from getRawX/getRawY are compared with the destination's
                    // getLocationOnScreen, so the check works whatever view hierarchy holds the
                    // target.
                    switch (dragMode) {
                        case 0:
                            // 判断是否进入添加区域
                            float rowX = ev.getRawX();
                            float rowY = ev.getRawY();
                            if (addDestinationView != null) {
                                int[] areaLocation = new int[2];
                                addDestinationView.getLocationOnScreen(areaLocation);
                                float areaX = areaLocation[0];
                                float areaY = areaLocation[1];
                                int width = addDestinationView.getWidth();
                                int height = addDestinationView.getHeight();
                                LogUtil.debug(TAG, "rowX=" + rowX + ",rowY=" + rowY + ",width=" + width + ",height=" + height
                                        + ",areaX=" + areaX + ",areaY=" + areaY);
                                // The inequalities are strict, so a finger exactly on the target's
                                // edge counts as outside. A null addDestinationView never matches.
                                if (rowX > areaX && rowX < areaX + width && rowY > areaY && rowY < height + areaY) {
                                    isInDeleteArea = true;
                                }
                            }
                            System.out.println("isInDeleteArea=" + isInDeleteArea + ",isAlreadyAdded=" + isAlreadyAdded);
                            // The flag makes the adapter call fire once per drag even though
                            // ACTION_MOVE repeats inside the area. It is reset only in stopDrag.
                            if (isInDeleteArea && !isAlreadyAdded) {
                                isAlreadyAdded = true;
                                dragAdapter.addFavoritesItem(mDragPosition);
                            }
                            break;
                        case 1:
                            // 判断是否进入删除区域
                            boolean isEnterDeleteArea = false;
                            rowX = ev.getRawX();
                            rowY = ev.getRawY();
                            LogUtil.debug(TAG, "onDeleteFavoritesItem enter.");
                            if (deleteDestinationView != null) {
                                int[] areaLocation = new int[2];
                                deleteDestinationView.getLocationOnScreen(areaLocation);
                                float areaX = areaLocation[0];
                                float areaY = areaLocation[1];
                                int width = deleteDestinationView.getWidth();
                                int height = deleteDestinationView.getHeight();
                                LogUtil.debug(TAG, "isEnterDeleteArea.rowX=" + rowX + ",rowY=" + rowY + ",width=" + width
                                        + ",height=" + height + ",areaX=" + areaX + ",areaY=" + areaY);
                                // The hit test is the same as mode 0, but against
                                // deleteDestinationView.
                                if (rowX > areaX && rowX < areaX + width && rowY > areaY && rowY < height + areaY) {
                                    isEnterDeleteArea = true;
                                }
                            }
                            LogUtil.debug(TAG, "isInDeleteArea=" + isEnterDeleteArea + ",isAlreadyAdded="
                                    + isAlreadyAdded);
                            // 过滤掉连续触发两次进入删除区域的代码块
                            if (isEnterDeleteArea && !isAlreadyAdded) {
                                isAlreadyAdded = true;
                                dragAdapter.deleteFavoritesItem(mDragPosition);
                            }
                            break;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // dispatchTouchEvent has already called stopDrag for this event. The second
                    // call skips removeView because mDragImageView is now null.
                    stopDrag();
                    isDrag = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    stopDrag();
                    isDrag = false;
                    break;
            }
        } else {
            return super.onTouchEvent(ev);
        }
        return true;
    }

    /**
     * 是否已经添加到指定区域
     */
    private boolean isAlreadyAdded = false;

    /***
     * 拖动item，更新镜像的位置
     */
    private void onDrag(int x, int y) {
        // This keeps the grab point under the finger. Using the earlier example with mOffset2Left
        // 20, mOffset2Top 180 and a status bar of 24, a finger at (150,120) gives x = 150-50+20 =
        // 120 and y = 120-40+180-24 = 236.
        mWindowLayoutParams.x = x - mPoint2ItemLeft + mOffset2Left;
        mWindowLayoutParams.y = y - mPoint2ItemTop + mOffset2Top - mStatusHeight;
        windowManager.updateViewLayout(mDragImageView, mWindowLayoutParams); // 更新镜像的位置
    }

    /**
     * 开始拖动，绘制镜像
     *
     * @param bm
     *            被拖动的item的镜像
     * @param downX
     *            按下的点相对父控件的X坐标
     * @param downY
     *            按下的点相对父控件的Y坐标
     */
    private void addDragView(Bitmap bm, int downX, int downY) {
        // TOP|LEFT gravity makes x and y absolute window coordinates. FLAG_NOT_TOUCHABLE lets
        // touches pass through the copy, so this view keeps receiving the move events.
        mWindowLayoutParams = new WindowManager.LayoutParams();
        mWindowLayoutParams.format = PixelFormat.TRANSLUCENT; // 图片之外的其他地方透明
        mWindowLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        mWindowLayoutParams.x = downX - mPoint2ItemLeft + mOffset2Left;
        mWindowLayoutParams.y = downY - mPoint2ItemTop + mOffset2Top - mStatusHeight;
        mWindowLayoutParams.alpha = 0.55f; // 透明度
        mWindowLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        mDragImageView = new ImageView(getContext());
        mDragImageView.setImageBitmap(bm);
        windowManager.addView(mDragImageView, mWindowLayoutParams);
    }

    /**
     * 停止拖动，删除镜像
     */
    private void stopDrag() {
        // The layout manager must be a VirtualLayoutManager, or the cast fails. The adapter
        // position is turned into a child index: position 12 with first visible item 10 gives
        // child 2.
        VirtualLayoutManager layoutManager = (VirtualLayoutManager) getLayoutManager();
        View remoteView = getChildAt(mDragPosition - layoutManager.findFirstVisibleItemPosition());
        // 显示隐藏的item
        if (dragView != null) {
            dragView.setVisibility(View.VISIBLE);
        } else if (remoteView != null) {
            remoteView.setVisibility(View.VISIBLE);
        }
        if (mDragImageView != null) {
            windowManager.removeView(mDragImageView);
            mDragImageView = null;
        }
        // Re-arms the add/delete guard for the next drag.
        isAlreadyAdded = false;

        // An implicit broadcast with the action "stopDrag" lets other components react to every
        // drag end.
        Intent intent = new Intent("stopDrag");
        context.sendBroadcast(intent);
    }

    /**
     * Set once in the constructor and used to add, move and remove the drag copy.
     */
    private WindowManager windowManager;

    /**
     * 获取状态栏的高度
     */
    private static int getStatusBarHeight(Context context) {
        // The top of the window's visible display frame is used as the status bar height. It reads
        // 0 when the frame is not laid out yet or there is no status bar.
        Rect frame = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusHeight = frame.top;
        if (statusHeight == 0) {
            // The fallback reads the platform's status-bar dimension resource id through
            // reflection, then resolves it to pixels.
            try {
                Class<?> clazz = Class.forName("com.android.internal.R$dimen");
                Object obj = clazz.newInstance();
                Field field = clazz.getField("status_bar_height");
                int x = Integer.parseInt(field.get(obj).toString());
                statusHeight = context.getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusHeight;
    }

    /**
     * 设置能够将item拖到这里的view，即可以添加数据的容器
     *
     * @param addDestinationView
     */
    public void setAddDestination(View addDestinationView) {
        // Passing null turns off the add hit test, so mode 0 never calls addFavoritesItem.
        this.addDestinationView = addDestinationView;
    }

    /**
     * True from the start of a drag until its up or cancel.
     */
    public boolean getIsDrag() {
        return isDrag;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * 设置能够将item拖到这里的view，即可以删除数据的容器
     *
     * @param destroyDestinationView
     */
    public void setDeleteDestination(View destroyDestinationView) {
        // Passing null turns off the delete hit test, so mode 1 never calls deleteFavoritesItem.
        this.deleteDestinationView = destroyDestinationView;
    }

}
