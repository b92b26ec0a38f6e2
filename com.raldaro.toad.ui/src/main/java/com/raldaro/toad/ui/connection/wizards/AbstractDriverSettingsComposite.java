/*
 * Shows a driver table supplied by a subclass, a label for the detected database version, and an
 * optional Suggest button. Suggest may prompt for a password, then runs a TestConnectionOperation
 * through the given runnable context. It derives major and minor version strings and asks the
 * table for a matching adapter. When that adapter differs from the table's default driver, the
 * user is offered a switch. Results reach the host through messageConsumer, keyed by a numeric
 * severity.
 */
package com.raldaro.toad.ui.connection.wizards;

import com.raldaro.toad.adapter.AbstractDatabaseAdapter;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.ConnectorStatus;
import com.raldaro.toad.ui.connections.PasswordDialog;
import com.raldaro.toad.ui.connections.PasswordDialogBean;
import com.raldaro.toad.ui.connections.TestConnectionOperation;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.util.widget.ButtonsColumnComposite;
import com.raldaro.toad.ui.widgets.IDriverTable;
import com.raldaro.toad.util.logging.Logger;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import org.eclipse.core.databinding.Binding;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.util.Util;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

/**
 * Composite with driver panel and suggestions button
 */
public abstract class AbstractDriverSettingsComposite extends Composite implements IConnectionComposite {

    /**
     * Label to show database information.
     */
    private final Label lblDatabaseInfo;

    private final IDriverTable table;

    private final ConnectionBean connectionBean;

    /**
     * Takes a severity code and returns the sink for that message. In this class 2 is used for
     * analysis errors and 1 for the informational outcome.
     */
    private final Function<Integer, Consumer<String>> messageConsumer;

    private final IRunnableContext runnebleContext;

    public AbstractDriverSettingsComposite(Composite parent, IConnector connector, Function<Integer, Consumer<String>> messageConsumer, IRunnableContext runnebleContext,
                    ConnectionBean connectionBean) {
        super(parent, SWT.NONE);
        this.messageConsumer = messageConsumer;
        this.runnebleContext = runnebleContext;
        setLayout(GridLayoutFactory.fillDefaults().numColumns(1).create());
        setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
        table = createTable(connector, connectionBean);
        lblDatabaseInfo = new Label(this, SWT.NONE);
        lblDatabaseInfo.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
        this.connectionBean = connectionBean;
    }

    /*
     * Add recommendation button
     */
    @SuppressWarnings("boxing")
    protected void addSuggestButton(final IConnector cn, ButtonsColumnComposite buttonsPanel) {
        buttonsPanel.addSpace();
        // If the connector does not store a password, the user is asked for one first. Cancelling
        // the prompt aborts the analysis, and the password is written to the bean's settings only
        // when the user chose to save it.
        final Button btnAnalyseDriver = buttonsPanel.addButton("&Suggest", () -> {
            if (!cn.isSavePassword()) {
                PasswordDialogBean data = new PasswordDialogBean();
                PasswordDialog dlg = new PasswordDialog(getShell(), cn, data);
                if (dlg.open() == IDialogConstants.CANCEL_ID) {
                    return;
                }
                savePasswordToSettings(data);
            }
            analyseDriver(cn);
        });

        // The button starts disabled when there is no connector, when it is already logged on, or
        // when it is connecting. Its state is set once here and not updated afterwards.
        btnAnalyseDriver.setEnabled(cn != null && !cn.isLoggedOn() && cn.getStatus() != ConnectorStatus.CONNECTING);
    }

    /*
     * Password dialog callback
     */
    private void savePasswordToSettings(PasswordDialogBean data) {
        Boolean savePsw = data.getSavePsw();
        if (savePsw) {
            connectionBean.getConnectionSettings().setSavePassword(savePsw);
            connectionBean.getConnectionSettings().setPassword(data.getPassword());
        }
    }

    private void analyseDriver(IConnector cn) {
        TestConnectionOperation o = new TestConnectionOperation(cn, "Analysing connection");
        try {
            // Forked but not cancellable, so the interrupted branch returns quietly. An analysis
            // failure is logged and reported with severity 2.
            runnebleContext.run(true, false, o);
        } catch (InterruptedException e) {
            return;
        } catch (InvocationTargetException e) {
            Logger.getLogger(this.getClass()).error(e);
            messageConsumer.apply(2).accept(NLS.bind("Error occurred during analysis: {0}", e.getMessage()));
            return;
        }

        // A version of 0 or less means nothing usable was detected, and the method ends without
        // any message.
        double version = o.getVersion().doubleVersion;
        if (version > 0.0) {
            @SuppressWarnings("boxing")
            String minorVersion = String.valueOf(new BigDecimal(String.valueOf(version)).remainder(BigDecimal.ONE).movePointRight(1).longValue());
            @SuppressWarnings("boxing")
            String majorVersion = String.valueOf((long)(version - (long)version % 1));
            // The label shows the operation's own major and minor fields, not the strings derived
            // above.
            lblDatabaseInfo.setText(NLS.bind("Detected Database Version: {0} {1}.{2}", new Object[] {cn.getPlatform().getDatabaseSystem().getDisplayName(), String
                            .valueOf(o.getVersion().major), String.valueOf(o.getVersion().minor)}));
            // Adapters that already match the table's default driver are filtered out. An empty
            // result therefore means either no adapter fits or the current driver already fits,
            // and both cases get the severity 1 reassurance.
            Optional<AbstractDatabaseAdapter> bestMatchAdapter = table.findAdapter(minorVersion, majorVersion).filter(bm -> !bm.match(table.getDefaultDriver()));
            bestMatchAdapter.ifPresent(this::updateBestMatch);
            if (!bestMatchAdapter.isPresent()) {
                messageConsumer.apply(1).accept("The currently selected JDBC driver should work with the database correctly.");
            }
        }
    }

    /**
     * Allows subclasses to provide a driver table.
     *
     * @param connector
     *            passed to parent class contructor.
     * @param connectionBean
     *            passed to parent class contructor.
     * @return driver table.
     */
    protected abstract IDriverTable createTable(IConnector connector, ConnectionBean connectionBean);

    @Override
    public Collection<Binding> getBindings() {
        // Returns a new mutable list on each call. The composite keeps no bindings, so callers
        // that add to or clear the list affect nothing here.
        return new ArrayList<>();
    }

    private void updateBestMatch(AbstractDatabaseAdapter bm) {
        // The change happens only if the user confirms. The table's default driver is then
        // replaced with the recommended path and the table is refreshed.
        if (SheetMessageDialog.openConfirm(Display.getDefault().getActiveShell(), "JDBC Driver Recommendation",
                        NLS.bind("The following JDBC driver is recommended: \n{0}\nDo you want to use the recommended JDBC driver?", bm.getDriverPath()))) {
            table.setDefaultDriver(bm.getDriverPath());
            table.update();
            // mac: update view even on OK button.
            if (Util.isMac()) {
                table.performOk();
            }
        }
    }

    public void apply() {
        // Commits the table's pending driver settings. On macOS this also happens right after a
        // confirmed recommendation.
        table.performOk();
    }
    
    @Override
    public Optional<Control> getInitialControl() {
        // No control is offered, so a page hosting this composite sets no initial focus.
        return Optional.empty();
    }
}
