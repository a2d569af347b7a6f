/*
 * Builds reusable view animations and runs a few directly on views. The create methods return
 * view-animation AnimationSets that the caller starts with startAnimation. The animate and shake
 * methods build and start animators or animations on the view passed in. makeSceneTransitionBundle
 * packs an optional shared element into activity-transition options. The three static
 * interpolators are shared by every call; only animateTextEntrance uses the accelerate and
 * overshoot ones, while the other methods create fresh instances.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.IntEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class AnimationHelper {
    private static BounceInterpolator bounceInterpolator = new BounceInterpolator();
    private static AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
    /**
     * Tension 4 overshoots further than the default tension of 2, which gives the grow steps in
     * animateTextEntrance their stronger spring.
     */
    private static OvershootInterpolator overshootInterpolator = new OvershootInterpolator(4.f);

    public AnimationHelper() {

        // The constructor always throws, so the class is used only through its static methods.
        throw new UnsupportedOperationException(StringDecoder.decode(new byte[] {},new byte[] {}));
    }

    /**
     * An animation that pops in the view that it is applied to.
     *
     * @param context The application context.
     * @return An AnimationSet that should be used with view.startAnimation(animationSet)
     */
    public static AnimationSet createPopInAnimation(Context context) {
        AnimationSet popInAnimationSet = new AnimationSet(context, null);

        /*alpha*/
        AlphaAnimation fadeInAlphaAnimation = new AlphaAnimation(0.0f, 1.0f); //0 -> 1

        /*scale*/
        ScaleAnimation popInScaleAnimation = new ScaleAnimation(
                0.8f, 1.0f,   /*x1&x2*/
                0.8f, 1.0f,   /*y1&y2*/
                Animation.RELATIVE_TO_SELF, 0.5f,   /*pivot X*/
                Animation.RELATIVE_TO_SELF, 0.5f);  /*pivot Y*/

        // Fade-in ends at 100 ms while the scale runs to 150 ms, so the view is fully opaque for
        // the last 50 ms of the 0.8-to-1.0 growth.
        fadeInAlphaAnimation.setDuration(100);
        popInScaleAnimation.setDuration(150);

        popInAnimationSet.addAnimation(fadeInAlphaAnimation);
        popInAnimationSet.addAnimation(popInScaleAnimation);
        // A bounce on the whole set makes the pop settle with a few small rebounds instead of
        // stopping flat.
        popInAnimationSet.setInterpolator(new BounceInterpolator());

        return popInAnimationSet;
    }

    public static AnimationSet createSlideUpAnimation(Context context) {

        AnimationSet slideUpAnimationSet = new AnimationSet(context, null);

        // Y starts one full view height below the view's place (1.0 relative to self) and ends at
        // 0, so the view rises into position over 250 ms; X never moves.
        TranslateAnimation downMoveAnimation =new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );

        downMoveAnimation.setDuration(250);
        slideUpAnimationSet.addAnimation(downMoveAnimation);
        return slideUpAnimationSet;

    }

    /**
     * An animation that pops out the view that it is applied to.
     *
     * @param context The application context.
     * @return An AnimationSet that should be used with view.startAnimation(animationSet)
     */
    public static AnimationSet createPopOutAnimation(Context context) {
        AnimationSet popOutAnimationSet = new AnimationSet(context, null);

        /*alpha*/
        AlphaAnimation fadeOutAlphaAnimation = new AlphaAnimation(1.0f, 0.0f); //1 -> 0

        /*scale*/
        ScaleAnimation popOutScaleAnimation = new ScaleAnimation(
                1.0f, 0.8f,   /*x1&x2*/
                1.0f, 0.8f,   /*y1&y2*/
                Animation.RELATIVE_TO_SELF, 0.5f,   /*pivot X*/
                Animation.RELATIVE_TO_SELF, 0.5f);  /*pivot Y*/

        fadeOutAlphaAnimation.setDuration(100);
        popOutScaleAnimation.setDuration(150);

        popOutAnimationSet.addAnimation(fadeOutAlphaAnimation);
        popOutAnimationSet.addAnimation(popOutScaleAnimation);
        // Overshoot makes the shrink go slightly past its target before it settles, while the view
        // fades out.
        popOutAnimationSet.setInterpolator(new OvershootInterpolator());

        return popOutAnimationSet;
    }

    /**
     * A slow bouncing zoom-in animation.
     *
     * @param context The application context.
     * @return An AnimationSet that should be used with view.startAnimation(animationSet)
     */
    public static AnimationSet createSlowZoomAnimation(Context context) {
        AnimationSet slowZoomInAnimationSet = new AnimationSet(context, null);

        /*alpha*/
        AlphaAnimation fadeAlphaAnimation = new AlphaAnimation(0f, 1.0f); //0 -> 1

        /*scale*/
        ScaleAnimation slowZoomInScaleAnimation = new ScaleAnimation(
                0.5f, 1.0f,   /*x1&x2*/
                0.5f, 1.0f,   /*y1&y2*/
                Animation.RELATIVE_TO_SELF, 0.5f,   /*pivot X*/
                Animation.RELATIVE_TO_SELF, 0.5f);  /*pivot Y*/

        // Only the scale animation is added to the set, so this zoom changes size alone, from half
        // size to full over 3 seconds.
        slowZoomInScaleAnimation.setDuration(3000);//3000 ms

        // Fill-after keeps the full-size end state once the animation stops; fill-before false
        // means the half-size start is not applied before the animation begins.
        slowZoomInScaleAnimation.setFillAfter(true);
        slowZoomInScaleAnimation.setFillBefore(false);

        slowZoomInScaleAnimation.setInterpolator(new BounceInterpolator());
        slowZoomInAnimationSet.addAnimation(slowZoomInScaleAnimation);

        return slowZoomInAnimationSet;
    }

    /**
     * Animates the height of a view from its current height.
     *
     * @param view The view to animate
     * @param finalHeight The final height
     * @param milliseconds The duration in milliseconds
     * @param animatorListener The listener for when the animation ends
     */
    public static void animateHeight(final View view, final int finalHeight, long milliseconds, Animator.AnimatorListener animatorListener) {
        // The start height is read once, at call time, so each frame interpolates from that fixed
        // value even if the view's height changes meanwhile.
        final int startingHeight = view.getHeight();

        // The animator counts 1 to 100 and each step is turned into a fraction, so the first frame
        // is already 1% of the way; for example 200 to 400 px gives 202 at value 1 and 300 at
        // value 50.
        ValueAnimator heightAnimationValueAnimator = ValueAnimator.ofInt(1, 100);
        heightAnimationValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = (Integer) valueAnimator.getAnimatedValue() / 100f;

                IntEvaluator intEvaluator = new IntEvaluator();
                // Writing the layout params changes the height only after requestLayout triggers a
                // new layout pass; the view must already have layout params.
                view.getLayoutParams().height = intEvaluator.evaluate(fraction, startingHeight, finalHeight);
                view.requestLayout();
            }
        });

        // A null listener is allowed and simply skipped.
        if(animatorListener != null) {
            heightAnimationValueAnimator.addListener(animatorListener);
        }

        // setDuration returns the same animator, so the chain sets the length and starts it in one
        // step.
        heightAnimationValueAnimator.setDuration(milliseconds).start();
    }

    public static AnimationSet createSlideDownAnimation(Context context) {

        AnimationSet slideDownAnimation = new AnimationSet(context, null);

        // Mirrors the slide-up: Y moves from 0 to one view height, so the view slides down out of
        // its place in 250 ms.
        TranslateAnimation downMoveAnimation =new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f
        );

        downMoveAnimation.setDuration(250);
        slideDownAnimation.addAnimation(downMoveAnimation);
        return slideDownAnimation;
    }

    public static Bundle makeSceneTransitionBundle(Activity activity, View view, String transitionName) {
        // With a null view the list stays empty and the options carry a scene transition with no
        // shared element.
        List<Pair> pairs = new ArrayList<>();
        if(view != null) {
            pairs.add(Pair.create(view, transitionName));
        }

        // The raw Pair list is converted to an array sized exactly to its contents for the varargs
        // call.
        ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, (Pair[]) pairs.toArray(new Pair[pairs.size()]));
        return activityOptionsCompat.toBundle();
    }

    public static void animateTextEntrance(TextView view, AnimatorListenerAdapter endAnimationListener) {
        AnimatorSet animationSet = new AnimatorSet();

        // Spins the view through 360 degrees in 250 ms while speeding up.
        ObjectAnimator turnAnimator = ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[] {},new byte[] {}), 0f, 360f);
        turnAnimator.setDuration(250);
        turnAnimator.setInterpolator(accelerateInterpolator);

        ObjectAnimator growAnimator = ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[] {},new byte[] {}), 0.2f, 1f);
        growAnimator.setDuration(250);
        growAnimator.setInterpolator(overshootInterpolator);

        ObjectAnimator trailingGrowAnimator = ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[] {},new byte[] {}), 0.2f, 1f);
        trailingGrowAnimator.setDuration(250);
        trailingGrowAnimator.setInterpolator(overshootInterpolator);
        // The end listener is attached only to the trailing grow step; both grow steps last 250
        // ms, so it fires when the whole set finishes.
        trailingGrowAnimator.addListener(endAnimationListener);

        // The order is the turn first, then both grow steps together, for 500 ms in total.
        animationSet.play(growAnimator).with(trailingGrowAnimator).after(turnAnimator);
        animationSet.start();
    }

    public static void shakeView(View view) {
        int shakeDuration = 100;
        int cycles = 3;

        // Shifts the view 5 pixels left along X and back; Y never moves.
        TranslateAnimation shakeAnimation = new TranslateAnimation(0f, -5f, 0f, 0f);
        shakeAnimation.setInterpolator(new OvershootInterpolator());
        shakeAnimation.setDuration(shakeDuration);
        // A repeat count of 3 plays the step four times (100 ms each, 400 ms in total), and
        // REVERSE alternates direction, so the view ends back at its original place.
        shakeAnimation.setRepeatCount(cycles);
        shakeAnimation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(shakeAnimation);
    }
}
