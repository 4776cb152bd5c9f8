/*
 * Binds frame thumbnails into a RecyclerView and reports a tapped frame's crop rectangle to a
 * FrameClickListener. Thumbnail sizes are fixed once in the constructor, and frameData stays null
 * until setFrameData supplies downloaded backgrounds. Whether frameIds is longer than
 * FrameIds.portraitFrames decides the mode. getItemCount, onBindViewHolder, getFramePath and the
 * four bounds getters each repeat that test, so a position maps to the same image and rectangle in
 * all of them. Built-in frames load from resource ids, and downloaded ones from frameData's image
 * url plus each background's image name.
 */
package app.frames.ui;

import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.frame.model.FramesModel;
import app.image.FrameIds;

import com.telrania.villagephotoframes.editorcamera.R;
import com.telrania.villagephotoframes.editorcamera.edit.EditActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Lists built-in frames (frameIds) first, then downloaded backgrounds from FramesModel. If
 * frameIds is longer than FrameIds.portraitFrames, the list mixes portrait (even positions) and
 * landscape (odd positions) items. Otherwise every item uses the adapter's single orientation, and
 * backgrounds are read as portrait/landscape pairs.
 */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {

    /**
     * frameId is the resource id of a built-in frame, or 0 for a downloaded one. path is the
     * download url, or null for a built-in frame. The last four values are the source rectangle x,
     * y, width and height from the bounds getters.
     */
    public interface FrameClickListener {
        void onFrameSelected (int frameId, String path, CardView view, int pos, int srcX, int srcY, int imgWidth, int imgHeight);
    }

    private final LayoutInflater inflater;
    /**
     * Null until setFrameData. While it is null, only built-in positions exist, so the getters
     * read it only for positions at or past frameIds.length.
     */
    private FramesModel frameData;
    private final int[] frameIds;
    private final FrameClickListener listener;
    /**
     * Both widths are half the screen and only the heights differ; they are set once by the
     * constructor and read by holders and binding.
     */
    private int portraitWidth, portraitHeight, landscapeWidth, landscapeHeight;

    private final int orientation;

    public class FrameViewHolder extends RecyclerView.ViewHolder {
        private final CardView card;
        private final ImageView image;

        public FrameViewHolder(View itemView) {
            super(itemView);

            this.card = itemView.findViewById(R.id.cv_rv_frames);
            this.image = itemView.findViewById(R.id.image_rv_frames);

            // Holders get a fixed size up front when frameIds is shorter than FrameIds.frames; in
            // mixed mode onBindViewHolder resets the size on every bind anyway.
            if (frameIds.length < FrameIds.frames.length) {
                image.setLayoutParams(orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ?
                        new LinearLayout.LayoutParams(portraitWidth, portraitHeight) :
                        new LinearLayout.LayoutParams(landscapeWidth, landscapeHeight));
            }
        }
    }

    // screenWidth  : total width, each item takes half of it
    // orientation : SCREEN_ORIENTATION_PORTRAIT for portrait items, otherwise landscape
    public FrameAdapter(LayoutInflater inflater, int screenWidth, int[] frameIds, int orientation, FrameClickListener listener) {

        this.inflater = inflater;
        this.frameIds = frameIds;
        this.orientation = orientation;
        this.listener = listener;

        // With screenWidth 1080, landscapeWidth is 540 and landscapeHeight is (int)(540/1.7777778)
        // = 303. Below, portraitHeight is (int)(540*1.7777778) = 960, giving roughly 16:9 and 9:16
        // boxes.
        landscapeWidth = screenWidth/2;
        landscapeHeight = (int) (landscapeWidth/1.7777778f);

        portraitWidth = screenWidth/2;
        portraitHeight = (int) (portraitWidth*1.7777778f);
    }

    @Override
    public int getItemCount() {
        // Mixed mode counts one item per background. Otherwise backgrounds come in
        // portrait/landscape pairs, so the count halves and an odd last background is never shown.
        // Example: 4 frames and 7 backgrounds give 4 + 3 = 7 items.
        if (frameData != null) {
            if (frameIds.length > FrameIds.portraitFrames.length)
                return frameIds.length + frameData.getBackgrounds().size();
            else
                return frameIds.length + frameData.getBackgrounds().size()/2;
        }
        else
            return frameIds.length;
    }

    public void setFrameData(FramesModel data) {
        this.frameData = data;
        // A full refresh is needed because the item count and every downloaded position can
        // change.
        notifyDataSetChanged();
    }

    // Get frame height for the item at position
    private int getFrameHeight(int position) {
        // Crop rects are read as [x, y, width, height], matching getFrameX, getFrameY and
        // getFrameWidth. In mixed mode built-in frames alternate portrait/landscape, so position/2
        // selects the pair: position 5 reads LANDSCAPE_FRAME_BOUNDS[2].
        if (frameIds.length > FrameIds.portraitFrames.length) {
            if (isCustomFrame(position))
                return frameData.getBackgrounds().get(position - frameIds.length).getHeight();
            else
                return isEvenPosition(position) ?
                        EditActivity.PORTRAIT_FRAME_BOUNDS[position/2][3] :
                        EditActivity.LANDSCAPE_FRAME_BOUNDS[position/2][3];
        }
        else {
            // In single-orientation mode, built-in position p reads bounds row p directly, and a
            // downloaded item reads the portrait or landscape member of its pair.
            if (isCustomFrame(position))
                return orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ?
                        frameData.getBackgrounds().get((position - frameIds.length)*2).getHeight():
                        frameData.getBackgrounds().get((position - frameIds.length)*2 + 1).getHeight();
            else
                return orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ?
                        EditActivity.PORTRAIT_FRAME_BOUNDS[position][3] :
                        EditActivity.LANDSCAPE_FRAME_BOUNDS[position][3];
        }
    }

    // Get downloaded frame url
    private String getFramePath(int position) {

        // Built-in frames have no path and return null; a downloaded one is the url prefix joined
        // to the background's image name.
        if (frameIds.length > FrameIds.portraitFrames.length) {
            if (isCustomFrame(position))
                return frameData.getImageUrl() + frameData.getBackgrounds().get(position - frameIds.length).getImage();
            else
                return null;
        }
        else {
            // A pair index picks the background: with 4 frames, position 5 is pair 1, reading
            // background 2 in portrait or background 3 otherwise.
            if (isCustomFrame(position)) {
                return orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ?
                        frameData.getImageUrl() + frameData.getBackgrounds().get((position - frameIds.length)*2).getImage() :
                        frameData.getImageUrl() + frameData.getBackgrounds().get((position - frameIds.length)*2 + 1).getImage();
            }
            else
                return null;
        }
    }

    // Get frame width for the item at position
    private int getFrameWidth(int position) {
        // In mixed mode, background k sits at position frameIds.length + k whatever its parity,
        // while onBindViewHolder sizes it by parity alone.
        if (frameIds.length > FrameIds.portraitFrames.length) {
            if (isCustomFrame(position))
                return frameData.getBackgrounds().get(position - frameIds.length).getWidth();
            else
                return isEvenPosition(position) ?
                        EditActivity.PORTRAIT_FRAME_BOUNDS[position/2][2] :
                        EditActivity.LANDSCAPE_FRAME_BOUNDS[position/2][2];
        }
        else {
            if (isCustomFrame(position))
                return orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ?
                    frameData.getBackgrounds().get((position - frameIds.length)*2).getWidth():
                    frameData.getBackgrounds().get((position - frameIds.length)*2 + 1).getWidth();
            else
                return orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ?
                        EditActivity.PORTRAIT_FRAME_BOUNDS[position][2] :
                        EditActivity.LANDSCAPE_FRAME_BOUNDS[position][2];
        }
    }

    // Get frame x position for the item at position
    private int getFrameX(int position) {
        if (frameIds.length > FrameIds.portraitFrames.length) {
            if (isCustomFrame(position))
                return frameData.getBackgrounds().get(position - frameIds.length).getX();
            else
                return isEvenPosition(position) ?
                        EditActivity.PORTRAIT_FRAME_BOUNDS[position/2][0] :
                        EditActivity.LANDSCAPE_FRAME_BOUNDS[position/2][0];
        }
        else {
            if (isCustomFrame(position))
                return orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ?
                    frameData.getBackgrounds().get((position - frameIds.length)*2).getX():
                    frameData.getBackgrounds().get((position - frameIds.length)*2 + 1).getX();
            else
                return orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ?
                        EditActivity.PORTRAIT_FRAME_BOUNDS[position][0] :
                        EditActivity.LANDSCAPE_FRAME_BOUNDS[position][0];
        }
    }

    // Get frame y position for the item at position
    private int getFrameY(int position) {
        if (frameIds.length > FrameIds.portraitFrames.length) {
            if (isCustomFrame(position))
                return frameData.getBackgrounds().get(position - frameIds.length).getY();
            else
                return isEvenPosition(position) ?
                        EditActivity.PORTRAIT_FRAME_BOUNDS[position/2][1] :
                        EditActivity.LANDSCAPE_FRAME_BOUNDS[position/2][1];
        }
        else {
            if (isCustomFrame(position))
                return orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ?
                    frameData.getBackgrounds().get((position - frameIds.length)*2).getY():
                    frameData.getBackgrounds().get((position - frameIds.length)*2 + 1).getY();
            else
                return orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ?
                        EditActivity.PORTRAIT_FRAME_BOUNDS[position][1] :
                        EditActivity.LANDSCAPE_FRAME_BOUNDS[position][1];
        }
    }

    /**
     * Positions before frameIds.length are built-in frames; the rest index downloaded backgrounds.
     */
    private boolean isCustomFrame(int position) {
        return position >= frameIds.length;
    }

    /**
     * In mixed mode, even positions are portrait and odd ones landscape.
     */
    private boolean isEvenPosition(int position) {
        return position % 2 == 0;
    }

    @Override
    public void onBindViewHolder(FrameViewHolder holder, int position) {
        RequestCreator creator;
        // Layout params are set on every bind here because a recycled holder may have last shown
        // an item of the other orientation.
        if (frameIds.length > FrameIds.portraitFrames.length) {
            // Mixed list: even positions use portrait size, odd positions landscape size
            LinearLayout.LayoutParams params = position % 2 == 0 ?
                    new LinearLayout.LayoutParams(portraitWidth, portraitHeight) :
                    new LinearLayout.LayoutParams(landscapeWidth, landscapeHeight);

            holder.image.setLayoutParams(params);

            // Both branches resize to the box just applied, so the image fills it at the same
            // aspect.
            if (position < frameIds.length)
                creator = Picasso.get().load(frameIds[position]).resize(
                        position % 2 == 0 ? portraitWidth : landscapeWidth,
                        position % 2 == 0 ? portraitHeight : landscapeHeight);

            else creator = Picasso.get().load(frameData.getImageUrl() + frameData.getBackgrounds().get(position - frameIds.length).getImage()).resize(
                    position % 2 == 0 ? portraitWidth : landscapeWidth,
                    position % 2 == 0 ? portraitHeight : landscapeHeight);
        }
        else {
            // In single-orientation mode, every item uses the adapter's orientation size, and
            // downloaded items read the portrait or landscape member of their pair, matching
            // getFramePath.
            if (position < frameIds.length)
                creator = Picasso.get().load(frameIds[position]).resize(
                        orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? portraitWidth : landscapeWidth,
                        orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? portraitHeight : landscapeHeight);
            else
                creator = Picasso.get().load(orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ?
                        frameData.getImageUrl() + frameData.getBackgrounds().get((position - frameIds.length)*2).getImage():
                        frameData.getImageUrl() + frameData.getBackgrounds().get((position - frameIds.length)*2 + 1).getImage()).resize(
                            orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? portraitWidth : landscapeWidth,
                            orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? portraitHeight : landscapeHeight);
        }

        // The placeholder shows until the load completes, and into attaches the result to the
        // recycled ImageView.
        creator.placeholder(R.drawable.image_loading_port)
                .into(holder.image);

        // The position is read at tap time rather than captured at bind, since items may have
        // moved; NO_POSITION (-1) during a relayout is ignored.
        holder.image.setOnClickListener(view -> {
            if (holder.getAdapterPosition() >= 0)
                notifyFrameSelected(holder.getAdapterPosition(), holder.card);
        });
    }

    private void notifyFrameSelected(int pos, CardView view) {
        // Each value is computed from the tapped position through the same mode and pair rules as
        // binding, so the rectangle belongs to the image shown.
        listener.onFrameSelected(pos < frameIds.length ? frameIds[pos] : 0, getFramePath(pos), view, pos,
                getFrameX(pos), getFrameY(pos), getFrameWidth(pos), getFrameHeight(pos));
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            return new FrameViewHolder(inflater.inflate(R.layout.item_rv_frames, parent, false));
        }
        catch (Exception e) {
            return null;
        }
    }
}
