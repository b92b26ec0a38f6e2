/*
 * Builds the SWT panel where the user picks how Object Explorer loads database objects: on demand,
 * a selected subset, or all at once. Each radio and the "Select Objects" dialog push the chosen
 * LoadingType into a calibrator that the subclass creates, and "Auto Configure" runs that
 * calibrator as a long operation while the controls are disabled. apply() writes the calibrator's
 * state. When immediateApply is set, every change also calls apply() at once. Subclasses supply
 * the calibrator and the label provider that the object-selection dialog uses.
 */
package com.raldaro.toad.ui.connection.wizards;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.connector.ConnectorProperties;
import com.raldaro.toad.core.connector.ConnectorProperties.LoadingType;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.builder.ConnectionPerformanceChangeEventBuilder;
import com.raldaro.toad.execution.IObjectsToLoad;
import com.raldaro.toad.execution.IPerformanceProperties;
import com.raldaro.toad.ui.connections.properties.AbstractConnectionCalibrator;
import com.raldaro.toad.ui.objectexplorer.dialogs.SelectObjectToLoadDialog;
import com.raldaro.toad.ui.quest.colors.QuestColors;
import com.raldaro.toad.ui.util.widget.factory.FontFactory;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.util.logging.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import org.eclipse.core.databinding.Binding;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.util.Util;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public abstract class AbstractPerformanceComposite extends Composite implements IConnectionComposite {

    private final Button btnCalibrate;

    /**
     * Radio for LoadingType.ALL. The dialog handler and SetResultRunnable check it for that type
     * even though its field name differs.
     */
    Button btnLoadImmediately;

    Button btnLoadOnDemand;

    Button btnLoadSelected;

    private final Button btnSelectObjects;
    private final AbstractConnectionCalibrator calibrator;

    /**
     * Util.isMac() makes this true only on macOS. While it is true, a radio change, dialog OK or
     * calibration writes the calibrator state through apply() right away instead of waiting for an
     * outside call.
     */
    protected boolean immediateApply = Util.isMac();
    /**
     * Radio that was checked before calibration started, so a failed or cancelled run can check it
     * again. It stays null until calibrate() first runs.
     */
    Button lastSelectedWidget = null;

    private final IPerformanceProperties performanceProperties;

    /**
     * One instance is attached to each radio, bound to the LoadingType that radio stands for.
     */
    private class PerformanceOptionSelectionAdapter extends SelectionAdapter {

        private final ConnectorProperties.LoadingType loadingType;

        private PerformanceOptionSelectionAdapter(LoadingType loadingType) {
            this.loadingType = loadingType;
        }

        @Override
        public void widgetSelected(SelectionEvent e) {
            // An SWT radio group sends a selection event to the button being unchecked as well as
            // to the one being checked. This test keeps only the newly checked one, so each user
            // change updates the calibrator, applies and posts an event once.
            if (((Button) e.widget).getSelection()) {
                calibrator.setPerformance(loadingType);
                performImmediateApply();
                // Posts the enum name, for example "ON_DEMAND", after the calibrator has been
                // updated and possibly applied.
                EventBroker.getInstance().post(new ConnectionPerformanceChangeEventBuilder(loadingType.name()).build());
            }
        }
    }

    private final class SelectObjectSelectionHandler extends SelectionAdapter {

        /**
         * Reads the calibrator's selected list, which is the same list handed to the dialog, and
         * mirrors it into the per-object load flags of performanceProperties.
         */
        private void copySelectedPropertiesFromDialogToPage() {
            for (IObjectsToLoad obj : performanceProperties.getAllObjects()) {
                performanceProperties.setLoadObject(obj, false);
            }
            for (IObjectsToLoad obj : calibrator.getSelectedObjectsToLoadList()) {
                performanceProperties.setLoadObject(obj, true);
            }
        }

        @Override
        public void widgetSelected(SelectionEvent e) {
            // The dialog gets the calibrator's own selected-objects list. The branches below read
            // that list again after OK, and Cancel calls restoreObjectsToLoad on the calibrator.
            SelectObjectToLoadDialog d = new SelectObjectToLoadDialog(getShell(), performanceProperties, calibrator.getSelectedObjectsToLoadList(),
                    getLabelProvider());

            if (d.open() == Dialog.OK) {
                // Picks the loading type from how many objects are chosen. With 10 objects
                // available, 0 picked gives ON_DEMAND, 10 gives ALL and 3 gives SELECTED. Radios
                // are set by hand because setSelection fires no selection event, so no change
                // event is posted on this path.
                if (calibrator.getSelectedObjectsToLoadList().isEmpty()) {
                    calibrator.setPerformance(LoadingType.ON_DEMAND);
                    btnLoadSelected.setSelection(false);
                    btnLoadImmediately.setSelection(false);
                    btnLoadOnDemand.setSelection(true);

                } else if (calibrator.getSelectedObjectsToLoadList().size() == performanceProperties.getAllObjects().length) {
                    calibrator.setPerformance(LoadingType.ALL);
                    btnLoadSelected.setSelection(false);
                    btnLoadImmediately.setSelection(true);
                    btnLoadOnDemand.setSelection(false);
                } else {
                    calibrator.setPerformance(LoadingType.SELECTED);
                    btnLoadSelected.setSelection(true);
                    btnLoadImmediately.setSelection(false);
                    btnLoadOnDemand.setSelection(false);
                }
                // Every object's flag is cleared first and then set for the objects picked in the
                // dialog, so objects cleared in the dialog are no longer loaded.
                copySelectedPropertiesFromDialogToPage();
                performImmediateApply();
            } else {
                // On Cancel only the calibrator's object list is restored. The loading type and
                // the radios are left as they were.
                calibrator.restoreObjectsToLoad();
            }
        }
    }

    /**
     * Checks the single radio that matches the given type and leaves the other two radios as they
     * are.
     */
    protected class SetResultRunnable implements Runnable {

        private final LoadingType loadingType;

        public SetResultRunnable(LoadingType loadingType) {
            this.loadingType = loadingType;
        }

        @Override
        public void run() {
            switch (loadingType) {
                case ALL:
                    btnLoadImmediately.setSelection(true);
                    break;
                case ON_DEMAND:
                    btnLoadOnDemand.setSelection(true);
                    break;

                case SELECTED:
                    btnLoadSelected.setSelection(true);
                    break;
            }
        }
    };

    /**
     * Supplies the labels for the objects listed in SelectObjectToLoadDialog.
     */
    protected abstract ILabelProvider getLabelProvider();

    public AbstractPerformanceComposite(Composite parent, IConnector connector, final Function<Integer, Consumer<String>> messageConsumer,
            final IRunnableContext runnebleContext, ConnectionBean connectionBean) {

        super(parent, SWT.NONE);

        ConnectorProperties connectionProperties = connector.getProperties();
        this.performanceProperties = connector.getPerformanceProperties();

        GridLayoutFactory.fillDefaults().applyTo(this);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(this);

        // This abstract call runs inside the superclass constructor, so fields declared in the
        // subclass are not yet initialized. Implementations should work only from the parameters
        // they receive.
        calibrator = this.createConnectionCalibrator(connector, performanceProperties, connectionProperties, connectionBean);
        // Loads the saved object choices into the calibrator before any widget or dialog can read
        // its selected list.
        calibrator.restoreObjectsToLoad();

        Group grpSchemaBrowserSettings = new Group(this, SWT.NONE);
        grpSchemaBrowserSettings.setLayout(new GridLayout(1, false));
        GridData layoutData = new GridData(SWT.FILL, SWT.TOP, true, false);
        layoutData.widthHint = 500;
        grpSchemaBrowserSettings.setLayoutData(layoutData);
        grpSchemaBrowserSettings.setText("Object Explorer Settings");

        btnLoadOnDemand = new Button(grpSchemaBrowserSettings, SWT.RADIO);
        btnLoadOnDemand.setText("Load Database Object On &Demand");
        // Each radio starts checked only if the connector's stored performance matches its type. A
        // value that matches none of the three leaves every radio unchecked.
        btnLoadOnDemand.setSelection(connectionProperties.getPerformance() == LoadingType.ON_DEMAND);
        btnLoadOnDemand.addSelectionListener(new PerformanceOptionSelectionAdapter(LoadingType.ON_DEMAND));

        // One italic font is shared by all three grey description labels.
        Font italic = FontFactory.createFont(parent, SWT.ITALIC);
        Label lblDemand = LabelFactory.createWrappedLabel(grpSchemaBrowserSettings,
                "Object Explorer will show only object categories and objects that belong to the selected category will be loaded when you expand the selected category. For example all tables will be loaded and displayed when you expand the Table category in Object Explorer. Use this option if your connection is slow.");
        lblDemand.setForeground(QuestColors.DOVE_GRAY.getColor());
        lblDemand.setFont(italic);

        btnLoadSelected = new Button(grpSchemaBrowserSettings, SWT.RADIO);
        btnLoadSelected.setText("Load &Selected Database Objects Immediately");
        btnLoadSelected.setSelection(connectionProperties.getPerformance() == LoadingType.SELECTED);
        btnLoadSelected.addSelectionListener(new PerformanceOptionSelectionAdapter(LoadingType.SELECTED));

        Label lblSelected = LabelFactory
                .createWrappedLabel(grpSchemaBrowserSettings,
                        "Only selected objects will be loaded immediately after connection to database is established. Other objects will be loaded on demand.");
        lblSelected.setForeground(QuestColors.DOVE_GRAY.getColor());
        lblSelected.setFont(italic);

        btnSelectObjects = new Button(grpSchemaBrowserSettings, SWT.NONE);
        btnSelectObjects.setText("Select &Objects...");
        btnSelectObjects.addSelectionListener(new SelectObjectSelectionHandler());

        btnLoadImmediately = new Button(grpSchemaBrowserSettings, SWT.RADIO);
        btnLoadImmediately.setText("Load &All Database Objects Immediately");
        btnLoadImmediately.setSelection(connectionProperties.getPerformance() == LoadingType.ALL);
        btnLoadImmediately.addSelectionListener(new PerformanceOptionSelectionAdapter(LoadingType.ALL));

        Label lblImmediatelly = LabelFactory
                .createWrappedLabel(
                        grpSchemaBrowserSettings,
                        "All database objects will be loaded and displayed in Object Explorer immediately after connection to database is established. Use this setting for local or fast remote connection.");
        lblImmediatelly.setForeground(QuestColors.DOVE_GRAY.getColor());
        lblImmediatelly.setFont(italic);

        // Placed on the outer composite rather than in the group, right-aligned with a minimum
        // width of 110.
        btnCalibrate = new Button(this, SWT.RIGHT);
        btnCalibrate.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {

                // Calibration runs first, then the result is applied at once if immediateApply is
                // set.
                AbstractPerformanceComposite.this.calibrate(messageConsumer, runnebleContext);
                performImmediateApply();
            }
        });
        GridDataFactory.swtDefaults().align(SWT.RIGHT, SWT.CENTER).grab(true, false).minSize(110, -1).applyTo(btnCalibrate);
        btnCalibrate.setAlignment(SWT.CENTER);
        btnCalibrate.setText("A&uto Configure");

    }

    /**
     * Persists the calibrator's current state. performImmediateApply calls this, and outside
     * callers can call it too.
     */
    public void apply() {
        calibrator.writeState();
    }

    /**
     * Saves the checked radio, clears all radios and disables the controls, then runs the
     * calibrator through the context with fork and cancel enabled. It reports through
     * messageConsumer with code 1 on success, 2 on interruption and 3 on any other exception. Only
     * the two failure paths check the saved radio again.
     */
    private void calibrate(final Function<Integer, Consumer<String>> messageConsumer, final IRunnableContext runnebleContext) {

        storeLastSelectedWidget();
        unselect();
        setUiState(false);
        try {

            // On success this method leaves all three radios unchecked.
            runnebleContext.run(true, true, calibrator);
            messageConsumer.apply(1).accept("Connection has been calibrated");

        } catch (InterruptedException e) {
            Logger.getLogger(getClass()).error(e);
            messageConsumer.apply(2).accept("Canceled");
            restoreSelection();

        } catch (Exception e) {
            Logger.getLogger(getClass()).error(e);
            messageConsumer.apply(3).accept("Cannot calibrate connection");
            restoreSelection();
        }
        // Reached after success and after either caught exception, so the controls are enabled
        // again in all of those cases.
        setUiState(true);
    }

    protected abstract AbstractConnectionCalibrator createConnectionCalibrator(IConnector connector, IPerformanceProperties performanceProperties,
            ConnectorProperties connectionProperties, ConnectionBean connectionBean);

    /**
     * Returns a new empty list each time: this panel registers no data bindings.
     */
    @Override
    public Collection<Binding> getBindings() {
        return new ArrayList<>();
    }

    @Override
    public Optional<Control> getInitialControl() {
        // Empty, so this panel names no control to receive initial focus.
        return Optional.empty();
    }

    /**
     * Stores the checked radio in lastSelectedWidget rather than returning
     * it; when no radio is checked it falls back to the load-all button.
     */
    private void storeLastSelectedWidget() {
        if (btnLoadSelected.getSelection()) {
            lastSelectedWidget = btnLoadSelected;
        } else if (btnLoadOnDemand.getSelection()) {
            lastSelectedWidget = btnLoadOnDemand;
        } else {
            lastSelectedWidget = btnLoadImmediately;
        }
    }

    /**
     * Applies only when immediateApply is true. Otherwise the caller must call apply() to persist
     * the change.
     */
    private void performImmediateApply() {
        if (immediateApply) {
            this.apply();
        }
    }

    /**
     * Uses setSelection, which fires no selection event, so the performance listeners do not run
     * and the calibrator is not told of this re-check.
     */
    private void restoreSelection() {
        lastSelectedWidget.setSelection(true);
    }

    /**
     * Toggles all five interactive controls together so that nothing can be clicked while
     * calibration runs.
     */
    private void setUiState(boolean enabled) {
        btnLoadSelected.setEnabled(enabled);
        btnLoadImmediately.setEnabled(enabled);
        btnLoadOnDemand.setEnabled(enabled);
        btnSelectObjects.setEnabled(enabled);
        btnCalibrate.setEnabled(enabled);
    }

    /**
     * Clears all three radios. Without this, the pre-calibration choice would stay visibly checked
     * during the run.
     */
    private void unselect() {
        btnLoadSelected.setSelection(false);
        btnLoadImmediately.setSelection(false);
        btnLoadOnDemand.setSelection(false);
    }
}
