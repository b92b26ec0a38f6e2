/*
 * Shows a connector and its current container as a row of labels: connector icon and name, a slash
 * separator, then container icon and name. When the bound connector changes, modelChanged looks up
 * the active container and resolves both images on the calling thread. It then queues an
 * UpdateConsumer on the UI thread, wrapped in a CheckedWidgetRunnable with this widget. That
 * consumer sets the texts, images and visibility, then repacks the row.
 */
package com.raldaro.toad.ui.widgets.breadcrumb;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.images.DboImageProvider;
import com.raldaro.toad.ui.images.IconFactory;
import com.raldaro.toad.ui.util.CheckedWidgetRunnable;

import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Represents current {@link IConnector} and {@link IDboContainer} objects.
 * <br/> Renders visual view like: icon connector name / icon container name
 */

public class ConnectionBreadcrumb extends AbstractModelBreadcrumb<IConnector> {
    private Label connectionImage;
    private Label connectionName;
    private Label databaseImage;
    private Label databaseName;
    private Label separator;

    /**
     * Constructs breadcrumb widget
     *
     * @param parent parent
     */
    public ConnectionBreadcrumb(Composite parent) {
        super(parent, 6);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void createContents() {
        // Labels fill the grid in creation order, so this order is the left-to-right order of the
        // breadcrumb.
        connectionImage = new Label(this, SWT.FLAT);
        connectionName = new Label(this, SWT.FLAT);

        separator = createSeparator();
        databaseImage = new Label(this, SWT.FLAT);
        databaseName = new Label(this, SWT.FLAT);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void modelChanged(final IConnector connector) {
        // When no container is current for this connector, the fallback IDboContainer.EMPTY is
        // shown in place of a real container.
        IDboContainer container = ActiveContainerService.getInstance()
                .getCurrentContainer(connector).orElse(IDboContainer.EMPTY);
        // The null check keeps DboImageProvider from being called with no container. Images are
        // resolved here, before the hand-off to the UI thread.
        Image containerImage = container == null ? null : DboImageProvider.get(container).getImage();
        Image cnImage = IconFactory.get(connector);
        // asyncExec only queues the label update on the UI thread, so this method returns before
        // anything on screen changes.
        E4Services.getUISynchronize().asyncExec(
                new CheckedWidgetRunnable(
                        this,
                        new UpdateConsumer(container, connector, containerImage, cnImage)));
    }

    /**
     * Holds the values computed in modelChanged and applies them later on the UI thread, writing
     * straight into the enclosing breadcrumb's labels.
     */
    private final class UpdateConsumer implements Consumer<ConnectionBreadcrumb> {

        private final IConnector connector;
        private final IDboContainer container;
        private final Image containerImage;
        private final Image cnImage;

        private UpdateConsumer(
                IDboContainer container, IConnector connector, Image containerImage, Image cnImage) {
            this.container = container;
            this.connector = connector;
            this.containerImage = containerImage;
            this.cnImage = cnImage;
        }

        @Override
        public void accept(ConnectionBreadcrumb t) {
            // Redraw stays off while the labels change and is turned back on after pack, so the
            // row repaints once.
            setRedraw(false);
            separator.setText(SEPARATOR_TEXT);
            connectionImage.setImage(cnImage);
            connectionName.setText(connector.getName());
            // With no container, the separator and both container labels are hidden, leaving only
            // the connector icon and name.
            if (container == null) {
                separator.setVisible(false);
                databaseName.setVisible(false);
                databaseImage.setVisible(false);
            } else {
                separator.setVisible(true);
                databaseName.setVisible(true);
                databaseImage.setVisible(true);
                databaseImage.setImage(containerImage);
                databaseName.setText(container.getName());
            }
            // pack resizes the composite to fit the new label texts and images.
            pack();
            setRedraw(true);
        }
    }
}
