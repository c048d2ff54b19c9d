/*
 * Shows a popup pinned to the bottom of the activity, as wide as the screen, with a progress
 * section and an error section inside one base layout; either or both can be visible. Each public
 * method posts its work to the activity's UI thread, so callers may use it from any thread.
 * Showing a section opens the popup if it is closed and slides the section in. Hiding a section
 * dismisses the popup only when the other section is also gone. The popup and its views are built
 * once in the constructor and reused for every show.
 */
package io.elteza.finlyapp.customViews;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.elteza.finlyapp.R;
import io.elteza.finlyapp.application.EltezaApplication;
import io.elteza.finlyapp.utils.AnimationUtils;

public class ProgressPopup {

    /**
     * Owning activity: supplies the window to attach to and the UI thread for every update, and is
     * checked for finishing before showing.
     */
    private Activity context;

    private PopupWindow popup;
    private View popupLayout;

    private LinearLayout layoutProgress;
    private LinearLayout layoutError;
    private LinearLayout layoutBase;

    private TextView tvError;
    private TextView tvProgress;
    private TextView btnErrorOk;
    private ProgressBar pbProgress;

    public ProgressPopup(Activity activity) {
        this.context = activity;

        createPopup();
    }

    /**
     * Both sections start GONE, so the first show of each always takes the animated branch in
     * showLayout.
     */
    private void createPopup() {
        Display display = context.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();

        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the PopupWindow becomes its container.
        popupLayout = layoutInflater.inflate(R.layout.element_popup_progress_dialog, null, false);
        // Measured with unspecified specs to get the layout's natural height before it is ever
        // attached.
        popupLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        layoutProgress = (LinearLayout) popupLayout.findViewById(R.id.progress_progressLayout);
        layoutError = (LinearLayout) popupLayout.findViewById(R.id.progress_errorLayout);
        layoutBase = (LinearLayout) popupLayout.findViewById(R.id.progress_baseLayout);

        tvError = (TextView) popupLayout.findViewById(R.id.progress_error_Message);
        tvProgress = (TextView) popupLayout.findViewById(R.id.progress_Message);
        btnErrorOk = (TextView) popupLayout.findViewById(R.id.progress_error_OkBtn);
        pbProgress = (ProgressBar) popupLayout.findViewById(R.id.progress_progressBar);

        popup = new PopupWindow(context);

        popup.setContentView(popupLayout);
        popup.setWidth(width);
        // The height comes from the measurement above, taken before the two sections are set to
        // GONE below. The window height is not updated later when sections change.
        popup.setHeight(popupLayout.getMeasuredHeight());
        // Not focusable, so the activity underneath keeps key input while the popup is up.
        popup.setFocusable(false);
        popup.setOutsideTouchable(false);
        // The animation style is looked up by name at runtime; getIdentifier returns 0 when no
        // such style exists.
        popup.setAnimationStyle(EltezaApplication.getInstance().getResources().getIdentifier(
                "ProgressAnimation", "style", EltezaApplication.getInstance().getPackageName()));
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        // A transparent background drawable, so only the inflated layout is drawn.
        popup.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));

        layoutProgress.setVisibility(View.GONE);
        layoutError.setVisibility(View.GONE);

        // The OK button hides only the error; the popup stays open if progress is still showing.
        btnErrorOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideError();
            }
        });
    }

    /**
     * The text view exists from construction, so this can be called before or after showProgress.
     */
    public void setProgressMessage(final String message) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvProgress.setText(message);
            }
        });
    }

    public void setErrorMessage(final String message) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvError.setText(message);
            }
        });
    }

    public void showProgress() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!popup.isShowing()) {
                    showPopup();
                }

                showLayout(layoutProgress);
            }
        });
    }

    /**
     * The text and the show are posted to the UI thread in that order, so the message is in place
     * before the section appears. On the UI thread, runOnUiThread runs each one at once, so the
     * order still holds.
     */
    public void showError(String message) {
        setErrorMessage(message);

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!popup.isShowing()) {
                    showPopup();
                }

                showLayout(layoutError);
            }
        });
    }

    /**
     * The GONE check runs after progress is hidden, so if an error is visible the popup stays open
     * for the user to dismiss it.
     */
    public void hideProgress() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                layoutProgress.setVisibility(View.GONE);

                if (layoutError.getVisibility() == View.GONE) {
                    popup.dismiss();
                }
            }
        });
    }

    public void hideError() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                layoutError.setVisibility(View.GONE);

                if (layoutProgress.getVisibility() == View.GONE) {
                    popup.dismiss();
                }
            }
        });
    }

    /**
     * Only a section that was not already visible is animated, so repeated show calls do not
     * restart the slide. The animation waits for the next pre-draw, when layoutBase has been laid
     * out with the new section.
     */
    private void showLayout(final View layout) {
        if (layout.getVisibility() != View.VISIBLE) {
            layout.setVisibility(View.VISIBLE);

            ViewTreeObserver vto = layoutBase.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first, so it runs for a single frame only.
                    layoutBase.getViewTreeObserver().removeOnPreDrawListener(this);

                    // layoutBase's height is read here, after layout, because a value read when
                    // the section was made visible could be stale.
                    AnimationUtils.translateAnimateView(
                            layout,
                            0,
                            0,
                            layoutBase.getHeight(),
                            0,
                            600);

                    // Returning true lets the current frame draw.
                    return true;
                }
            });
        }
    }

    private void showPopup() {
        // Skipping the show while the activity is finishing avoids attaching a new window to an
        // activity that is going away.
        if (popup != null && !context.isFinishing() && !popup.isShowing()) {

            // The root of the content view serves as the anchor; showAtLocation uses it for its
            // window token.
            View view = context.findViewById(android.R.id.content);
            if (view.getRootView() != null) {
                view = view.getRootView();
            }

            Rect rect = new Rect();
            // The visible display frame leaves out areas covered by things such as the soft
            // keyboard.
            context.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

            int winH = context.getWindow().getDecorView().getHeight();
            // Offset is how far the visible frame's bottom sits above the decor view's bottom. For
            // example, a decor height of 1920 and a frame bottom of 1100 give 820, which lifts the
            // popup above the covered area.
            int offset = winH - rect.bottom;

            popup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, offset);
        }
    }

    /**
     * One width is applied to both sections; the popup window keeps the screen width it got at
     * creation. Any exception, such as missing layout params, is printed and ignored.
     */
    public void setWidth(final int width) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    layoutError.getLayoutParams().width = width;
                    layoutProgress.getLayoutParams().width = width;

                    layoutError.requestLayout();
                    layoutProgress.requestLayout();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
