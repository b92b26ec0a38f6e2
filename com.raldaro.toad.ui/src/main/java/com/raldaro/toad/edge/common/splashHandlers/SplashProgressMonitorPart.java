package com.raldaro.toad.edge.common.splashHandlers;

import com.raldaro.toad.ui.quest.colors.QuestColors;

import javax.inject.Inject;

import org.eclipse.core.runtime.IProgressMonitorWithBlocking;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * It is a progress monitor class that is used for updating the status of the splash.
 *
 */
public class SplashProgressMonitorPart extends Composite implements IProgressMonitorWithBlocking {

    /**
     * Only set when the part is created through injection; redrawProgressBarAsync relies on it
     * being set.
     */
    @Inject
    private UISynchronize synchronize;

    /**
     * Constants
     */
    private static final  Rectangle PROGRESS_RECT = new Rectangle(49,  255, 500,4);
    /**
     * {@link Canvas} current implementation of progress bar.
     */
    private final Canvas progressBarCanvas;
    /**
     * {@link Color}
     */
    private Color progresBarForegroundColor;
    /**
     * Current number of finished work.
     */
    private int workCount = 3;
    /**
     * The wide of a single work portion.
     */
    private int progressBarWorkWidth = 0;

    /**
     * Creates the progress monitor.
     *
     * @param parent {@link Composite}
     */
    public SplashProgressMonitorPart(final Composite parent) {

        super(parent, SWT.NONE);
        // The canvas is created on the parent, not on this composite, so the bar is positioned by
        // PROGRESS_RECT in the parent's coordinates.
        progressBarCanvas = new Canvas( parent, SWT.NONE);

        progressBarCanvas.setBounds(PROGRESS_RECT);
        progressBarCanvas.setRedraw(true);
        progressBarCanvas.addPaintListener(paintRectangle);
        progresBarForegroundColor = QuestColors.LIGHTER_GREEN.getColor();
    }

    @Override
    public void setFont(final Font font) {

    }

    /**
     * Sets the progress foreground color.
     *
     * @param color {@link Color}
     */
    public  void setProgressTexForeground(final Color color) {

    }

    /**
     * Sets the progress bar foreground color.
     *
     * @param color {@link Color}
     */
    public void setProgressBarForeground(final Color color) {
        progresBarForegroundColor = color;
    }

    /**
     * Sets the progress bar background color.
     *
     * @param color {@link Color}
     */
    public void setProgressBarBackground(final Color color) {
        progressBarCanvas.setBackground(color);
    }

    @Override
    public void beginTask(final String name, final int totalWork) {

        // Integer division: 500 / 20 steps = 25 px per step; with more than 500 steps the width
        // becomes 0 and the bar stays empty.
        progressBarWorkWidth = PROGRESS_RECT.width / totalWork;
    }


    @Override
    public void setTaskName(final String name) {

    }


    @Override
    public void subTask(final String name) {

    }

    @Override
    public void worked(final int work) {

        workCount += work;

        // Redraw synchronously on the UI thread; listener calls from other threads are posted
        // asynchronously.
        if (Display.getDefault().getThread() == Thread.currentThread()) {
            redrawProgressBar();
        } else {
            redrawProgressBarAsync();
        }
    }

    /**
     * Runs the redraw of the progress on the ui thread.
     */

    private void redrawProgressBarAsync() {
        synchronize.asyncExec(this::redrawProgressBar);
    }

    /**
     * Redraw and updates the existing progress bar.
     */
    private void redrawProgressBar(){
        // Skips the redraw once the splash is closed, because posted redraws can run after the
        // canvas is disposed.
        if (!progressBarCanvas.isDisposed()) {
            progressBarCanvas.redraw();
            progressBarCanvas.update();
        }
    }

    @Override
    public void done() {

    }

    @Override
    public void internalWorked(final double work) {

    }

    @Override
    public void setCanceled(final boolean value) {

    }

    @Override
    public boolean isCanceled() {

        return false;
    }

    @Override
    public void setBlocked(final IStatus reason) {

    }

    @Override
    public void clearBlocked() {

    }

    /**
     * {@link PaintListener} that draws the finished part of the progress bar.
     */
    private final PaintListener paintRectangle = e -> {

        final GC gc = e.gc;
        gc.setBackground(progresBarForegroundColor);
        // The filled width is not clamped, so extra steps simply paint past the canvas edge, which
        // clips them.
        gc.fillRectangle(0, 0, progressBarWorkWidth * workCount, PROGRESS_RECT.height);
    };
}
