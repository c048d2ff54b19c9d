package io.elteza.finlyapp.CustomDialog;

/**
 * Receives the option picked in a bottom sheet. type tells which sheet it came from
 * (RequestCode.ADD or RequestCode.EDIT for the receipt sheets).
 */
public interface BottomSheetListner {
    void setValue(int position, Object object, int type);
}
