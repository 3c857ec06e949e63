package app.review;

import app.playcore.BaseBinder;

/**
 * This is the service-side base; subclasses implement launchReviewFlow.
 */
public abstract class ReviewServiceStub extends BaseBinder implements ReviewService {
    public static final int DEFAULT_FLAG = 0;

    protected ReviewServiceStub() {
        super(0);
    }
}
