/*
 * Shows the bundled sticker drawables from FrameIds.stickers in a RecyclerView, one image per
 * entry. A tap decodes the full drawable and hands it to BitmapClick. Position 0 is kept for a
 * button and hands on null, so callers tell the two cases apart by whether the bitmap is null.
 */
package app.editor.camera.core.edit.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.telrania.villagephotoframes.editorcamera.R;

import app.image.FrameIds;

/**
 * Lists the bundled stickers. The first item is the "more stickers online" button and hands on
 * null; the others hand on their decoded image.
 */
public class LocalStickerAdapter extends RecyclerView.Adapter<LocalStickerAdapter.StickerHolder> {

    public interface BitmapClick {
        void onBitmapClick(Bitmap bitmap);
    }

    private final Context context;
    private final BitmapClick click;

    public LocalStickerAdapter(Context context, BitmapClick click) {
        this.context = context;
        this.click = click;
    }

    public class StickerHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public StickerHolder(View v) {
            super(v);
            image = v.findViewById(R.id.image_local_sticker);
        }
    }

    @Override
    public StickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickerHolder(LayoutInflater.from(context).inflate(R.layout.item_local_sticker, parent, false));
    }

    @Override
    public void onBindViewHolder(StickerHolder holder, int position) {
        // The width set in the item layout is used for both sides, so each drawable fits,
        // uncropped, inside a square of that size.
        int size = holder.image.getLayoutParams().width;
        Picasso.get().load(FrameIds.stickers[position]).resize(size, size).centerInside().into(holder.image);
        holder.image.setOnClickListener(v -> {
            // The position is read at tap time because the holder may have been rebound since. -1
            // means the row has no position; it matches neither branch, and the tap is ignored.
            int pos = holder.getAdapterPosition();
            if (pos == 0)
                click.onBitmapClick(null);
            else if (pos > 0)
                click.onBitmapClick(BitmapFactory.decodeResource(context.getResources(), FrameIds.stickers[pos]));
        });
    }

    @Override
    public int getItemCount() {
        return FrameIds.stickers.length;
    }
}
