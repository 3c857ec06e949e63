/*
 * Holds shared interpolator instances and a linear interpolation helper, so animation code can
 * reuse one instance of each curve rather than allocating new ones.
 */
package app.animation;


import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

/** Various interpolators to complement those provided by {@link android.view.animation}. */
public abstract class Interpolators {
  public static final LinearInterpolator linearInterpolator = new LinearInterpolator();

  public static final FastOutSlowInInterpolator fastOutSlowIn = new FastOutSlowInInterpolator();
  public static final FastOutLinearInInterpolator fastOutLinearIn = new FastOutLinearInInterpolator();
  public static final LinearOutSlowInInterpolator linearOutSlowIn = new LinearOutSlowInInterpolator();

  static {
    new DecelerateInterpolator();
  }

  /** Linearly interpolate between {@code startValue} and {@code endValue} by {@code fraction}. */
  public static float lerp(float startValue, float endValue, float fraction) {
    return (endValue - startValue) * fraction + startValue;
  }
}
