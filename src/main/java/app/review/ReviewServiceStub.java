/*
 * Abstract Binder base for service-side ReviewService implementations.
 */
package app.review;

public abstract class ReviewServiceStub extends android.os.Binder implements ReviewService {
    public static final int DEFAULT_FLAG = 0;

    protected ReviewServiceStub() {
        super();
    }
}
