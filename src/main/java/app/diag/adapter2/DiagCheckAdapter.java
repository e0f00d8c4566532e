/*
 * Lists inspection-check results, one row per CommonCheckItem, showing the checked part, the
 * chosen result, the handling advice and a level label. Colours and label texts are read from
 * resources once in the constructor and can be replaced later through setColors. getView reuses
 * rows through a tagged CheckViewHolder and maps each item's importance id to one of three colour
 * and text pairs. setItems swaps the whole list and asks the list view to redraw.
 */
package app.diag.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.diagnose.checkinput.CommonCheckItem;

import java.util.List;

/**
 * @ClassName DiagCheckAdapter
 * @Description 检测项结果条目适配器
 */
public class DiagCheckAdapter extends BaseAdapter {
    public List<CommonCheckItem> items;
    public LayoutInflater inflater;
    public Context context;
    /**
     * The default colours come from resources in the constructor; setColors replaces them without
     * notifying, so the new values reach only rows bound after the change.
     */
    public int normalColor, warnColor, errorColor;
    /**
     * These are the level-label texts; normalText is read from result_normal, while the id that
     * selects it is status_normal.
     */
    public String normalText, suggestText, dealText;

    public DiagCheckAdapter(Context contest, List<CommonCheckItem> items) {
        this.context = contest;
        inflater = LayoutInflater.from(context);
        this.items = items;
        normalColor = this.context.getResources().getColor(R.color.xiaos_common_check_normal);
        warnColor = this.context.getResources().getColor(R.color.yellow_normal);
        errorColor = this.context.getResources().getColor(R.color.ecology_check_red_result);
        //正常
        normalText = this.context.getString(R.string.result_normal);
        //建议处理
        suggestText = this.context.getString(R.string.status_suggest_deal);
        //马上处理
        dealText = this.context.getString(R.string.status_deal);
    }

    /**
     * 设置级别文字颜色
     */
    public void setColors(int normal, int warn, int error) {
        normalColor = normal;
        warnColor = warn;
        errorColor = error;
    }

    /**
     * Stores the given list reference as it is, then notifies so every visible row is rebound.
     */
    public void setItems(List<CommonCheckItem> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list instead of failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (items == null || items.size() < position) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the holder of the row bound most recently; getView overwrites it on every call.
     */
    public CheckViewHolder currentHolder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonCheckItem item = (CommonCheckItem) getItem(position);
        // A row is inflated only when the list offers no recycled view. The padx23 layout is
        // picked when GDApplication.isPadxPro() is true, and the holder is stored as the view's
        // tag so later binds skip the findViewById lookups.
        if (convertView == null) {
            currentHolder = new CheckViewHolder();
            if (GDApplication.isPadxPro()) {
                convertView = inflater
                        .inflate(R.layout.ecology_common_custom_check_item_padx23, null);
            } else {
                convertView = inflater
                        .inflate(R.layout.ecology_common_custom_check_item, null);
            }
            currentHolder.suggestView = (TextView) convertView
                    .findViewById(R.id.tv_check_suggest);
            currentHolder.resultView = (TextView) convertView
                    .findViewById(R.id.tv_check_result);
            //检测部件label
            currentHolder.partView = (TextView) convertView
                    .findViewById(R.id.tv_check_part);
            currentHolder.importanceView = (TextView) convertView
                    .findViewById(R.id.tv_importance);
            currentHolder.modifyView = (TextView) convertView
                    .findViewById(R.id.btn_modify);
            convertView.setTag(currentHolder);
        } else {
            currentHolder = (CheckViewHolder) convertView.getTag();
        }
        // The importance id is compared with string resource ids. For example, an item whose id is
        // R.string.status_suggest_deal gets warnColor and suggestText, and status_deal gets
        // errorColor and dealText. Any other id sets neither colour nor text.
        switch (item.getImportance_id()) {
            case R.string.status_normal:
                currentHolder.importanceView
                        .setTextColor(normalColor);
                currentHolder.importanceView
                        .setText(normalText);
                break;
            case R.string.status_deal:
                currentHolder.importanceView
                        .setTextColor(errorColor);
                currentHolder.importanceView
                        .setText(dealText);
                break;
            case R.string.status_suggest_deal:
                currentHolder.importanceView
                        .setTextColor(warnColor);
                currentHolder.importanceView
                        .setText(suggestText);
                break;
            default:
                break;
        }
        // These three fields are set on every bind, so a recycled row does not keep the previous
        // item's text in them.
        currentHolder.suggestView.setText(item.getDeal_method());
        currentHolder.resultView.setText(item.getResult_option());
        currentHolder.partView.setText(item.getInspection_sub_item());
        return convertView;
    }

    public class CheckViewHolder {
        /**
         * 检测项目
         */
        public TextView partView;
        /**
         * 检测结果选项
         */
        public TextView resultView;
        /**
         * 处理建议
         */
        public TextView suggestView;
        /**
         * 级别
         */
        public TextView importanceView;
        /**
         * 修改
         */
        public TextView modifyView;
    }
}
