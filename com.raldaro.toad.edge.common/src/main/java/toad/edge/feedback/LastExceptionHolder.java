/*
 * A single holder for the last throwable set; the field is volatile so that a value set on one
 * thread is seen on others.
 */
package toad.edge.feedback;

/**
 * Keeps the last throwable reported to the user.
 */
public final class LastExceptionHolder
{
    private static final LastExceptionHolder INSTANCE = new LastExceptionHolder();

    private volatile Throwable lastException;

    private LastExceptionHolder()
    {
    }

    public static LastExceptionHolder getInstance()
    {
        return INSTANCE;
    }

    public void setLastException(final Throwable lastException)
    {
        this.lastException = lastException;
    }
}
