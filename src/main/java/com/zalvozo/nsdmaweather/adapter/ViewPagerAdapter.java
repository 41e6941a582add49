/*
 * Serves one WeatherFragment per WeatherReport to a pager, through a FragmentItemPagerAdapter base
 * that receives the report list. createFragment records each new fragment under its position in a
 * SparseArray, and destroyItem drops that entry, so the array holds the fragments created and not
 * yet destroyed.
 */
package com.zalvozo.nsdmaweather.adapter;

import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.zalvozo.nsdmaweather.fragments.WeatherFragment;
import com.zalvozo.nsdmaweather.model.WeatherReport;

import java.util.ArrayList;

public class ViewPagerAdapter extends FragmentItemPagerAdapter<WeatherReport> {
  SparseArray<WeatherFragment> fragments = new SparseArray<>();
  public ViewPagerAdapter(androidx.fragment.app.FragmentManager fm, ArrayList<WeatherReport> items) {
    super(fm, items);
  }

  @Override
  public androidx.fragment.app.Fragment createFragment(WeatherReport item, int position) {
  Log.i("ViewPagerAdapter","getFragment method inside adapter class");
    final WeatherFragment f = WeatherFragment.newInstance(item,position);
    fragments.put(position,f);
    return f;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
     fragments.remove(position);
  }

}
