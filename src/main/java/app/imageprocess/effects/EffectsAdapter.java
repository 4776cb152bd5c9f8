/*
 * Lists the effect thumbnails from FrameIds.effectThumbnails with a name per position, and tracks
 * one selected position. A tap stores the new position and rebinds every item. Binding then
 * redraws the highlight and reports the selected position to the listener, so selection changes
 * reach the listener through binding rather than directly from the tap.
 */
package app.imageprocess.effects;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.image.FrameIds;

import com.telrania.villagephotoframes.editorcamera.R;

public class EffectsAdapter extends RecyclerView.Adapter<EffectsAdapter.EffectViewHolder> {

    public interface EffectClickListener {
        void onEffectSelected(int position);
    }

    private final EffectClickListener listener;
    private final LayoutInflater inflater;

    /**
     * Read by position alongside FrameIds.effectThumbnails, which sets the item count, so this
     * array needs at least as many entries.
     */
    private final String[] effectNames = {"None", "Aimei", "Danhuang", "Danlan", "Fugu",
            "Gaoleng", "Huijiu", "Jiaopian",
            "Keai", "Lomo", "Moren",
            "NuanXin", "Qingxin", "Rixi",
            "Wennuan", "Curves1", "Curves2", "Curves3", "Aqua",
            "Arrow", "Berry", "Green", "Mixed", "Yellow",
            "Zebra"};

    public EffectsAdapter(LayoutInflater inflater, EffectClickListener listener) {
        this.inflater = inflater;
        this.listener = listener;
    }

    public class EffectViewHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbnail, background;
        private final TextView label;

        public EffectViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.image_rv_effects);
            this.label = itemView.findViewById(R.id.text_rv_effects);
            this.background = itemView.findViewById(R.id.image_bg_rv_effects);
        }
    }

    /**
     * Starts at 1, so the second entry is highlighted and reported on first bind without any tap.
     */
    private int selected = 1;

    @Override
    public void onBindViewHolder(EffectViewHolder holder, int position) {
        holder.thumbnail.setImageResource(FrameIds.effectThumbnails[position]);
        holder.label.setText(effectNames[position]);
        holder.thumbnail.setOnClickListener(view -> {
            // NO_POSITION (-1) while the list relays out after a data-set change is ignored.
            if (holder.getAdapterPosition() >= 0) {
                selected = holder.getAdapterPosition();
                notifyDataSetChanged();
            }
        });

        // Fires on every bind of the selected item, including rebinds and scrolling back to it, so
        // the listener can receive the same position more than once.
        if (selected == position)
            listener.onEffectSelected(holder.getAdapterPosition());

        // Zero clears the highlight left on a recycled holder.
        holder.background.setBackgroundResource(selected == position ? R.drawable.background_item_my_emojis : 0);
    }

    @Override
    public EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EffectViewHolder(inflater.inflate(R.layout.item_effects, parent, false));
    }

    @Override
    public int getItemCount() {
        return FrameIds.effectThumbnails.length;
    }

}
