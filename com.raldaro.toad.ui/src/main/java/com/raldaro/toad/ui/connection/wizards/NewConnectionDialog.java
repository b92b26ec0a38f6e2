/*
 * Tabbed dialog that creates a new connection, with a toolbar of database platforms to the left of
 * a tab folder of four settings pages. Every page edits one ConnectionBean. Changing its
 * databaseSystem property, whether from the constructor or a toolbar item, runs
 * DatabaseSystemChangedListener. The listener swaps in that platform's cached sub-beans, refreshes
 * the connection name and connection string and, once the dialog area exists, rebuilds the tabs.
 * okPressed turns the bean into a connector, adds it to the connection service, starts its logon
 * and posts events; opening and closing the dialog are posted as events too.
 */
package com.raldaro.toad.ui.connection.wizards;

import com.raldaro.toad.core.IConnectionStringBuilderFactory;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.builder.ConnectionAddEventBuilder;
import com.raldaro.toad.event.specific.reactive.builder.connectionwizard.ConnectionWizardCloseEventBuilder;
import com.raldaro.toad.event.specific.reactive.builder.connectionwizard.ConnectionWizardOpenEventBuilder;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.prefs.EdgePreferencesStore;
import com.raldaro.toad.registry.DatabaseSystemCoreFactories;
import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.ui.PlatformOrderComparator;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.factory.DatabaseContributorRegistry;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.factory.IConnectionNameBuilder;
import com.raldaro.toad.ui.factory.IDatabasePlatformContributor;
import com.raldaro.toad.ui.factory.IDatabaseSystemUIFactory;
import com.raldaro.toad.ui.factory.connection.IConnectionWizardFactory;
import com.raldaro.toad.ui.jobs.LogonJob;
import com.raldaro.toad.ui.util.WidgetUtil;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Optional;
import java.util.stream.Stream;

import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;

/**
 * This class represents the wizard for defining new connection.
 */
public class NewConnectionDialog extends AbstractConnectionDialog {

    /**
     * CSS id set on the tab folder so styling can target it.
     */
    private static final String TAB_FOLDER_CSS_ID = "newConnectionDialog"; // $NON-NLS-1$
    /**
     * Set only by the two-argument constructor; okPressed picks a different LogonJob source when
     * it is null.
     */
    private IEclipseContext e4Context;
    /**
     * Null until createDialogArea runs; the listener checks this to skip rebuilding the tabs.
     */
    private CTabFolder tabFolder;
    private final IConnectionService connectionService;

    /**
     * Runs on each databaseSystem change of connectionBean. Redraw is turned off on the shell, if
     * one exists, while beans and tabs are swapped, and turned back on at the end.
     */
    private final class DatabaseSystemChangedListener implements PropertyChangeListener {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            Optional.ofNullable(getShell()).ifPresent(s -> s.setRedraw(false));

            clearConnectionMessage();

            DatabaseSystem dbSystem = (DatabaseSystem) evt.getNewValue();
            IDatabaseSystemUIFactory factory = DatabaseSystemUIFactories.getFactory(dbSystem);
            IConnectionWizardFactory connectionWizardFactory = factory.getConnectionWizardFactory();
            // Beans are created once per platform and then kept. Switching from platform A to B
            // and back to A brings back what was typed for A, including its SSL and SSH settings.
            if (!dbConnectionBeans.containsKey(dbSystem)) {
                ConnectionBeansContainer container = new ConnectionBeansContainer(connectionWizardFactory.createSettingsBean(),
                        connectionWizardFactory.createDetailsBean(),
                        new ConnectionSSLBean(),
                        new ConnectionSSHBean());
                dbConnectionBeans.put(dbSystem, container);
            }
            ConnectionBeansContainer container = dbConnectionBeans.get(dbSystem);

            // The shared bean takes this platform's four sub-beans, replacing the previous
            // platform's.
            connectionBean.setConnectionSettings(container.getSettingsBean());
            connectionBean.setConnectionDetails(container.getDetailsBean());
            connectionBean.setSslSettings(container.getSslBean());
            connectionBean.setSshSettings(container.getSshBean());

            // The name builder reads the settings bean, and bindConnectionNameUpdater ties it to
            // the details bean. The name is also set once right away, so it is filled in before
            // any further edit.
            IConnectionNameBuilder nameBuilder = factory.getConnectionWizardFactory().createConnectionNameBuilder(connectionBean.getConnectionSettings());
            factory.getConnectionWizardFactory().bindConnectionNameUpdater(connectionBean.getConnectionDetails(), connectionBean.getConnectionSettings(), nameBuilder);
            connectionBean.getConnectionDetails().setConnectionName(nameBuilder.build());

            // The connection string is bound to the bean, then set to the standard string that the
            // platform's builder makes from the bean converted to properties.
            connectionBean.getConnectionSettings().bindConnectionString(connectionBean);
            IConnectionStringBuilderFactory factory2 = DatabaseSystemCoreFactories.getFactory((DatabaseSystem) evt.getNewValue()).getConnectionStringBuilderFactory();
            connectionBean.getConnectionSettings().setConnectionString(factory2.createConnectionStringbuilder(factory.getConnectionWizardFactory().getConnectionBeanToPropertiesConvertor().convert(connectionBean)).getStandardConnectionString());
            // tabFolder is null while the constructor sets the first platform; createDialogArea
            // builds the tabs later.
            if(tabFolder != null) {
                initTabs();
            }
            Optional.ofNullable(getShell()).ifPresent(s -> s.setRedraw(true));

        }
    }

    /**
     * The single bean edited by every page; its sub-beans change with the platform.
     */
    private final ConnectionBean connectionBean = new ConnectionBean();
    /**
     * Holds the bean set of each platform visited so far, keyed by platform.
     */
    private final EnumMap<DatabaseSystem, ConnectionBeansContainer> dbConnectionBeans = new EnumMap<>(DatabaseSystem.class);

    /**
     * Constructor.
     *
     * @param parentShell parent shell.
     */
    public NewConnectionDialog(Shell parentShell, IEclipseContext e4Context) {
        // The default platform comes from the preference store and the connection service from the
        // e4 context. The listener runs inside this(...) before e4Context is assigned.
        this(parentShell, DatabaseSystem.getDatabaseSystemFromString(EdgePreferencesStore.getInstance().getDefaultString("com.raldaro.toad.defaultNewConnection")), e4Context.get(IConnectionService.class));
        this.e4Context = e4Context;
    }

    public NewConnectionDialog(Shell parentShell, DatabaseSystem databaseSystem, IConnectionService connectionService) {
        super(parentShell);
        this.connectionService = connectionService;
        // The listener is added before the platform is set, so the change made on the next line
        // reaches it and fills the bean's sub-beans.
        connectionBean.addPropertyChangeListener("databaseSystem", new DatabaseSystemChangedListener());
        connectionBean.setDatabaseSystem(databaseSystem);
        // Posts the wizard-open event that pairs with the close events from okPressed and
        // cancelPressed.
        ConnectionWizardOpenEventBuilder newConnectionBuilder = new ConnectionWizardOpenEventBuilder("NewConnectionWizard");
        EventBroker.getInstance().post(newConnectionBuilder.build());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getWindowTitle() {
        return "New Connection"; //$NON-NLS-1$
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Control createDialogArea(Composite parent) {

        // The base area's margins are cleared except for a 10-pixel top margin. The content uses
        // two columns: the platform toolbar, then the tabs.
        Composite mainComposite = (Composite) super.createDialogArea(parent);
        ((GridLayout) mainComposite.getLayout()).marginWidth = 0;
        ((GridLayout) mainComposite.getLayout()).marginHeight = 0;
        ((GridLayout) mainComposite.getLayout()).marginTop = 10;
        Composite contentComposite = new Composite(mainComposite, SWT.NONE);
        GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true, true).applyTo(contentComposite);
        GridLayoutFactory.fillDefaults().numColumns(2).margins(5, 5).applyTo(contentComposite);

        // Database platforms
        Composite toolbarComposite = new Composite(contentComposite, SWT.NONE);
        toolbarComposite.setBackground(LayoutFactory.getColor(25));
        GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).applyTo(toolbarComposite);
        GridLayoutFactory.fillDefaults().numColumns(1).margins(2, 2).applyTo(toolbarComposite);

        ToolBar platformsToolbar = new ToolBar(toolbarComposite, 8389121);
        GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).applyTo(platformsToolbar);

        registerDatabasePlatforms(platformsToolbar);
        platformsToolbar.setBackground(LayoutFactory.getColor(25));

        // Tabbed Folder
        tabFolder = new CTabFolder(contentComposite, SWT.FLAT | SWT.BORDER);
        WidgetUtil.setCSSId(tabFolder, TAB_FOLDER_CSS_ID);
        GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true, true).applyTo(tabFolder);
        // The same placeholder binding as on DatabasePlatformSelectionPage. The target is never
        // written back, and each model-to-target copy of databaseSystem runs
        // DatabaseSystemValidator in the dialog's binding context.
        getBindingContext().bindValue(new WritableValue<>(), connectionBean.observeValue("databaseSystem"), new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER), new UpdateValueStrategy().setAfterConvertValidator(new DatabaseSystemValidator()));

        // First build of the tabs; later platform changes rebuild them through the listener.
        initTabs();

        return mainComposite;
    }

    protected void initTabs() {
        // Each tab's control is disposed along with the tab itself, so a rebuild leaves no stale
        // page widgets bound to the previous platform's beans.
        Stream.of(tabFolder.getItems()).forEach(t -> {t.getControl().dispose(); t.dispose();});


        addPage(new ConnectionSettingsDialogPage(connectionBean, this, new ConnectionNameValidator(connectionService, Collections.emptyList())), tabFolder);
        addPage(new ConnectionDetailedSettingsDialogPage(connectionBean,this), tabFolder);
        addPage(new SSLAuthenticationDialogPage(connectionBean,this), tabFolder);
        addPage(new SSHAuthenticationDialogPage(connectionBean,this), tabFolder);

        // Every rebuild, including one after a platform switch, starts on the first tab.
        tabFolder.setSelection(0);
    }

    Collection<IConnectionComposite> connectionComposites = new ArrayList<>();

    /**
     * Each page draws into its own composite with the shared background, 20-pixel side margins and
     * a 10-pixel top margin. The tab text is taken from the page title after the page builds its
     * control.
     */
    private void addPage(AbstractConnectionDialogPage page, CTabFolder tabFolder) {
        CTabItem tabItem = new CTabItem(tabFolder, SWT.NONE);
        Composite contentsComposite = new Composite(tabFolder, SWT.NONE);
        contentsComposite.setBackground(LayoutFactory.getColor(25));
        contentsComposite.setBackgroundMode(SWT.INHERIT_FORCE);
        contentsComposite.setLayout(GridLayoutFactory.fillDefaults().extendedMargins(20, 20, 10, 0).create());

        // The tab gets its (still empty) control first: hiding an unselected tab's control that
        // already holds the focus (the General page focuses its host field) made the folder select
        // that tab in the middle of hiding it, so the page stayed hidden once shown.
        tabItem.setControl(contentsComposite);
        page.createControl(contentsComposite);
        tabItem.setText(page.getTitle());
    }

    private void registerDatabasePlatforms(ToolBar parent) {
        Collection<IDatabasePlatformContributor> factories = DatabaseContributorRegistry.getInstance().getFactories();
        // The description callback does nothing, because this dialog has no description area.
        factories.stream().sorted(new PlatformOrderComparator()).forEach(f -> f.contributePlatformSelectinItem(parent, connectionBean, t -> {}));

        // A single platform is shown pressed; with zero or several, none is preselected.
        if (parent.getItemCount() == 1) {
            parent.getItem(0).setSelection(true);
        }
    }

    /**
     * Builds the connector with the platform's connector creator from the bean and its UUID, marks
     * it as new, adds it to the service and starts logon. It then posts a connection-added event
     * with the connector's UUID and a close event with the bean's UUID, exit action FINISH, the
     * platform name and the selected tab's text. super.okPressed runs last, so all these steps
     * happen before the superclass handles OK.
     */
    @Override
    public void okPressed() {
        IConnectionWizardFactory factory = DatabaseSystemUIFactories.getFactory(connectionBean.getDatabaseSystem()).getConnectionWizardFactory();
        IConnector connector = factory.getConnectorCreator().create(connectionBean, connectionBean.getUuid());
        connector.setIsNewConnection(true);
        connectionService.addConnection(connector);
        // e4Context is set only by the two-argument constructor; with the three-argument one it is
        // null here and the application's LogonJob is used.
        (e4Context != null ? e4Context.get(LogonJob.class) : E4Services.getLogonJob()).logon(connector);
        ConnectionAddEventBuilder builder = new ConnectionAddEventBuilder().connectionId(connector.getUUID().toString());
        EventBroker.getInstance().post(builder.build());
        ConnectionWizardCloseEventBuilder newConnectionBuilder = new ConnectionWizardCloseEventBuilder("NewConnectionWizard").connectorID(connectionBean.getUuid().toString());
        newConnectionBuilder.exitAction("FINISH");
        newConnectionBuilder.platform(connectionBean.getDatabaseSystem().getDisplayName());

        Stream.of(tabFolder.getSelection()).findFirst().ifPresent(t -> newConnectionBuilder.page(t.getText()));

        EventBroker.getInstance().post(newConnectionBuilder.build());
        super.okPressed();

    }

    /**
     * Posts the same close event as okPressed but with exit action CANCEL, then hands off to the
     * superclass.
     */
    @Override
    public void cancelPressed() {

        ConnectionWizardCloseEventBuilder newConnectionBuilder = new ConnectionWizardCloseEventBuilder("NewConnectionWizard").connectorID(connectionBean.getUuid().toString());
        newConnectionBuilder.exitAction("CANCEL");
        newConnectionBuilder.platform(connectionBean.getDatabaseSystem().getDisplayName());

        Stream.of(tabFolder.getSelection()).findFirst().ifPresent(t -> newConnectionBuilder.page(t.getText()));

        EventBroker.getInstance().post(newConnectionBuilder.build());
        super.cancelPressed();
    }


    /**
     * Id 1000 runs the test on the bean and returns early, so the superclass never sees it; all
     * other ids get the superclass handling.
     */
    @Override
    protected void buttonPressed(int buttonId) {
        // Test connection button
        if (buttonId == 1000) {
            testConnection(connectionBean);
            return;
        }
        super.buttonPressed(buttonId);
    }

    @Override
    protected String getOkButtonLabel(){
        // The ampersand makes C the button's mnemonic.
        return "&Connect"; //$NON-NLS-1$
    }

}
