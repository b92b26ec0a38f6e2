/*
 * Connection-settings composite that reuses the inherited performance page and replaces only the
 * label provider. Each listed entry is shown with the display name and icon of its
 * EdbPerformanceProperties.EdbObjectsToLoad constant. The constructor forwards its arguments
 * unchanged, and the parent class builds the page. The viewer of the parent class is expected to
 * call getLabelProvider to render each object category the user can choose to load.
 */
package com.raldaro.toad.edb.ui.factory.connection;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.edb.core.sql.EdbPerformanceProperties;
import com.raldaro.toad.postgre.ui.factory.connection.PgPerformanceComposite;
import com.raldaro.toad.ui.connection.wizards.ConnectionBean;
import com.raldaro.toad.ui.images.ImageAdapter;

import java.util.function.Consumer;
import java.util.function.Function;

import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

public class EdbPerformanceComposite extends PgPerformanceComposite {

	/**
	 * Holds no state of its own, so every argument, including the message-consumer factory and
	 * runnable context, goes straight to the parent constructor.
	 */
	public EdbPerformanceComposite(final Composite parent, final IConnector connector, final Function<Integer, Consumer<String>> messageConsumer,
			final IRunnableContext runnebleContext, final ConnectionBean connectionBean) {
		super(parent, connector, messageConsumer, runnebleContext, connectionBean);
	}

	@Override
	protected ILabelProvider getLabelProvider() {
		// A new anonymous provider is built on each call rather than cached.
		return new LabelProvider() {
			
			@Override
			public String getText(final Object element) {
				// Assumes every element fed to the viewer is an EdbObjectsToLoad constant: any
				// other type throws ClassCastException, and a null element fails with
				// NullPointerException on getDisplayName.
				final EdbPerformanceProperties.EdbObjectsToLoad object = (EdbPerformanceProperties.EdbObjectsToLoad) element;
				return object.getDisplayName();
			}

			@Override
			public Image getImage(final Object element) {
				final EdbPerformanceProperties.EdbObjectsToLoad object = (EdbPerformanceProperties.EdbObjectsToLoad) element;
				
				// Switching on a null element throws NullPointerException. Several categories
				// share one icon: TABLE_INDEXES, MATERIALIZED_VIEW_INDEXES and INDEXES all show
				// INDEXES, and TABLE_RULES, VIEW_RULES and MATERIALIZED_VIEW_RULES all show RULES.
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
                    // Column entries are told apart by their parent kind: tables use COLUMNS,
                    // views COLUMNS_VIEW and materialized views COLUMNS_MVIEW.
                    case VIEW_COLUMNS:
                    	return ImageAdapter.COLUMNS_VIEW.getImage();
                    case VIEW_TRIGGERS:					return ImageAdapter.VIEW_TRIGGERS.getImage();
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
                    case PACKAGES:
                    	return ImageAdapter.PACKAGES.getImage();
                    case SYNONYMS:
                    	return ImageAdapter.SYNONYMS.getImage();
					// Any constant not matched above, including one added to the enum later, gets
					// the UNKNOWN icon instead of failing.
					default:
	        			return ImageAdapter.UNKNOWN.getImage();
				}
			}
			
		};
	}
}
