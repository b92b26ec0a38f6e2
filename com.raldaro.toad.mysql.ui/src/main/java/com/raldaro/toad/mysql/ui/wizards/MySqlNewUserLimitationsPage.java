/*
 * Wizard page for a new MySQL user's hourly query, update and connection limits and their
 * simultaneous-connection limit. Four spinners are bound by property name to the wizard
 * structure's new object, and WizardPageSupport then drives the page's completion and messages
 * from the binding context's validation. The "Copy From..." button opens a dialog listing the
 * connection's existing users and writes each chosen user's limits into the spinners. The page
 * starts incomplete until that support recomputes its state.
 */
package com.raldaro.toad.mysql.ui.wizards;

import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.mysql.model.IMySqlUser;
import com.raldaro.toad.mysql.ui.wizards.user.dialogs.NewUserCopyLimitsFromDialog;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.ui.wizards.model.ISelectableDboListItem;

import java.util.List;

import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Spinner;

public class MySqlNewUserLimitationsPage extends MySqlNewUserWizardPage {

    /**
     * These strings must match property names on the new user object, since the bindings look the
     * properties up by name.
     */
    private final static String QUERIES_PER_HOUR = "queriesPerHour";
    private final static String UPDATES_PER_HOUR = "updatesPerHour";
    private final static String CONNECTIONS_PER_HOUR = "connectionsPerHour";
    private final static String SIMULTANEOUS_CONNECTIONS = "simultaneousConnections";

    private Spinner txtQueries;
    private Spinner txtConnections;
    private Spinner txtUpdates;
    private Spinner txtSimultaneousConnections;

    public MySqlNewUserLimitationsPage() {
        setPageComplete(false);
    }


    @Override
    public void createControl(Composite parent) {
        super.createControl(parent);

        Composite container = new Composite(parent, SWT.NONE);
        setControl(container);
        container.setLayout(new GridLayout(1, false));

        Composite composite = new Composite(container, SWT.NONE);
        composite.setLayout(new GridLayout(2, false));
        composite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        Button btnCopyFrom = new Button(composite, SWT.NONE);
        // Spans both grid columns and aligns right, so it sits on its own row above the label and
        // spinner pairs.
        btnCopyFrom.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false, 2, 1));
        btnCopyFrom.setText("Copy From...");
        btnCopyFrom.addSelectionListener(new CopyFromSelectionAdapter());

        LabelFactory.createLabel(composite, "Queries per hour:");
        // One factory is reused for all four spinners so that each fills its cell and takes the
        // extra width.
        GridDataFactory gdf = GridDataFactory.fillDefaults().grab(true, false);
        txtQueries = new Spinner(composite, SWT.BORDER);
        gdf.applyTo(txtQueries);
        txtQueries.setMinimum(0);
        // SWT spinners default to a maximum of 100, so the maximum is raised; the valid range is 0
        // to Integer.MAX_VALUE.
        txtQueries.setMaximum(Integer.MAX_VALUE);


        LabelFactory.createLabel(composite, "Updates per hour:");
        txtUpdates = new Spinner(composite, SWT.BORDER);
        gdf.applyTo(txtUpdates);
        txtUpdates.setMinimum(0);
        txtUpdates.setMaximum(Integer.MAX_VALUE);

        LabelFactory.createLabel(composite, "Connections per hour:");
        txtConnections = new Spinner(composite, SWT.BORDER);
        gdf.applyTo(txtConnections);
        txtConnections.setMinimum(0);
        txtConnections.setMaximum(Integer.MAX_VALUE);

        LabelFactory.createLabel(composite, "Simultaneous connections:");
        txtSimultaneousConnections = new Spinner(composite, SWT.BORDER);
        gdf.applyTo(txtSimultaneousConnections);
        txtSimultaneousConnections.setMinimum(0);
        txtSimultaneousConnections.setMaximum(Integer.MAX_VALUE);

        // Bindings need the spinners to exist, and updateModels must follow them, because it
        // pushes the spinners' starting values (0) into the new object.
        initDataBindings();
        getBindingContext().updateModels();

        // Created after the bindings so it observes their validation status.
        WizardPageSupport.create(this, getBindingContext());
    }

    protected String getPageDescription() {
        return "Limitations";
    }


    private void initDataBindings() {
        // Bind spinner values to properties
        DataBindingFactory.bindSelection(getBindingContext(), txtQueries, wizardStructure.getNewObject(), QUERIES_PER_HOUR);
        DataBindingFactory.bindSelection(getBindingContext(), txtUpdates, wizardStructure.getNewObject(), UPDATES_PER_HOUR);
        DataBindingFactory.bindSelection(getBindingContext(), txtConnections, wizardStructure.getNewObject(), CONNECTIONS_PER_HOUR);
        DataBindingFactory.bindSelection(getBindingContext(), txtSimultaneousConnections, wizardStructure.getNewObject(), SIMULTANEOUS_CONNECTIONS);
    }

    private final class CopyFromSelectionAdapter extends SelectionAdapter {

        public void widgetSelected(SelectionEvent e) {

            // Candidate users come from the connector's model collection of USER objects.
            IDboCollection<IMySqlUser> users = wizardStructure.getConnector().getModel().getCollection(ModelType.USER);

            NewUserCopyLimitsFromDialog dlgRoleCopyFrom = new NewUserCopyLimitsFromDialog(getShell(), wizardStructure.getConnector(), users.getModels(),
                    "Copy Limits", "Select users to copy limits from.");
            if (dlgRoleCopyFrom.open() == Dialog.OK) {
                // The first selected object is treated as the list of dialog items, and only items
                // marked selected are applied. Each one overwrites all four spinners, so the last
                // wins: if users A (10 queries) and B (20 queries) are both ticked, the spinner
                // ends at 20.
                for (ISelectableDboListItem item : (List<ISelectableDboListItem>) (List) dlgRoleCopyFrom.getSelectedObjects().get(0)) {
                    if (item.getIsSelected()) {
                        IMySqlUser user = (IMySqlUser) item.getDbo();
                        // The user's max questions value goes into the queries-per-hour spinner.
                        txtQueries.setSelection(user.getMaxQuestions());
                        txtConnections.setSelection(user.getMaxConnections());
                        txtUpdates.setSelection(user.getMaxUpdates());
                        txtSimultaneousConnections.setSelection(user.getMaxUserConnections());
                    }
                }
            }
        }
    }

}
