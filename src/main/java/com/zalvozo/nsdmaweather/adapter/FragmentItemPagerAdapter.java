package com.zalvozo.nsdmaweather.adapter;

import android.annotation.SuppressLint;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class FragmentItemPagerAdapter<T> extends IdentifiedPagerAdapter<T> {
    private androidx.f.a.i fragmentManager;
    private androidx.f.a.n fragmentTransaction = null;
    private androidx.f.a.d currentPrimaryItem = null;
    private SparseArray<androidx.f.a.d> fragmentsByPosition = new SparseArray<>();

    FragmentItemPagerAdapter(androidx.f.a.i fm, List<T> items) {
        super(items);
        fragmentManager = fm;
    }

    /**
     * Names are built from the stable item id, not the position, so a fragment stays tied to its
     * item when inserts or removals shift positions.
     */
    private static String makeFragmentName(long id) {
        return "android:switcher:" + id;
    }

    private long getItemId(int position) {
        // Positions at or beyond getCount give -1, which becomes the name "android:switcher:-1". A
        // negative position still throws from the list lookup.
        if (getCount() > position) {
            return getIdentifiedItem(position).id;
        }
        return -1;
    }

    protected abstract androidx.f.a.d getItem(T item, int position);

    @SuppressLint("CommitTransaction")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // One transaction is shared by instantiateItem, destroyItem and removeItem until
        // finishUpdate sets the field back to null.
        if (fragmentTransaction == null) {
            fragmentTransaction = fragmentManager.a();
        }

        IdentifiedPagerAdapter.IdentifiedItem<T> identifiedItem = getIdentifiedItem(position);
        String name = makeFragmentName(identifiedItem.id);
        androidx.f.a.d fragment = fragmentManager.a(name);
        // An existing fragment found under this item's name is reused; a new one comes from
        // getItem only when none exists.
        if (fragment != null) {
            fragmentTransaction.c(fragment);
        } else {
            fragment = getItem(identifiedItem.item, position);
            fragmentTransaction.a(container.getId(), fragment, makeFragmentName(identifiedItem.id));
        }
        // Any fragment other than the current primary gets the same two false calls that
        // setPrimaryItem makes on the outgoing primary.
        if (fragment != currentPrimaryItem) {
            fragment.e(false);
            fragment.f(false);
        }

        try {
            fragmentsByPosition.put(position, fragment);
        } catch (Exception e) {
        }

        // Returns the IdentifiedItem as the page key; destroyItem and isViewFromObject cast object
        // back to it.
        return super.instantiateItem(container, position);

    }

    @SuppressLint("CommitTransaction")
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (fragmentTransaction == null) {
            fragmentTransaction = fragmentManager.a();
        }

        IdentifiedPagerAdapter.IdentifiedItem<T> identifiedItem = (IdentifiedPagerAdapter.IdentifiedItem<T>) object;
        String name = makeFragmentName(identifiedItem.id);
        androidx.f.a.d fragment = fragmentManager.a(name);
        if (fragment != null) {
            fragmentTransaction.b(fragment);
        }

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        List<androidx.f.a.d> fragments = fragmentManager.e();
        for (androidx.f.a.d fragment : fragments) {
            if (fragment == null) continue;
            View fragmentView = fragment.x();
            if (fragmentView == null) continue;
            IdentifiedPagerAdapter.IdentifiedItem<T> identifiedItem = (IdentifiedPagerAdapter.IdentifiedItem<T>) object;
            // A page matches only when both the view and i(), compared to the name built from the
            // item's id, agree.
            if (fragmentView == view && makeFragmentName(identifiedItem.id).equals(fragment.i())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (fragmentTransaction != null) {
            fragmentTransaction.c();
            // Cleared so that the next instantiate, destroy or remove starts a fresh transaction.
            fragmentTransaction = null;
            fragmentManager.b();
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        androidx.f.a.d fragment = fragmentManager.a(makeFragmentName(getItemId(position)));
        // Acts only when the primary changes; fragment may be null if no fragment has the
        // looked-up name.
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.e(false);
                currentPrimaryItem.f(false);
            }
            if (fragment != null) {
                fragment.e(true);
                fragment.f(true);
            }
            currentPrimaryItem = fragment;
        }
    }

    @SuppressLint("CommitTransaction")
    @Override
    public void removeItem(int position) {

        if (fragmentTransaction == null) {
            fragmentTransaction = fragmentManager.a();
        }

        // The name must be read before super.removeItem, because afterwards this position maps to
        // a different item.
        String tag = makeFragmentName(getItemId(position));
        androidx.f.a.d fragment = fragmentManager.a(tag);

        if (fragment != null) {
            fragmentTransaction.a(fragment);
        }

        fragmentsByPosition.remove(position);
        super.removeItem(position);
    }

    public androidx.f.a.d getFragment(int position) {
        return fragmentsByPosition.get(position);
    }
}
