/*
 * Binds a list of user orders to orderitem rows and hands each button tap to the owner's Handler
 * instead of acting on it. After a network check, each tap sends a Message whose what identifies
 * the action (1 detail, 3 delete, 4 payment, 5 bill), with the order in its Bundle under
 * "orderInfo". Rows are recycled through OrderViewHolder kept in the view tag. setOrders replaces
 * the list and redraws.
 */
package app.payment.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431.diag.R;

import payment.dto.UserOrderDTO;
import app.util5.NetworkUtils;
import app.common.config.DateUtils;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {

    public Context context;
    /**
     * Receives every button message; it must not be null once a row button can be tapped.
     */
    public Handler handler;
    /**
     * May be null, in which case the list shows no rows.
     */
    public List<UserOrderDTO> orders;

    public OrderListAdapter(Context context, List<UserOrderDTO> userOrders, Handler handler) {
        this.context = context;
        orders = userOrders;
        this.handler = handler;
    }

    public void setOrders(List<UserOrderDTO> orders) {
        // The list is kept by reference, so later edits to it show only after
        // notifyDataSetChanged.
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (orders != null) {
            return orders.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (orders != null) {
            // A position outside the list makes List.get throw.
            return orders.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an order across setOrders calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup group) {
        OrderViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new OrderViewHolder();
            // Inflating with a null parent means the layout params on the XML root are dropped.
            convertView = LayoutInflater.from(context).inflate(R.layout.orderitem, null);
            viewHolder.orderNumberView = (TextView) convertView.findViewById(R.id.tv_order_number);
            viewHolder.productNameView = (TextView) convertView.findViewById(R.id.tv_product_name);
            viewHolder.createDateView = (TextView) convertView.findViewById(R.id.tv_create_date);
            viewHolder.totalPriceView = (TextView) convertView.findViewById(R.id.tv_total_price);
            viewHolder.detailButton = (Button) convertView.findViewById(R.id.btnProductDetail);
            viewHolder.deleteButton = (Button) convertView.findViewById(R.id.btnDeleteOrder);
            viewHolder.paymentButton = (Button) convertView.findViewById(R.id.btnOrderPayment);
            viewHolder.billButton = (Button) convertView.findViewById(R.id.btnBillinfo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OrderViewHolder) convertView.getTag();
        }
        if (orders != null) {
            // The order is final so this row's listeners capture it. The listeners are set again
            // on every bind, so a recycled row never reports its previous order.
            final UserOrderDTO order = orders.get(position);
            viewHolder.orderNumberView.setText(order.getOrdersn());
            viewHolder.productNameView.setText(order.getOrdername());
            // ordertime is formatted as year-month-day hours:minutes:seconds.
            String dateStr = DateUtils.formatTime("yyyy-MM-dd HH:mm:ss",order.getOrdertime());
            viewHolder.createDateView.setText(dateStr);
            viewHolder.totalPriceView.setText("\uffe5" + String.valueOf(order.getTotalprice()));

            // Status 0 shows delete and payment and hides bill. Every other status shows only
            // bill. Both branches set all three buttons.
            if (order.getStatus() == 0) {
                // a recycled row may still have these hidden from a paid order
                viewHolder.deleteButton.setVisibility(View.VISIBLE);
                viewHolder.paymentButton.setVisibility(View.VISIBLE);
                viewHolder.billButton.setVisibility(View.GONE);
            } else {
                viewHolder.deleteButton.setVisibility(View.GONE);
                viewHolder.paymentButton.setVisibility(View.GONE);
                viewHolder.billButton.setVisibility(View.VISIBLE);
            }
            viewHolder.detailButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // When offline, the user gets a toast and no message is sent.
                    if (!NetworkUtils.isNetworkConnected(context) ){
                        NToast.shortToast(context,R.string.common_network_unavailable);
                        return;
                    }
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("orderInfo", order);
                    msg.setData(bundle);
                    // what 1 asks the handler to show the order's details.
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            });
            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!NetworkUtils.isNetworkConnected(context) ){
                        NToast.shortToast(context,R.string.common_network_unavailable);
                        return;
                    }
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("orderInfo", order);
                    msg.setData(bundle);
                    // what 3 asks the handler to delete this order.
                    msg.what = 3;
                    handler.sendMessage(msg);
                }
            });
            viewHolder.paymentButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!NetworkUtils.isNetworkConnected(context) ){
                        NToast.shortToast(context,R.string.common_network_unavailable);
                        return;
                    }
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("orderInfo", order);
                    msg.setData(bundle);
                    // what 4 asks the handler to start payment for this order.
                    msg.what = 4;
                    handler.sendMessage(msg);
                }
            });
            viewHolder.billButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!NetworkUtils.isNetworkConnected(context) ){
                        NToast.shortToast(context,R.string.common_network_unavailable);
                        return;
                    }
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("orderInfo", order);
                    msg.setData(bundle);
                    // what 5 asks the handler to show billing info for this order.
                    msg.what = 5;
                    handler.sendMessage(msg);
                }
            });
        }
        return convertView;
    }

    /**
     * Caches a row's views so recycled rows skip findViewById.
     */
    public final static class OrderViewHolder {
        public TextView orderNumberView;
        public TextView productNameView;
        public TextView createDateView;
        public TextView totalPriceView;
        public Button detailButton;
        public Button deleteButton;
        public Button paymentButton;
        public Button billButton;
    }
}
