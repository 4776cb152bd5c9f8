/*
 * Shows a list of drawable ids in a RecyclerView, loading each through Picasso at one fixed width
 * and height. A tap decodes that drawable at full size and hands the Bitmap to the
 * OnImageSelectedListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrania.villagephotoframes.editorcamera.R;
import com.squareup.picasso.Picasso;

import app.listener.OnImageSelectedListener;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {

    public LayoutInflater inflater;
    public ArrayList<Integer> imageIds;
    public int imageWidth;
    public int imageHeight;
    public OnImageSelectedListener callback;

    public ImageAdapter(Context context, LayoutInflater inflater, int width, int height, ArrayList<Integer> imageIds, OnImageSelectedListener callback){
        this.inflater=inflater;
        this.imageWidth = width;
        this.imageHeight=height;
        this.imageIds = imageIds;
        this.callback = callback;
    }

    /**
     * class for custom view holder
     */
    public class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageHolder(View v){
            super(v);
            imageView =v.findViewById(R.id.imageview);
        }
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, int position) {
        // Picasso resizes to imageWidth by imageHeight exactly, so images whose aspect ratio
        // differs are stretched.
        Picasso.get().load(imageIds.get(position)).resize(imageWidth,imageHeight).into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time through getAdapterPosition rather than
                // captured at bind time, so it tracks moves made after binding. BitmapFactory
                // decodes the full-size resource on the main thread, not the resized thumbnail.
                Bitmap bitmap = BitmapFactory.decodeResource(v.getResources(), imageIds.get(holder.getAdapterPosition()));
                callback.onImageSelected(bitmap);
            }
        });
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates custom_image without attaching it to the parent; the RecyclerView attaches it.
        // The layout must contain an ImageView with id imageview for ImageHolder to find.
        View v = inflater.inflate(R.layout.custom_image,parent,false);
        ImageHolder holder = new ImageHolder(v);
        return holder;
    }

    @Override
    public int getItemCount() {
        return imageIds.size();
    }
}
