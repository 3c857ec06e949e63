/*
 * Decodes one JSON value at the reader's position, given the scale factor.
 */
package anim.keyframe;

import android.util.JsonReader;

import java.io.IOException;

public interface ValueParser {
    Object parse(JsonReader reader, float scale) throws IOException;
}
