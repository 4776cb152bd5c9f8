/*
 * Renders the categories of one CategoryConfig for either the sticker panel or the overlay panel,
 * with the name colour chosen from categoryType. Taps are reported by position and name. The
 * position indexes getCategories() of this config, the form that loadSubCategory in EditPresenter
 * takes.
 */
package app.editor.camera.core.edit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.telrania.villagephotoframes.editorcamera.R;

import app.frame.model.CategoryConfig;

/**
 * Lists the online sticker or overlay categories (icon and name). Names are white on the overlays'
 * dark panel. No items until the categories have loaded.
 */
public class StickerCategoryAdapter extends RecyclerView.Adapter<StickerCategoryAdapter.CategoryHolder> {

    public interface CategoryClick {
        void onCategoryClick(int position, String name);
    }

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * This may be null before the categories have arrived. Only getItemCount guards it, by
     * reporting zero items, so onBindViewHolder never runs against a null config.
     */
    private final CategoryConfig config;
    /**
     * This is compared only with "overlays". Any other value, including "stickers", gets the
     * primary text colour.
     */
    private final String categoryType;
    private final CategoryClick click;

    public StickerCategoryAdapter(Context context, LayoutInflater inflater, CategoryConfig config, String categoryType, CategoryClick click) {
        this.context = context;
        this.inflater = inflater;
        this.config = config;
        this.categoryType = categoryType;
        this.click = click;
    }

    public class CategoryHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView name;

        public CategoryHolder(View v) {
            super(v);
            image = v.findViewById(R.id.image_category);
            name = v.findViewById(R.id.text_category);
        }
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryHolder(inflater.inflate(R.layout.item_sticker_category, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        CategoryConfig.Category category = config.getCategories().get(position);
        // The category's image name is appended directly to the config's base URL, with no
        // separator.
        Picasso.get().load(config.getImageUrl() + category.getImage()).into(holder.image);
        holder.name.setText(category.getName());
        // The colour is the same for every row of one adapter; it depends only on categoryType.
        holder.name.setTextColor(ContextCompat.getColor(context,
                categoryType.equals("overlays") ? R.color.ef_white : R.color.colorPrimaryText));
        holder.itemView.setOnClickListener(v -> {
            // Position and name are read at tap time. -1 means the row is no longer bound to an
            // item, and the tap is dropped.
            int pos = holder.getAdapterPosition();
            if (pos >= 0)
                click.onCategoryClick(pos, config.getCategories().get(pos).getName());
        });
    }

    @Override
    public int getItemCount() {
        return config == null ? 0 : config.getCategories().size();
    }
}
