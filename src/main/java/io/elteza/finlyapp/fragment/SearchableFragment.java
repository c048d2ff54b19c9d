package io.elteza.finlyapp.fragment;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.EditText;

import io.elteza.finlyapp.utils.AnimationUtils;
import io.elteza.finlyapp.utils.Validator;

public class SearchableFragment extends DataControllerFragment {

    /* Views */

    ViewGroup vgAnimationFooter;
    ViewGroup vgSearchFooter;
    EditText etSearch;

    /* Variable */

    boolean searchMode = true;
    /**
     * Milliseconds to wait after an edit before checking whether typing has stopped.
     */
    long delay = 1000;
    long last_text_edit = 0;
    /**
     * A Handler built with no arguments binds to the Looper of the thread that creates the
     * fragment, so the checker runs on that thread.
     */
    Handler handler = new Handler();

    /* Search input */

    // Fires the search once typing has paused for roughly the configured delay
    private Runnable input_finish_checker = new Runnable() {
        public void run() {
            // With delay 1000 and an edit at t=0, the check posted for t≈1000 passes because 1000
            // > 500; the 500 ms slack lets small timing drift still pass.
            if (System.currentTimeMillis() > (last_text_edit + delay - 500)) {
                String searchText;
                // An empty field produces "" here, whereas getSearchTerm returns null for the same
                // state.
                if (!Validator.isEditTextEmpty(etSearch)) {
                    searchText = etSearch.getText().toString();
                } else {
                    searchText = "";
                }
                onSearchQuery(searchText);
            }
        }
    };

    public void onSearchTextChange() {
        // Cancelling on every change means only the check posted after the last edit of a burst
        // can run.
        handler.removeCallbacks(input_finish_checker);
    }

    public void afterSearchTextChange() {
        last_text_edit = System.currentTimeMillis();
        handler.postDelayed(input_finish_checker, delay);
    }

    public void onSearchQuery(String query) {

    }

    public void onClearSearch() {
        etSearch.setText("");
    }

    /* Search Mode */

    public void enabledSearchMode() {
        // searchMode starts as true, so this call does nothing until disableSearchMode has run
        // once.
        if (searchMode) {
            return;
        }
        searchMode = true;

        // Waiting for the next pre-draw lets getHeight return the laid-out height; the listener
        // removes itself so it runs only once.
        vgAnimationFooter.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        vgAnimationFooter.getViewTreeObserver().removeOnPreDrawListener(this);
                        // Moves the footer from one full height down to its resting place over 300
                        // ms; the real search footer appears only when the animation ends.
                        AnimationUtils.translateAnimateView(vgAnimationFooter, 0f, 0f, vgAnimationFooter.getHeight(), 0f, 300, new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                vgAnimationFooter.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                vgSearchFooter.setVisibility(View.VISIBLE);
                                vgAnimationFooter.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        return true;
                    }
                });
    }

    public void disableSearchMode() {
        if (!searchMode) {
            return;
        }
        searchMode = false;

        vgAnimationFooter.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        vgAnimationFooter.getViewTreeObserver().removeOnPreDrawListener(this);
                        // The reverse slide, from rest down by one full height; the search footer
                        // is hidden as soon as the animation starts.
                        AnimationUtils.translateAnimateView(vgAnimationFooter, 0f, 0f, 0f, vgAnimationFooter.getHeight(), 300, new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                vgAnimationFooter.setVisibility(View.VISIBLE);
                                vgSearchFooter.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                vgAnimationFooter.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        return true;
                    }
                });
    }

    public String getSearchTerm() {
        // Returns null rather than an empty string when nothing has been typed.
        if (Validator.isEditTextEmpty(etSearch)) {
            return null;
        }
        return etSearch.getText().toString();
    }

    public boolean isSearchMode() {
        return searchMode;
    }
}
