/*
 * Reads one keyframe from a JSON stream, either a bare value or an object with start and end
 * values, a start frame, a hold flag and easing control points, and builds a Keyframe from it.
 * Value decoding goes to the supplied ValueParser, so the same routine serves any value type.
 * Easing interpolators built from the i and o points are shared through a static cache. The cache
 * is keyed by an int computed from those points and is guarded by the class lock. Entries are weak
 * references, so an interpolator no longer in use can be collected and is rebuilt on the next
 * miss.
 */
package anim.keyframe;

import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.util.JsonReader;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.work.w_2;

import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import collection.IntSparseMap;
import interpolation.BezierInterpolators;
import model.Keyframe;
import parsing.DensityUtil;
import utils.PathUtils;

public abstract class KeyframeParser {
    /**
     * Maps a control-point key to a WeakReference to an Interpolator. It is created lazily on the
     * first lookup and is only read or written while holding the KeyframeParser class lock.
     */
    public static IntSparseMap interpolatorCache;
    /**
     * Shared by hold keyframes and by keyframes that lack either easing point.
     */
    public static final LinearInterpolator linearInterpolator = new LinearInterpolator();

    /**
     * With animated false the reader must sit on a bare value, which becomes a single-value
     * Keyframe. With animated true it must sit on a JSON object whose keys may come in any order.
     * Unknown keys are skipped, and missing keys keep their defaults: start frame 0, no hold, and
     * null values and points.
     */
    public static Keyframe parseKeyframe(JsonReader reader, com.airbnb.lottie.f_2 composition, float scale, ValueParser valueParser, boolean animated) throws IOException {
        if (animated) {
            reader.beginObject();
            int hold = 0;
            PointF outPoint = null;
            PointF inPoint = null;
            Object endValue = null;
            Object startValue = null;
            PointF controlPointIn = null;
            float startFrame = 0.0f;
            PointF controlPointOut = null;

            while (reader.hasNext()) {
                String name = reader.nextName();
                switch (name) {
                    case "e":
                        endValue = valueParser.parse(reader, scale);
                        break;
                    case "h":
                        // Only the value 1 turns hold on; any other integer leaves it off.
                        hold = reader.nextInt() == 1 ? 1 : 0;
                        break;
                    case "i":
                        inPoint = DensityUtil.parsePoint(reader, scale);
                        break;
                    case "o":
                        outPoint = DensityUtil.parsePoint(reader, scale);
                        break;
                    case "s":
                        startValue = valueParser.parse(reader, scale);
                        break;
                    case "t":
                        startFrame = (float) reader.nextDouble();
                        break;
                    case "ti":
                        controlPointIn = DensityUtil.parsePoint(reader, scale);
                        break;
                    case "to":
                        controlPointOut = DensityUtil.parsePoint(reader, scale);
                        break;
                    default:
                        reader.skipValue();
                }
            }

            reader.endObject();
            Interpolator interpolator;
            // A hold keyframe keeps its start value for the whole span, so the end value is
            // replaced by the start value and no easing is built even when i and o were present.
            if (hold != 0) {
                interpolator = linearInterpolator;
                endValue = startValue;
            } else if (outPoint != null && inPoint != null) {
                float negativeScale = -scale;
                // Each coordinate passes through w_2.j with the arguments -scale and scale for x,
                // and -100 and 100 for y. The results are used for both the cache key and the
                // interpolator.
                outPoint.x = w_2.j(outPoint.x, negativeScale, scale);
                outPoint.y = w_2.j(outPoint.y, -100.0f, 100.0f);
                inPoint.x = w_2.j(inPoint.x, negativeScale, scale);
                inPoint.y = w_2.j(inPoint.y, -100.0f, 100.0f);
                PathMeasure pathMeasure = PathUtils.pathMeasure;

                // cache key derived from the clamped control points
                int hash;
                // Zero coordinates are left out of the product. For out (2, 3) and in (0, 1):
                // 527*2 = 1054, then 1054*31*3 = 98022, in.x is skipped, then 98022*31*1 =
                // 3038682. With all four coordinates zero the key stays 17.
                if (outPoint.x != 0.0f) {
                    hash = (int) (527 * outPoint.x);
                } else {
                    hash = 17;
                }
                if (outPoint.y != 0.0f) {
                    hash = (int) (hash * 31 * outPoint.y);
                }
                if (inPoint.x != 0.0f) {
                    hash = (int) (hash * 31 * inPoint.x);
                }
                if (inPoint.y != 0.0f) {
                    hash = (int) (hash * 31 * inPoint.y);
                }

                Reference reference;
                // Lazy creation and lookup share one lock with putCachedInterpolator, so
                // concurrent parses all see a single map.
                synchronized (KeyframeParser.class) {
                    if (interpolatorCache == null) {
                        interpolatorCache = new IntSparseMap();
                    }
                    reference = (WeakReference) interpolatorCache.get(hash, null);
                }
                if (reference != null) {
                    interpolator = (Interpolator) reference.get();
                } else {
                    interpolator = null;
                }
                // A miss happens either when no entry exists or when the weakly held interpolator
                // has been collected; both cases rebuild the interpolator and overwrite the entry.
                if (reference == null || interpolator == null) {
                    // Coordinates are divided by scale before they reach the Bezier factory; with
                    // scale 2, an out x of 1 becomes 0.5.
                    interpolator = BezierInterpolators.create(outPoint.x / scale, outPoint.y / scale, inPoint.x / scale, inPoint.y / scale);
                    try {
                        putCachedInterpolator(hash, new WeakReference<>(interpolator));
                    } catch (ArrayIndexOutOfBoundsException ignored) {
                        // caching is best effort
                    }
                }
            } else {
                interpolator = linearInterpolator;
            }

            // The ti and to points are not passed to the constructor; they are attached afterwards
            // and play no part in the easing.
            Keyframe keyframe = new Keyframe(composition, startValue, endValue, interpolator, startFrame, null);
            keyframe.controlPointOut = controlPointOut;
            keyframe.controlPointIn = controlPointIn;
            return keyframe;
        } else {
            Object value = valueParser.parse(reader, scale);
            return new Keyframe(value);
        }
    }

    /**
     * Relies on interpolatorCache already existing, which parseKeyframe ensures before it calls
     * here.
     */
    public static void putCachedInterpolator(int hash, WeakReference reference) {
        synchronized (KeyframeParser.class) {
            interpolatorCache.put(hash, reference);
        }
    }
}
