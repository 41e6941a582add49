/*
 * A PagerAdapter base that wraps each item in an IdentifiedItem with an id from a per-adapter
 * counter, and uses that wrapper as the pager's page key. addItem and removeItem edit the list,
 * reset seenPositions and notify the pager. getItemPosition then reports the new positions of keys
 * that moved. getItem and getIdentifiedItem give subclasses the item or its wrapper at a position.
 */
package com.zalvozo.nsdmaweather.adapter;

import android.util.SparseBooleanArray;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class IdentifiedPagerAdapter<T> extends PagerAdapter {

    private ArrayList<IdentifiedItem<T>> items;
    /**
     * Guards the list edits in addItem and removeItem; reads such as getCount and getItemPosition
     * do not take it.
     */
    private final Object lock = new Object();
    /**
     * Positions getItemPosition has already reported since the last add or remove; replaced by an
     * empty map on each change.
     */
    private SparseBooleanArray seenPositions = new SparseBooleanArray();
    private final IdentifiedItemFactory<T> idFactory = new IdentifiedItemFactory<>();

    IdentifiedPagerAdapter() {
        this(new ArrayList<T>());
    }

    IdentifiedPagerAdapter(List<T> items) {
        this.items = idFactory.createItems(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(Object object) {

        // IdentifiedItem does not override equals, so contains and indexOf only match the same
        // wrapper instance. A removed item's key returns POSITION_NONE, and the pager drops its
        // page.
        if (!items.contains(object)) return POSITION_NONE;

        // Once every position has been reported, further queries return POSITION_UNCHANGED without
        // searching the list.
        if (seenPositions.size() == items.size()) return POSITION_UNCHANGED;

        // The first query for a position after a change reports it; later ones report no change
        int position = items.indexOf(object);
        // For example, after an insert at index 0 the old first key sits at 1: the first query for
        // it returns 1 and marks that position, and a second query returns POSITION_UNCHANGED.
        if (!seenPositions.get(position)) {
            seenPositions.put(position, true);
            return position;
        } else {
            seenPositions.put(position, true);
            return POSITION_UNCHANGED;
        }

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Returns the wrapper as the page key; subclasses create the page's view or fragment and
        // then call this.
        return items.get(position);

    }

    public void addItem(int index, T item) {
        synchronized (lock) {
            items.add(index, idFactory.createItem(item));
        }
        // Reset after each change so getItemPosition can report every position once more.
        seenPositions = new SparseBooleanArray(items.size());
        notifyDataSetChanged();
    }

    public void removeItem(int index) {
        synchronized (lock) {
            items.remove(index);
        }
        seenPositions = new SparseBooleanArray(items.size());
        notifyDataSetChanged();
    }

    T getItem(int position) {
        return getIdentifiedItem(position).item;
    }

    IdentifiedItem<T> getIdentifiedItem(int position) {
        return items.get(position);
    }

    static class IdentifiedItem<T> {
        /**
         * Unique within one adapter and never reused after a removal, because the factory's
         * counter only grows.
         */
        long id;
        T item;

        public IdentifiedItem(long id, T item) {
            this.id = id;
            this.item = item;
        }

        @Override
        public String toString() {
            return "IdentifiedItem{" +
                    "id=" + id +
                    ", item=" + item +
                    '}';
        }
    }

    static class IdentifiedItemFactory<T> {
        /**
         * The first item gets id 0, and each createItem call takes the next value.
         */
        private long nextId = 0;

        IdentifiedItem<T> createItem(T item) {
            return new IdentifiedItem<>(nextId++, item);
        }

        /**
         * Ids follow list order: a fresh factory given [x, y, z] assigns 0, 1 and 2.
         */
        ArrayList<IdentifiedItem<T>> createItems(List<T> items) {
            ArrayList<IdentifiedItem<T>> identifiedItems = new ArrayList<>();
            for (T item : items) {
                identifiedItems.add(createItem(item));
            }
            return identifiedItems;
        }
    }
}
