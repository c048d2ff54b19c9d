/*
 * Single back-press callback that returns a boolean to its caller.
 */
package io.elteza.finlyapp.interfaces;

public interface IOnBackPressed {
    boolean onBackPressed();
}
