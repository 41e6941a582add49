/*
 * A ViewPager adapter that backs each page with a Fragment, keyed by the id IdentifiedPagerAdapter
 * gives each item rather than by position. instantiateItem, destroyItem and removeItem queue add,
 * attach, detach and remove steps on one shared pending FragmentTransaction, which finishUpdate
 * commits, clears and executes. Fragments are found again by a tag built from the item id, so a
 * page keeps its fragment when items before it are added or removed. setPrimaryItem moves menu
 * visibility and the user-visible hint to the shown page's fragment, and fragmentsByPosition maps
 * positions to fragments for getFragment and is shifted by addItem and removeItem.
 */
package com.zalvozo.nsdmaweather.adapter;

import android.annotation.SuppressLint;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class FragmentItemPagerAdapter<T> extends IdentifiedPagerAdapter<T> {
    private androidx.fragment.app.FragmentManager fragmentManager;
    /**
     * Pending transaction shared by all page operations until finishUpdate commits it; null when
     * nothing is queued.
     */
    private androidx.fragment.app.FragmentTransaction fragmentTransaction = null;
    /**
     * Fragment of the page currently shown, or null; only this fragment has its menu and
     * user-visible hint turned on.
     */
    private androidx.fragment.app.Fragment currentPrimaryItem = null;
    /**
     * Position-to-fragment map read by getFragment; addItem and removeItem shift its entries so
     * positions stay in step with the item list.
     */
    private SparseArray<androidx.fragment.app.Fragment> fragmentsByPosition = new SparseArray<>();

    FragmentItemPagerAdapter(androidx.fragment.app.FragmentManager fm, List<T> items) {
        super(items);
        fragmentManager = fm;
    }

    /**
     * For example, id 7 gives "android:switcher:7". The tag depends only on the id, so moving a
     * page to a new position keeps its fragment's tag.
     */
    private static String makeFragmentName(long id) {
        return "android:switcher:" + id;
    }

    /**
     * Returns -1 for a position at or past the end. The tag "android:switcher:-1" matches no
     * fragment added here, because ids start at 0, so the lookup finds nothing.
     */
    private long getItemId(int position) {
        if (getCount() > position) {
            return getIdentifiedItem(position).id;
        }
        return -1;
    }

    /**
     * Called only when the FragmentManager holds no fragment with the item's tag; it must return a
     * fragment for the given item.
     */
    protected abstract androidx.fragment.app.Fragment createFragment(T item, int position);

    @SuppressLint("CommitTransaction")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Reuses the open transaction, so all changes made between two finishUpdate calls go into
        // a single commit.
        if (fragmentTransaction == null) {
            fragmentTransaction = fragmentManager.beginTransaction();
        }

        IdentifiedPagerAdapter.IdentifiedItem<T> identifiedItem = getIdentifiedItem(position);
        String name = makeFragmentName(identifiedItem.id);
        androidx.fragment.app.Fragment fragment = fragmentManager.findFragmentByTag(name);
        // An existing fragment found under this item's name is reused; a new one comes from
        // createFragment only when none exists.
        if (fragment != null) {
            fragmentTransaction.attach(fragment);
        } else {
            fragment = createFragment(identifiedItem.item, position);
            fragmentTransaction.add(container.getId(), fragment, makeFragmentName(identifiedItem.id));
        }
        // A fragment that is not the primary page starts with its menu hidden and its user-visible
        // hint off; setPrimaryItem turns these on for the page being shown.
        if (fragment != currentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        try {
            fragmentsByPosition.put(position, fragment);
        } catch (Exception e) {
        }

        // Returns the IdentifiedItem, not the fragment, as the page key; destroyItem and
        // isViewFromObject cast it back to read its id.
        return super.instantiateItem(container, position);

    }

    @SuppressLint("CommitTransaction")
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (fragmentTransaction == null) {
            fragmentTransaction = fragmentManager.beginTransaction();
        }

        IdentifiedPagerAdapter.IdentifiedItem<T> identifiedItem = (IdentifiedPagerAdapter.IdentifiedItem<T>) object;
        String name = makeFragmentName(identifiedItem.id);
        androidx.fragment.app.Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            // Detach rather than remove: the fragment stays in the FragmentManager under its tag,
            // so instantiateItem can reattach it. Only removeItem removes it for good.
            fragmentTransaction.detach(fragment);
        }

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Searches every fragment the manager holds, because the key is an IdentifiedItem rather
        // than the fragment, so the fragment has to be found through its tag.
        List<androidx.fragment.app.Fragment> fragments = fragmentManager.getFragments();
        for (androidx.fragment.app.Fragment fragment : fragments) {
            if (fragment == null) continue;
            View fragmentView = fragment.getView();
            if (fragmentView == null) continue;
            IdentifiedPagerAdapter.IdentifiedItem<T> identifiedItem = (IdentifiedPagerAdapter.IdentifiedItem<T>) object;
            // A page matches only when both the view and getTag(), compared to the name built from the
            // item's id, agree.
            if (fragmentView == view && makeFragmentName(identifiedItem.id).equals(fragment.getTag())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (fragmentTransaction != null) {
            // After the commit, the field is cleared so the next operation opens a new
            // transaction, and executePendingTransactions applies the queued changes before this
            // method returns.
            fragmentTransaction.commitAllowingStateLoss();
            fragmentTransaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Looks the fragment up by the id at this position; a position past the end yields id -1,
        // a null fragment, and so no primary item.
        androidx.fragment.app.Fragment fragment = fragmentManager.findFragmentByTag(makeFragmentName(getItemId(position)));
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void addItem(int index, T item) {
        // The pages from index on move up one place, and so do their fragments
        for (int later = getCount() - 1; later >= index; later--) {
            // Runs from the last index down so each entry moves before its target slot is
            // overwritten. For example, with 3 pages and index 1, entry 2 moves to 3, then entry 1
            // moves to 2, leaving slot 1 empty for the new page.
            fragmentsByPosition.put(later + 1, fragmentsByPosition.get(later));
            fragmentsByPosition.remove(later);
        }
        super.addItem(index, item);
    }

    @SuppressLint("CommitTransaction")
    @Override
    public void removeItem(int position) {

        if (fragmentTransaction == null) {
            fragmentTransaction = fragmentManager.beginTransaction();
        }

        // The tag is built before super.removeItem runs, so it still names the id of the item
        // being removed.
        String tag = makeFragmentName(getItemId(position));
        androidx.fragment.app.Fragment fragment = fragmentManager.findFragmentByTag(tag);

        if (fragment != null) {
            fragmentTransaction.remove(fragment);
        }

        fragmentsByPosition.remove(position);
        // The pages after it move down one place, and so do their fragments
        for (int later = position + 1; later < getCount(); later++) {
            // Runs upward so each slot is filled before the next entry leaves it; getCount() still
            // includes the removed page here because super.removeItem runs afterwards. For
            // example, removing position 1 of 4 moves entry 2 to 1 and entry 3 to 2, and leaves
            // slot 3 empty.
            fragmentsByPosition.put(later - 1, fragmentsByPosition.get(later));
            fragmentsByPosition.remove(later);
        }
        super.removeItem(position);
    }

    public androidx.fragment.app.Fragment getFragment(int position) {
        // SparseArray returns null for a position with no recorded fragment, such as a page never
        // instantiated.
        return fragmentsByPosition.get(position);
    }
}
