package com.raldaro.toad.ui.connection.wizards;

import com.raldaro.toad.model.DatabaseSystem;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Optional;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Abstract connection dialog page where sub classes are free to extend and add any other UI comments.
 */
public abstract class AbstractConnectionDialogPage extends DialogPage
{

    /**
     * The connection bean which is used to bind UI components to it.
     */
    protected ConnectionBean connectionBean;

    /**
     * The actual content of this page.
     */
    private IConnectionComposite pageContent;

    /**
     * The page has no binding context of its own; it shares the dialog's, so its bindings live
     * beside the dialog's validation.
     */
    private final AbstractConnectionDialog connectionDialog;

    /**
     * Listens to database system changes and removes the page's bindings.
     */
    private final class DatabaseSystemChangedListener implements PropertyChangeListener {
        private final DataBindingContext bindingContext;
        private final Collection<Binding> bindings;

        private DatabaseSystemChangedListener(DataBindingContext bindingContext, Collection<Binding> bindings) {
            this.bindingContext = bindingContext;
            this.bindings = bindings;
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // Only removes and disposes the bindings; the widgets stay and no new content is
            // built, unlike the wizard page variant.
            bindings.stream().forEach(b -> {
                bindingContext.removeBinding(b);
                b.dispose();
            });
        }
    }

    public AbstractConnectionDialogPage(String pageName, ConnectionBean connectionBean, AbstractConnectionDialog connectionDialog) {
        super(pageName);

        this.connectionBean = connectionBean;
        this.connectionDialog = connectionDialog;
    }

    /**
     * Creates the contents of this dialog page for a given database system.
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
        // Bindings created by createContents join the dialog's context and feed its aggregate
        // validation status.
        DataBindingContext bindingContext = connectionDialog.getBindingContext();
        // This is a dummy composite to get the margins right.
        Composite container = new Composite(parent, SWT.NONE);
        // Margins are 5 pixels horizontally and 10 vertically around the content.
        GridLayoutFactory.fillDefaults().margins(5, 10).applyTo(container);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(container);
        setControl(container);
        pageContent = createContents(connectionBean.getDatabaseSystem(), bindingContext, container);
        final Collection<Binding> bindings = pageContent.getBindings();
        // listen to database system change events
        connectionBean.addPropertyChangeListener("databaseSystem", new DatabaseSystemChangedListener(bindingContext, bindings));
    }

    /**
     * Returns the control that should be focused after opening the page
     * 
     * @return an optional which defines the control which should be focused after opening the page.
     */
    protected Optional<Control> getInitialFocusControl() {
        // Null until createControl has run, so early calls yield an empty Optional.
        return pageContent == null ? Optional.empty() : pageContent.getInitialControl();
    }

    protected IConnectionWizardContainer getContainer() {
        return connectionDialog;
    }

    @Override
    public void setVisible(boolean visible)  {
        super.setVisible(visible);
        // Focus is set on every visibility change, including when the page is hidden.
        getInitialFocusControl().ifPresent(Control::setFocus);
    }
}
