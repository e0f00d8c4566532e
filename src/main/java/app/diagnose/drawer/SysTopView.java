/*
 * Draws a scrollable diagram of diagnostic systems: one top item with up to two companion items,
 * joined by a vertical trunk to groups of systems, where each group is a horizontal line with its
 * items hanging alternately above and below it. The constructor sorts the groups, picks a column
 * count and scale, then derives pixel sizes, paints and the trunk height, and each step reads
 * fields set by the one before. Touch handling only records the down point and whether a quick tap
 * happened; hit testing and listener callbacks run inside the draw methods on the next frame. A
 * Timer task advances scrollOffset to animate the sliding indicator on items that are being
 * scanned.
 */
package app.diagnose.drawer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.renvenix.diagnosemodule.bean.SysListTopViewData.BasicSysListTopSystemInfoBean;
import com.renvenix.x431pro.activity.GDApplication;

import app.config.DeviceModelUtils;
import app.util5.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SysTopView extends View {
	public int touchState = 0;// 0未触碰 1触碰
	/**
	 * Lowest drawn y in unscrolled content coordinates, rebuilt on every drawGroups pass and read
	 * by onTouchEvent to clamp scrolling.
	 */
	public int maxScrollExtent = 0;
	public float offsetX = 0;
    /**
     * Kept between viewHeight - maxScrollExtent and 0, so dragging can only move the content
     * upward.
     */
    public float scrollY = 0; //滚动偏移
    public float lastScrollY = 0; //滚动结束位置
    public float rowSpacing;
    public float columnWidth;
    public float groupWidth;
    public float padding;
    public float itemBoxWidth;
    public float itemBoxHeight;
    public float obdBoxWidth;
    public float obdBoxHeight;
    public float downX;
    public float downY;
    public float headerHeight;
    public float textSize;
    public float contentHeight; //内容区域的高度
    /**
     * Divisor for every dp size and icon; computeLayout sets it to 1.0 up to 1.5 before
     * initDimensions reads it.
     */
    public float scale = 1.6f;
    public long touchDownTime = 0;
    public long touchUpTime = 0;
    public int viewHeight;
    public Paint fillPaint;
    public Paint highlightPaint;
    public Paint redStrokePaint;
    public Bitmap bitmapUnselected;//未选中图片
    public Bitmap bitmapSelected;//选中图片
    public Bitmap scaledSelected;
    public Bitmap scaledUnselected;
    public Bitmap bitmapNoScan;//未扫描
    public Bitmap bitmapScanned;//已扫描
    public Bitmap scaledNoScan;
    public Bitmap scaledScanned;
    public Paint textPaint;
    public Paint borderPaint;
    public HashMap<Integer,Integer> colorMap;
    public Map<Integer, Integer> colorIndexMap;
    public ArrayList<BasicSysListTopSystemInfoBean> beans;
    public BasicSysListTopSystemInfoBean topBean;
    public BasicSysListTopSystemInfoBean selectedBean;
    public List<Map.Entry<Integer, ArrayList<BasicSysListTopSystemInfoBean>>> sortedGroups;
    public Timer timer;
    public ScrollTask scrollTask;
    public Context context;
    public boolean choiceMode = false;
    /**
     * Size of the largest group; computeLayout uses it to choose scale and column count.
     */
    public int maxItemCount = 0;
    /**
     * Increased by one each timer tick; drawScrollIndicator uses only its value modulo 100.
     */
    public int scrollOffset = 0;
    /**
     * Static, so every instance shares the value from the most recent computeLayout call; it is
     * always even.
     */
    public static int columnCount = 0;

    /**
     * The call order matters: sortGroups fills sortedGroups and maxItemCount, beans must be set
     * before computeLayout reads its size, computeLayout sets scale before initDimensions divides
     * by it, and computeContentHeight needs both columnCount and the sizes. The two colour maps
     * are read only while drawing.
     */
    public SysTopView(Context context, BasicSysListTopSystemInfoBean topBean, ArrayList<BasicSysListTopSystemInfoBean> beans, HashMap<Integer, ArrayList<BasicSysListTopSystemInfoBean>> sysMap, HashMap<Integer, Integer> colorMap, Map<Integer, Integer> colorIndexMap) {
        super(context);
        this.context = context;
        this.topBean = topBean;
        sortGroups(sysMap);
        this.beans = beans;
        computeLayout();
        this.colorMap = colorMap;
        this.colorIndexMap = colorIndexMap;
        getBmp();
        initDimensions();
        initPaints();
        computeContentHeight();
    }

    /**
     * Loads the full-size source bitmaps; initDimensions makes the scaled copies that drawing
     * uses. Each drawable is cast to BitmapDrawable.
     */
    private void getBmp() {
        bitmapUnselected = ((BitmapDrawable)getResources().getDrawable(com.renvenix.x431.diag.R.drawable.sys_top_view_unselect)).getBitmap();
        bitmapSelected = ((BitmapDrawable)getResources().getDrawable(com.renvenix.x431.diag.R.drawable.sys_top_view_select)).getBitmap();
        bitmapNoScan = ((BitmapDrawable)getResources().getDrawable(com.renvenix.x431.diag.R.drawable.sys_top_view_adas_no_scan)).getBitmap();
        bitmapScanned = ((BitmapDrawable)getResources().getDrawable(com.renvenix.x431.diag.R.drawable.sys_top_view_adas_scanned)).getBitmap();
    }

    /**
     * Returns the baseline offset from the rect's top that centres the text vertically; callers
     * add the rect's top themselves. Example: height 30, top -20, bottom 5 gives (30 - 5 - 20) / 2
     * + 20 = 22.5.
     */
    public final float getTextBaseline(Paint paint, RectF rect) {
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        return  (rect.height() - fontMetricsInt.bottom + fontMetricsInt.top) / 2f - fontMetricsInt.top;
    }

    /**
     * Scales by the ratio of target to source size, with filtering on. Example: a 60x60 bitmap
     * with a target of 37.5 gets factor 0.625.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, float newWidth, float newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(newWidth / width, newHeight / height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Every size except rowSpacing is divided by scale, so at scale 1.5 boxes, columns and icons
     * shrink by a third while row spacing stays in plain sp. Example: at density 2, itemBoxWidth
     * is 240 / 1.5 = 160 px.
     */
    public final void initDimensions() {
        //行间距
        rowSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, context.getResources().getDisplayMetrics());
        //列间距
        columnWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, context.getResources().getDisplayMetrics())/scale;
        //第一列与系统框之间的间距
        groupWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, context.getResources().getDisplayMetrics())/scale;
        //拐角的宽度
        padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics())/scale;
        //系统宽度
        itemBoxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, context.getResources().getDisplayMetrics())/scale;
        //系统高度
        itemBoxHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics())/scale;
        //obd宽度
        obdBoxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources().getDisplayMetrics())/scale;
        //obd高度
        obdBoxHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources().getDisplayMetrics())/scale;
        //组名高度
        headerHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics())/scale;

        // Icons shrink by the same scale as the boxes, which keeps checkbox and badge sizes
        // matched to the layout.
        scaledSelected =  scaleBitmap(bitmapSelected, bitmapSelected.getWidth() / scale, bitmapSelected.getHeight() / scale);
        scaledUnselected = scaleBitmap(bitmapUnselected, bitmapUnselected.getWidth() / scale, bitmapUnselected.getHeight() / scale);
        scaledNoScan = scaleBitmap(bitmapNoScan, bitmapNoScan.getWidth() / scale, bitmapNoScan.getHeight() / scale);
        scaledScanned = scaleBitmap(bitmapScanned, bitmapScanned.getWidth() / scale, bitmapScanned.getHeight() / scale);
    }

    /**
     * 绘制扫描状态
     */
    public final void drawScrollIndicator(Canvas canvas, float itemLeft, float itemTop) {
        int displayWidth = 100;
        // The highlight sweeps from the box's left edge to its right edge over 100 ticks, then
        // jumps back. Example: itemBoxWidth 120 and scale 1 give a highlight 30 wide and a
        // maxOffset of 90; scrollOffset 150 gives count 50 and an offset of 45. At the 10 ms timer
        // period one sweep takes about a second.
        int currentCount = scrollOffset % displayWidth;
        float highlightWidth = (30 / scale);
        float maxOffset = itemBoxWidth - highlightWidth;
        float indicatorOffset = (currentCount * maxOffset) / displayWidth;
        float indicatorLeft = itemLeft + indicatorOffset;
        float indicatorRight = indicatorLeft + highlightWidth;
        canvas.drawRoundRect(new RectF(indicatorLeft, itemTop, indicatorRight, itemTop + itemBoxHeight), 5f, 5f, highlightPaint);
    }

    /**
     * 绘制故障数量
     */
    public final void drawFaultCountBadge(Canvas canvas, float centerX, float centerY, int faultCount) {
        int STROKE_WIDTH = 5;
        // The badge size follows the scaled checkbox icon, using integer division. Example: an
        // icon 40 px wide gives 20, and a ring radius of 20 - 5 - 5 = 10.
        float heightDiff = scaledSelected.getWidth() / 2;
        float outerRadiusOffset = 5;
        float outerCircleRadius = heightDiff - outerRadiusOffset - STROKE_WIDTH;
        // redStrokePaint is shared: drawGroups recolours it for each group, and this sets it to
        // red. The ring uses whatever stroke width the paint has at that moment.
        redStrokePaint.setColor(getResources().getColor(com.renvenix.x431.diag.R.color.red));
        canvas.drawCircle(centerX, centerY, outerCircleRadius, redStrokePaint);
        fillPaint.setColor(getResources().getColor(com.calleza.cybersdk.R.color.white));
        canvas.drawCircle(centerX, centerY, outerCircleRadius - 2, fillPaint);
        textPaint.setColor(getResources().getColor(com.renvenix.x431.diag.R.color.red));
        textPaint.setTextSize(textSize / scale);
        RectF textRect = new RectF(centerX - outerCircleRadius, centerY - outerCircleRadius, centerX + outerCircleRadius, centerY + outerCircleRadius);
        float baselineY = getTextBaseline(textPaint, textRect);
        // baselineY is measured from the top of textRect, so the top edge, centerY -
        // outerCircleRadius, is added back.
        canvas.drawText("" + faultCount, centerX, baselineY + centerY - outerCircleRadius, textPaint);
    }

    /**
     * 绘制英文系统
     * 绘制选择按钮
     */
    public final void drawSystemItem(Canvas canvas, float itemLeft, float itemTop, BasicSysListTopSystemInfoBean bean) {
        // An item whose abbreviation is "OBD" gets the larger square box; all other items use the
        // wide, short box.
        boolean isObd = bean.getAbbrSystem().equals("OBD");
        float boxWidth = isObd ? obdBoxWidth : itemBoxWidth;
        float boxHeight = isObd ? obdBoxHeight : itemBoxHeight;
        RectF itemBox = new RectF(itemLeft, itemTop, itemLeft + boxWidth, itemTop + boxHeight);

        // 选择按钮绘制
        if (choiceMode) {
            // The checkbox is centred on the item's top-left corner, and it is tested before the
            // box so that a tap on the overlap goes to the checkbox.
            float checkboxLeft = itemLeft - scaledSelected.getWidth() / 2;
            float checkboxTop = itemTop - scaledSelected.getHeight() / 2;
            RectF checkboxRect = new RectF(checkboxLeft, checkboxTop, checkboxLeft + 
                                          scaledSelected.getWidth(), checkboxTop + scaledSelected.getHeight());
            
            // Hit testing runs during drawing against the last down point, so the selection is
            // updated on every redraw. A listener fires only once per tap, because clickPending is
            // set only by a quick ACTION_UP and is cleared by the first item, in drawing order,
            // that handles it.
            if (checkboxRect.contains((int)downX, (int)downY) && !moved) {
                setSelectedBean(bean);
                if (listener != null && clickPending) {
                    if (bean.getAbbrSystem().equals("OBD")) {
                        listener.onChoiceChanged(0, bean.isbChoice());
                    } else {
                        listener.onBeanClick(downX, downY);
                    }
                    clickPending = false;
                }
            }
        }

        // 点击事件处理
        if (itemBox.contains((int)downX, (int)downY) && !moved) {
            setSelectedBean(bean);
            if (listener != null && clickPending && !bean.getAbbrSystem().equals("OBD")) {
                listener.onBeanTouch(downX, downY);
                clickPending = false;
            }
        }

        // 文本颜色设置
        int defaultTextColor = getResources().getColor(com.calleza.cybersdk.R.color.black);
        int scanStatus = bean.getScanStatus();
        // Text turns white only on the three finished statuses when no scan is running; every
        // other case keeps black text.
        int textColor = (!bean.isScanning() && (scanStatus == BasicSysListTopSystemInfoBean.STATUS_FINISH_ABNORMAL 
                || scanStatus == BasicSysListTopSystemInfoBean.STATUS_SCANNED_NO_CHECK_DTC 
                || scanStatus == BasicSysListTopSystemInfoBean.STATUS_FINISH_NORMAL))
                ? getResources().getColor(com.calleza.cybersdk.R.color.white) : defaultTextColor;
        textPaint.setColor(textColor);

        // 绘制背景
        if (!bean.isScanning()) {
            // colorMap must hold an entry for every scan status drawn, because the Integer from
            // get is unboxed and a missing key throws.
            fillPaint.setColor(colorMap.get(scanStatus));
            canvas.drawRoundRect(itemBox, 5f, 5f, fillPaint);

        } else{
            // While a scan runs, the item shows the not-scanned colour with the moving highlight
            // on top.
            fillPaint.setColor(colorMap.get(BasicSysListTopSystemInfoBean.STATUS_NOT_SCAN));
            canvas.drawRoundRect(itemBox, 5f, 5f, fillPaint);
            drawScrollIndicator(canvas, itemLeft, itemTop);
        }

        //绘制文本
        textPaint.setTextSize(textSize / scale) ;
        // textPaint is centre-aligned, so the x passed to drawText is the middle of the box.
        float centerX = boxWidth / 2F + itemLeft;
        float baselineY = getTextBaseline(textPaint, itemBox);
        canvas.drawText(bean.getAbbrSystem(), centerX, baselineY + itemTop, textPaint);

        //绘制选中的图标
        if (choiceMode) {
            float checkboxLeft = itemLeft - scaledSelected.getWidth() / 2;
            float checkboxTop = itemTop - scaledSelected.getHeight() / 2;
            Bitmap checkboxBitmap = bean.isbChoice() ? scaledSelected : scaledUnselected;
            canvas.drawBitmap(checkboxBitmap, checkboxLeft, checkboxTop, fillPaint);
        }

        // 绘制故障状态
        int faultCount = bean.getSystemFaultCodeBean().size();
        if (faultCount != 0) {
            float circleCenterX = itemLeft + itemBoxWidth;
            float circleCenterY = itemTop;
            drawFaultCountBadge(canvas, circleCenterX, circleCenterY, faultCount);
        }
    }

    /**
     * 绘制一组系统
     */
	public final void drawSystemRow(Canvas canvas, float left, float rowTop, ArrayList<BasicSysListTopSystemInfoBean> beans) {
        // Places each item at its spoke on the group line. Example with columnCount 8: j = 10
        // gives rowIndex 1 and position 10 + 1 - 8 = 3, so the box centre is at left + groupWidth
        // + 3 * columnWidth, one row-height below rowTop.
        for (int j = 0; j < beans.size(); j++) {
            int rowIndex = j / columnCount;
            // rowStart is the y of this row's horizontal line; one row occupies a box and a spoke
            // above the line, the same below, plus rowSpacing.
            float rowStart = rowIndex * ((itemBoxHeight+padding) * 2 + rowSpacing) + rowTop;
            float itemLeft =  left + groupWidth +  (j+1-rowIndex*columnCount) * columnWidth;
            float y1 = 0;
            // Even indexes hang above the line and odd ones below it. Because columnCount is even,
            // j % 2 matches the in-row parity that drawGroup uses for its spokes.
            if(j % 2 == 0){
                itemLeft -= itemBoxWidth/2F;
                if(maxScrollExtent < rowStart){
                    maxScrollExtent = (int) rowStart;
                }
                // The box's bottom edge ends up at rowStart - padding, the tip of the upward
                // spoke.
                y1 = rowStart - itemBoxHeight - padding;
            }else{
                itemLeft -= itemBoxWidth/2F;
                y1 = rowStart + padding;
            }
            // Records the deepest box top so that scrolling can reach it; drawGroups later adds
            // the box height.
            if(maxScrollExtent < y1){
                maxScrollExtent = (int) y1;
            }
            drawSystemItem(canvas, itemLeft, y1, beans.get(j));
        }
    }

    /**
     * 绘制一组系统的路线
     */
    public final void drawGroup(Canvas canvas, Paint paint, float left, float top, ArrayList<BasicSysListTopSystemInfoBean> beans) {
        // Builds one path holding the group's horizontal line and a short spoke for each item,
        // alternating up and down by padding. When the group needs more than one row, a vertical
        // connector at the middle of the group column runs down to each extra row. Lines are drawn
        // for at most five rows.
        int beanSize = beans.size();
        Path path = new Path();//画笔
        path.moveTo(left, top);
        // The group fills the first row and spills into at least a second one.
        if (beanSize >= columnCount + 1) {
            path.lineTo(left + groupWidth + columnCount * columnWidth, top);
            for (int j = 0; j < columnCount; j++) {
                float x = left + groupWidth + (j+1) * columnWidth;
                path.moveTo(x, top);
                float y = j%2 == 0 ? top - padding : top + padding;
                path.lineTo(x, y);
            }
            // 第二排
            int secondRowCount = (beanSize > columnCount * 2 ? columnCount * 2 : beanSize) - columnCount;
            float secondRowY = (itemBoxHeight + padding) * 2 + top + rowSpacing;
            // The connector drops from the first line at the horizontal centre of the group label
            // column.
            path.moveTo(left + groupWidth / 2F, top);
            path.lineTo(left + groupWidth / 2F, secondRowY);
            path.lineTo(left + groupWidth + secondRowCount * columnWidth, secondRowY);
            for (int i = 0; i < secondRowCount; i++) {
                float x = left + groupWidth +  (i+1) * columnWidth;
                path.moveTo(x, secondRowY);
                float y1 = i % 2 == 0 ? secondRowY - padding : secondRowY + padding;
                path.lineTo(x, y1);
            }
            // The third to fifth rows repeat the second-row pattern, each starting one row-height
            // lower.
            if (beanSize > columnCount * 2) {
                // 第三排
                int thirdRowCount = (beanSize > columnCount * 3 ? columnCount * 3 : beanSize) - columnCount * 2;
                float thirdRowY = ((itemBoxHeight + padding) * 2 + rowSpacing) * 2 + top;
                path.moveTo(left + groupWidth / 2F, (itemBoxHeight + padding) * 2 + top + rowSpacing);
                path.lineTo(left + groupWidth / 2F, thirdRowY);
                path.lineTo(left + groupWidth + thirdRowCount * columnWidth, thirdRowY);
                for (int i = 0; i < thirdRowCount; i++) {
                    float x = left + groupWidth +  (i+1) * columnWidth;
                    path.moveTo(x, thirdRowY);
                    float y1 = i % 2 == 0 ? thirdRowY - padding : thirdRowY + padding;
                    path.lineTo(x, y1);
                }
                if (beanSize > columnCount * 3) {
                    // 第四排
                    int fourthRowCount = (beanSize > columnCount * 4 ? columnCount * 4 : beanSize) - columnCount * 3;
                    float fourthRowY = ((itemBoxHeight + padding) * 2 + rowSpacing) * 3 + top;
                    path.moveTo(left + groupWidth / 2F, (itemBoxHeight + padding) * 4 + top + rowSpacing);
                    path.lineTo(left + groupWidth / 2F, fourthRowY);
                    path.lineTo(left + groupWidth + fourthRowCount * columnWidth, fourthRowY);
                    for (int i = 0; i < fourthRowCount; i++) {
                        float x = left + groupWidth +  (i+1) * columnWidth;
                        path.moveTo(x, fourthRowY);
                        float y1 = i % 2 == 0 ? fourthRowY - padding : fourthRowY + padding;
                        path.lineTo(x, y1);
                    }
                    if (beanSize > columnCount * 4) {
                        // 第五排
                        int fifthRowCount = (beanSize > columnCount * 5 ? columnCount * 5 : beanSize) - columnCount * 4;
                        float fifthRowY = ((itemBoxHeight + padding) * 2 + rowSpacing) * 4 + top;
                        path.moveTo(left + groupWidth / 2F, top + (itemBoxHeight + padding) * 5 + rowSpacing);
                        path.lineTo(left + groupWidth / 2F, fifthRowY);
                        path.lineTo(left + groupWidth + fifthRowCount * columnWidth, fifthRowY);
                        for (int i = 0; i < fifthRowCount; i++) {
                            float x = left + groupWidth +  (i+1) * columnWidth;
                            path.moveTo(x, fifthRowY);
                            float y1 = i % 2 == 0 ? fifthRowY - padding : fifthRowY + padding;
                            path.lineTo(x, y1);
                        }
                    }
                }
            }
        } else {
            // The group fits in one row: the line ends at the last spoke.
            path.lineTo(left + groupWidth + beanSize * columnWidth, top);
            for (int j = 0; j < beanSize; j++) {
                float x = left + groupWidth  + (j+1) * columnWidth;
                path.moveTo(x, top);
                float y = j%2 == 0 ? top - padding : top + padding;
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, paint);

        // 绘制组选按钮
        if (choiceMode) {
            // Needs a non-empty group; all members are expected to share the first item's colour
            // type.
            int type = beans.get(0).getColorType();
            boolean selected = isAllChosen(beans);
            float selectedLeft = left + (groupWidth - scaledSelected.getWidth())/2F;
            float selectedTop = top - scaledSelected.getHeight()/ 2;
            canvas.drawBitmap(selected ? scaledSelected : scaledUnselected, selectedLeft, selectedTop, fillPaint);
            RectF itemRect = new RectF(selectedLeft, selectedTop, selectedLeft + scaledSelected.getWidth(), selectedTop + scaledSelected.getHeight());
            if (itemRect.contains((int) downX, (int)downY) && !moved){
                if (listener != null && clickPending) {
                    // Passes the all-chosen state from before the tap; the listener decides how to
                    // toggle.
                    listener.onChoiceChanged(type, selected);
                    clickPending = false;
                }
            }
        }

        // 绘制组名
        float localTop = top - scaledSelected.getHeight()/ 2 - headerHeight + 20 / scale;
        RectF textRect = new RectF(left, localTop, left + groupWidth, localTop+headerHeight);
        textPaint.setColor(paint.getColor());
        textPaint.setTextSize((textSize - 10) / scale);
        float baselineY = getTextBaseline(textPaint, textRect);
        canvas.drawText(beans.get(0).getTopLineName(), left + groupWidth / 2F, baselineY + localTop, textPaint);
    }

    /**
     * Only re-sorts and redraws: scale, columnCount, sizes and contentHeight keep the values
     * computed in the constructor.
     */
    public void updateData(ArrayList<BasicSysListTopSystemInfoBean> beans, HashMap<Integer, ArrayList<BasicSysListTopSystemInfoBean>> sysMap) {
        sortGroups(sysMap);
        this.beans = beans;
        invalidate();
    }

    /**
     * Orders groups largest first, so the widest group is drawn at the top. Collections.sort is
     * stable, so groups of equal size keep the map's iteration order.
     */
    public final void sortGroups(HashMap<Integer, ArrayList<BasicSysListTopSystemInfoBean>> sysMap) {
        sortedGroups = new ArrayList(sysMap.entrySet());
        Collections.sort(sortedGroups, new Comparator<Map.Entry<Integer, ArrayList<BasicSysListTopSystemInfoBean>>>() {
            @Override
            public int compare(Map.Entry<Integer, ArrayList<BasicSysListTopSystemInfoBean>> e1, Map.Entry<Integer, ArrayList<BasicSysListTopSystemInfoBean>> e2) {
                //降序排列
                return e2.getValue().size() -e1.getValue().size();
            }
        });
        // maxItemCount is set only when there are at least two groups; with one group it keeps its
        // earlier value, 0 at construction.
        if(sortedGroups != null && sortedGroups.size() > 1) {
            maxItemCount  = sortedGroups.get(0).getValue().size();
        }
    }

    /**
     * An empty list counts as all chosen.
     */
    public final boolean isAllChosen(ArrayList<BasicSysListTopSystemInfoBean> beans) {
        for (int i = 0; i < beans.size(); ++i) {
            if (!beans.get(i).isbChoice()) {
                return false;
            }
        }
        return true;
    }

    public final void initPaints() {
        // textSize is stored unscaled; every drawing method divides it by scale when setting the
        // paint size.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, context.getResources().getDisplayMetrics());

        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setColor(this.getResources().getColor(com.calleza.cybersdk.R.color.white));
        this.fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.fillPaint.setStrokeWidth(2.0F);
        this.highlightPaint = new Paint();
        this.highlightPaint.setAntiAlias(true);
        this.highlightPaint.setColor(this.getResources().getColor(com.renvenix.x431.diag.R.color.yellow));
        this.highlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.highlightPaint.setStrokeWidth(2.0F);
        this.redStrokePaint = new Paint();
        this.redStrokePaint.setAntiAlias(true);
        this.redStrokePaint.setColor(this.getResources().getColor(com.renvenix.x431.diag.R.color.red));
        this.redStrokePaint.setStyle(Paint.Style.STROKE);
        this.redStrokePaint.setStrokeWidth(4.0F);
        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(this.getResources().getColor(com.calleza.cybersdk.R.color.black));
        this.textPaint.setTextAlign(Paint.Align.CENTER);

        this.textPaint.setTextSize(textSize / scale);
        this.borderPaint = new Paint();
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setColor(this.getResources().getColor(com.calleza.cybersdk.R.color.black));
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(2.0F);
    }

    /**
     * top and left give the first group's line start. Groups are stacked downward in sorted order,
     * each taking as many row-heights as it needs.
     */
    public final void drawGroups(Canvas canvas, float top, float left) {
        // Reset so the extent reflects only this frame's layout.
        maxScrollExtent = 0;
        if(sortedGroups != null && sortedGroups.size() > 0) {
            for (Map.Entry<Integer, ArrayList<BasicSysListTopSystemInfoBean>> entry : sortedGroups) {
                    ArrayList<BasicSysListTopSystemInfoBean> beans = entry.getValue();
                    redStrokePaint.reset();
                    redStrokePaint.setAntiAlias(true);
                    // colorIndexMap must contain every group key, because the value is unboxed.
                    int colorIndex = colorIndexMap.get(entry.getKey());
                    String colorStr = DeviceModelUtils.toHexColor(colorIndex);
                    redStrokePaint.setColor(Color.parseColor(colorStr));
                    redStrokePaint.setStyle(Paint.Style.STROKE);
                    redStrokePaint.setStrokeWidth(4f);
                    drawGroup(canvas, redStrokePaint, left, top, beans);
                    drawSystemRow(canvas, left, top, beans);
                    // Moves down by ceil(size / columnCount) rows. Example: 13 items with 8
                    // columns gives (13 + 7) / 8 = 2 rows.
                    top += (beans.size() + columnCount -1) / columnCount * ((itemBoxHeight + padding)*2 + rowSpacing);
            }
        }
        // Subtracting scrollY turns the drawn, scrolled y back into content coordinates, and
        // adding itemBoxHeight reaches the bottom of the lowest box, whose top was recorded.
        maxScrollExtent += (int)(itemBoxHeight - scrollY) + 5;
    }

    public final boolean isLargeScreen(){
        return DeviceModelUtils.isMaximusOrPad7() || DeviceModelUtils.isX431PadIxApp(context);
    }

    // 动态计算内容高度
    public final void computeContentHeight() {
        // Gives the length of the vertical trunk from the first group's line to the last group's
        // first line. Example with 8 columns and groups of 13, 9 and 4 items: rows 2 + 2 + 1 = 5,
        // so contentHeight = 4 row-heights, which matches the last group starting 4 rows down.
        int index = 0;
        int size = sortedGroups.size();
        float rowHeight = (itemBoxHeight + padding) * 2 + rowSpacing;
        int totalRows = 0;

        for (Map.Entry<Integer, ArrayList<BasicSysListTopSystemInfoBean>> entry : sortedGroups) {
            int rows = 1;
            // The last group counts as one row, since the trunk ends at its first line.
            if(index < size -1){
                rows = (entry.getValue().size() + columnCount - 1) / columnCount; //这一组需要几排
            }
            
            totalRows += rows;
            ++index;
        }
        // With zero or one row in total, the trunk has no length.
        contentHeight =  totalRows > 1 ? (totalRows -1) * rowHeight : 0;
    }

    public boolean moved;
    public boolean clickPending = false;
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // This method only records gesture state; onTouchEvent does the scrolling and the draw
        // methods do the hit testing.
        int actiontype = event.getAction() & MotionEvent.ACTION_MASK;
        float touchX = event.getX();
        float touchY = event.getY();
        switch (actiontype) {
            case MotionEvent.ACTION_DOWN: {
                touchState = 1;
                downX = touchX;
                downY = touchY;
                moved = false;
                clickPending = false;
                touchDownTime = System.currentTimeMillis();
                // Redraws right away so that the item under the finger is selected during the next
                // draw.
                invalidate();
                // Returning true without calling super keeps the later events of the gesture
                // coming to this view, but onTouchEvent never receives ACTION_DOWN.
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (touchState == 1) {
                    invalidate();
                    // A drag of more than 20 px on either axis turns the gesture into a scroll and
                    // cancels the pending click.
                    if (!moved && (Math.abs(downX - touchX) > 20 || Math.abs(downY - touchY) > 20)) {
                        moved = true;
                        clickPending = false; // 滑动时取消点击事件
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                touchUpTime = System.currentTimeMillis();
                // A tap counts as a click only if the finger stayed within 20 px and lifted within
                // 500 ms; the redraw below then delivers it to whichever item contains downX and
                // downY.
                if (!moved && (touchUpTime - touchDownTime) < 500) {
                    clickPending = true; // 标记为点击事件
                }
                touchDownTime = 0;
                touchUpTime = 0;
                moved = false;
                invalidate();
                touchState = 0;
                break;
            }
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public final void computeLayout(){
        // Starts from 5 column pairs and adjusts for the device and for items beside the top item.
        // Example: base 5, with companion items gives 4; a largest group of 12 is neither under 9
        // nor 17 or more, and if the second group has 10 items (more than 8) then scale is 1.3 and
        // val is 6, so 12 columns hold 12 items in one row.
        int val = 5;
        if(isLargeScreen()){
            val++;
        }
        if(DeviceModelUtils.isPro3V5Device() || DeviceModelUtils.isBztModel()){
            val--;
        }
        if(beans.size() > 0){
            val--;
        }
        if(AppUtils.shouldReduceColumns()){
            val--;
        }

        // Thresholds use the pre-adjustment val: up to 2 * val items fit one row at full size; up
        // to 4 * val items gives a moderate shrink and more columns; anything larger gets the
        // strongest shrink and three more column pairs.
        if(maxItemCount < val * 2 + 1) {
            scale = 1.0f;
        } else if(maxItemCount < val * 4 + 1) {
            if(sortedGroups.size() > 1 && sortedGroups.get(1).getValue().size() > val*2){
                scale = 1.3F;
                val += 2;
            }else{
                scale = 1.1f;
                if(DeviceModelUtils.isPro3V5Device() || DeviceModelUtils.isBztModel())
                    scale = 1.2f;
                val += 1;
            }
        } else {
            scale = 1.5f;
            val += 3;
        }
        // Doubling keeps the column count even, which the above and below alternation relies on.
        columnCount = val * 2;
    }

    /**
     * Restarts the indicator animation: any earlier task is cancelled and a fresh one is scheduled
     * on the single reused Timer.
     */
    public void startScroll() {
        if (timer != null) {
            if (scrollTask != null) {
                scrollTask.cancel();
            }
        } else {
            this.timer = new Timer();
        }
        this.scrollTask = new ScrollTask(); // 重置scrollTask
        final ScrollTask task = this.scrollTask;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs the task after no delay and then repeats it with 10 ms between runs.
                    timer.schedule(task, 0L, 10L);
                } catch (IllegalStateException e) {
                    // The task was cancelled by a later start or stop before this thread ran.
                }
            }
        }).start();
    }

    /**
     * Cancels the task and rewinds the indicator but leaves the Timer for the next startScroll.
     * Nothing here triggers a redraw.
     */
    public void stopScroll() {
        if (timer != null) {
            if (scrollTask != null) {
                scrollTask.cancel();
            }
            scrollOffset = 0;
        }
    }

    /**
     * The view's context must be an Activity. Each tick is posted to the UI thread, so
     * scrollOffset changes only there, alongside drawing.
     */
    public class ScrollTask extends TimerTask {
        @Override
        public void run() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    scrollOffset += 1;
                    invalidate();
                }
            });
        }
    }

    public BasicSysListTopSystemInfoBean getSelectedBean()  {
        return this.selectedBean;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        getWidth();
        // Stored for onTouchEvent, which clamps scrolling against it.
        viewHeight = getHeight();
        // Rebuilds the paints if they are missing before anything is drawn.
        if(this.fillPaint == null || redStrokePaint == null || textPaint == null)
            initPaints();
        if (GDApplication.isThemeSkinEnabled()){
            canvas.drawColor(getResources().getColor(com.renvenix.x431.diag.R.color.transparent));
        }else{
            canvas.drawRGB(238, 238, 238);
        }
        //ECU固定显示在屏幕中间位置
        if(topBean != null) {
            // The top item sits at half the view height, moved by scrollY like the rest of the
            // content.
            float topItemX = rowSpacing+offsetX;
            float topItemY = rowSpacing+viewHeight/2+scrollY;
            //方框
            drawSystemItem(canvas, topItemX, topItemY, topBean);

            // The connector starts at the right middle of an OBD-sized box, so it assumes the top
            // item uses those dimensions.
            float lineStartX = (int) topItemX + obdBoxWidth;
            float lineStartY = (int) topItemY + obdBoxHeight / 2f;
            float lineEndX = lineStartX + columnWidth / 2f;
            // redStrokePaint is shared with the fault badge and with drawGroups, which resets it
            // for each group.
            redStrokePaint.setColor(0xffaeaeae);//浅灰
            redStrokePaint.setStrokeJoin(Paint.Join.MITER);
            Path path = new Path();
            //路线
            path.moveTo(lineStartX, lineStartY);
            path.lineTo(lineEndX, lineStartY);
            if(beans.size() != 0) {
                if (beans.size() == 1) {
                    //单排路线
                    drawSystemItem(canvas, lineEndX, topItemY + (obdBoxHeight / 2f - itemBoxHeight / 2f), beans.get(0));
                    path.moveTo(lineEndX + this.itemBoxWidth, lineStartY);
                    path.lineTo(lineEndX + this.itemBoxWidth + columnWidth / 2f, lineStartY);
                    lineEndX += this.itemBoxWidth + columnWidth / 2f;
                } else {
                    //2排
                    drawSystemItem(canvas, lineEndX + columnWidth / 2f, topItemY - itemBoxHeight, beans.get(0));
                    drawSystemItem(canvas, lineEndX + columnWidth / 2f, topItemY + itemBoxHeight, beans.get(1));
                    path.lineTo(lineEndX, lineStartY - itemBoxHeight);
                    path.lineTo(lineEndX, lineStartY + itemBoxHeight);
                    path.lineTo(lineEndX + columnWidth / 2f, lineStartY + itemBoxHeight);
                    path.moveTo(lineEndX, lineStartY - itemBoxHeight);
                    path.lineTo(lineEndX + columnWidth / 2f, lineStartY - itemBoxHeight);

                    path.moveTo(lineEndX + columnWidth / 2f + this.itemBoxWidth, lineStartY + itemBoxHeight);
                    path.lineTo(lineEndX + columnWidth + this.itemBoxWidth, lineStartY + itemBoxHeight);
                    path.lineTo(lineEndX + columnWidth + this.itemBoxWidth, lineStartY - itemBoxHeight);
                    path.lineTo(lineEndX + columnWidth / 2f + this.itemBoxWidth, lineStartY - itemBoxHeight);
                    path.moveTo(lineEndX + columnWidth + this.itemBoxWidth, lineStartY);
                    path.lineTo(lineEndX + columnWidth * 1f + this.itemBoxWidth, lineStartY);
                    lineEndX += this.itemBoxWidth + columnWidth * 1f;
                }
            }
            // The first group's line sits one box and spoke below rowSpacing, so that upward boxes
            // are not clipped.
            float groupTop = rowSpacing+padding+itemBoxHeight+scrollY;
            // The trunk runs from the connector's end up to the first group line and then down by
            // contentHeight to the last group's line.
            path.lineTo(lineEndX, groupTop);
            path.lineTo(lineEndX, contentHeight+groupTop);
            canvas.drawPath(path, redStrokePaint);
            // The group top is truncated to a whole pixel before the groups are laid out.
            drawGroups(canvas,  (int) groupTop ,lineEndX);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float currentY = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

        } else if(event.getAction() == MotionEvent.ACTION_MOVE){
            // Drag distance is added to the position where the last drag ended. Example:
            // viewHeight 800, maxScrollExtent 1200 and a 500 px upward drag give -500, clamped to
            // -400; content shorter than the view never scrolls.
            scrollY =  lastScrollY + (currentY - downY);
            if(maxScrollExtent < viewHeight || scrollY > 0){
                scrollY = 0;
            }else if(scrollY < viewHeight - maxScrollExtent){ //下拉超过边界
                scrollY = viewHeight - maxScrollExtent;
            }
            requestLayout();
        } else if(event.getAction() == MotionEvent.ACTION_UP){
            // Commits the position so that the next drag continues from here.
            lastScrollY = scrollY;
            requestLayout();
        }

        return super.onTouchEvent(event);
    }

    public void setSelectedBean(BasicSysListTopSystemInfoBean bsltsb) {
        selectedBean = bsltsb;
    }

    public void setShowChoice(boolean bshow) {
        choiceMode = bshow;
    }

    /**
     * One listener at a time; a later call replaces the earlier one.
     */
    public void setonDownActionListener(OnSysTopListener listener){
        this.listener = listener;
    }

    public OnSysTopListener listener = null;

    /**
     * Callbacks are made from inside onDraw on the UI thread, during the redraw after a quick tap.
     */
    public static interface OnSysTopListener {
        public void onBeanClick(float x, float y);

        public void onChoiceChanged(int type, boolean bCheck);

        public void onBeanTouch(float x, float y);
    }
}
