package com.zalvozo.nsdmaweather.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zalvozo.nsdmaweather.R;

import java.util.List;

public class SatellitePagerAdapter extends PagerAdapter {
    Context context;
    /**
     * Addresses without a scheme. The list must not be null because getCount reads its size
     * directly.
     */
    private List<String> imageUrls;
    private LayoutInflater inflater;

    public SatellitePagerAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
        // Obtained once from the constructor's context and reused for every page.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = inflater.inflate(R.layout.satellite_item, container, false);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.satellite_large_image);

        // full-size image: the thumbnail path without "thumbnails/"
        if(imageUrls.get(position).contains("insat")){
            // A string containing "insat" is matched here first, even if it also contains
            // "meteosat".
            Glide.with(context)
                    .load("https://"+imageUrls.get(position).replace("thumbnails/", ""))
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.insat_default))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false in both callbacks lets Glide carry on with its
                            // default handling of the failure or the loaded image.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(imageView);
        }else if(imageUrls.get(position).contains("meteosat")){
            // Same load as the branch above, but with the meteosat placeholder.
            Glide.with(context)
                    .load("https://"+imageUrls.get(position).replace("thumbnails/", ""))
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.meteosat_default))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(imageView);
        }
        // A string with neither word still gets a page, but no image is loaded into it.
        container.addView(itemView);
        return itemView;
    }



    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast needs the root of satellite_item to be a RelativeLayout, since that root is
        // what instantiateItem returns.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check holds because instantiateItem returns the inflated root as its key.
        return view == ((object));
    }

    @Override
    public void notifyDataSetChanged() {
        // Adds nothing to the base call. Because getItemPosition is not overridden, the pager
        // keeps pages it has already built and only picks up the new count.
        super.notifyDataSetChanged();
    }

}
