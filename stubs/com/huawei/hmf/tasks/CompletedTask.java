// Stand-in helper for the HMS tasks library: a Task that is complete from the start.
// Listeners run at once, on the caller's thread, when the outcome matches.
// The other stand-ins build their tasks with success(...) and failure(...).
package com.huawei.hmf.tasks;

public final class CompletedTask<TResult> extends Task<TResult> {
    private final TResult result;
    private final Exception exception;

    private CompletedTask(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> success(T result) {
        return new CompletedTask<T>(result, null);
    }

    public static <T> Task<T> failure(Exception exception) {
        if (exception == null) {
            throw new IllegalArgumentException("a failed task needs an exception");
        }
        return new CompletedTask<T>(null, exception);
    }

    @Override
    public boolean isComplete() {
        return true;
    }

    @Override
    public boolean isSuccessful() {
        return exception == null;
    }

    @Override
    public TResult getResult() {
        if (exception != null) {
            throw new IllegalStateException("the task failed", exception);
        }
        return result;
    }

    @Override
    public Exception getException() {
        return exception;
    }

    @Override
    public Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
        if (exception == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    @Override
    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }

    @Override
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
