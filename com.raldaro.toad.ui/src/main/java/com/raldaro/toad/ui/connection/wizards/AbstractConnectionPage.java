package com.raldaro.toad.ui.connection.wizards;

import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.wizards.TWizardPage;
import com.raldaro.toad.ui.wizards.navigation.IWizardPageWithNavigation;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.Optional;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Widget;

/**
 * Abstract connection wizard page where sub classes are free to extend and add any other UI comments. This page is basically a wizard page, but designed to
 * be used in wizards which switch content depending on the user choice in the first page of the wizard. Therefore this page also implements
 * {@link IWizardPageWithNavigation} as it's possible to specify the label and image for the page used in the wizard navigator or new connection wizard.
 * 
 */
public abstract class AbstractConnectionPage extends TWizardPage implements IWizardPageWithNavigation {

    /**
     * The connection bean which is used to bind UI components to it.
     */
    protected ConnectionBean connectionBean;
    /**
     * The actual content of this page.
     */
    private IConnectionComposite pageContent;
    /**
     * Page support which sets up various decorations etc.
     */
    private WizardPageSupport pageSupport;

    /**
     * Listens to data source changes and renews itself if datasource changes.
     */
    private final class DatabaseSystemChangedListener implements PropertyChangeListener {
        /**
         * Each page owns a separate binding context, created in createControl and handed to
         * WizardPageSupport.
         */
        private final DataBindingContext bindingContext;
        private final Collection<Binding> bindings;
        private final Composite container;

        private DatabaseSystemChangedListener(DataBindingContext bindingContext, Collection<Binding> bindings, Composite container) {
            this.bindingContext = bindingContext;
            this.bindings = bindings;
            this.container = container;
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // Old child widgets are disposed first so createContents always receives an empty
            // container.
            Arrays.stream(container.getChildren()).forEach(Widget::dispose);
            // The collection is cleared of nothing; removed bindings stay in it while the new ones
            // are appended after.
            bindings.stream().forEach(b -> {
                bindingContext.removeBinding(b);
                b.dispose();
            });
            // The new value of the "databaseSystem" property is taken to be a DatabaseSystem.
            pageContent = createContents((DatabaseSystem)evt.getNewValue(), bindingContext, container);
            // bind new content
            bindings.addAll(pageContent.getBindings());
            // Passing true forces the container to recompute the layout of its freshly created
            // children.
            container.layout(true);
            // renew page support etc
            pageSupport.dispose();
            // The old support is disposed before a new one is attached to the same context, so
            // only one set of decorations stays on the page.
            pageSupport = WizardPageSupport.create(AbstractConnectionPage.this, bindingContext);
            // Lets the wizard re-read page completion after validation changed with the new
            // content.
            getContainer().updateButtons();
        }
    }

    public AbstractConnectionPage(String pageName, ConnectionBean connectionBean) {
        super(pageName);
        this.connectionBean = connectionBean;
    }

    /**
     * Creates the contents of this wizard page for a given database system. The content is created for a given database system. In case the database system
     * changes, this method is called again to create a new content for this page. Note that the actual content of this page (and any other widget) will be
     * disposed before this method is called.
     * 
     * @param databaseSystem
     *            the database system to create the content for
     * @param bindingContext
     *            the binding context to add the bindings to
     * @param container
     *            a container as parent for the content
     * @return the page content
     */
    protected abstract IConnectionComposite createContents(DatabaseSystem databaseSystem, DataBindingContext bindingContext, Composite container);

    @Override
    public final void createControl(Composite parent) {
        DataBindingContext bindingContext = new DataBindingContext();
        // This is a dummy composite to get the margins right.
        Composite container = new Composite(parent, SWT.NONE);
        GridLayoutFactory.fillDefaults().margins(5, 10).applyTo(container);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(container);
        setControl(container);
        pageContent = createContents(connectionBean.getDatabaseSystem(), bindingContext, container);
        // This collection is later appended to by the listener, so getBindings must return a
        // mutable collection.
        final Collection<Binding> bindings = pageContent.getBindings();
        // renew content and listen to data source change events from adapter
        connectionBean.addPropertyChangeListener("databaseSystem", new DatabaseSystemChangedListener(bindingContext, bindings, container));
        // Created last, after the content exists, so it sees every binding made by createContents.
        pageSupport = WizardPageSupport.create(this, bindingContext);
    }

    /**
     * Returns the connection wizard container of this page.
     * 
     * @return this page's connection wizard container
     */
    public IConnectionWizardContainer getWizardContainer() {
        // Cast fails if the page is placed in a container that does not implement
        // IConnectionWizardContainer.
        return (IConnectionWizardContainer)super.getContainer();
    }

    /**
     * Returns the control that should be focused after opening the page
     * 
     * @return an optional which defines the control which should be focused after opening the page.
     */
    @Override
    protected Optional<Control> getInitialFocusControl() {
        return pageContent == null ? Optional.empty() : pageContent.getInitialControl();
    }

    @Override
    public Image getNavigationImage() {
        return DatabaseSystemUIFactories.getFactory(connectionBean.getDatabaseSystem()).getImageFactory().getDbSystemImage().getImage();
    }

    @Override
    public String getNavigationLabel() {
        return connectionBean.getDatabaseSystem().getDisplayName();
    }
}
