package io.elteza.finlyapp.models;

/**
 * One row of the add-receipt bottom sheet: an icon resource and its label.
 */
public class BottomSheetModel {

    public int resource;
    public String value;
}
