/*
 * Runs an action repeatedly, with a pause before each run, until a condition supplied by the
 * caller reports that no retry is needed or the attempt limit is reached. execute starts attempt
 * at index 0; each attempt waits, calls the action, then asks retryCondition whether to recurse
 * with the next index. shouldRetry takes no arguments and runs after the action, so it must judge
 * the outcome from state the action leaves behind. All settings come from the Builder.
 */
package jp.co.weltalin.yconnect.core.http;

import java.io.IOException;

import jp.co.weltalin.yconnect.core.util.YLog;

/**
 * 失敗時のリトライ処理を共通化
 */

public class HttpRetryer {

    private final static String TAG = "a";
    private int maxRetries;
    private int delayMillis;
    private double backoffMultiplier;
    private RetryCondition retryCondition;

    @FunctionalInterface
    public interface RetryAction {
        void call() throws IOException;
    }

    @FunctionalInterface
    public interface RetryCondition {
        boolean shouldRetry();
    }

    private void waitBeforeAttempt(int index) {
        try {
            // The first attempt also waits delayMillis; later ones wait backoffMultiplier^index
            // seconds, so a multiplier of 2 gives 2000 ms before index 1 and 4000 ms before index
            // 2.
            if (index == 0) {
                // 初回はdelayMillisを使用
                Thread.sleep(this.delayMillis);
            } else {
                // 2回目以降は指数バックオフ
                long sleepTime = (long) (Math.pow(this.backoffMultiplier, index) * 1000);
                Thread.sleep(sleepTime);
            }
        } catch (InterruptedException e) {
            // An interruption is rethrown unchecked, which ends the retry loop.
            throw new RuntimeException(e);
        }
    }

    private void attempt(RetryAction action, int index) throws IOException {
        // With maxRetries 3 the action runs at most at indexes 0, 1 and 2; if the condition is
        // still true after the third run, index 3 throws here. With maxRetries 0 it throws before
        // any run.
        if (index >= this.maxRetries) {
            throw new IOException("reached retry max attempt");
        }

        waitBeforeAttempt(index);
        // An IOException from the action propagates at once, with no further retries.
        action.call();

        if (this.retryCondition.shouldRetry()) {
            YLog.log(TAG, "retry condition is true. retry call");
            attempt(action, ++index);
        }
    }

    public static class Builder {
        private int maxRetries;
        private int delayMillis;
        private double backoffMultiplier;
        private RetryCondition retryCondition;

        public Builder setDelayMillis(int delayMillis) {
            this.delayMillis = delayMillis;
            return this;
        }

        public Builder setMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public Builder setRetryCondition(RetryCondition retryCondition) {
            this.retryCondition = retryCondition;
            return this;
        }

        public Builder setBackoffMultiplier(double backoffMultiplier) {
            this.backoffMultiplier = backoffMultiplier;
            return this;
        }

        public HttpRetryer build() {
            return new HttpRetryer(this);
        }
    }

    private HttpRetryer(Builder builder) {
        this.maxRetries = builder.maxRetries;
        this.delayMillis = builder.delayMillis;
        this.backoffMultiplier = builder.backoffMultiplier;
        this.retryCondition = builder.retryCondition;
    }

    public void execute(RetryAction action) throws IOException {
        attempt(action, 0);
    }
}
