/*
 * Connects a FilterPanel text field to a StructuredViewer so that typing filters the viewer after
 * a short pause. register stores the viewer, adds the given TViewerFilter instances and installs
 * the key and modify listeners; until it is called, text edits have no effect. Each text change
 * cancels the pending task and schedules a new one 500 ms later on a background pool. That task
 * switches to the UI thread, saves the trimmed text to the dialog-settings history when a history
 * section key is set, and pushes the untrimmed text into every TViewerFilter of the viewer.
 */
package com.raldaro.toad.ui.filters;

import com.raldaro.toad.ui.ToadextUiPlugin;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.jobs.HistoryFilterPatternSaverScheduledTask;
import com.raldaro.toad.ui.widgets.FilterPanel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

public class ViewerFilterPanel extends FilterPanel implements ModifyListener {

    /**
     * Set by register. modifyText ignores edits while this is null, and the scheduled task reads
     * the viewer's filters again on each run.
     */
    private StructuredViewer viewer;

    /**
     * Set when the history popup is opened with MOD1 + ARROW_DOWN, so that the next ESC only closes the popup instead
     * of clearing the filter value.
     */
    private boolean isHistoryPopupOpened = false;

    public ViewerFilterPanel(Composite parent, String historyDialogSettingPattern) {
        super(parent, historyDialogSettingPattern);
    }

    public ViewerFilterPanel(Composite parent) {
        super(parent, null);
    }

    /**
     * Throws IllegalArgumentException for a null viewer. Each call adds the filters, the key
     * listener and the modify listener again.
     */
    public void register(StructuredViewer viewer, TViewerFilter... filters) {
        if (viewer == null) {
            throw new IllegalArgumentException("Viewer cannot be null");
        }
        this.viewer = viewer;
        for (TViewerFilter filter : filters) {
            viewer.addFilter(filter);
        }
        getControl().addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Plain ARROW_DOWN, with MOD1 not held, moves focus from the text field into the
                // viewer. MOD1+ARROW_DOWN only records that the history popup was opened.
                if ((e.stateMask & SWT.MOD1) != SWT.MOD1 && e.keyCode == SWT.ARROW_DOWN) {
                    viewer.getControl().setFocus();
                } else if ((e.stateMask & SWT.MOD1) == SWT.MOD1 && e.keyCode == SWT.ARROW_DOWN) {
                    isHistoryPopupOpened = true;
                } else if (e.keyCode == SWT.ESC) {
                    if (!isHistoryPopupOpened) {
                        setFilterValue("");
                    }
                    isHistoryPopupOpened = false;
                }
            }

            public void keyReleased(KeyEvent e) {
                // do nothing
            }
        });
        addModifyListener(this);
    }

    /**
     * Handle of the pending debounced task. It is replaced on each schedule, so only the newest
     * one is left uncancelled.
     */
    private ScheduledFuture<?> changeTextHandle = null;
    /**
     * Two-thread pool that runs the history-and-filter task off the UI thread once the debounce
     * delay has passed.
     */
    private final ScheduledExecutorService scheduledPool = Executors.newScheduledThreadPool(2);
    /**
     * Default task implementation used for saving the pattern to the history. It sets pattern for currently linked
     * viewer's filter.
     */
    private final HistoryFilterPatternSaverScheduledTask changeTextScheduledTask = new HistoryFilterPatternSaverScheduledTask() {
        @Override
        public void run() {
            // syncExec makes the pool thread wait while the UI thread reads the text field and
            // refreshes the viewer, because SWT widgets may only be touched on the UI thread.
            E4Services.getUISynchronize().syncExec(() -> {
                if (getKeyToStoreStateSection() != null) {
                    savePatternForHistory(getFilterValue().trim());
                }
                // Each TViewerFilter gets the raw, untrimmed text. setPattern refreshes the viewer
                // only when the new pattern differs from the filter's current one.
                for (ViewerFilter viewerFilter : viewer.getFilters()) {
                    if (viewerFilter instanceof TViewerFilter) {
                        ((TViewerFilter) viewerFilter).setPattern(getFilterValue(), viewer);
                    }
                }
            });
        }

        /**
         * Saves user input into the dialog settings for later use.
         *
         * @param pattern pattern that will be saved and than shown as an auto-complete options.
         */
        @Override
        public void savePatternForHistory(String pattern) {
            // Empty input is never stored. run passes trimmed text, so text made only of
            // whitespace is dropped as well.
            if ("".equals(pattern)) {
                return;
            }
            IDialogSettings oeHistorySettings = ToadextUiPlugin.getSettings(getKeyToStoreStateSection());
            // A null array means nothing has been stored yet under this key, so the new list holds
            // just the pattern.
            String[] rememberedChoices = oeHistorySettings.getArray(getKeyToStoreStateKey());
            List<String> values = new ArrayList<>();
            if (rememberedChoices != null) {
                boolean isTooLong = false;
                int skipCounter = 0;
                // With 10 or more stored entries, the first entry that differs from the pattern is
                // dropped. Example: stored a..j with pattern k gives b..j then k, which is ten
                // entries. With pattern c the result is b, d..j then c, which is nine entries.
                if (rememberedChoices.length >= 10) {
                    isTooLong = true;
                    skipCounter = 1; // this means that maximum number of history values will be 10.
                }
                for (String val : rememberedChoices) {
                    // A stored copy of the same pattern is skipped here and re-added at the end. A
                    // reused pattern therefore moves to the newest position and is not duplicated.
                    if (!val.equals(pattern)) {
                        if (isTooLong && skipCounter > 0) {
                            skipCounter--;
                        } else {
                            values.add(val);
                        }
                    }
                }
                values.add(pattern);
                rememberedChoices = new String[values.size()];
                rememberedChoices = values.toArray(rememberedChoices);
            } else {
                values.add(pattern);
                rememberedChoices = new String[values.size()];
                rememberedChoices = values.toArray(rememberedChoices);
            }
            // put replaces the whole array stored under the key.
            oeHistorySettings.put(getKeyToStoreStateKey(), rememberedChoices);
        }
    };

    /**
     * Nothing happens until register has set the viewer. The task is scheduled only when the
     * viewer has at least one TViewerFilter.
     */
    @Override
    public void modifyText(ModifyEvent e) {
        if (viewer == null) {
            return;
        }
        for (ViewerFilter viewerFilter : viewer.getFilters()) {
            if (viewerFilter instanceof TViewerFilter) {
                // cancel(true) drops a run that has not started and requests interruption of one
                // already running. Fast typing therefore leads to a single filter pass for the
                // final text.
                if (changeTextHandle != null) {
                    changeTextHandle.cancel(true);
                }
                // The history popup's proposals are narrowed at once, without waiting for the
                // debounce delay.
                if (popupHistoryAdapter != null) {
                    filterHistoryFilterValuesAccordingToFilterValue();
                }
                // Each scheduled run applies the pattern to every TViewerFilter of the viewer.
                changeTextHandle = scheduledPool.schedule(changeTextScheduledTask, 500L, TimeUnit.MILLISECONDS);
            }
        }
    }


    private void filterHistoryFilterValuesAccordingToFilterValue() {
        List<String> values = loadFilterHistory();
        String fiterValue = getFilterValue();
        List<String> updatedValues = new ArrayList<>();
        for (String valueToCheck : values) {
            // This is a case-sensitive prefix match, so empty text keeps every history entry.
            if (valueToCheck.startsWith(fiterValue)) {
                updatedValues.add(valueToCheck);
            }
        }
        // The popup grows 34 pixels per proposal at a fixed width of 300. Three matches give 300
        // by 102, and no match gives a height of 0.
        int ySize = 34 * updatedValues.size();
        popupHistoryAdapter.setPopupSize(new Point(300, ySize));
        popupHistoryAdapter.setContentProposalProvider(createProposalProvider(updatedValues));
    }
}
