/*
 * Registers prioritized view providers by string key and finds views by key.
 */
package app.view;

import android.view.View;

public interface ViewRegistry {
  void register(String key, ViewProvider viewProvider, int priority);
  View findView(String key);
}
