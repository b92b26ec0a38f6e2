/*
 * Adapts the PostgreSQL performance page of the connection wizard to Redshift by swapping in a
 * label provider for the Redshift list of objects to load at connect time. Construction passes
 * every argument straight to the parent.
 */
package com.raldaro.toad.redshift.ui.factory.connection;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.postgre.ui.factory.connection.PgPerformanceComposite;
import com.raldaro.toad.redshift.core.sql.RedshiftPerformanceProperties;
import com.raldaro.toad.ui.connection.wizards.ConnectionBean;
import com.raldaro.toad.ui.images.ImageAdapter;

import java.util.function.Consumer;
import java.util.function.Function;

import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

public class RedshiftPerformanceComposite extends PgPerformanceComposite {
    public RedshiftPerformanceComposite(final Composite parent, final IConnector connector,
            final Function<Integer, Consumer<String>> messageConsumer, final IRunnableContext runnebleContext,
            final ConnectionBean connectionBean) {
        super(parent, connector, messageConsumer, runnebleContext, connectionBean);
    }

    /**
     * Returns a new provider on each call; its methods cast each element to RedshiftObjectsToLoad,
     * so the items given to it must be those constants.
     */
    @Override
    protected ILabelProvider getLabelProvider() {
        return new RedshiftObjectToLoadLabelProvider();
    }

    /**
     * RedshiftObjectsToLoad local label provider. Handles objects that need to be
     * fetched from the server on connection stage.
     */
    protected static class RedshiftObjectToLoadLabelProvider extends LabelProvider {
        @Override
        public String getText(final Object element) {
            // A non-enum element fails this cast with ClassCastException, and a null element fails
            // on the getDisplayName call.
            final RedshiftPerformanceProperties.RedshiftObjectsToLoad object = (RedshiftPerformanceProperties.RedshiftObjectsToLoad) element;
            return object.getDisplayName();
        }

        @Override
        public Image getImage(final Object element) {
            final RedshiftPerformanceProperties.RedshiftObjectsToLoad object = (RedshiftPerformanceProperties.RedshiftObjectsToLoad) element;
            // Picks a shared image for each constant: for example, VIEW_COLUMNS maps to the
            // COLUMNS_VIEW image while TABLE_COLUMNS maps to COLUMNS. Any constant not listed
            // falls to the default UNKNOWN image, and a null element throws before a case is
            // chosen.
            switch (object) {
            case TABLES:
                return ImageAdapter.TABLES.getImage();
            case TABLE_COLUMNS:
                return ImageAdapter.COLUMNS.getImage();
            case VIEWS:
                return ImageAdapter.VIEWS.getImage();
            case VIEW_COLUMNS:
                return ImageAdapter.COLUMNS_VIEW.getImage();
            case FUNCTIONS:
                return ImageAdapter.FUNCTIONS.getImage();
            default:
                return ImageAdapter.UNKNOWN.getImage();
            }
        }
    }
}
