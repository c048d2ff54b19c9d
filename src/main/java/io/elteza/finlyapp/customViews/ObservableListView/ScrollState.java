/*
 * Three scroll states a list can report: stopped, moving up, or moving down.
 */
package io.elteza.finlyapp.customViews.ObservableListView;

/**
 * Scroll state.
 */
public enum ScrollState {
    STOP, UP, DOWN
}
