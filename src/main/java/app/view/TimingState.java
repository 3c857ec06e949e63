/*
 * Holds a counter and a timestamp as plain mutable fields.
 */
package app.view;

public final class TimingState {
  public int count;
  public long timestamp;
}
