/*
 * Supplies a view pager with fragments and tab titles taken by position from a list of
 * ViewPagerInput entries; the page count follows the list size.
 */
package io.elteza.finlyapp.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import io.elteza.finlyapp.models.ViewPagerInput;

import java.util.ArrayList;
import java.util.List;

public class PagerAdapter extends FragmentStatePagerAdapter {

    protected List<ViewPagerInput> inputs;



    public PagerAdapter(FragmentManager fm, List<ViewPagerInput> inputs) {
        super(fm);
        this.inputs = inputs;

    }




    public List<ViewPagerInput> getItems() {
        return this.inputs;
    }

    /**
     * Creates a list if none exists, then replaces the contents in place, so the list returned by
     * getItems shows the new entries.
     */
    public void setItems(List<ViewPagerInput> items) {

        if (inputs == null) {
            inputs = new ArrayList<>();
        }


        this.inputs.clear();
        this.inputs.addAll(items);
    }



    @Override
    public int getCount() {


        return inputs.size();
    }

    @Override
    public Fragment getItem(int position) {
        return inputs.get(position).fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return inputs.get(position).title;
    }




}
