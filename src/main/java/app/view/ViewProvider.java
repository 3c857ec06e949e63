/*
 * Supplies a View on request through its single method.
 */
package app.view;

import android.view.View;

public interface ViewProvider {
    View getView();
}
