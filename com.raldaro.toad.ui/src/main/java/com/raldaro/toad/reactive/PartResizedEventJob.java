package com.raldaro.toad.reactive;

import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.ReactiveCustomEvent;
import com.raldaro.toad.event.specific.reactive.builder.partstate.PartBoundsEventBuilder;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.graphics.Rectangle;

/**
 * {@link Job} implementation that fires an {@link ReactiveCustomEvent#PART_RESIZED} to the event bus. The {@link Job}
 * is delayed based on a {@link #TIMEOUT} value. If a new event shows up within this timeout frame, the current job is
 * cancelled and rescheduled for execution in {@link #TIMEOUT} milliseconds.
 * 
 * If no new event occurs within that period, the job fires an event.
 * 
 */
public class PartResizedEventJob extends Job {

    /**
     * The timeout after which an event is sent
     */
    private final static int TIMEOUT = 5000;

    private final String partId;

    private int x;

    private int y;

    private int width;

    private int height;

    /**
     * A system job, so it is hidden from the user's progress UI.
     */
    public PartResizedEventJob(String partId) {
        super("Part Resized");
        setSystem(true);
        this.partId = partId;
    }

    @Override
    protected IStatus run(IProgressMonitor monitor) {
        // Bounds that are all zero are not reported
        if (x != 0 || y != 0 || width != 0 || height != 0) {

            PartBoundsEventBuilder builder = new PartBoundsEventBuilder(ReactiveCustomEvent.PART_RESIZED, partId);

            builder.addNewBounds(x, y, width, height);

            EventBroker.getInstance().post(builder.build());
        }

        return Status.OK_STATUS;
    }

    /**
     * Debounces resizing: each call drops a pending run and restarts the 5000 ms delay, so only
     * the last bounds after 5 s of quiet get posted.
     */
    public void updateBounds(Rectangle newBounds) {
        // cancel
        cancel();

        // The fields are written here and read in run on a job thread, with no synchronization.
        x = newBounds.x;
        y = newBounds.y;
        height = newBounds.height;
        width = newBounds.width;

        schedule(TIMEOUT);
    }
}
