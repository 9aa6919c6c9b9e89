// Stand-in for Google Play services tasks (play-services-tasks), not the real library.
package com.google.android.gms.tasks;

/** A finished operation: its result, or the exception it failed with. */
public class Task<TResult> {
    private final TResult mResult;
    private final Exception mException;

    Task(TResult result, Exception exception) {
        mResult = result;
        mException = exception;
    }

    /**
     * Returns the result; a failure of type {@code exceptionType} is thrown as it is, any other
     * failure wrapped in an IllegalStateException.
     */
    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        if (mException != null) {
            if (exceptionType.isInstance(mException)) {
                throw exceptionType.cast(mException);
            }
            throw new IllegalStateException(mException);
        }
        return mResult;
    }
}
