/*
 * Mutable static settings shared across the whole process, plus fixed folder names and a key
 * string. baseUrl starts at a local address. The link fields and the timeout stay null or 0 until
 * some code assigns them, so readers such as BackgroundActivity check for null or empty before
 * use.
 */
package app.util;

/**
 * Editor constants and the settings that the loaded config fills in.
 */
public class AppConfig {
    /** The server the app talks to; this machine unless a setting points it elsewhere. */
    public static String baseUrl = "http://127.0.0.1:8089/";
    /** The sticker pack list, from the loaded config. */
    public static String stickerLink;
    /** The background image list, from the loaded config. */
    public static String backgroundLink;
    /** How long an unlocked template stays unlocked, from the loaded config. */
    public static int watchVideoTimeout;
    /** The app-promotion list, from the loaded config. */
    public static String adsAppLink;
    public static final String APP_FOLDER = "Cover maker";
    public static final String IMAGE_FOLDER = "Saved";
    public static final String TEXTURE_FOLDER = "texture";
    public static final String KEY_OPACITY_SHADOW = "opacityShadow";
}
