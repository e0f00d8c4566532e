/*
 * Draws a horizontal tree of systems on a custom View: a root item on the left, a short connector
 * to a vertical trunk, and from the trunk each group branches into a title box followed by its
 * items in rows of two. The constructor sorts the groups by a fixed key order, loads and scales
 * the bitmaps, sets dimensions and paints, then computes the content height and trunk length that
 * onDraw uses to place everything relative to the scroll offsets. Touch handling covers taps,
 * vertical drags and pinch steps. A tap is resolved during the next redraw, when drawSystemItem
 * finds the item that contains the last down point. A Timer bumps scanProgress every 50 ms and
 * posts to a Handler that invalidates the view, which animates the bar shown in items that are
 * scanning. Most sizes are divided by scale, so a higher scale draws a smaller tree.
 */
package app.diagnose.drawer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.renvenix.diagnosemodule.bean.SysListTopViewData.BasicSysListTopSystemInfoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SystemTopView extends View {
    /**
     * Limits for scale; each pinch step moves scale by one, and only while it stays within these
     * bounds.
     */
    public static int maxScale = 3;
    public static int minScale = 1;

    public Context context;

    /**
     * Sources come from drawables in getBmp; initDimensions produces the four scaled copies below
     * from them and decodes the nine-patch backgrounds afresh on every call.
     */
    public Bitmap unselectSource;
    public Bitmap selectSource;
    public Bitmap adasNoScanSource;
    public Bitmap adasScannedSource;
    public Bitmap unselectBitmap;
    public Bitmap selectBitmap;
    public Bitmap adasNoScanBitmap;
    public Bitmap adasScannedBitmap;
    public Bitmap titleBgBitmap;
    public Bitmap notScanBitmap;
    public Bitmap normalBitmap;
    public Bitmap abnormalBitmap;
    public Bitmap notEquipBitmap;
    public Bitmap scannedBitmap;

    /**
     * Group entries in sortIndexOf order; replaced by sortGroups both at construction and in
     * setUpdateData.
     */
    public List<Map.Entry<String, ArrayList<BasicSysListTopSystemInfoBean>>> sortedGroups;

    public Paint badgePaint;
    public Paint linePaint;
    public Paint textPaint;
    public Paint fillPaint;
    public Paint strokePaint;

    /**
     * Both are non-null only between StartTask and StopTask.
     */
    public Timer timer;
    public RefreshTask refreshTask;
    /**
     * Every message, whatever its what, only triggers invalidate, so the timer thread can request
     * a redraw through it.
     */
    public Handler handler;
    /**
     * Height of the tree from the first group's centre downward, set by computeLayout; onDraw
     * compares it with the view height to decide on centering.
     */
    public float contentHeight;
    /**
     * Position of the last ACTION_DOWN. drawSystemItem hit-tests every drawn item against it, so
     * selection is decided while drawing rather than in the touch handler.
     */
    public float downX;
    public float downY;
    /**
     * Set once the finger leaves a 20 px box around the down point; while set, no item is selected
     * and no click fires.
     */
    public boolean moved;

    public BasicSysListTopSystemInfoBean topSystemInfo;
    public BasicSysListTopSystemInfoBean selectedBean;
    public HashMap<Integer, Integer> statusColors;

    public interface OnPressListener {
        public void onPressAt(float x, float y);
    }

    /**
     * 0 idle, 1 one finger down, 2 pinch started by a second pointer.
     */
    public int touchMode;
    /**
     * Finger distance at the last pinch step; spacing also returns it when a pointer lookup fails,
     * which makes the change zero.
     */
    public float lastSpan;
    /**
     * Offsets added to the drawing origin; scrollY comes from vertical drags, is kept at or below
     * 0, and lastScrollY keeps it between drags.
     */
    public float scrollX;
    public float scrollY;
    public float lastScrollY;
    public long downTime;
    public long upTime;
    /**
     * True after a short tap that did not move; drawSystemItem clears it when it fires
     * downListener, so one tap gives at most one callback.
     */
    public boolean clicked;
    public OnPressListener downListener;

    /**
     * Raised by the timer task; its value modulo 100 sets the scan bar position.
     */
    public int scanProgress;
    /**
     * Extra height above the first group's centre row, set by computeLayout; onDraw adds it to
     * line the root item up with the trunk.
     */
    public float topOffset;
    public float textSize;
    public float rowSpacing;
    public float connectorWidth;
    public float titleWidth;
    public float itemHeight;
    public float itemWidth;
    public float verticalLineLength;
    public int viewHeight;
    public int scale;
    /**
     * Pixel overlap used where connector lines meet boxes, and the inset kept around item text.
     */
    public int padding;
    /**
     * Pinch steps are accepted at most once per zoomInterval ms and only when the finger distance
     * changed by more than zoomThreshold px.
     */
    public int zoomInterval;
    public long lastZoomTime;
    public float zoomThreshold;

    /**
     * The order matters: sortGroups must run before computeLayout, which reads sortedGroups, and
     * getBmp before initDimensions, which scales the source bitmaps.
     */
    public SystemTopView(final Context context, final BasicSysListTopSystemInfoBean topSystemInfo, final HashMap<String, ArrayList<BasicSysListTopSystemInfoBean>> map, final HashMap<Integer, Integer> statusColors) {
        super(context);
        this.touchMode = 0;
        this.lastSpan = 1.0f;
        this.scrollX = 0.0f;
        this.scrollY = 0.0f;
        this.lastScrollY = 0.0f;
        this.downTime = 0L;
        this.upTime = 0L;
        this.clicked = false;
        this.downListener = null;
        this.scanProgress = 0;
        // The no-argument Handler binds to the looper of the thread running this constructor.
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                SystemTopView.this.invalidate();
            }
        };
        this.topOffset = 0.0f;
        this.scale = 1;
        this.padding = 5;
        this.zoomInterval = 100;
        this.lastZoomTime = 0L;
        this.zoomThreshold = 5.0f;
        this.context = context;
        this.topSystemInfo = topSystemInfo;
        this.sortGroups(map);
        this.statusColors = statusColors;
        this.getBmp();
        this.initDimensions();
        this.initPaints();
        this.computeLayout();
    }

    /**
     * Post-increment, so the old value is returned; called from the timer thread.
     */
    public static int incrementProgress(final SystemTopView view) {
        return view.scanProgress++;
    }

    // Order in which the groups are laid out; unknown keys go last
    public static int sortIndexOf(final String s) {
        // 3 is the default kept by "LDW/AVM" through its bare break; the result orders groups as
        // LDW, LDW/ACC, LDW/AVM, ACC, RCW, RCW/AVM, AVM, BSD, NVS, then "Other" and any other key
        // at 10.
        int n = 3;
        switch (s) {
            case "ACC":
                n = 4;
                break;
            case "RCW":
                n = 5;
                break;
            case "AVM":
                n = 7;
                break;
            case "LDW":
                n = 1;
                break;
            case "NVS":
                n = 9;
                break;
            case "BSD":
                n = 8;
                break;
            case "LDW/ACC":
                n = 2;
                break;
            case "RCW/AVM":
                n = 6;
                break;
            case "LDW/AVM":
                break;
            case "Other":
            default:
                n = 10;
                break;
        }
        return n;
    }

    /**
     * The casts require each drawable to be a bitmap drawable; initDimensions reads these four
     * sources, so this must run first.
     */
    private void getBmp() {
        this.unselectSource = ((BitmapDrawable)this.getResources().getDrawable(com.renvenix.x431.diag.R.drawable.sys_top_view_unselect)).getBitmap();
        this.selectSource = ((BitmapDrawable)this.getResources().getDrawable(com.renvenix.x431.diag.R.drawable.sys_top_view_select)).getBitmap();
        this.adasNoScanSource = ((BitmapDrawable)this.getResources().getDrawable(com.renvenix.x431.diag.R.drawable.sys_top_view_adas_no_scan)).getBitmap();
        this.adasScannedSource = ((BitmapDrawable)this.getResources().getDrawable(com.renvenix.x431.diag.R.drawable.sys_top_view_adas_scanned)).getBitmap();
    }

    // Draws the connector and the title box of a group, returns the x where the items start
    public final float drawGroupTitle(final Canvas canvas, final Paint paint, final float n, final float n2, final String s) {
        // n is the trunk x and n2 the group's centre y; the connector runs slightly past the
        // title's left edge by padding so the line meets the box.
        final Path path = new Path();
        path.moveTo(n, n2);
        path.lineTo(this.connectorWidth + n + this.padding, n2);
        canvas.drawPath(path, paint);
        // The title box is itemHeight tall and centred on n2; the returned x is its right edge,
        // for example 100 + 28 + 100 = 228, where the item connectors start.
        final RectF rectF = new RectF(n + this.connectorWidth, n2 - this.itemHeight / 2.0f, this.connectorWidth + n + this.titleWidth, this.itemHeight / 2.0f + n2);
        new NinePatch(this.titleBgBitmap, this.titleBgBitmap.getNinePatchChunk(), (String)null).draw(canvas, rectF);
        this.textPaint.setTextSize(this.textSize / this.scale);
        this.textPaint.setColor(this.getResources().getColor(com.calleza.cybersdk.R.color.black));
        final float offset = this.getTextOffset(this.textPaint, rectF);
        // textPaint is centre-aligned, so x is the title's midpoint and y is the box top plus the
        // baseline offset.
        canvas.drawText(s, this.connectorWidth + n + this.titleWidth / 2.0f, offset + n2 - this.itemHeight / 2.0f, this.textPaint);
        return n + this.connectorWidth + this.titleWidth;
    }

    // Draws the items of a group in rows of two, returns the y of the last row
    public final float drawGroupItems(final Canvas canvas, final Paint paint, float n, final float n2, final ArrayList<BasicSysListTopSystemInfoBean> list) {
        // Fewer than three items go in one straight row at n2. Otherwise the items are split into
        // rows of two that fan above and below n2, each joined to the group's left point by its
        // own slanted connector.
        final int size = list.size();
        final Path path = new Path();
        path.moveTo(n - this.padding, n2);
        if (size < 3) {
            for (int k = 0; k < list.size(); ++k) {
                path.lineTo(this.connectorWidth + n + this.padding, n2);
                this.drawSystemItem(canvas, n + this.connectorWidth, n2 - this.itemHeight / 2.0f, list.get(k), this.itemWidth, this.itemHeight);
                // Each item advances x by one connector and one item width, and the path restarts
                // just inside the right edge of the box it has just drawn.
                n = n + this.connectorWidth + this.itemWidth;
                path.moveTo(n - this.padding, n2);
            }
            canvas.drawPath(path, paint);
            return n2;
        }
        // Rows is size divided by two, rounded up: 5 items give 3 rows.
        final int rows = size % 2 == 0 ? size / 2 : size / 2 + 1;
        float rowY;
        // An odd row count puts row 0 on the centre line. Later rows alternate above and below it:
        // odd indices go up, even indices go down. For 5 items, items 0 and 1 sit at n2, items 2
        // and 3 at n2 minus (itemHeight + rowSpacing), and item 4 at n2 plus that step.
        if ((rows & 0x1) != 0x0) {
            float itemX = n;
            rowY = n2;
            // upperY and lowerY hold the highest and lowest rows placed so far, so each new row
            // goes one step beyond them.
            float lowerY = n2;
            float upperY = lowerY;
            for (int i = 0; i < rows; ++i) {
                if (i == 0) {
                    for (int l = 0; l < 2; ++l) {
                        path.lineTo(itemX + this.connectorWidth + this.padding, rowY);
                        this.drawSystemItem(canvas, itemX + this.connectorWidth, rowY - this.itemHeight / 2.0f, list.get(l), this.itemWidth, this.itemHeight);
                        itemX = itemX + this.connectorWidth + this.itemWidth;
                        path.moveTo(itemX - this.padding, rowY);
                    }
                }
                else {
                    // start = 2i is always below size, because rows is the rounded-up half; only
                    // the second slot of the last row can be empty, and the j < size check skips
                    // it.
                    final int start = i * 2;
                    itemX = n;
                    rowY = n2;
                    for (int j = start; j < start + 2; ++j) {
                        if (j < size) {
                            if ((i & 0x1) != 0x0) {
                                float boxX;
                                if (j == start) {
                                    path.moveTo(n - this.padding, n2);
                                    boxX = n + this.connectorWidth;
                                    rowY = upperY - (this.itemHeight + this.rowSpacing);
                                    path.lineTo(this.padding + boxX, rowY);
                                    upperY = rowY;
                                }
                                else {
                                    boxX = itemX + this.connectorWidth;
                                    path.lineTo(this.padding + boxX, rowY);
                                }
                                this.drawSystemItem(canvas, boxX, rowY - this.itemHeight / 2.0f, list.get(j), this.itemWidth, this.itemHeight);
                                itemX = boxX + this.itemWidth;
                                path.moveTo(itemX - this.padding, rowY);
                            }
                            else {
                                float boxX;
                                if (j == start) {
                                    path.moveTo(n - this.padding, n2);
                                    boxX = n + this.connectorWidth;
                                    rowY = lowerY + (this.itemHeight + this.rowSpacing);
                                    path.lineTo(this.padding + boxX, rowY);
                                    lowerY = rowY;
                                }
                                else {
                                    boxX = itemX + this.connectorWidth;
                                    path.lineTo(this.padding + boxX, rowY);
                                }
                                this.drawSystemItem(canvas, boxX, rowY - this.itemHeight / 2.0f, list.get(j), this.itemWidth, this.itemHeight);
                                itemX = this.itemWidth + boxX;
                                path.moveTo(itemX - this.padding, rowY);
                            }
                        }
                    }
                }
            }
        }
        else {
            // An even row count has no centre row. The first row up and the first row down sit
            // half a step from n2, so for 4 items the rows are at n2 plus or minus (itemHeight +
            // rowSpacing) / 2 and the block stays centred.
            float lowerY = n2;
            float upperY = lowerY;
            rowY = upperY;
            for (int i = 0; i < rows; ++i) {
                final int start = i * 2;
                // rowY is reset for every row, so when the loop ends it holds the last row's y.
                rowY = n2;
                float itemX = n;
                for (int j = start; j < start + 2; ++j) {
                    if (j < size) {
                        if ((i & 0x1) == 0x0) {
                            float boxX;
                            if (j == start) {
                                path.moveTo(n - this.padding, n2);
                                boxX = n + this.connectorWidth;
                                float step = this.itemHeight + this.rowSpacing;
                                if (i == 0) {
                                    step /= 2.0f;
                                }
                                rowY = upperY - step;
                                path.lineTo(this.padding + boxX, rowY);
                                upperY = rowY;
                            }
                            else {
                                boxX = itemX + this.connectorWidth;
                                path.lineTo(this.padding + boxX, rowY);
                            }
                            this.drawSystemItem(canvas, boxX, rowY - this.itemHeight / 2.0f, list.get(j), this.itemWidth, this.itemHeight);
                            itemX = boxX + this.itemWidth;
                            path.moveTo(itemX - this.padding, rowY);
                        }
                        else {
                            float boxX;
                            if (j == start) {
                                path.moveTo(n - this.padding, n2);
                                boxX = n + this.connectorWidth;
                                float step = this.itemHeight + this.rowSpacing;
                                if (i == 1) {
                                    step /= 2.0f;
                                }
                                rowY = lowerY + step;
                                path.lineTo(this.padding + boxX, rowY);
                                lowerY = rowY;
                            }
                            else {
                                boxX = itemX + this.connectorWidth;
                                path.lineTo(this.padding + boxX, rowY);
                            }
                            this.drawSystemItem(canvas, boxX, rowY - this.itemHeight / 2.0f, list.get(j), this.itemWidth, this.itemHeight);
                            itemX = this.itemWidth + boxX;
                            path.moveTo(itemX - this.padding, rowY);
                        }
                    }
                }
            }
        }
        // All connectors of the group go into one path and are drawn in a single call. The last
        // row index always falls in the downward branch, so the returned rowY is the lowest row of
        // the group.
        canvas.drawPath(path, paint);
        return rowY;
    }

    // Baseline offset that centers text vertically in the given rect
    public final float getTextOffset(final Paint paint, final RectF rectF) {
        // Centres the font's top-to-bottom range in the rect. For a rect 40 tall, top -30 and
        // bottom 8: n = 32, and (32 - 30) / 2 + 30 = 31, so the baseline sits 31 px below the rect
        // top.
        final Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        final float n = rectF.height() - fontMetricsInt.bottom;
        final int top = fontMetricsInt.top;
        return (n + top) / 2.0f - top;
    }

    // Distance between the first two pointers
    public final float spacing(final MotionEvent motionEvent) {
        float dx;
        float y0;
        float y1;
        // When a pointer lookup throws, lastSpan is returned, so the caller sees no change and no
        // zoom step happens.
        try {
            dx = motionEvent.getX(motionEvent.getPointerId(0)) - motionEvent.getX(motionEvent.getPointerId(1));
            y0 = motionEvent.getY(motionEvent.getPointerId(0));
            y1 = motionEvent.getY(motionEvent.getPointerId(1));
        }
        catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            return this.lastSpan;
        }
        final float dy = y0 - y1;
        return (float)Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Scales to exactly n by n2 pixels with filtering; for example, a 300×120 source at scale 2
     * gets 150 and 60 and yields a 150×60 bitmap.
     */
    public Bitmap scaleBitmap(final Bitmap bitmap, final int n, final int n2) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final Matrix matrix = new Matrix();
        matrix.postScale((float)n / width, (float)n2 / height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Uses the normal size set from initDimensions, which also rebuilds the bitmaps; pinch steps
     * call this after changing scale.
     */
    public void refreshLayout() {
        this.initDimensions();
        this.computeLayout();
        this.invalidate();
    }

    public void setShowChoice(final boolean showChoice) {
    }

    /**
     * n is the running centre y and n2 the trunk x. Each group first moves down by half the height
     * of its extra rows, so its upward rows clear the previous group. It then draws its title and
     * items, and the next group starts one row step below this group's lowest row.
     */
    public final void drawGroups(final Canvas canvas, float n, final float n2) {
        final List<Map.Entry<String, ArrayList<BasicSysListTopSystemInfoBean>>> groups = this.sortedGroups;
        if (groups != null && groups.size() > 0) {
            for (int i = 0; i < this.sortedGroups.size(); ++i) {
                final Map.Entry<String, ArrayList<BasicSysListTopSystemInfoBean>> entry = this.sortedGroups.get(i);
                final ArrayList<BasicSysListTopSystemInfoBean> list = entry.getValue();
                // (size + 1) / 2 is the rounded-up row count; for 6 items that is 3, so the centre
                // moves down by (3 - 1) × (itemHeight + rowSpacing) / 2, one full row step.
                n += ((list.size() + 2 - 1) / 2 - 1) * ((this.itemHeight + this.rowSpacing) / 2.0f);
                final String key = entry.getKey();
                // linePaint is shared with the badge and root connector, so its style, width and
                // colour are set again before each group.
                this.linePaint.reset();
                this.linePaint.setAntiAlias(true);
                this.linePaint.setColor(-3815995);
                this.linePaint.setStyle(Paint.Style.STROKE);
                this.linePaint.setStrokeWidth(4.0f);
                final float itemsX = this.drawGroupTitle(canvas, this.linePaint, n2, n, key);
                // The last group does not advance n, so n ends at the last group's centre, where
                // the trunk's bottom end lies.
                if (i != this.sortedGroups.size() - 1) {
                    n = this.drawGroupItems(canvas, this.linePaint, itemsX, n, list) + (this.itemHeight + this.rowSpacing);
                }
                else {
                    this.drawGroupItems(canvas, this.linePaint, itemsX, n, list);
                }
            }
            // The trunk runs up from the last group's centre by verticalLineLength, which
            // computeLayout sized to reach the first group's centre.
            final Path path = new Path();
            path.moveTo(n2, n);
            path.lineTo(n2, n - this.verticalLineLength);
            canvas.drawPath(path, this.linePaint);
        }
    }

    // Moving bar inside an item that is being scanned
    public final void drawScanProgress(final Canvas canvas, final float n, final float n2, final float n3, final float n4) {
        // Integer division gives a bar 30, 15 or 10 px wide for scale 1, 2 or 3. With scanProgress
        // 250 the bar starts halfway along the free width, item width minus bar width.
        final float barWidth = 30 / this.scale;
        final float n5 = n + (n3 - barWidth) * (this.scanProgress % 100) / 100.0f;
        canvas.drawRoundRect(new RectF(n5, n2, barWidth + n5, n4 + n2), 5.0f, 5.0f, this.fillPaint);
    }

    // Red circle with the number of fault codes
    public final void drawFaultBadge(final Canvas canvas, final float n, final float n2, final int count) {
        // The radius is a quarter of the item height but never under 15 px. A white ring drawn
        // with linePaint sits under a red disc 2 px smaller.
        float radius = this.itemHeight / 4.0f;
        if (radius < 15.0f) {
            radius = 15.0f;
        }
        this.linePaint.setColor(this.getResources().getColor(com.calleza.cybersdk.R.color.white));
        // The centre is moved 5 px inward from the item's top-right corner.
        final float cx = n - 5.0f;
        final float cy = n2 + 5.0f;
        canvas.drawCircle(cx, cy, radius, this.linePaint);
        this.badgePaint.setColor(this.getResources().getColor(com.renvenix.x431.diag.R.color.red));
        canvas.drawCircle(cx, cy, radius - 2.0f, this.badgePaint);
        this.textPaint.setColor(this.getResources().getColor(com.calleza.cybersdk.R.color.white));
        this.textPaint.setTextSize(this.textSize / this.scale);
        final RectF rectF = new RectF(n - radius, n2 - radius, n + radius, n2 + radius);
        final float offset = this.getTextOffset(this.textPaint, rectF);
        canvas.drawText("" + count, cx, offset + n2 - radius + 5.0f, this.textPaint);
        // Restores the shared connector colour that was changed above.
        this.linePaint.setColor(-3815995);
    }

    /**
     * Draws one item in the rect at (n, n2) of size n3 by n4. Because the hit test runs here
     * against the drawn rect, it follows the current scroll and scale. The down point selects
     * whichever item contains it; the listener fires only after a completed tap and never for the
     * ADAS item.
     */
    public final void drawSystemItem(final Canvas canvas, final float n, final float n2, final BasicSysListTopSystemInfoBean basicSysListTopSystemInfoBean, final float n3, final float n4) {
        final RectF rectF = new RectF(n, n2, n + n3, n2 + n4);
        if (rectF.contains((int)this.downX, (int)this.downY) && !this.moved) {
            this.setSelectedBean(basicSysListTopSystemInfoBean);
            if (this.downListener != null && this.clicked && !basicSysListTopSystemInfoBean.getSystemName().equals("ADAS")) {
                this.downListener.onPressAt(this.downX, this.downY);
                this.clicked = false;
            }
        }
        final int color = this.getResources().getColor(com.calleza.cybersdk.R.color.black);
        // ADAS uses the title background. A scanning item gets the not-scanned background plus the
        // moving bar. A finished item takes its text colour from statusColors and a background
        // chosen by its status. Any other status falls back to black text on the not-scanned
        // background.
        if (basicSysListTopSystemInfoBean.getSystemName().equals("ADAS")) {
            this.textPaint.setColor(color);
            new NinePatch(this.titleBgBitmap, this.titleBgBitmap.getNinePatchChunk(), (String)null).draw(canvas, rectF);
        }
        else {
            final int scanStatus = basicSysListTopSystemInfoBean.getScanStatus();
            if (basicSysListTopSystemInfoBean.isScanning()) {
                this.textPaint.setColor(color);
                new NinePatch(this.notScanBitmap, this.notScanBitmap.getNinePatchChunk(), (String)null).draw(canvas, rectF);
                this.drawScanProgress(canvas, n, n2, n3, n4);
            }
            else {
                // statusColors needs an entry for each scan status that reaches this line, because
                // the cast unboxes the map value.
                this.textPaint.setColor((int)this.statusColors.get(scanStatus));
                if (scanStatus == BasicSysListTopSystemInfoBean.STATUS_FINISH_ABNORMAL) {
                    new NinePatch(this.abnormalBitmap, this.abnormalBitmap.getNinePatchChunk(), (String)null).draw(canvas, rectF);
                }
                else if (scanStatus == BasicSysListTopSystemInfoBean.STATUS_FINISH_NORMAL) {
                    new NinePatch(this.normalBitmap, this.normalBitmap.getNinePatchChunk(), (String)null).draw(canvas, rectF);
                }
                else if (scanStatus == BasicSysListTopSystemInfoBean.STATUS_NOT_EQUIP) {
                    new NinePatch(this.notEquipBitmap, this.notEquipBitmap.getNinePatchChunk(), (String)null).draw(canvas, rectF);
                }
                else if (scanStatus == BasicSysListTopSystemInfoBean.STATUS_SCANNED_NO_CHECK_DTC) {
                    new NinePatch(this.scannedBitmap, this.scannedBitmap.getNinePatchChunk(), (String)null).draw(canvas, rectF);
                }
                else {
                    this.textPaint.setColor(color);
                    new NinePatch(this.notScanBitmap, this.notScanBitmap.getNinePatchChunk(), (String)null).draw(canvas, rectF);
                }
            }
        }
        this.textPaint.setTextSize(this.textSize / this.scale);
        final float offset = this.getTextOffset(this.textPaint, rectF);
        String s = basicSysListTopSystemInfoBean.getSystemName();
        // A name wider than the box minus twice the padding is cut to the characters breakText
        // says fit, less three, plus "...". If 20 characters fit, the first 17 are kept.
        if (basicSysListTopSystemInfoBean.getSystemName() != null && basicSysListTopSystemInfoBean.getSystemName().length() > 0) {
            final float measureText = this.textPaint.measureText(basicSysListTopSystemInfoBean.getSystemName());
            if (measureText > n3 - this.padding * 2) {
                final int breakText = this.textPaint.breakText(basicSysListTopSystemInfoBean.getSystemName(), 0, basicSysListTopSystemInfoBean.getSystemName().length(), true, n3 - this.padding * 2, (float[])null);
                s = basicSysListTopSystemInfoBean.getSystemName().substring(0, breakText - 3) + "...";
            }
        }
        // The x is the box centre shifted right by padding, since textPaint is centre-aligned.
        canvas.drawText(s, n3 / 2.0f + n + this.padding, offset + n2, this.textPaint);
        // A badge with the fault code count is drawn at the top-right corner, only when the list
        // is non-empty; the list itself must be non-null.
        final int size = basicSysListTopSystemInfoBean.getSystemFaultCodeBean().size();
        if (size != 0) {
            this.drawFaultBadge(canvas, n + n3, n2, size);
        }
    }

    /**
     * Copies the map's entries into a new list and sorts it by the difference of sortIndexOf
     * values. Collections.sort is stable, so entries with equal indices keep the map's iteration
     * order.
     */
    public final void sortGroups(final HashMap<String, ArrayList<BasicSysListTopSystemInfoBean>> map) {
        Collections.sort(this.sortedGroups = new ArrayList<>(map.entrySet()), new Comparator<Map.Entry<String, ArrayList<BasicSysListTopSystemInfoBean>>>() {
            @Override
            public int compare(final Map.Entry<String, ArrayList<BasicSysListTopSystemInfoBean>> entry, final Map.Entry<String, ArrayList<BasicSysListTopSystemInfoBean>> entry2) {
                return SystemTopView.sortIndexOf(entry.getKey()) - SystemTopView.sortIndexOf(entry2.getKey());
            }
        });
    }

    /**
     * Switches to the larger size set but leaves the scaled bitmaps as they are; content height
     * and trunk length are recomputed before the redraw.
     */
    public void rescale() {
        this.initLargeDimensions();
        this.computeLayout();
        this.invalidate();
    }

    /**
     * Unit 2 is scaled pixels and unit 1 density-independent pixels. Every size except rowSpacing
     * is divided by scale; at density 2 and scale 2, itemWidth is 220 × 2 / 2 = 220 px.
     */
    public final void initDimensions() {
        this.rowSpacing = TypedValue.applyDimension(2, 20.0f, this.context.getResources().getDisplayMetrics());
        this.connectorWidth = TypedValue.applyDimension(1, 28.0f, this.context.getResources().getDisplayMetrics()) / this.scale;
        TypedValue.applyDimension(1, 30.0f, this.context.getResources().getDisplayMetrics());
        TypedValue.applyDimension(1, 0.0f, this.context.getResources().getDisplayMetrics());
        this.titleWidth = TypedValue.applyDimension(1, 100.0f, this.context.getResources().getDisplayMetrics()) / this.scale;
        this.itemWidth = TypedValue.applyDimension(1, 220.0f, this.context.getResources().getDisplayMetrics()) / this.scale;
        this.itemHeight = TypedValue.applyDimension(1, 55.0f, this.context.getResources().getDisplayMetrics()) / this.scale;
        TypedValue.applyDimension(1, 40.0f, this.context.getResources().getDisplayMetrics());
        this.selectBitmap = this.scaleBitmap(this.selectSource, this.selectSource.getWidth() / this.scale, this.selectSource.getHeight() / this.scale);
        this.unselectBitmap = this.scaleBitmap(this.unselectSource, this.unselectSource.getWidth() / this.scale, this.unselectSource.getHeight() / this.scale);
        this.adasNoScanBitmap = this.scaleBitmap(this.adasNoScanSource, this.adasNoScanSource.getWidth() / this.scale, this.adasNoScanSource.getHeight() / this.scale);
        this.adasScannedBitmap = this.scaleBitmap(this.adasScannedSource, this.adasScannedSource.getWidth() / this.scale, this.adasScannedSource.getHeight() / this.scale);
        this.titleBgBitmap = BitmapFactory.decodeResource(this.getResources(), com.renvenix.x431.diag.R.drawable.topu_title_bg);
        this.notScanBitmap = BitmapFactory.decodeResource(this.getResources(), com.renvenix.x431.diag.R.drawable.adas_status_not_scan);
        this.abnormalBitmap = BitmapFactory.decodeResource(this.getResources(), com.renvenix.x431.diag.R.drawable.adas_status_flash_abnormal);
        this.normalBitmap = BitmapFactory.decodeResource(this.getResources(), com.renvenix.x431.diag.R.drawable.adas_status_flash_normal);
        this.notEquipBitmap = BitmapFactory.decodeResource(this.getResources(), com.renvenix.x431.diag.R.drawable.adas_status_flash_not_equia);
        this.scannedBitmap = BitmapFactory.decodeResource(this.getResources(), com.renvenix.x431.diag.R.drawable.adas_status_flash_scanned);
    }

    public final void initPaints() {
        // The text size is stored unscaled; each draw call applies textSize / scale.
        this.textSize = TypedValue.applyDimension(2, 16.0f, this.context.getResources().getDisplayMetrics());
        (this.badgePaint = new Paint()).setAntiAlias(true);
        this.badgePaint.setColor(this.getResources().getColor(com.calleza.cybersdk.R.color.white));
        this.badgePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.badgePaint.setStrokeWidth(2.0f);
        (this.fillPaint = new Paint()).setAntiAlias(true);
        this.fillPaint.setColor(this.getResources().getColor(com.renvenix.x431.diag.R.color.yellow));
        this.fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.fillPaint.setStrokeWidth(2.0f);
        (this.linePaint = new Paint()).setAntiAlias(true);
        this.linePaint.setColor(-3815995);
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setStrokeWidth(4.0f);
        (this.textPaint = new Paint()).setAntiAlias(true);
        this.textPaint.setColor(this.getResources().getColor(com.calleza.cybersdk.R.color.black));
        this.textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setTextSize(this.textSize / this.scale);
        (this.strokePaint = new Paint()).setAntiAlias(true);
        this.strokePaint.setColor(this.getResources().getColor(com.calleza.cybersdk.R.color.black));
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(2.0f);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent motionEvent) {
        final float x = motionEvent.getX();
        final float y = motionEvent.getY();
        final long currentTimeMillis = System.currentTimeMillis();
        switch (motionEvent.getAction() & 0xFF) {
            case 0: {
                // Setting lastZoomTime here makes the first pinch step of a gesture wait at least
                // zoomInterval ms.
                this.lastZoomTime = currentTimeMillis;
                this.touchMode = 1;
                this.downX = x;
                this.downY = y;
                this.moved = false;
                this.clicked = false;
                this.downTime = System.currentTimeMillis();
                // Redraw so the item under the finger becomes selected right away.
                this.invalidate();
                return true;
            }
            case 1: {
                this.upTime = System.currentTimeMillis();
                // A tap means the finger was released within 500 ms and never left the 20 px box;
                // the redraw then lets drawSystemItem fire the listener.
                if (!this.moved && this.upTime - this.downTime < 500L) {
                    this.clicked = true;
                }
                this.downTime = 0L;
                this.upTime = 0L;
                this.moved = false;
                if (this.clicked) {
                    this.invalidate();
                }
                this.touchMode = 0;
                break;
            }
            case 5: {
                this.touchMode = 2;
                this.lastSpan = this.spacing(motionEvent);
                break;
            }
            case 2: {
                if (this.touchMode == 1) {
                    // The 20 px slop decides when a press becomes a drag and can no longer select
                    // or click.
                    if (!this.moved && (Math.abs(this.downX - x) > 20.0f || Math.abs(this.downY - y) > 20.0f)) {
                        this.moved = true;
                        this.clicked = false;
                    }
                }
                else if (this.touchMode == 2) {
                    if (currentTimeMillis - this.lastZoomTime < this.zoomInterval) {
                        return true;
                    }
                    this.lastZoomTime = currentTimeMillis;
                    final float span = this.spacing(motionEvent);
                    // Fingers moving closer raise scale and shrink the tree; moving apart lowers
                    // it. After one step touchMode is reset to 0, so later moves do nothing until
                    // another pointer goes down, giving at most one step per pinch.
                    if (Math.abs(span - this.lastSpan) > this.zoomThreshold) {
                        if (span / this.lastSpan < 1.0f) {
                            if (this.scale < maxScale) {
                                ++this.scale;
                                this.refreshLayout();
                            }
                        }
                        else if (this.scale > minScale) {
                            --this.scale;
                            this.refreshLayout();
                        }
                        this.lastSpan = span;
                        this.touchMode = 0;
                    }
                }
                break;
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * The larger size set used by rescale; rowSpacing keeps the same value as in initDimensions.
     */
    public final void initLargeDimensions() {
        this.rowSpacing = TypedValue.applyDimension(2, 20.0f, this.context.getResources().getDisplayMetrics());
        this.connectorWidth = TypedValue.applyDimension(1, 35.0f, this.context.getResources().getDisplayMetrics()) / this.scale;
        TypedValue.applyDimension(1, 35.0f, this.context.getResources().getDisplayMetrics());
        TypedValue.applyDimension(1, 0.0f, this.context.getResources().getDisplayMetrics());
        this.titleWidth = TypedValue.applyDimension(1, 120.0f, this.context.getResources().getDisplayMetrics()) / this.scale;
        this.itemWidth = TypedValue.applyDimension(1, 240.0f, this.context.getResources().getDisplayMetrics()) / this.scale;
        this.itemHeight = TypedValue.applyDimension(1, 60.0f, this.context.getResources().getDisplayMetrics()) / this.scale;
        TypedValue.applyDimension(1, 40.0f, this.context.getResources().getDisplayMetrics());
    }

    // Computes the total content height and the length of the vertical trunk line
    public final void computeLayout() {
        // rowCount adds the rounded-up row count of every group except the last, which counts as
        // one row. halfSpan takes half the extra-row height of the first group only, because
        // middle groups hit the continue and the last group's forced single row adds nothing.
        // lastOffset is the last group's shift down to its centre.
        final int size = this.sortedGroups.size();
        final float rowHeight = this.itemHeight + this.rowSpacing;
        final float base = 0.0f;
        int rowCount = 0;
        int counted = 0;
        int halfSpan = 0;
        float lastOffset = 0.0f;
        for (int i = 0; i < this.sortedGroups.size(); ++i) {
            final ArrayList<BasicSysListTopSystemInfoBean> list = this.sortedGroups.get(i).getValue();
            int rows;
            if (counted < size - 1) {
                rows = (list.size() + 2 - 1) / 2;
            }
            else {
                rows = 1;
            }
            rowCount += rows;
            ++counted;
            float previous;
            float extent;
            // With one group, neither branch applies, so content height and trunk length come out
            // 0 and topOffset keeps its previous value.
            if (i == 0 && this.sortedGroups.size() > 1) {
                this.topOffset = ((list.size() + 2 - 1) / 2 - 1) * ((this.itemHeight + this.rowSpacing) / 2.0f);
                previous = halfSpan;
                if (rows <= 1) {
                    extent = 0.0f;
                }
                else {
                    rows--;
                    extent = rows * rowHeight;
                }
            }
            else {
                if (i != this.sortedGroups.size() - 1 || this.sortedGroups.size() <= 1) {
                    continue;
                }
                lastOffset = ((list.size() + 2 - 1) / 2 - 1) * ((this.itemHeight + this.rowSpacing) / 2.0f);
                previous = halfSpan;
                if (rows <= 1) {
                    extent = 0.0f;
                }
                else {
                    rows--;
                    extent = rows * rowHeight;
                }
            }
            // Truncated to an int, so the trunk length loses any fraction of a pixel.
            halfSpan = (int)(previous + extent / 2.0f);
        }
        // Example: groups of 4, 2 and 6 items with a row step of 100 give row counts 2, 1 and 1,
        // so rowCount is 4. topOffset and halfSpan are 50 and lastOffset is 100. The content
        // height is 3 × 100 + 100 = 400 and the trunk length 350, running from the first group's
        // centre at y + 50 to the last at y + 400, as drawGroups places them.
        this.verticalLineLength = (this.contentHeight = (rowCount > 1 ? (rowCount - 1) * rowHeight : base) + lastOffset) - halfSpan;
    }

    public BasicSysListTopSystemInfoBean getSelectedBean() {
        return this.selectedBean;
    }

    public void setSelectedBean(final BasicSysListTopSystemInfoBean selectedBean) {
        this.selectedBean = selectedBean;
    }

    /**
     * Only re-sorts and redraws; topOffset, contentHeight and verticalLineLength stay as computed
     * for the previous data until refreshLayout or rescale runs.
     */
    public void setUpdateData(final HashMap<String, ArrayList<BasicSysListTopSystemInfoBean>> map) {
        this.sortGroups(map);
        this.invalidate();
    }

    public void setonDownActionListener(final OnPressListener downListener) {
        this.downListener = downListener;
    }

    /**
     * Starts only when no timer exists; the task runs at once and then every 50 ms on the timer's
     * thread.
     */
    public void StartTask() {
        if (this.timer == null) {
            this.timer = new Timer();
            final RefreshTask task = this.refreshTask = new RefreshTask();
            this.timer.schedule(task, 0L, 50L);
        }
    }

    public void StopTask() {
        // A cancelled Timer cannot be reused, so it is dropped and StartTask builds a new one;
        // scanProgress returns to 0 so the bar restarts at the left.
        if (this.timer != null) {
            final TimerTask task = this.refreshTask;
            if (task != null) {
                task.cancel();
            }
            this.timer.cancel();
            this.timer = null;
            this.scanProgress = 0;
        }
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        this.getWidth();
        this.viewHeight = this.getHeight();
        // The paints are rebuilt if any of the three is missing before drawing.
        if (this.badgePaint == null || this.linePaint == null || this.textPaint == null) {
            this.initPaints();
        }
        canvas.drawColor(0);
        if (this.topSystemInfo != null) {
            // The root item sits one rowSpacing from the left edge. n2 is the first group's
            // reference y: half an item plus rowSpacing from the top, moved by the vertical
            // scroll.
            final float n = this.scrollX + this.rowSpacing;
            float n2 = this.itemHeight / 2.0f + this.rowSpacing + this.scrollY;
            // Center the tree vertically when it is shorter than the view
            if (this.contentHeight < this.viewHeight && this.viewHeight - this.verticalLineLength - this.itemHeight - this.rowSpacing * 2.0f > 0.0f) {
                // Example: with a view 1000 tall, a trunk of 350, items 110 tall and rowSpacing
                // 40, the free space is 1000 - 350 - 110 - 80 = 460, so the tree moves down 230.
                n2 += (this.viewHeight - this.verticalLineLength - this.itemHeight - this.rowSpacing * 2.0f) / 2.0f;
            }
            // n2 + topOffset is the first group's centre, where the trunk begins, so adding half
            // the trunk length puts the root's centre at the trunk's midpoint.
            final float n3 = this.topOffset + n2 + this.verticalLineLength / 2.0f;
            final float n4 = n3 - this.itemHeight / 2.0f;
            this.drawSystemItem(canvas, n, n4, this.topSystemInfo, this.titleWidth, this.itemHeight);
            final float n5 = (int)n + this.titleWidth;
            // The trunk x is the root's right edge plus one connector width, matching the
            // horizontal connector drawn below.
            this.drawGroups(canvas, n2, this.connectorWidth + n5);
            final float n6 = (int)n4 + this.itemHeight / 2.0f;
            this.linePaint.setColor(-3815995);
            this.linePaint.setStrokeJoin(Paint.Join.MITER);
            final Path path = new Path();
            path.moveTo(n5 - this.padding, n6);
            path.lineTo(n5 + this.connectorWidth, n6);
            canvas.drawPath(path, this.linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        final float x = motionEvent.getX();
        final float y = motionEvent.getY();
        if (motionEvent.getAction() == 2) {
            this.scrollY = y - this.downY + this.lastScrollY;
            if (this.scrollY > 0.0f) {
                this.scrollY = 0.0f;
            }
            if (Math.abs(this.downX - x) > 20.0f || Math.abs(this.downY - y) > 20.0f) {
                this.invalidate();
            }
        }
        else if (motionEvent.getAction() == 1) {
            this.lastScrollY = this.scrollY;
        }
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Runs on the timer's thread, where the view cannot be invalidated directly, so it hands the
     * redraw to the handler created with the view.
     */
    public class RefreshTask extends TimerTask
    {
        @Override
        public void run() {
            SystemTopView.incrementProgress(SystemTopView.this);
            SystemTopView.this.handler.sendEmptyMessage(1);
        }
    }
}
