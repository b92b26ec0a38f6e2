package com.raldaro.toad.ui.util;

import java.util.function.Consumer;

import org.eclipse.swt.widgets.Widget;

/**
 * <p>By default we use Display.getDefault().asyncExec(...) to update SWT components</p>
 * <p>Usually it looks like:</p>
 * <code>Display.getDefault().asyncExec(() -> widget.redraw());</code>
 * <p>And this is the best architecture choice for SWT application</p>
 * <br>
 * <p>BUT in some cases we can try to update SWT element which was disposed/removed earlier (by another thread),
 * it cause an SWT exception "Widget is disposed".</p>
 * <br>
 * <p>For protect ourselves from this exception we can use CheckedWidgetRunnable:</p>
 * <code>Display.getDefault().asyncExec(new CheckedWidgetRunnable&lt;&gt;(widget, (e) -&gt; e.redraw()));</code>
 */
public final class CheckedWidgetRunnable<T extends Widget> implements Runnable {
    /**
     * Both fields are fixed at construction; the consumer always receives this same widget
     * instance.
     */
    private final T widget;
    private final Consumer<T> consumer;

    /**
     * Create an instance of CheckedWidgetRunnable
     *
     * @param widget   the widget will be passed to consumer and will be checked before consumer called
     * @param consumer the consumer will be called only if widget is not disposed
     */
    public CheckedWidgetRunnable(T widget, Consumer<T> consumer) {
        this.widget = widget;
        this.consumer = consumer;
    }

    @Override
    public void run() {
        // The check runs when the queued runnable executes on the UI thread, not when it is
        // created, so a widget disposed in between is skipped silently; a null widget is skipped
        // too.
        if (widget != null && !widget.isDisposed()) {
            consumer.accept(widget);
        }
    }

    /**
     * Package-private accessor, visible only within this package.
     */
    T getWidget() {
        return widget;
    }
}
