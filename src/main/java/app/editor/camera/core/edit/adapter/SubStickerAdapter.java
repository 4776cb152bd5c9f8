/*
 * Shows the thumbnails of one downloaded sticker or overlay category. A tap fetches the full image
 * through ImageDownloader and hands it to BitmapClick. The config arrives as the Object that
 * onSubCategoryLoaded delivers, and the constructor unpacks either type into one base URL and one
 * Sticker list. The rest of the adapter therefore works the same for both.
 */
package app.editor.camera.core.edit.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.telrania.villagephotoframes.editorcamera.R;

import app.editor.camera.core.image.ImageDownloader;
import app.frame.model.OverlayConfig;
import app.frame.model.Sticker;
import app.frame.model.StickerConfig;

import java.util.List;

/**
 * Lists the stickers of a StickerConfig or the overlays of an OverlayConfig; a tap downloads the
 * full image and hands it on (null when the download failed).
 */
public class SubStickerAdapter extends RecyclerView.Adapter<SubStickerAdapter.StickerHolder> {

    public interface BitmapClick {
        void onBitmapClick(Bitmap bitmap);
    }

    private final Context context;
    private final String imageUrl;
    private final List<Sticker> stickers;
    private final BitmapClick click;

    public SubStickerAdapter(Context context, Object config, BitmapClick click) {
        this.context = context;
        this.click = click;
        // Precondition: config is a StickerConfig or an OverlayConfig. Any other type fails the
        // OverlayConfig cast below.
        if (config instanceof StickerConfig) {
            imageUrl = ((StickerConfig) config).getImageUrl();
            stickers = ((StickerConfig) config).getStickers();
        } else {
            imageUrl = ((OverlayConfig) config).getImageUrl();
            stickers = ((OverlayConfig) config).getOverlays();
        }
    }

    public class StickerHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public StickerHolder(View v) {
            super(v);
            image = v.findViewById(R.id.imageview);
        }
    }

    @Override
    public StickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickerHolder(LayoutInflater.from(context).inflate(R.layout.custom_image, parent, false));
    }

    @Override
    public void onBindViewHolder(StickerHolder holder, int position) {
        // The thumbnail is loaded from the same URL that a tap later downloads again as a Bitmap.
        Picasso.get().load(imageUrl + stickers.get(position).getImage()).into(holder.image);
        holder.image.setOnClickListener(v -> {
            // -1 means the row is no longer bound, and the tap is dropped.
            int pos = holder.getAdapterPosition();
            if (pos >= 0)
                new ImageDownloader().download(imageUrl + stickers.get(pos).getImage(), context, bitmap -> {
                    click.onBitmapClick(bitmap);
                    // The callback is a Kotlin Function1 typed to return Unit. ImageDownloader
                    // discards the return value, so null is enough here.
                    return null;
                });
        });
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }
}
