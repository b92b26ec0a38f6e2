/*
 * Shows an existing connector's properties as a tabbed dialog. The constructor converts the
 * connector's stored properties into a ConnectionBean that all six tab pages edit together.
 * createDialogArea builds one tab per page and selects the tab whose id matches pageId. okPressed
 * writes the bean back into the connector and fires its update event. The test-connection button
 * runs testConnection on the same bean, so a test uses the values being edited rather than the
 * saved ones, and while the connector is logged on the button bar is built with only OK and
 * Cancel.
 */
package com.raldaro.toad.ui.connection.wizards;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.ui.dialogs.DialogUtils;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;

import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.util.Util;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public class ConnectionPropertiesDialog extends AbstractConnectionDialog
{
    /**
     * Shared model edited by every tab; edits reach the connector through it only when okPressed
     * converts it back.
     */
    private final ConnectionBean connectionBean;
    private final IConnector connector;
    private final String pageId;

    /**
     * Kept as fields because okPressed must call apply on these two pages; the other pages are
     * reachable only through their tabs.
     */
    private DriverSettingsDialogPage driverPage;
    private PerformanceDialogPage performancePage;
    private final IConnectionService connectionService;

    private TabFolder tabFolder;

    public ConnectionPropertiesDialog(Shell parentShell, IConnector connector, String pageId,
            IConnectionService connectionService)
    {
        super(parentShell);
        this.connectionService = connectionService;
        this.connector = connector;
        this.pageId = pageId;

        // The convertor builds the bean from the connector's properties; the lines after it then
        // overwrite the name, autocommit, save-password choice and password with values read from
        // the connector itself.
        connectionBean = DatabaseSystemUIFactories.getFactory(connector).getConnectionWizardFactory()
                .getConnectionPropertiesToBeanConvertor().convert(connector.getProperties(), connector);
        connectionBean.getConnectionDetails().setConnectionName(connector.getName());
        // Bound before the password is set, so the setPassword call below already goes through the
        // connection-string listener, which rebuilds the standard string unless the custom flag is
        // on.
        connectionBean.getConnectionSettings().bindConnectionString(connectionBean);
        connectionBean.getConnectionDetails().setEnableAutocommit(connector.getAutoCommitState().isEnabled());
        connectionBean.getConnectionSettings().setSavePassword(connector.isSavePassword());
        // The password is copied only when the connector saves it; otherwise the bean holds null.
        connectionBean.getConnectionSettings().setPassword(connector.isSavePassword() ? connector.getPassword() : null);
        // Must come after setPassword, because setPassword resets this flag to false; the value
        // taken from the connector is marked as already encrypted, even when it is null.
        connectionBean.getConnectionSettings().setPwdEncrypted(true);

    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        // The casts require the parent dialog area to use a GridLayout; its margins are then set
        // to 5 pixels, with 10 pixels at the top.
        Composite mainComposite = (Composite) super.createDialogArea(parent);
        ((GridLayout) mainComposite.getLayout()).marginWidth = 5;
        ((GridLayout) mainComposite.getLayout()).marginHeight = 5;
        ((GridLayout) mainComposite.getLayout()).marginTop = 10;

        tabFolder = new TabFolder(mainComposite, SWT.NONE);
        GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true, true).applyTo(tabFolder);

        // The name validator gets the connector's current name as a one-element list, or an empty
        // list when there is no connector.
        addPage(
                new ConnectionSettingsDialogPage(connectionBean, this,
                        new ConnectionNameValidator(connectionService,
                                connector == null ? Collections.<String> emptyList() : Arrays
                                        .asList(new String[] { connector.getName() }))), ConnectionSettingsDialogPage.ID, tabFolder);
        addPage(new ConnectionDetailedSettingsDialogPage(connectionBean, this), ConnectionDetailedSettingsDialogPage.ID, tabFolder);
        addPage(new SSLAuthenticationDialogPage(connectionBean, this), SSLAuthenticationDialogPage.ID, tabFolder);
        addPage(new SSHAuthenticationDialogPage(connectionBean, this), SSHAuthenticationDialogPage.ID, tabFolder);
        driverPage = new DriverSettingsDialogPage(connector, connectionBean, this);
        addPage(driverPage, DriverSettingsDialogPage.ID, tabFolder);

        performancePage = new PerformanceDialogPage(connector, connectionBean, this);
        addPage(performancePage, PerformanceDialogPage.ID, tabFolder);

        return mainComposite;
    }

    /**
     * Each page gets its own tab and a GridLayout composite. createControl runs before the
     * composite is attached and before the title is read. The page whose id was asked for is
     * the one shown.
     */
    private void addPage(DialogPage page, String id, TabFolder tabFolder)
    {
        TabItem tabItem = new TabItem(tabFolder, SWT.NONE);
        Composite contentsComposite = new Composite(tabFolder, SWT.NONE);
        contentsComposite.setLayout(new GridLayout());
        page.createControl(contentsComposite);
        tabItem.setControl(contentsComposite);
        tabItem.setText(page.getTitle());
        // With a null or unmatched pageId no tab is selected here, and the folder keeps its
        // default selection.
        if (id.equals(pageId))
        {
            tabFolder.setSelection(tabItem);
        }
    }

    public IConnector getConnector()
    {
        return connector;
    }

    @Override
    public String getWindowTitle()
    {
        return "Connection Properties";
    }

    @Override
    public void okPressed()
    {
        // Both pages apply their edits first, so the convertor below runs after them when it
        // writes the bean into the connector; the update event fires only after that write, and
        // super.okPressed closes the dialog last.
        driverPage.apply();
        performancePage.apply();
        DatabaseSystemUIFactories.getFactory(connector).getConnectionWizardFactory()
                .getConnectionBeanToPropertiesConvertor().convert(connectionBean, connector);
        connector.fireUpdateEvent();

        super.okPressed();
    }

    @Override
    protected void buttonPressed(int buttonId)
    {
        // 1000 is the id of the test connection button
        if (buttonId == 1000)
        {
            testConnection(connectionBean);
        }
        else
        {
            super.buttonPressed(buttonId);
        }
    }

    @Override
    public boolean isConnected()
    {
        return connector.isLoggedOn();
    }

    @Override
    protected UUID getTestConnectionUUID()
    {
        return connector.getUUID();
    }

    @Override
    protected Control createButtonBar(Composite parent)
    {
        // On macOS a logged-on connector gets a button bar composite from DialogUtils instead of
        // the parent's bar, filled by the override below.
        if (Util.isMac() && isConnected())
        {
            Composite composite = DialogUtils.createButtonBarComposite(parent);
            createButtonsForButtonBar(composite);
            return composite;
        }

        return super.createButtonBar(parent);
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent)
    {
        // While logged on, only OK (the default button) and Cancel are created, both aligned to
        // the end; only OK grabs the spare width, which pushes the pair to the right edge.
        if (isConnected())
        {
            Button ok = createButton(parent, OK, IDialogConstants.OK_LABEL, true);
            ((GridData) ok.getLayoutData()).horizontalAlignment = SWT.END;
            ((GridData) ok.getLayoutData()).grabExcessHorizontalSpace = true;
            Button cancel = createButton(parent, CANCEL, IDialogConstants.CANCEL_LABEL, false);
            ((GridData) cancel.getLayoutData()).horizontalAlignment = SWT.END;
            ((GridData) cancel.getLayoutData()).grabExcessHorizontalSpace = false;
        }
        else
        {
            super.createButtonsForButtonBar(parent);
        }
    }

}
