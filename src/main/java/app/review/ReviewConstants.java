/*
 * Holds one shared logger tagged PhoneskyVerificationUtils.
 */
package app.review;

import app.playcore.PlayCoreLogger;

public abstract class ReviewConstants {
    public static final PlayCoreLogger LOGGER = new PlayCoreLogger("PhoneskyVerificationUtils", 1);
}
