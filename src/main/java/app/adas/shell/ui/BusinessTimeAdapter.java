/*
 * Fills a RecyclerView with one row per BusinessTimeBean. onCreateViewHolder inflates the row and
 * its holder caches the text views, then onBindViewHolder hands each bean to the holder's bind.
 * bind chooses one of two layouts. A configuration business shows a fixed bold title, the expiry
 * date and a renew button. Any other business shows a "main>sub" title with activation and expiry
 * dates. The holder is an inner class so it can use the adapter's activity for strings and for the
 * renew call.
 */
package app.adas.shell.ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.common.config.DateUtils;
import app.util5.AppUtils;
import app.util5.HtmlTextHelper;

import business.BusinessTimeBean;

import java.util.List;

public class BusinessTimeAdapter extends RecyclerView.Adapter {

    public Activity activity;
    public List<BusinessTimeBean> items;

    public BusinessTimeAdapter(Activity activity, List<BusinessTimeBean> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates BusinessTimeHolder.
        BusinessTimeHolder businessTimeHolder = (BusinessTimeHolder) holder;
        businessTimeHolder.bind(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // The row is inflated against the parent for layout params, but not attached, because
        // RecyclerView attaches it itself.
        View view = inflater.inflate(R.layout.item_business_time, viewGroup, false);
        return new BusinessTimeHolder(view);
    }

    public class BusinessTimeHolder extends RecyclerView.ViewHolder {

        public TextView businessTitle;
        public TextView activeDateView;
        public TextView endDateView;
        public TextView renewButton;

        public BusinessTimeHolder(View itemView) {
            super(itemView);
            businessTitle = itemView.findViewById(R.id.tv_business_title);
            activeDateView = itemView.findViewById(R.id.tv_active_date);
            endDateView = itemView.findViewById(R.id.tv_end_date);
            renewButton = itemView.findViewById(R.id.btn_renew);
        }

        /**
         * Each branch sets the visibility of both activeDateView and renewButton, and the text of
         * endDateView. This keeps a recycled holder from keeping the other branch's state.
         */
        public void bind(final BusinessTimeBean bean) {
            if (bean.isConfigBusiness()) {
                HtmlTextHelper.setBoldLabel(businessTitle, activity.getString(R.string.software_configuration));
                renewButton.setVisibility(View.VISIBLE);
                activeDateView.setVisibility(View.GONE);
                // The label text is followed directly by the expiration millis formatted as
                // yyyy-MM-dd.
                endDateView.setText(activity.getString(R.string.expiration_date) + DateUtils.formatMillisEnglish(bean.getExpirationDate(), "yyyy-MM-dd"));
                // The listener is replaced on every bind, so it always captures the bean currently
                // shown.
                renewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends this bean's serial number with a one-element int array to
                        // AppUtils.renewSerial.
                        AppUtils.renewSerial(activity, bean.getSerialNo(), new int[]{1});
                    }
                });
            } else {
                activeDateView.setVisibility(View.VISIBLE);
                activeDateView.setText(activity.getString(R.string.activation_date) + DateUtils.formatMillisEnglish(bean.getActivationDate(),"yyyy-MM-dd"));
                endDateView.setText(activity.getString(R.string.expiration_date) + DateUtils.formatMillisEnglish(bean.getExpirationDate(),"yyyy-MM-dd"));
                // The title is the main business with ">" appended as the bold label, and the sub
                // business as its value, for example "A>" and "B".
                HtmlTextHelper.setBoldLabelWithValue(businessTitle, bean.getMainBusiness() + ">", bean.getSubBusiness());
                renewButton.setVisibility(View.GONE);
            }
        }
    }
}
