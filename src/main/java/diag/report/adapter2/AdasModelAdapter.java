/*
 * Binds a list of ADAS products into RecyclerView cards that show an image and a title, and passes
 * card clicks to an optional AdapterView-style listener. The image comes from a local PNG named
 * after the product's alias value when that file exists. The file is looked for in the folder
 * under the image root. Otherwise Glide fetches the image from the product's picture URL.
 */
package diag.report.adapter2;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.adas.upgrade.AdasProductBean;
import app.util5.PathUtils;
import com.renvenix.x431.diag.R;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

public class AdasModelAdapter extends RecyclerView.Adapter {

    public class ModelViewHolder extends RecyclerView.ViewHolder {
        public ImageView productImage;
        public TextView productTitle;
        public TextView productVersion;

        public ModelViewHolder(View itemView) {
            super(itemView);
            this.productImage = (ImageView) itemView.findViewById(R.id.iv_adas_product);
            this.productTitle = (TextView) itemView.findViewById(R.id.tv_adas_product);
            this.productVersion = (TextView) itemView.findViewById(R.id.tv_adas_version);
        }
    }

    /**
     * Subfolder under PathUtils.getImageRootPath() where local product images are looked for.
     */
    public String folder;
    public List<AdasProductBean> models;
    public AdapterView.OnItemClickListener itemClickListener;

    public AdasModelAdapter(String folder, List<AdasProductBean> models) {
        this.folder = folder;
        this.models = models;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final ModelViewHolder viewHolder = (ModelViewHolder) holder;
        AdasProductBean product = models.get(position);

        // For alias value "A", the file checked is A.png inside the path joined from the image
        // root and this folder.
        String imagePath = PathUtils.joinPath(PathUtils.getImageRootPath(), folder);

        File file = new File(imagePath, product.getAliasValue() + ".png");

        DrawableRequestBuilder imageRequest;

        if (file.exists()) {
            imageRequest = Glide.with(viewHolder.itemView.getContext()).load(file);
        } else {
            // Sets the default icon at once, so a recycled card does not show the previous
            // product's image while the remote load runs. The same icon serves as the placeholder
            // and as the error image.
            viewHolder.productImage.setImageResource(R.drawable.icon_adas_ax200);
            imageRequest = Glide.with(viewHolder.itemView.getContext()).load(product.getPicUrl());
            imageRequest.placeholder(R.drawable.icon_adas_ax200);
            imageRequest.error(R.drawable.icon_adas_ax200);
        }


        imageRequest.into(viewHolder.productImage);

        viewHolder.productTitle.setText(product.getTitle());

        // The listener gets a null parent, the card view, and the position captured at bind time
        // as both position and id. With no listener set, a click does nothing.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, viewHolder.itemView, position, position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_adas_choose_modle_online,
                parent, false);

        return new ModelViewHolder(view);
    }
}
