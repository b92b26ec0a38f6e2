package toad.edge.feedback;

import com.raldaro.toad.event.IEvent;

/**
 * An application error to be shown to the user; posted on the event broker with the throwable that
 * caused it.
 */
public class ErrorStatusEvent implements IEvent
{
    private final Throwable throwable;

    public ErrorStatusEvent(final Throwable throwable)
    {
        this.throwable = throwable;
    }

    /**
     * Returns the throwable exactly as passed to the constructor; nothing here rejects null.
     */
    public Throwable get()
    {
        return this.throwable;
    }
}
