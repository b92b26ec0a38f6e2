/*
 * Shows a tabbed dialog for copying an existing connection. The constructor converts the source
 * connector's properties into a ConnectionBean, binds its connection string, and renames it and
 * clears its password through CopyConnectionBeanInitializer. It then posts a wizard-open event. OK
 * builds a new connector from the bean, registers it, logs on and posts a close event marked
 * FINISH, while Cancel posts one marked CANCEL; both events record the platform and the selected
 * tab.
 */
package com.raldaro.toad.ui.connection.wizards;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.builder.connectionwizard.ConnectionWizardCloseEventBuilder;
import com.raldaro.toad.event.specific.reactive.builder.connectionwizard.ConnectionWizardOpenEventBuilder;
import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.factory.connection.IConnectionWizardFactory;
import com.raldaro.toad.ui.jobs.LogonJob;

import java.util.Collections;
import java.util.stream.Stream;

import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public class CopyConnectionDialog extends AbstractConnectionDialog {
	private final ConnectionBean connectionBean;
	private final LogonJob logonJob;
	private final IConnectionService connectionService;
	private TabFolder tabFolder;

    public CopyConnectionDialog(Shell parentShell, IConnector cn, LogonJob logonJob, IConnectionService connectionService) {
        super(parentShell);
        this.connectionService = connectionService;
        this.logonJob = logonJob;
        // The wizard factory for the source connector's database system supplies the converter
        // that fills the bean.
        IConnectionWizardFactory factory = DatabaseSystemUIFactories.getFactory(cn).getConnectionWizardFactory();
        connectionBean = factory.getConnectionPropertiesToBeanConvertor().convert(cn.getProperties(), cn);
        connectionBean.getConnectionSettings().bindConnectionString(connectionBean);
        CopyConnectionBeanInitializer.getInstance().prepareForCopy(connectionBean, cn, connectionService);
        ConnectionWizardOpenEventBuilder newConnectionBuilder = new ConnectionWizardOpenEventBuilder("CopyConnectionWizard");
        EventBroker.getInstance().post(newConnectionBuilder.build());
    }

    @Override
    protected void okPressed() {
        IConnectionWizardFactory factory = DatabaseSystemUIFactories.getFactory(connectionBean.getDatabaseSystem())
                .getConnectionWizardFactory();
        // The new connector gets the bean's UUID, and the close event below uses the same UUID as
        // its connector ID.
        IConnector connector = factory.getConnectorCreator().create(connectionBean, connectionBean.getUuid());
        // Flags the connector as new before it is added and logged on.
        connector.setIsNewConnection(true);
        connectionService.addConnection(connector);
        logonJob.logon(connector);

        ConnectionWizardCloseEventBuilder newConnectionBuilder = new ConnectionWizardCloseEventBuilder("CopyConnectionWizard")
                .connectorID(connectionBean.getUuid().toString());
        newConnectionBuilder.exitAction("FINISH");
        newConnectionBuilder.platform(connectionBean.getDatabaseSystem().getDisplayName());
        // getSelection returns an array, and findFirst on it is empty when no tab is selected,
        // which leaves the page unset in the event.
        Stream.of(tabFolder.getSelection()).findFirst().ifPresent(t->newConnectionBuilder.page(t.getText()));
        EventBroker.getInstance().post(newConnectionBuilder.build());
        // The close event is posted before the superclass handles OK.
        super.okPressed();
    }

    @Override
    public String getWindowTitle() {
        return "Copy Connection";
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        // The casts below assume the superclass returns a Composite laid out by a GridLayout.
        Composite mainComposite = (Composite) super.createDialogArea(parent);

        ((GridLayout) mainComposite.getLayout()).marginWidth = 5;
        ((GridLayout) mainComposite.getLayout()).marginHeight = 5;
        ((GridLayout) mainComposite.getLayout()).marginTop = 10;

		tabFolder = new TabFolder(mainComposite, SWT.NONE);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true, true).applyTo(tabFolder);

        // The order of these calls sets the tab order; the name validator checks names against the
        // connection service and is given an empty list.
        addPage(new ConnectionSettingsDialogPage(connectionBean, this, new ConnectionNameValidator(connectionService,
            Collections.emptyList())), tabFolder);
        addPage(new ConnectionDetailedSettingsDialogPage(connectionBean, this), tabFolder);
        addPage(new SSLAuthenticationDialogPage(connectionBean, this), tabFolder);
        addPage(new SSHAuthenticationDialogPage(connectionBean, this), tabFolder);

        return mainComposite;
    }

    /**
     * Builds one tab per page: the page creates its controls in a fresh composite with a default
     * GridLayout, that composite becomes the tab content, and the page title becomes the tab
     * label.
     */
    private void addPage(DialogPage page, TabFolder tabFolder) {
        TabItem tabItem = new TabItem(tabFolder, SWT.NONE);
        Composite contentsComposite = new Composite(tabFolder, SWT.NONE);
        contentsComposite.setLayout(new GridLayout());

        page.createControl(contentsComposite);

        tabItem.setControl(contentsComposite);
        tabItem.setText(page.getTitle());
    }

    @Override
    protected void cancelPressed() {
        ConnectionWizardCloseEventBuilder newConnectionBuilder = new ConnectionWizardCloseEventBuilder("CopyConnectionWizard")
            .connectorID(connectionBean.getUuid().toString());
        newConnectionBuilder.exitAction("CANCEL");
        newConnectionBuilder.platform(connectionBean.getDatabaseSystem().getDisplayName());
        Stream.of(tabFolder.getSelection()).findFirst().ifPresent(t->newConnectionBuilder.page(t.getText()));
        EventBroker.getInstance().post(newConnectionBuilder.build());
        super.cancelPressed();
    }

    /**
     * Button ID 1000 is the test-connection button; it tests the current bean and returns without
     * passing the ID to the superclass, while every other ID goes to the superclass.
     */
    @Override
    protected void buttonPressed(int buttonId) {
        // test connection button
        if (buttonId == 1000) {
            testConnection(connectionBean);
            return;
        }
        super.buttonPressed(buttonId);
    }

    @Override
    protected String getOkButtonLabel() {
        return "&Connect";
    }
}
