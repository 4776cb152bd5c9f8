/*
 * Binds the promoted apps of one AdsConfig into a RecyclerView, one row inflated from layoutRes
 * per app. Each icon is loaded with Picasso, and a tap sends the app's id through AppClick. The
 * list comes from the config once, in the constructor.
 */
package app.base.common.core.loader.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.telrania.villagephotoframes.editorcamera.R;

import java.util.List;

import app.frame.model.AdsConfig;

/**
 * Promoted apps, each with its icon and name, in the given item layout; a tap hands the app id on.
 */
public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.Holder> {
    private final LayoutInflater inflater;
    private final int layoutRes;
    private final String iconUrl;
    private final List<AdsConfig.AdApp> apps;
    private final AppClick click;

    public AppsAdapter(LayoutInflater inflater, int layoutRes, AdsConfig config, AppClick click) {
        this.inflater = inflater;
        this.layoutRes = layoutRes;
        // The icon name of each app is appended to this base exactly as it stands, with no
        // separator added between the two.
        this.iconUrl = config.getIconUrl();
        // This is read here, when the adapter is built. The row count and every bind use this list
        // from then on.
        this.apps = config.getPromoAds();
        this.click = click;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        AdsConfig.AdApp app = apps.get(position);
        // Picasso loads the icon asynchronously into a recycled ImageView, and the call is
        // repeated on each bind.
        Picasso.get().load(iconUrl + app.getAppIcon()).into(holder.icon);
        holder.name.setText(app.getAppName());
        // A tap reports the id of the app bound to this row at bind time, not the app at the
        // holder's position when it is tapped.
        holder.itemView.setOnClickListener(v -> click.onAppClick(app.getAppId()));
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public interface AppClick {
        void onAppClick(String appId);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        /**
         * Both views are looked up once per holder, so any layoutRes passed in must contain
         * image_app_icon and text_app_name.
         */
        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.image_app_icon);
            name = view.findViewById(R.id.text_app_name);
        }
    }
}
