/*
 * Shows a paged list of work orders, one row per OrderInfo, with order number, type, creation
 * time, plate, vehicle text, customer and a status button. The list passed to the constructor is
 * kept and changed in place: setOrders replaces its contents, addItems and addOrders append only
 * entries older than the current last row, and clear empties it. getView binds each row through a
 * tagged WorkOrderViewHolder and turns type codes and status strings into localized labels. Clicks
 * on the status button go to the OrderActionListener given to setListener, which either opens a
 * completed order's report or starts a diagnosis.
 */
package app.diag.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.util2.CommonUtils;
import app.util4.StringUtil2;
import app.util5.AppUtils;
import app.diagnose.checkinput.OrderInfo;
import app.workorder.list.WorkOrderInfo;

import java.util.List;

/**
 * 工单列表适配器
 */
public class WorkOrderAdapter extends BaseAdapter {

    public Context context;
    public List<OrderInfo> items;
    public LayoutInflater inflater;

    /**
     * Holds the holder of the row bound most recently; every getView call overwrites it, so it is
     * not tied to any one row.
     */
    public WorkOrderViewHolder holder;
    /**
     * This is set only when a padx-style row is inflated, and is then used as the status-button
     * background.
     */
    public int iconBackground;
    public String aiDiagnoseText;
    public String washText;
    public String repairText;
    public String maintenanceText;
    public String secondRepairText;
    /**
     * This may be null; while it is, status buttons get no click handler.
     */
    public OrderActionListener listener;

    public WorkOrderAdapter(Context context, List<OrderInfo> list) {
        this.items = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        //AI诊断订单
        aiDiagnoseText = this.context.getString(R.string.ecology_ai_diagnose_type);
        //洗车订单
        washText = this.context.getString(R.string.ecology_wash_car_type);
        //保修
        repairText = this.context.getString(R.string.ecology_repair_type);
        //维保
        maintenanceText = this.context.getString(R.string.ecology_maintenance_type);
        //二修
        secondRepairText = this.context.getString(R.string.ecology_second_repair_type);
        this.context.getResources().getIdentifier("ecology_default_car_icon", "drawable",
                this.context.getPackageName());
    }

    /**
     * Type 1 needs a child type to be named: (1,1) gives the AI-diagnose label and (1,2) the wash
     * label. Types 2, 3 and 4 ignore the child type. Any other pair, such as (1,3) or (5,1),
     * yields an empty string.
     */
    public final String getOrderTypeText(int order_type, int order_child_type) {
        if (order_type == 1 && order_child_type == 1) {//智能诊断工单
            return aiDiagnoseText;
        }
        if (order_type == 1 && order_child_type == 2) {//洗车工单
            return washText;
        }
        if (order_type == 2) {//保修工单
            return repairText;
        }
        if (order_type == 3) {//维保工单
            return maintenanceText;
        }
        if (order_type == 4) {//二修工单
            return secondRepairText;
        }
        return "";
    }

    /**
     * 拼接车辆信息
     */
    public final String joinVehicleInfo(String vehicle_year, String car_brand, String car_model) {
        // Each non-empty part except the model is followed by a space, so ("2018", "Brand", null)
        // gives "2018 Brand " with a trailing space. Input with every part empty gives "".
        String info = "";
        if (!CommonUtils.isNullOrEmpty(vehicle_year)) {
            info += vehicle_year + " ";
        }
        if (!CommonUtils.isNullOrEmpty(car_brand)) {
            info += car_brand + " ";
        }
        if (!CommonUtils.isNullOrEmpty(car_model)) {
            info += car_model;
        }
        return info;
    }

    public void clear() {
        // Empties in place the list object given to the constructor; getCount calls size() on it,
        // so the list must not be null.
        items.clear();
        notifyDataSetChanged();
    }

    public void addItems(List<? extends OrderInfo> list) {
        // When the list is empty, every incoming entry is taken as it is, with no filtering and no
        // toast.
        if (items.size() == 0) {
            items.addAll(list);
        } else {
            boolean isNotEmpty = false;
            // An incoming entry is kept only if its created value is smaller than that of the
            // current last row, and the last row changes as entries are appended. With a last row
            // at 1000, input 900, 800 adds both. Input 800, 900 adds only 800, since 900 is then
            // compared with 800. Input 1200 alone adds nothing. Each created value must parse as a
            // long, or Long.parseLong throws NumberFormatException.
            for (int i = 0; i < list.size(); i++) {
                if (Long.parseLong(list.get(i).getCreated()) < Long.parseLong(items.get(items.size() - 1).getCreated())) {
                    items.add(list.get(i));
                    isNotEmpty = true;
                }
            }
            // The no-more-data toast appears only when no incoming entry was older than the tail,
            // which includes an empty incoming list.
            if (!isNotEmpty) {
                Toast.makeText(context, R.string.no_more_data, Toast.LENGTH_SHORT).show();
            }
        }
        notifyDataSetChanged();
    }

    /** The rows shown become those of list (a fresh first page). */
    public void setOrders(List<? extends OrderInfo> list) {
        // Clears and refills the same list object instead of replacing the reference, so any other
        // holder of that list sees the change.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /** A further page of work orders, appended as addItems does. */
    public void addOrders(List<? extends OrderInfo> list) {
        // This applies the same age filter and the same no-more-data toast.
        addItems(list);
    }

    public void setListener(OrderActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public OrderInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent is passed only for layout params, and the row is not attached to it; a
        // recycled view brings its holder back from its tag.
        if (convertView == null) {
            holder = new WorkOrderViewHolder();
            convertView = inflater.inflate(R.layout.ecology_workorder_list_item, parent, false);
            holder.infringementLayout = (RelativeLayout) convertView
                    .findViewById(R.id.view_caricon_infringement);
            holder.carIconLayout = (RelativeLayout) convertView.findViewById(R.id.view_caricon);
            holder.carIcon = (ImageView) convertView.findViewById(R.id.caricon);
            holder.infringementIcon = (ImageView) convertView
                    .findViewById(R.id.caricon_infringement);
            holder.orderNumber = (TextView) convertView.findViewById(R.id.order_number_value);
            holder.orderType = (TextView) convertView.findViewById(R.id.order_type_value);
            holder.orderTime = (TextView) convertView.findViewById(R.id.order_time);
            holder.plate = (TextView) convertView.findViewById(R.id.license_plate);
            holder.brandYear = (TextView) convertView.findViewById(R.id.brand_year);
            holder.clientName = (TextView) convertView.findViewById(R.id.client_name);
            holder.clientPhone = (TextView) convertView.findViewById(R.id.client_phone);
            holder.startCheck = (TextView) convertView.findViewById(R.id.start_check);
            holder.packageId = (TextView) convertView.findViewById(R.id.tv_package_id);
            holder.diagnosticFor = (TextView) convertView.findViewById(R.id.diagnostic_for);
            holder.byLaunch = (TextView) convertView.findViewById(R.id.by_launch);
            holder.orderTypeLine = (RelativeLayout) convertView.findViewById(R.id.view_order_type_line);
            holder.vehicleInfoLine = (LinearLayout) convertView.findViewById(R.id.view_vehicle_info_line);

            //工单信息颜色统一
            if(GDApplication.isPadxPro()) {
                holder.carIconLayout.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.icon_btn_background));
                int menu_line =  context.getResources().getColor(R.color.menu_line);
                int white = context.getResources().getColor(com.calleza.cybersdk.R.color.white);
                iconBackground = AppUtils.getAttrResId(context, R.attr.btn_icon_background);
                holder.startCheck.setBackgroundResource(iconBackground);
                for (int i = 0; i < holder.orderTypeLine.getChildCount(); i++) {
                    if(holder.orderTypeLine.getChildAt(i) instanceof TextView){
                        TextView textView = (TextView) holder.orderTypeLine.getChildAt(i);
                        textView.setTextColor(menu_line);
                    }else if (holder.orderTypeLine.getChildAt(i) instanceof LinearLayout){
                        LinearLayout linearLayout = (LinearLayout) holder.orderTypeLine.getChildAt(i);
                        for (int j = 0; j < linearLayout.getChildCount(); j++) {
                            if(linearLayout.getChildAt(j) instanceof TextView){
                                TextView textView = (TextView) linearLayout.getChildAt(j);
                                textView.setTextColor(menu_line);
                            }
                        }
                    }
                }
                for (int i = 0; i < holder.vehicleInfoLine.getChildCount(); i++) {
                    if(holder.vehicleInfoLine.getChildAt(i) instanceof TextView){
                        TextView textView = (TextView) holder.vehicleInfoLine.getChildAt(i);
                        textView.setTextColor(white);
                    }
                }
                holder.packageId.setTextColor(white);

            }
            convertView.setTag(holder);
        } else {
            holder = (WorkOrderViewHolder) convertView.getTag();
        }
        final OrderInfo item = getItem(position);

        holder.diagnosticFor.setVisibility(View.VISIBLE);
        holder.byLaunch.setVisibility(View.VISIBLE);
        holder.packageId.setVisibility(View.VISIBLE);
        // The package-id label shows the car brand when it is non-empty, otherwise the soft id.
        holder.packageId.setText(!CommonUtils.isNullOrEmpty(item.getCar_brand()) ? item.getCar_brand() : item.getSoft_id());
        holder.orderType.setText(getOrderTypeText(Integer.valueOf(item.getOrder_type()), Integer.valueOf(item.getOrder_child_type())));
        holder.orderNumber.setText(item.getOrder_id());
        holder.clientName.setText(context.getString(R.string.client_name) + item.getCustomer_name());
        holder.clientPhone.setText(context.getString(R.string.client_phone) + item.getCustomer_tel());
        holder.plate.setText(item.getPlate_number());
        holder.brandYear.setText(joinVehicleInfo(item.getYear(), item.getCar_brand(), item.getCar_model()));
        // A blank created value gives an empty time and is not parsed; otherwise it is parsed as a
        // long and formatted as year-month-day hour:minute:second.
        if (!StringUtil2.isBlank(item.getCreated())) {
            holder.orderTime.setText(AppUtils.formatTime(Long.parseLong(item.getCreated()), "yyyy-MM-dd HH:mm:ss"));
        } else {
            holder.orderTime.setText("");
        }
        // Status strings map to button labels. "1" gives start_check. "2" gives planning_nostart
        // when solution_status is "0", otherwise planning_starting. "3" gives start_constructed.
        // "4" gives completed in menu_line colour. The first three use white text.
        switch (item.getStatus()) {
            case "1":
                holder.startCheck.setText(context.getString(R.string.start_check));
                holder.startCheck.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.white));
                break;
            case "2":
                if ("0".equals(item.getSolution_status())) {//未开始
                    holder.startCheck.setText(context.getString(R.string.ecology_planning_nostart));
                } else {
                    holder.startCheck.setText(context.getString(R.string.ecology_planning_starting));
                }
                holder.startCheck.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.white));
                break;
            case "3":
                holder.startCheck.setText(context.getString(R.string.ecology_start_constructed));
                holder.startCheck.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.white));
                break;
            case "4":
                holder.startCheck.setText(context.getString(R.string.ecology_completed));
                holder.startCheck.setTextColor(context.getResources().getColor(R.color.menu_line));
                break;
            default:
                break;
        }
        // A work order's button starts its diagnosis, or shows the report of a completed one.
        holder.startCheck.setOnClickListener(listener == null || !(item instanceof WorkOrderInfo) ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkOrderInfo order = (WorkOrderInfo) item;
                if ("4".equals(order.getStatus()) && !StringUtil2.isBlank(order.getReport_url())) {
                    listener.onShowReport(order.getReport_url());
                } else {
                    listener.onStartDiagnose(order);
                }
            }
        });
        return convertView;
    }


    /**
     * 工单列表视图缓存类
     */
    public class WorkOrderViewHolder {
        public RelativeLayout infringementLayout;
        public RelativeLayout carIconLayout;
        public ImageView carIcon;
        public ImageView infringementIcon;
        public TextView orderNumber;
        public TextView orderType;
        public TextView orderTime;
        public TextView plate;
        public TextView brandYear;
        public TextView clientName;
        public TextView clientPhone;
        public TextView startCheck;
        public TextView packageId;
        public TextView diagnosticFor;
        public TextView byLaunch;
        public RelativeLayout orderTypeLine;
        public LinearLayout vehicleInfoLine;
    }

    /** Actions on one work order of the list: start its diagnosis, or show its report. */
    public interface OrderActionListener {
        /**
         * Receives the clicked order whenever no report URL is used, whatever its status.
         */
        void onStartDiagnose(app.workorder.list.WorkOrderInfo order);

        /**
         * Receives the non-blank report URL of an order whose status is "4".
         */
        void onShowReport(String reportUrl);
    }

}
