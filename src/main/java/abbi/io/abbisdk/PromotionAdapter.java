/*
 * A RecyclerView adapter that builds one view per content element through CtaViewFactory. Each
 * position is its own view type, so onCreateViewHolder receives the position and builds that
 * item's view. Binding does nothing because each view is complete when it is created.
 */
package abbi.io.abbisdk;

import abbi.io.abbisdk.model.WMPromotionObject;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.List;

public class PromotionAdapter extends RecyclerView.Adapter {

    public Context context;
    public RelativeLayout.LayoutParams layoutParams;
    public List<ContentElement> items;
    public CtaElement.CtaListener ctaListener;
    public WMPromotionObject promotion;

    public PromotionAdapter(
            Context context
            , List<ContentElement> items
            , WMPromotionObject promotion
            , RelativeLayout.LayoutParams layoutParams
            , CtaElement.CtaListener listener) {

        this.context = context;
        this.promotion = promotion;
        this.layoutParams = layoutParams;
        this.ctaListener = listener;
        this.items = items;
    }

    public ItemHolder createItemHolder(ViewGroup parent, int viewType) {
        // viewType is a position from getItemViewType, so it indexes items directly. Subclasses
        // override this method to change the built view.
        View view = CtaViewFactory.createView(context, promotion, items.get(viewType), layoutParams, ctaListener);
        return new ItemHolder(view);
    }

    /**
     * Left empty because holders are not rebound. Each position has its own holder type and is
     * fully built at creation.
     */
    public void bindItemHolder(ItemHolder holder, int position) {

    }
    public static class ItemHolder extends RecyclerView.ViewHolder {
        public View view;
        public ItemHolder(View view) {
            super(view);
            this.view = view;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int position) {
        bindItemHolder((ItemHolder) holder,position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each item a distinct view type, so RecyclerView never
        // reuses one item's holder for another.
        return position;
    }
}
