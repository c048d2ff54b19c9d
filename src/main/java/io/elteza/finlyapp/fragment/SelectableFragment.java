/*
 * Keeps a selection-mode flag in step with a HomeActivity host. Only a changed value is passed to
 * the activity's selectionMode and saved, and under any other host the flag stays unchanged.
 */
package io.elteza.finlyapp.fragment;

import io.elteza.finlyapp.activity.HomeActivity;

public class SelectableFragment extends DataControllerFragment {

    boolean selectionMode = false;

    public void setSelectionMode(boolean selectionMode) {
        if (getActivity() instanceof HomeActivity) {
            if (selectionMode != this.selectionMode) {
                ((HomeActivity) getActivity()).selectionMode(selectionMode);
                this.selectionMode = selectionMode;
            }
        }
    }
}
