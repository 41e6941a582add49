/*
 * A ViewPager adapter that shows a list of InfoEntry items as pages. Each page is inflated from
 * gallery_item; the entry's content becomes its text, and Glide loads its image from the value of
 * getLabel, showing a placeholder drawable until the image arrives. The inflated view itself is
 * the page key: instantiateItem adds it to the container and returns it, isViewFromObject compares
 * by identity, and destroyItem removes it.
 */
package com.zalvozo.nsdmaweather.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.zalvozo.nsdmaweather.R;
import com.zalvozo.nsdmaweather.model.InfoEntry;

import java.util.List;

public class GalleryPagerAdapter extends PagerAdapter {


    Context context;

    private List<InfoEntry> items;

    private LayoutInflater inflater;

    public GalleryPagerAdapter(Context context, List<InfoEntry> items) {
        this.context = context;
        this.items = items;
        // The inflater is fetched once here and reused for every page.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }



    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false; the view is added to the container explicitly below, and the same
        // view is returned as the key.
        View itemView = inflater.inflate(R.layout.gallery_item, container, false);

        ImageView imgView = (ImageView) itemView.findViewById(R.id.gallery_image);
        TextView textView = (TextView)itemView.findViewById(R.id.gallery_content);

        textView.setText(items.get(position).getContent());

        com.bumptech.glide.Glide.with(context)
                    .load(items.get(position).getLabel())
                    .apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.water_mark_gallery))
                    .listener(
                            new com.bumptech.glide.request.RequestListener<Drawable>()
                            {

                                @Override
                                public boolean onResourceReady(Drawable drawable, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                                    // Returning false lets Glide go on and set the drawable on
                                    // imgView as usual.
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException error, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource)
                                {

                                    // Returning false lets Glide handle the failure with its
                                    // normal error handling for the target.
                                    return false;
                                }
                            }).into(imgView);

        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast expects gallery_item's root view to be a RelativeLayout; with any other root
        // type it throws ClassCastException.
        container.removeView((RelativeLayout) object);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public void notifyDataSetChanged() {
        // Only delegates; getItemPosition is not overridden here, so the base PagerAdapter reports
        // existing pages as unchanged after a notify.
        super.notifyDataSetChanged();
    }
    }
