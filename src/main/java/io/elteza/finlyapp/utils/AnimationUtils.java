/*
 * Static helpers for common Android view animations: a generic 0-to-1 driver that reports progress
 * to a callback tagged with an id, color changes, translations, fades, zoom show and hide from
 * animation resources, and animated scrolling. Each helper builds its animation, starts it at once
 * and returns nothing. The fade and zoom helpers also set the view's visibility at the start or
 * end, so the view's final state matches the animation.
 */
package io.elteza.finlyapp.utils;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import com.getbase.floatingactionbutton.FloatingActionButton;

import io.elteza.finlyapp.R;

public class AnimationUtils {

	/**
	 * A duration in milliseconds, the unit every setDuration call here uses.
	 */
	public static final int DURATION_SHORT = 150;

	/**
	 * Does nothing when listener is null. The id is passed back unchanged on every callback, so
	 * one listener can tell several animations apart. The fraction runs linearly from 0 to 1; with
	 * a duration of 300, the update near 150 ms reports about 0.5. Cancel is not forwarded, but
	 * Android's animator still calls onAnimationEnd after a cancel.
	 */
	public static void animate(int id, int duration, AnimationUpdateListener listener){
		if(listener == null){
			return;
		}
		ValueAnimator animator = ValueAnimator.ofFloat(0,1);
		animator.setDuration(duration);
		animator.setInterpolator(new LinearInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				listener.onAnimationUpdate(id, animation.getAnimatedFraction());
			}
		});
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				listener.onAnimationStart(id);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				listener.onAnimationEnd(id);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				// not in use
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
				// not in use
			}
		});
		animator.start();
	}

	public interface AnimationUpdateListener{
		void onAnimationStart(int id);
		void onAnimationUpdate(int id, float fraction);
		void onAnimationEnd(int id);
	}

	public static void doColorAnimation(final View view, int fromColor, int toColor, int duration) {
		doColorAnimation(view, null, fromColor, toColor, duration);
	}

	/**
	 * Returns early when both colors match or when there is nothing to update. A given listener
	 * replaces the default one, so view may then be null. Otherwise the default writes each
	 * interpolated ARGB value to the view: a floating action button gets its normal color set, and
	 * any other view gets its background color set.
	 */
	public static void doColorAnimation(final View view, ValueAnimator.AnimatorUpdateListener animatorUpdateListener, int fromColor, int toColor, int duration) {
		if (fromColor == toColor || (view == null && animatorUpdateListener == null)) return;

		ValueAnimator colorAnim = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
		colorAnim.setDuration(duration);

		if (animatorUpdateListener == null) {
			colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					if (view instanceof FloatingActionButton) {
						((FloatingActionButton) view).setColorNormal((Integer) animation.getAnimatedValue());
					} else {
						view.setBackgroundColor((Integer) animation.getAnimatedValue());
					}
				}
			});
		} else {
			colorAnim.addUpdateListener(animatorUpdateListener);
		}

		colorAnim.start();
	}

	public static void translateAnimateView(final View view, float fromX, float toX, float fromY, float toY, int duration){
		translateAnimateView(view, fromX, toX, fromY, toY, duration, null, new DecelerateInterpolator());
	}

	public static void translateAnimateView(final View view, float fromX, float toX, float fromY, float toY, int duration, Animation.AnimationListener animationListener){
		translateAnimateView(view, fromX, toX, fromY, toY, duration, animationListener, new DecelerateInterpolator());
	}

	/**
	 * Runs a view animation with absolute pixel offsets from the view's position. It moves only
	 * what is drawn, not the view's layout position. The shorter overloads pass no listener and a
	 * decelerating interpolator.
	 */
	public static void translateAnimateView(final View view, float fromX, float toX, float fromY, float toY, int duration, Animation.AnimationListener animationListener, Interpolator interpolator){
		Animation anim = new TranslateAnimation(fromX, toX, fromY, toY);
		anim.setDuration(duration);
		anim.setInterpolator(interpolator);
		anim.setAnimationListener(animationListener);
		view.startAnimation(anim);
	}

	/**
	 * The view is made visible when the fade starts, so a fade-in works on a hidden view. At the
	 * end the view is set to GONE only when toAlpha is exactly 0. For example, a fade from 1 to 0
	 * removes the view from layout, while a fade from 1 to 0.2 leaves it visible.
	 */
	public static void alphaAnimateView(final View view, float fromAlpha, final float toAlpha, int duration){
		ValueAnimator alphaAnimator = ValueAnimator.ofFloat(fromAlpha, toAlpha);
		alphaAnimator.setDuration(duration);
		alphaAnimator.setInterpolator(new LinearInterpolator());
		alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (float) animation.getAnimatedValue();
				view.setAlpha(value);
			}
		});
		alphaAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				view.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if(toAlpha == 0){
					view.setVisibility(View.GONE);
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				// not in use
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
				// not in use
			}
		});
		alphaAnimator.start();
	}

	/**
	 * Cancels any running view animation first, so two zooms never overlap. Showing sets VISIBLE
	 * at the start. Hiding sets INVISIBLE at the end, so the hidden view keeps its layout space,
	 * unlike the GONE used by the fade.
	 */
	public static void scaleAnimateHideView(final View view, final boolean hide) {
		if (view == null) {
			return;
		}

		if (view.getAnimation() != null) {
			view.getAnimation().cancel();
		}

		int animation = hide ? R.anim.zoom_hide : R.anim.zoom_show;
		Animation anim = android.view.animation.AnimationUtils.loadAnimation(view.getContext(), animation);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				if (!hide) {
					view.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (hide) {
					view.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				// not in use
			}
		});

		view.startAnimation(anim);
	}

	/**
	 * From API level HONEYCOMB up, animates scrollY from its current value to yValue with ease-in
	 * and ease-out over the given duration. Below that level it falls back to the view's own
	 * smoothScrollTo, which ignores duration. The horizontal scroll is always 0.
	 */
	public static void smoothScrollTo(final ScrollView scrollView, int yValue, int duration){
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			ValueAnimator animator = ValueAnimator.ofInt(scrollView.getScrollY(), yValue);
			animator.setDuration(duration);
			animator.setInterpolator(new AccelerateDecelerateInterpolator());
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					int animatedValue = (int) animation.getAnimatedValue();
					scrollView.scrollTo(0, animatedValue);
				}
			});
			animator.start();
		} else {
			scrollView.smoothScrollTo(0, yValue);
		}
	}
}
