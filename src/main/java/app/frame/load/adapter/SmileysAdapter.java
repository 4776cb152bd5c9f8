/*
 * Fills a grid with square thumbnails of image files and reports a tap with the tapped image view
 * and its file path. Each cell is a quarter of the screen width. The list is held as passed, so
 * its size and order decide the cells. Each option's title is read as a file path, and Picasso
 * decodes that file to exactly the cell size.
 */
package app.frame.load.adapter;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.telrania.villagephotoframes.editorcamera.R;

import java.io.File;
import java.util.List;

import app.frame.load.FrameOption;

/**
 * Square thumbnails of the saved images, four to a row; each option's title is the image's path.
 */
public class SmileysAdapter extends RecyclerView.Adapter<SmileysAdapter.SmileyHolder> {

    public interface OnSmileyClickListener {
        void onSmileyClicked(ImageView sharedElement, String imagePath);
    }

    /**
     * Leaves a small gap around every cell.
     */
    public static class SmileyItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Two dp rounded to whole pixels: at density 2.625 that is round(5.25) = 5 px on each
            // side.
            int gap = Math.round(2 * view.getResources().getDisplayMetrics().density);
            outRect.set(gap, gap, gap, gap);
        }
    }

    private final LayoutInflater inflater;
    private final int cellSize;
    private final List<FrameOption> smileys;
    private final OnSmileyClickListener listener;

    public SmileysAdapter(LayoutInflater inflater, int screenWidth, List<FrameOption> smileys, OnSmileyClickListener listener) {
        this.inflater = inflater;
        // Integer division, so a 1080 px screen gives 270 px cells and so does a 1081 px one.
        this.cellSize = screenWidth / 4;
        this.smileys = smileys;
        this.listener = listener;
    }

    public class SmileyHolder extends RecyclerView.ViewHolder {
        private final ImageView image;

        public SmileyHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image_my_smiley);
        }
    }

    @Override
    public SmileyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_my_smileys, parent, false);
        // The height is forced to the same quarter width so the cell comes out square.
        view.getLayoutParams().height = cellSize;
        return new SmileyHolder(view);
    }

    @Override
    public void onBindViewHolder(SmileyHolder holder, int position) {
        String path = smileys.get(position).getTitle();
        Picasso.get().load(new File(path)).resize(cellSize, cellSize).centerCrop().into(holder.image);
        // Set again on every bind, replacing the previous position's listener, so a recycled cell
        // reports its current path.
        holder.image.setOnClickListener(v -> listener.onSmileyClicked(holder.image, path));
    }

    @Override
    public int getItemCount() {
        return smileys.size();
    }
}
