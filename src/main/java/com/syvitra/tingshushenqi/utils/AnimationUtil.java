/*
 * Static helpers that start looping or one-shot view animations: rotations that swing through a
 * CycleInterpolator, back-and-forth translations in REVERSE repeat mode, scale pulses, fades, and
 * slides in or out that hide the view at the end. Most helpers build a new animator on each call
 * and keep no reference to it, so callers cannot stop those animations through this class. The
 * sign-in icon swing works differently. It keeps one shared rotation animator in a static field
 * and restarts it from an end listener, and a later call with isStop set is what breaks that loop.
 */
package com.syvitra.tingshushenqi.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

public class AnimationUtil {
    /**
     * A single rotation animator shared by all sign-in icon calls. It keeps the duration of the
     * first call that creates it and is moved to the view of the latest call.
     */
    static ObjectAnimator objectAnimatorRotation;
    /**
     * Last alpha passed to alphaAnimator(ImageView, float); it is assigned before the zero check,
     * so a zero request is recorded too.
     */
    static float lastAlpha;


    // 抖動
    public static Animation shakeAnimation(View view, int CycleNumber, int duration) {
        // Rotates 0 to 15 degrees about a pivot at the horizontal centre of the top edge. The
        // CycleInterpolator turns this into CycleNumber sine swings per duration, so the view tips
        // between +15 and -15 degrees.
        Animation translateAnimation = new RotateAnimation(0, 15, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
        CycleInterpolator cycleInterpolator = new CycleInterpolator(CycleNumber);
        translateAnimation.setInterpolator(cycleInterpolator);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setDuration(duration);
        // Attaching with setAnimation and then calling start lets the animation run on the view's
        // next draw; the returned Animation is the caller's only handle to end the infinite
        // repeat.
        view.setAnimation(translateAnimation);
        translateAnimation.start();
        return translateAnimation;
    }

    //煙霧
    public static void smokeAnimation(View view, int duration) {
        // The pivot sits at the left edge and bottom (x 0, y 1 relative to the view), and the view
        // sways between +8 and -8 degrees once per duration.
        Animation translateAnimation = new RotateAnimation(0, 8, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1f);
        CycleInterpolator cycleInterpolator = new CycleInterpolator(1f);
        translateAnimation.setInterpolator(cycleInterpolator);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setDuration(duration);
        view.setAnimation(translateAnimation);
        translateAnimation.start();
    }
    /**
     * view 移动
     * @param view
     * @param duration 移动时间
     */
    public static void setCloudAnimation(View view, int duration) {
        // Defaults the horizontal travel to 50 pixels.
        setCloudAnimation(view, duration, 50);
    }

    /**
     * 控件左右往返移动
     *
     * @param view     目标控件
     * @param duration 执行时间
     * @param space    移动距离
     */
    public static void setCloudAnimation(View view, int duration, float space) {
        try {
            // Moves from 0 to space along translationX, and REVERSE repeat runs every other cycle
            // backwards, so one full trip there and back takes twice the duration, e.g. 4000 ms
            // for duration 2000.
            ObjectAnimator objectAnimatorCloudX = ObjectAnimator.ofFloat(view, "translationX", 0f, space);
            objectAnimatorCloudX.setDuration(duration);
            objectAnimatorCloudX.setRepeatCount(ValueAnimator.INFINITE);
            objectAnimatorCloudX.setRepeatMode(ValueAnimator.REVERSE);
            objectAnimatorCloudX.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 控件上下往返移动
     *
     * @param view     目标控件
     * @param duration 执行时间
     */
    public static void setLanternAnimation(View view, int duration){
        try {
            // Fixed vertical swing of 15 pixels.
            ObjectAnimator objectAnimatorCloudX = ObjectAnimator.ofFloat(view, "translationY", 0f, 15f);
            objectAnimatorCloudX.setDuration(duration);
            objectAnimatorCloudX.setRepeatCount(ValueAnimator.INFINITE);
            objectAnimatorCloudX.setRepeatMode(ValueAnimator.REVERSE);
            objectAnimatorCloudX.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 控件斜向往返移动，横向距离为纵向的一半
     *
     * @param view     目标控件
     * @param duration 执行时间
     * @param v        纵向移动距离
     */
    public static void setLanternAnimation(View view, int duration, float v) {
        try {
            ObjectAnimator objectAnimatorCloudX = ObjectAnimator.ofFloat(view, "translationY", 0f, v);
            objectAnimatorCloudX.setDuration(duration);
            objectAnimatorCloudX.setRepeatCount(ValueAnimator.INFINITE);
            objectAnimatorCloudX.setRepeatMode(ValueAnimator.REVERSE);

            // Horizontal travel is half the vertical one, so the view drifts diagonally; e.g. v =
            // 20 gives 20 px down and 10 px sideways.
            ObjectAnimator objectAnimatorCloudY = ObjectAnimator.ofFloat(view, "translationX", 0f, v / 2);
            objectAnimatorCloudY.setDuration(duration);
            objectAnimatorCloudY.setRepeatCount(ValueAnimator.INFINITE);
            objectAnimatorCloudY.setRepeatMode(ValueAnimator.REVERSE);

            AnimatorSet animatorSetCloud = new AnimatorSet();
            // The set duration is pushed to both children, the same value each already holds, so
            // the two axes stay in step.
            animatorSetCloud.setDuration(duration);
            animatorSetCloud.playTogether(objectAnimatorCloudX, objectAnimatorCloudY);
            animatorSetCloud.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * alpha 透明度
     */
    public static void alphaAnimator(ImageView view, float alpha) {
        try {
            // Stored before the zero check; a zero alpha returns without touching the view.
            lastAlpha = alpha;
            if (alpha == 0) {
                return;
            }
            Log.d("alphaAnimator", "alpha=" + alpha);
            ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(view, "alpha", lastAlpha, alpha);
            // At 10 ms the change shows almost at once.
            objectAnimatorAlpha.setDuration(10);
            objectAnimatorAlpha.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 渐显
     */
    public static void alphaAnimator(ImageView view) {
        try {
            Log.d("alphaAnimator", "alpha=" + view.getAlpha());
            // Always fades from fully transparent to opaque over 500 ms, whatever alpha the view
            // had before; the log line records that previous alpha.
            ObjectAnimator objectAnimatorCloudY = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
            objectAnimatorCloudY.setDuration(500);
            objectAnimatorCloudY.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 缩放动画
     */
    public static void setSunLayoutAnimation(View view, int duration) {
        try {

            // The keyframes 0.75, 1, 1, 0.75 are spaced evenly over the duration and give a grow,
            // hold, shrink pulse; at 6500 ms each third lasts about 2167 ms.
            ObjectAnimator objectAnimatorCloudY = ObjectAnimator.ofFloat(view, "scaleY", 0.75f, 1, 1f, 0.75f);
            ObjectAnimator objectAnimatorCloudX = ObjectAnimator.ofFloat(view, "scaleX", 0.75f, 1, 1f, 0.75f);

            AnimatorSet animatorSetCloud = new AnimatorSet();
            // Repeat counts are set on each child because AnimatorSet has none of its own; the set
            // only supplies the shared duration.
            objectAnimatorCloudY.setRepeatCount(ValueAnimator.INFINITE);
            objectAnimatorCloudX.setRepeatCount(ValueAnimator.INFINITE);

            animatorSetCloud.setDuration(duration);
            animatorSetCloud.playTogether(objectAnimatorCloudY, objectAnimatorCloudX);
            animatorSetCloud.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setSunLayoutAnimation(View view) {
        setSunLayoutAnimation(view, 6500);
    }

    /**
     * 旋转
     */
    public static void setSunAnimation(View view, int duration) {
        try {
            // Turns to 40 degrees, holds, then returns to 0. Each repeat restarts at 0, where the
            // keyframes already end, so the loop does not jump.
            ObjectAnimator objectAnimatorCloudX = ObjectAnimator.ofFloat(view, "rotation", 0f, 40f, 40f, 0);
            objectAnimatorCloudX.setDuration(duration);
            objectAnimatorCloudX.setRepeatCount(ValueAnimator.INFINITE);
            objectAnimatorCloudX.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setSunAnimation(View view) {
        setSunAnimation(view, 6500);
    }

    /**
     * 签到图标晃动 旋转 ±25°
     */
    public static void setRotationSignIcon(View view, int duration, final boolean isStop) {
        try {
            Log.d("setRotationSignIcon", "执行签到动画");
            // Created only once. Later calls reuse it with the first duration, moving it to a new
            // view if they pass another one.
            if (objectAnimatorRotation == null) {
                // The keyframes swing +25, -25, +25, -25 and settle at 0 within one duration. The
                // 3000 ms start delay applies on every start, including restarts from the end
                // listener, so the icon wiggles about every 3 seconds plus the duration.
                objectAnimatorRotation = ObjectAnimator.ofFloat(view, "rotation", 0f, 25f, -25f, 25f, -25f, 0f);
                objectAnimatorRotation.setDuration(duration);
                objectAnimatorRotation.setStartDelay(3000);
            } else if (objectAnimatorRotation.getTarget() != view) {
                objectAnimatorRotation.removeAllListeners();
                objectAnimatorRotation.cancel();
                objectAnimatorRotation.setTarget(view);
            }
            // Stopping removes the restart listener, so a swing in progress finishes and does not
            // repeat. cancel runs only when the animator is not running, which covers one still
            // waiting out its start delay.
            if (isStop) {
                objectAnimatorRotation.removeAllListeners();
                if (!objectAnimatorRotation.isRunning()) {
                    objectAnimatorRotation.cancel();
                }
                return;
            }
            // isStarted is also true during the start delay, so a call made during the delay or
            // mid-swing neither restarts the animator nor adds a second listener.
            if (!objectAnimatorRotation.isStarted() && !objectAnimatorRotation.isRunning()) {
                if (objectAnimatorRotation != null) {
                    objectAnimatorRotation.removeAllListeners();
                    // Old listeners are cleared before start and the new one is added after, which
                    // leaves exactly one restart listener attached.
                    objectAnimatorRotation.start();
                    objectAnimatorRotation.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (!isStop) {
                                // 动画结束 重新 start
                                objectAnimatorRotation.start();
                            }

                        }
                    });
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //签到图标晃动
    public static void setRotationSignIcon(View view) {
        if (view == null) {
            return;
        }
        // Defaults to a 500 ms swing that loops until stopped.
        setRotationSignIcon(view, 500, false);
    }

    /**
     * 音效按下：放大再缩回
     */
    public static void setSoundAnim(View view, int duration) {
        try {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f, 1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.2f, 1f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(duration);
            animatorSet.playTogether(scaleX, scaleY);
            animatorSet.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 控件从屏幕右边向左滑入（show 为 true），或滑出后隐藏
     *
     * @param outToLeft 滑出时继续向左移出屏幕，false 时退回右边
     * @param duration  执行时间
     */
    public static void textViewScrollLeft(final View view, boolean outToLeft, int duration, final boolean show) {
        // Uses the screen width in pixels, so the view starts or ends fully off screen whatever
        // its own layout position.
        float width = view.getResources().getDisplayMetrics().widthPixels;
        // Made visible first so that a view left GONE by an earlier slide-out can slide back in.
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = show ? ObjectAnimator.ofFloat(view, "translationX", width, 0f)
                : ObjectAnimator.ofFloat(view, "translationX", 0f, outToLeft ? -width : width);
        animator.setDuration(duration);
        // The hide listener is added only for a slide-out; a slide-in leaves the view visible at
        // translation 0.
        hideAtEnd(animator, view, show);
        animator.start();
    }

    /**
     * 控件从下向上滑入（show 为 true），或向上滑出后隐藏
     */
    public static void textViewScrollUp(final TextView view, final boolean show) {
        // Before layout the height is 0, so 30 dp converted to pixels is used instead; with
        // density 3 that gives 90 px of travel.
        float height = view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().density * 30;
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = show ? ObjectAnimator.ofFloat(view, "translationY", height, 0f)
                : ObjectAnimator.ofFloat(view, "translationY", 0f, -height);
        animator.setDuration(500);
        hideAtEnd(animator, view, show);
        animator.start();
    }

    /**
     * Sets the view to GONE when a slide-out ends. The translation stays at its end value, and the
     * next slide-in resets it by starting from the off-screen offset.
     */
    private static void hideAtEnd(ObjectAnimator animator, final View view, boolean show) {
        if (!show) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Also runs when the animator is cancelled, since cancel delivers
                    // onAnimationEnd.
                    view.setVisibility(View.GONE);
                }
            });
        }
    }




}
