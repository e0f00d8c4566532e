/*
 * Draws a table in a ListView: an optional title row at position 0, then one row per entry in
 * rows. Each row is split into columnCount TextViews whose widths are percentages of totalWidth.
 * Cell styling comes from per-cell attribute bit flags decoded in applyStyle. One data row can be
 * marked through the view's activated state. Data comes either from a BasicPageCompBean or, with
 * the first constructor, from a later call to setRows.
 */
package diag.report.adapter2;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.MultiPageCompData.BasicPageCompBean;
import com.renvenix.x431.diag.R;

import java.util.ArrayList;

public class ItemListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Integer> titleScales = new ArrayList<>();
    private ArrayList<ArrayList<String>> rows = new ArrayList<>();
    private ArrayList<ArrayList<Integer>> rowAttributes = new ArrayList<>();
    private int columnCount;
    private int totalWidth;
    private int selectedPosition = -1;

    /**
     * Titles, rows and row attributes keep their empty defaults here. So there is no title row,
     * and every cell gets attribute 0 until setRows supplies data.
     */
    public ItemListAdapter(Context context, int width, int columnCount, ArrayList<Integer> titleScales) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        totalWidth = width;
        this.columnCount = columnCount;
        if (titles != null)
          this.titles = titles;
        this.titleScales = titleScales;
        this.rows = rows;
        if (rowAttributes != null)
          this.rowAttributes = rowAttributes;
    }

    public ItemListAdapter(Context context, int width, BasicPageCompBean basicPageCompBean) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        totalWidth = width;
        this.columnCount = basicPageCompBean.getColumsForList();
        this.titles = basicPageCompBean.getArrTitleForList();
        this.titleScales = basicPageCompBean.getArrTitleScaleForList();
        this.rows = basicPageCompBean.getItemContent();
        this.rowAttributes = basicPageCompBean.getItemTextAtt();
    }

    public void setSelectedPosition(int position) {
        // Do not highlight the title row
        if (position == 0) {
            return;
        }
        selectedPosition = position;
    }

    /**
     * Each flag is tested by masking and then shifting down by its bit index, so a test passes
     * only when that mask is the single bit at the index. For example, attr 0x21 sets bits 0 and 5
     * and gives bold red text.
     */
    private void applyStyle(TextView tv, String text, int attr) {
        tv.setText(text);
        int mask_bold = BasicPageCompBean.STDD_COMPFONT_BOLD;
        int mask_undl = BasicPageCompBean.STDD_COMPFONT_UNDL;
        int mask_ital = BasicPageCompBean.STDD_COMPFONT_ITAL;
        int mask_cent = BasicPageCompBean.STDD_COMPFONT_CENT;
        int mask_left = BasicPageCompBean.STDD_COMPFONT_LEFT;
        int mask_red  = BasicPageCompBean.STDD_COMPFONT_RED;
        int mask_blue = BasicPageCompBean.STDD_COMPFONT_BLUE;

        // Later settings override earlier ones: italic replaces the bold typeface, left alignment
        // replaces centring, and blue replaces red.
        if (1 == (attr & mask_bold)) {
            tv.setTypeface(Typeface.DEFAULT_BOLD);
        }
        if (1 == ((attr & mask_undl) >> 1)) {
            tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
        if (1 == ((attr & mask_ital) >> 2)) {
            tv.setTypeface(null, Typeface.ITALIC);
        }
        if (1 == ((attr & mask_cent) >> 3)) {
            tv.setGravity(Gravity.CENTER);
        }
        if (1 == ((attr & mask_left) >> 4)) {
            tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        if (1 == ((attr & mask_red) >> 5)) {
            tv.setTextColor(0xffff0000);
        }
        if (1 == ((attr & mask_blue) >> 6)) {
            tv.setTextColor(0xff0000ff);
        }

    }

    public void setRows(ArrayList<ArrayList<String>> rows) {
        this.rows = rows;
    }

    @Override
    public int getCount() {
        // For example, three data rows give 4 with titles and 3 without.
        return titles.size() == 0 ? rows.size() : rows.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 returns the title list itself when titles exist; otherwise positions map
        // straight onto rows.
        if (titles.size() > 0) {
            return position == 0 ? titles : rows.get(position - 1);
        }
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MultiPageRowHolder holder;
        if (convertView == null) {
            holder = new MultiPageRowHolder();
            convertView = inflater.inflate(R.layout.layout_multipage_list_item, null);
            holder.container = (LinearLayout) convertView.findViewById(abbi.io.abbisdk.R.id.container);
        } else {
            holder = (MultiPageRowHolder) convertView.getTag();
        }

        if (position == 0 && titles.size() > 0) {
            // Resource 0 clears the title background a recycled row may still carry.
            convertView.setBackgroundResource(R.drawable.upgrade_form_title);
        } else {
            convertView.setBackgroundResource(0);
        }
        // Cells are rebuilt from scratch on every bind, so a recycled row never keeps old columns.
        holder.container.removeAllViews();
        for (int i = 0; i < columnCount; i++) {
            TextView tv = new TextView(context);
            tv.setTextAppearance(context, R.style.MultiPageCompStyle_text);
            tv.setGravity(Gravity.CENTER);
            // Integer percentage of the total width, truncated; for example, 720 px with a scale
            // of 25 gives 180 px. titleScales needs at least columnCount entries.
            int width = totalWidth * titleScales.get(i) / 100;
            if (titles.size() > 0) {
                // Display title or content
                if (position == 0) {
                    applyStyle(tv, titles.get(i), 0);
                } else {
                    // Rows beyond the attribute list fall back to attribute 0, which sets no
                    // flags.
                    int attr = rowAttributes.size() > position - 1 ? rowAttributes.get(position - 1).get(i) : 0;
                    applyStyle(tv, rows.get(position - 1).get(i), attr);
                    tv.setBackgroundResource(R.drawable.selector_mine_bg);
                }
            } else {
                int attr = rowAttributes.size() > position ? rowAttributes.get(position).get(i) : 0;
                applyStyle(tv, rows.get(position).get(i), attr);
                tv.setBackgroundResource(R.drawable.selector_mine_bg);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
            holder.container.addView(tv, lp);
        }
        // Reset first, because a recycled row may still be activated from an earlier selected
        // position.
        holder.container.setActivated(false);
        if (selectedPosition == position && position != 0) {
            holder.container.setActivated(true);
        }
        convertView.setTag(holder);

        return convertView;
    }

    private class MultiPageRowHolder {
        LinearLayout container;
    }
}
