/*
 * A single callback that ViewRunnable invokes through the button's clickListener field, skipping
 * it when that field is null.
 */
package listeners;

/**
 * What a ButtonLongPress runs on a press and again while it is held.
 */
public interface ButtonClickListener {
    void onClick();
}
