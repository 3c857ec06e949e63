/*
 * Maps MyAsyncTask2.Status ordinals to switch labels: RUNNING to 1, FINISHED to 2, and any other
 * status to 0.
 */
package app.worker;

import com.bramerel.frame.async.MyAsyncTask2;

public abstract class StatusSwitchMap {
    public static final int[] $SwitchMap$com$photo$frame$async$MyAsyncTask2$Status = new int[MyAsyncTask2.Status.values().length];

    static {
        try {
            // NoSuchFieldError is caught, so a status missing at runtime leaves its slot at 0
            // instead of failing class initialization.
            $SwitchMap$com$photo$frame$async$MyAsyncTask2$Status[MyAsyncTask2.Status.RUNNING.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$photo$frame$async$MyAsyncTask2$Status[MyAsyncTask2.Status.FINISHED.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
