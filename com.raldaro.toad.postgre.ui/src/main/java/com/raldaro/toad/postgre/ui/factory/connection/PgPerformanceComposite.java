/*
 * Provides the performance area of the connection wizard for Pg connections. The base class drives
 * the page; this subclass plugs in a Pg calibrator that reports its result back on the UI thread.
 * It also supplies a label provider that shows each PgObjectsToLoad by its display name and an
 * icon. Elements given to that provider must be PgObjectsToLoad values, since both of its methods
 * cast without checking.
 */
package com.raldaro.toad.postgre.ui.factory.connection;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.connector.ConnectorProperties;
import com.raldaro.toad.execution.IPerformanceProperties;
import com.raldaro.toad.postgre.core.sql.PgPerformanceProperties.PgObjectsToLoad;
import com.raldaro.toad.postgre.ui.properties.PgConnectionCalibrator;
import com.raldaro.toad.ui.connection.wizards.AbstractPerformanceComposite;
import com.raldaro.toad.ui.connection.wizards.ConnectionBean;
import com.raldaro.toad.ui.connections.properties.AbstractConnectionCalibrator;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.images.ImageAdapter;

import java.util.function.Consumer;
import java.util.function.Function;

import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

public class PgPerformanceComposite extends AbstractPerformanceComposite{

    public PgPerformanceComposite(Composite parent, IConnector connector, Function<Integer, Consumer<String>> messageConsumer,
            IRunnableContext runnebleContext, ConnectionBean connectionBean) {
        super(parent, connector, messageConsumer, runnebleContext, connectionBean);
    }
 
    @Override
    protected AbstractConnectionCalibrator createConnectionCalibrator(IConnector connector,
            IPerformanceProperties performanceProperties, ConnectorProperties connectionProperties, ConnectionBean connectionBean) {
        // Calibration itself stays in the Pg calibrator; only its completion hook is extended,
        // after the inherited one runs.
        return new PgConnectionCalibrator(connector, performanceProperties, connectionProperties, connectionBean) {

            @Override
            protected void postCalibrate() {
                super.postCalibrate();
              // getPerformance is read on the calibrating thread, then syncExec runs the result
              // update on the UI thread and blocks the caller until it finishes, so widgets are
              // updated from the UI thread.
              E4Services.getUISynchronize().syncExec(new SetResultRunnable(getPerformance()));
            }
            
        };
    }

    @Override
    protected ILabelProvider getLabelProvider() {
        return new PgObjectsToLoadLabelProvider();
    }

    protected static class PgObjectsToLoadLabelProvider extends LabelProvider {
        @Override
        public String getText(Object element) {
            // A null element fails with NullPointerException on this call, and any element of
            // another type fails the cast.
            PgObjectsToLoad object = (PgObjectsToLoad) element;
            return object.getDisplayName();
        }

        @Override
        public Image getImage(Object element) {
            PgObjectsToLoad object = (PgObjectsToLoad) element;
            // Switching on null also throws NullPointerException. Several constants share icons:
            // TABLE_RULES, VIEW_RULES and MATERIALIZED_VIEW_RULES use RULES; TABLE_INDEXES,
            // MATERIALIZED_VIEW_INDEXES and INDEXES use INDEXES; TABLE_CONSTRAINTS and CONSTRAINTS
            // use CONSTRAINTS.
            switch (object) {
            case TABLES:
                return ImageAdapter.TABLES.getImage();
            case TABLE_COLUMNS:
                return ImageAdapter.COLUMNS.getImage();
            case TABLE_INDEXES:
                return ImageAdapter.INDEXES.getImage();
            case TABLE_TRIGGERS:
                return ImageAdapter.TABLE_TRIGGERS.getImage();
            case TABLE_CONSTRAINTS:
                return ImageAdapter.CONSTRAINTS.getImage();
            case TABLE_RULES:
                return ImageAdapter.RULES.getImage();
            case FOREIGN_TABLES:
                return ImageAdapter.FOREIGN_TABLES.getImage();
            case VIEWS:
                return ImageAdapter.VIEWS.getImage();
            case VIEW_COLUMNS:
                return ImageAdapter.COLUMNS_VIEW.getImage();
            case VIEW_TRIGGERS:
                return ImageAdapter.VIEW_TRIGGERS.getImage();
            case VIEW_RULES:
                return ImageAdapter.RULES.getImage();
            case MATERIALIZED_VIEWS:
                return ImageAdapter.MATERIALIZED_VIEWS.getImage();
            case MATERIALIZED_VIEW_COLUMNS:
                return ImageAdapter.COLUMNS_MVIEW.getImage();
            case MATERIALIZED_VIEW_INDEXES:
                return ImageAdapter.INDEXES.getImage();
            case MATERIALIZED_VIEW_RULES:
                return ImageAdapter.RULES.getImage();
            case FUNCTIONS:
                return ImageAdapter.FUNCTIONS.getImage();
            case TRIGGER_FUNCTIONS:
                return ImageAdapter.TRIGGER_FUNCTIONS.getImage();
            case TYPES:
                return ImageAdapter.TYPES.getImage();
            case TRIGGERS:
                return ImageAdapter.TRIGGERS.getImage();
            case CONSTRAINTS:
                return ImageAdapter.CONSTRAINTS.getImage();
            case INDEXES:
                return ImageAdapter.INDEXES.getImage();
            case SEQUENCES:
                return ImageAdapter.SEQUENCES.getImage();
            case AGGREGATES:
                return ImageAdapter.AGGREGATES.getImage();
            case DOMAINS:
                return ImageAdapter.DOMAINS.getImage();
            case COLLATIONS:
                return ImageAdapter.COLLATIONS.getImage();
            case PROCEDURES:
                return ImageAdapter.PROCEDURES.getImage();
            // Any constant not listed above, including ones added to the enum later, gets the
            // UNKNOWN icon rather than an error.
            default:
                return ImageAdapter.UNKNOWN.getImage();
            }
        }
    }
    
}
