/*
 * Shows the bound database object as a row of icon/name labels separated by slashes: connector,
 * parent container, then the object with its type. Besides the object listener kept by the base
 * class, bind registers a second listener on the object's connector, so events on either one
 * refresh the row. modelChanged gathers the connector, the parent and their images, then queues an
 * UpdateModelConsumer on the UI thread. If the object's parent is not an IDboContainer, that
 * consumer moves the object into the middle segment and hides the last one.
 */
package com.raldaro.toad.ui.widgets.breadcrumb;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.events.IObjectListener;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.images.DboImageProvider;
import com.raldaro.toad.ui.images.IconFactory;
import com.raldaro.toad.ui.util.CheckedWidgetRunnable;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;

import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Represents current {@link IDbo}, {@link IConnector} and {@link IDboContainer} objects.
 * <br/> Renders visual view like: icon connector name / icon parent database object (if exists) / icon current database object ( database type)
 */
public class DboBreadcrumb extends AbstractModelBreadcrumb<IDbo> {
    private Label connectionImage;
    private Label connectionName;
    private Label databaseImage;
    private Label databaseName;
    private Label dboImage;
    private Label dboName;
    /**
     * Listener on the bound object's connector, kept in a field so it can be removed on rebind or
     * on dispose.
     */
    private IObjectListener<IConnector> connectionListener;
    private Label separator2;
    private Label separator1;

    /**
     * Constructs widget for displaying information about current {@link IDbo}
     * @param parent parent composite
     */
    public DboBreadcrumb(Composite parent) {
        super(parent, 8);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void createContents() {
        // Creation order fixes the column order: connection, separator1, container, separator2,
        // object.
        connectionImage = new Label(this, SWT.FLAT);
        connectionName = new Label(this, SWT.FLAT);

        separator1 = createSeparator();

        databaseImage = new Label(this, SWT.FLAT);
        databaseName = new Label(this, SWT.FLAT);

        separator2 = createSeparator();

        dboImage = new Label(this, SWT.FLAT);
        dboName = new Label(this, SWT.FLAT);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void bind(IDbo newModel) {
        // A disposed breadcrumb is never rebound, so no listeners get attached to models it can no
        // longer show.
        if (isDisposed())
            return;

        // The old connector listener is detached before super.bind replaces model, since the old
        // object is unreachable afterwards.
        if (model != null && connectionListener != null) {
            IDbo dbo = model;
            dbo.getConnector().removeListener(connectionListener);
        }

        // super.bind swaps the object listener and already calls modelChanged once for the new
        // object.
        super.bind(newModel);

        // For a null object only the detach step above applies, and no connector listener is
        // added.
        if (newModel == null)
            return;

        // The listener reads the model field when the event fires, so it always refreshes
        // whichever object is bound at that moment.
        connectionListener = (event) -> modelChanged(model);
        newModel.getConnector().addListener(connectionListener);
        // Every bind adds another dispose listener. Each one removes the connector listener from
        // the connector of the object bound when disposal happens.
        addDisposeListener(e -> {
            if (model != null) {
                model.getConnector().removeListener(connectionListener);
            }
        });
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void modelChanged(IDbo model) {
        final IConnector connector = model.getConnector();
        // The parent may or may not be a container; accept checks this to choose the layout.
        IDbo container = model.getParent();

        IImageAdapter imageInfo = DboImageProvider.get(model);

        final Image connectorImage = IconFactory.get(connector);
        // The parent's image is resolved even when the parent is not a container; in that case
        // accept never shows it.
        final Image containerImage = DboImageProvider.get(container).getImage();

        // Images are resolved here, off the UI thread, and the labels are updated later through
        // asyncExec.
        E4Services.getUISynchronize().asyncExec(new CheckedWidgetRunnable(this, new UpdateModelConsumer(container, imageInfo, connector, model, connectorImage, containerImage)));
    }

    private final class UpdateModelConsumer implements Consumer<DboBreadcrumb> {

        /**
         * Name followed by the type's display name, e.g. an object named ORDERS of a type
         * displayed as Table becomes "ORDERS (Table)".
         */
        private static final String NAME_TYPE = "%s (%s)";
        private final IDbo container;
        private final IImageAdapter imageInfo;
        private final IConnector connector;
        private final IDbo dbo;
        private final Image connectorImage;
        private final Image containerImage;

        private UpdateModelConsumer(
                IDbo container, IImageAdapter imageInfo, IConnector connector, IDbo model, Image connectorImage,
                Image containerImage) {
            this.container = container;
            this.imageInfo = imageInfo;
            this.connector = connector;
            this.dbo = model;
            this.connectorImage = connectorImage;
            this.containerImage = containerImage;
        }

        @Override
        public void accept(DboBreadcrumb widget) {
            setRedraw(false);
            separator1.setText(SEPARATOR_TEXT);
            separator2.setText(SEPARATOR_TEXT);
            connectionImage.setImage(connectorImage);
            connectionName.setText(connector.getName());

            // Re-reads the parent from dbo rather than using the stored container field.
            final boolean hasParentContainer = dbo.getParent() instanceof IDboContainer;

            // With a container parent, all three segments are filled: connector, container, object
            // (type).
            if (hasParentContainer) {
                databaseImage.setImage(containerImage);
                databaseName.setText(DboNameFactory.createDisplayName(container));

                dboImage.setImage(imageInfo.getImage());
                dboName.setText(String.format(NAME_TYPE, DboNameFactory.createDisplayName(dbo), dbo.getType().getDisplayName()));
            } else {
                // Without one, the object and its type take the middle segment, and the last
                // segment is hidden below.
                databaseImage.setImage(imageInfo.getImage());
                databaseName.setText(String.format(NAME_TYPE, DboNameFactory.createDisplayName(dbo), dbo.getType().getDisplayName()));
            }

            // separator2 and the object labels share one visibility flag, so they appear and
            // disappear together.
            separator2.setVisible(hasParentContainer);
            dboImage.setVisible(hasParentContainer);
            dboName.setVisible(hasParentContainer);
            pack();
            setRedraw(true);
        }
    }

}
