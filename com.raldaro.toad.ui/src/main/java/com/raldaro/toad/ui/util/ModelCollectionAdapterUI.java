/*
 * Runs a collection observer's inherited event handling on the UI thread of a given control,
 * whichever thread the event arrives on. handleEvent posts each event with asyncExec and returns
 * at once. The posted Updater runs the base handling inside SafeRunnable, so an exception there
 * does not reach the event loop. Events are dropped once the control is disposed.
 */
package com.raldaro.toad.ui.util;

import com.raldaro.toad.model.events.CollectionEvent;
import com.raldaro.toad.model.events.ModelCollectionAdapter;

import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * Adapter that sets up a collection observer. This implementation handles all events firing on the UI thread.
 */
public abstract class ModelCollectionAdapterUI extends ModelCollectionAdapter
{
    private final Control control;

    private final class Updater implements Runnable
    {
        private final CollectionEvent event;

        private Updater(CollectionEvent event)
        {
            this.event = event;
        }

        @Override
        public void run()
        {
            SafeRunnable.run(new SafeRunnable()
            {
                @Override
                public void run() throws Exception
                {
                    // Checked again because the control can be disposed between posting and
                    // running.
                    if (!control.isDisposed())
                    {
                        ModelCollectionAdapterUI.super.handleEvent(Updater.this.event);
                    }
                }
            });
        }
    }

    /**
     * Constructor.
     *
     * @param control UI component whose {@link Display} will be used.
     */
    public ModelCollectionAdapterUI(Control control)
    {
        this.control = control;
    }

    @Override
    public final void handleEvent(final CollectionEvent event)
    {
        if (!control.isDisposed())
        {
            final Display display = control.getDisplay();
            display.asyncExec(new Updater(event));
        }
    }
}
