/*
 * Turns a list of system status beans into a typed row list: a report title, then an error section
 * and a normal section. Each section has its own title row followed by one row per bean.
 * SystemStatusCodeAdapter.filterSystemsByStatus decides which beans count as abnormal or normal.
 * getErrorSize and getNormalSize count the same filtered lists that getWrapList lays out.
 */
package app.diag.model;

import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;

import app.net.BaseBean;

import diag.report.adapter2.SystemStatusCodeAdapter;

import java.util.ArrayList;
import java.util.List;

public class StatusListItem extends BaseBean {


    public static final int TYPE_REPORT_TITLE   = 0;
    public static final int TYPE_ERROR_TITLE    = 1;
    public static final int TYPE_ERROR_BEAN     = 2;
    public static final int TYPE_NORMAL_TITLE   = 3;
    public static final int TYPE_NORMAL_BEAN    = 4;

    /**
     * Holds one of the TYPE_ constants, though the constructors accept any int. Title rows leave
     * bean null, and only the two _BEAN types carry a bean.
     */
    public int type; // 0 - 4

    public BasicSystemStatusBean bean;

    public StatusListItem() {

    }

    public StatusListItem(int type) {
        this.type = type;
    }

    public StatusListItem(int type, BasicSystemStatusBean bean) {
        this.type = type;
        this.bean = bean;
    }

    public int getType() {
        return type;
    }

    public BasicSystemStatusBean getBean() {
        return bean;
    }

    public void setBean(BasicSystemStatusBean bean) {
        this.bean = bean;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** 获取异常条目*/
    public static int getErrorSize(ArrayList<BasicSystemStatusBean> beans) {
        // A null list, an empty list, or a null filter result all count as 0 instead of throwing.
        if (beans == null || beans.isEmpty()) return 0;
        List<BasicSystemStatusBean> list = SystemStatusCodeAdapter.filterSystemsByStatus(beans, SystemStatusCodeAdapter.MODE_ABNORMAL);
        if (list == null || list.isEmpty()) return 0;
        return list.size();
    }

    /** 获取正常条目*/
    public static int getNormalSize(ArrayList<BasicSystemStatusBean> beans) {
        if (beans == null || beans.isEmpty()) return 0;
        List<BasicSystemStatusBean> list = SystemStatusCodeAdapter.filterSystemsByStatus(beans, SystemStatusCodeAdapter.MODE_NORMAL);
        if (list == null || list.isEmpty()) return 0;
        return list.size();
    }

    /** 获取组合的集合*/
    public static List<StatusListItem> getWrapList(ArrayList<BasicSystemStatusBean> beans) {

        List<StatusListItem> items = new ArrayList<>();

        // With no beans the result is exactly [REPORT_TITLE, ERROR_TITLE, NORMAL_TITLE], keeping
        // both section titles even though neither section has rows.
        if (beans == null || beans.isEmpty()) {
          items.add(new StatusListItem(TYPE_REPORT_TITLE));
          items.add(new StatusListItem(TYPE_ERROR_TITLE));
          items.add(new StatusListItem(TYPE_NORMAL_TITLE));
          return items;
        }

        items.add(new StatusListItem(TYPE_REPORT_TITLE));
        // The filter runs once per mode over the same input. Whether a bean can land in both
        // sections, or in neither, depends on the adapter's rules and not on this method.
        List<BasicSystemStatusBean> normal = SystemStatusCodeAdapter.filterSystemsByStatus(beans, SystemStatusCodeAdapter.MODE_NORMAL);
        List<BasicSystemStatusBean> error = SystemStatusCodeAdapter.filterSystemsByStatus(beans, SystemStatusCodeAdapter.MODE_ABNORMAL);
        // The error section always comes before the normal section, whatever the input order.
        // Unlike the empty-input case, a section with no beans here drops its title too, e.g. 2
        // abnormal and 0 normal beans give [REPORT_TITLE, ERROR_TITLE, ERROR_BEAN, ERROR_BEAN].
        if (error != null && !error.isEmpty()) {
            items.add(new StatusListItem(TYPE_ERROR_TITLE));
            for (BasicSystemStatusBean bean: error) {
                items.add(new StatusListItem(TYPE_ERROR_BEAN, bean));
            }
        }
        if (normal != null && !normal.isEmpty()) {
            items.add(new StatusListItem(TYPE_NORMAL_TITLE));
            for (BasicSystemStatusBean bean : normal) {
                items.add(new StatusListItem(TYPE_NORMAL_BEAN, bean));
            }
        }
        return items;
    }
}
