/*
 * Shows selectable ADAS products in a RecyclerView. The full items list is kept, but only products
 * with show type 1 are displayed, in visibleItems, which filterVisibleItems rebuilds from the
 * constructor and from setData. Clicking a displayed product toggles its checked flag, redraws
 * that row and tells the optional AdapterView listener. getCheckedItems scans the full list, so it
 * can also return products that are never displayed. Each row's image comes from a local
 * "<alias>.png" under the root directory plus imageDir, or else from the product's picture URL
 * with a default drawable.
 */
package app.adas.shell.ui;

import android.annotation.SuppressLint;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.adas.upgrade.AdasProductBean;
import app.util5.PathUtils;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProductSelectAdapter extends RecyclerView.Adapter {

    /**
     * The full product list, including products that are not displayed.
     */
    public List<AdasProductBean> items;
    /**
     * The products that are displayed, derived from items. Positions in binding and clicks index
     * this list.
     */
    public List<AdasProductBean> visibleItems;

    public String imageDir;

    public AdapterView.OnItemClickListener itemClickListener;

    public ProductSelectAdapter(String imageDir, List<AdasProductBean> items) {
        this.imageDir = imageDir;
        this.items = items;
        filterVisibleItems();
    }

    /**
     * Returns the stored list itself, so changes through it bypass filterVisibleItems.
     */
    public List<AdasProductBean> getItems() {
        return items;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setData(String imageDir, List<AdasProductBean> items) {
        this.imageDir = imageDir;
        this.items = items;
        // The filter must run before notifying, or the list would redraw from the old
        // visibleItems.
        filterVisibleItems();
        notifyDataSetChanged();
    }

    /**
     * For show types 0, 1 checked, 1 unchecked and 2 unchecked, this returns the first two. A null
     * items list gives an empty result.
     */
    public ArrayList<AdasProductBean> getCheckedItems() {
        ArrayList<AdasProductBean> checks = new ArrayList<>();
        if (items != null) {
            for (AdasProductBean item : items) {
                // items with show type 0 are always included
                if (item.isChecked() || item.getShowType() == 0) {
                    checks.add(item);
                }
            }
        }
        return checks;
    }

    public void filterVisibleItems() {
        // A fresh list is created first, so null or empty items leave visibleItems empty rather
        // than null.
        visibleItems = new ArrayList<>();
        if (items == null || items.isEmpty()) {
            return;
        }
        for (AdasProductBean item : items) {
            // Only show type 1 is displayed. Every other type stays hidden but still counts in
            // getCheckedItems.
            if (item.getShowType() == 1) {
                visibleItems.add(item);
            }
        }
    }

    @Override
    public int getItemCount() {
        return visibleItems == null ? 0 : visibleItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ProductViewHolder productViewHolder = (ProductViewHolder) holder;
        final AdasProductBean product = visibleItems.get(position);

        productViewHolder.nameView.setText(product.getTitle());
        if (product.getShowType() == 0) {
            productViewHolder.checkBox.setChecked(true);
        } else {
            productViewHolder.checkBox.setChecked(product.isChecked());
        }

        // prefer a locally stored image, otherwise load it from the product's URL
        String fullImageDir = PathUtils.join(PathUtils.getRootDir(), imageDir);
        // The local file path is root dir joined with imageDir, then alias plus ".png". For
        // example, alias "x" gives "x.png" in that directory.
        File file = new File(fullImageDir, product.getAliasValue() + ".png");
        DrawableRequestBuilder imageRequest;
        if (file.exists()) {
            imageRequest = Glide.with(productViewHolder.productImage.getContext()).load(file);
        } else {
            // The default image is set first so a recycled row does not show the previous product
            // while the URL loads. It is also the placeholder and the error image.
            productViewHolder.productImage.setImageResource(R.drawable.icon_adas_ax200);
            imageRequest = Glide.with(productViewHolder.productImage.getContext()).load(product.getPicUrl());
            imageRequest.placeholder(R.drawable.icon_adas_ax200);
            imageRequest.error(R.drawable.icon_adas_ax200);
        }
        imageRequest.into(productViewHolder.productImage);

        productViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only show type 1 products toggle. Clicks on any other type do nothing.
                if (product.getShowType() == 1) {
                    product.setChecked(!product.isChecked());

                    // Redraws just this row so its checkbox reflects the new flag.
                    notifyItemChanged(position);
                    if (itemClickListener != null) {
                        // There is no AdapterView parent, so null is passed, and the position
                        // doubles as the id.
                        itemClickListener.onItemClick(null, productViewHolder.itemView, position, position);
                    }
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.item_adas_product_select, viewGroup, false);
        return new ProductViewHolder(view);
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {

        public CheckBox checkBox;
        public TextView nameView;
        public ConstraintLayout rootLayout;
        public ImageView productImage;
        public ImageView newBadge;

        public ProductViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.iv_checkbox);
            nameView = itemView.findViewById(R.id.tv_product_name);
            rootLayout = itemView.findViewById(R.id.rl_layout);
            productImage = itemView.findViewById(R.id.iv_product);
            newBadge = itemView.findViewById(R.id.iv_new);
        }
    }
}
