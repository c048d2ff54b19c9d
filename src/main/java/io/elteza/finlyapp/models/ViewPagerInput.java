/*
 * Holds a fragment together with its title string, both in public mutable fields.
 */
package io.elteza.finlyapp.models;

import androidx.fragment.app.Fragment;

public class ViewPagerInput {
    public Fragment fragment;
    public String title;

    public ViewPagerInput(Fragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }
}
