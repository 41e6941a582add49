/*
 * A page adapter that builds a plain View for each item through createView and links the view to
 * its IdentifiedItem by storing the wrapper as the view's tag under avpa_view_tag_key.
 * instantiateItem tags the view and adds it to the container, destroyItem finds the child holding
 * that tag and removes it, and isViewFromObject compares a view's tag with the page key.
 */
package com.zalvozo.nsdmaweather.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvozo.nsdmaweather.R;

public abstract class ViewItemPagerAdapter<T> extends IdentifiedPagerAdapter<T> {
    private View findViewByTag(ViewGroup container, Object key) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            // equals on an IdentifiedItem is identity, so only the child tagged with this exact
            // wrapper matches.
            if (key.equals(child.getTag(R.id.avpa_view_tag_key))) {
                return child;
            }
        }
        // Thrown when no child of the container carries the key, so destroyItem fails instead of
        // removing nothing.
        throw new NullPointerException("view's tag is not found for some reason.");
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup container, T item, int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        T item = getItem(position);
        View view = createView(LayoutInflater.from(container.getContext()), container, item, position);
        // Tagged before it is added, so destroyItem and isViewFromObject can map the view back to
        // its key.
        view.setTag(R.id.avpa_view_tag_key, getIdentifiedItem(position));
        container.addView(view);
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(findViewByTag(container, object));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object.equals(view.getTag(R.id.avpa_view_tag_key));
    }
}
