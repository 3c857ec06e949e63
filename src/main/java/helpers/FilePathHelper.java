package helpers;

/**
 * String building shared by the layer views.
 */
public final class FilePathHelper {
    public static StringBuilder builderOf(String text) {
        return new StringBuilder().append(text);
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String appendAndBuild(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
