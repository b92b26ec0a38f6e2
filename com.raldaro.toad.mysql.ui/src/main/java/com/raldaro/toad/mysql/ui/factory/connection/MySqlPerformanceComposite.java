/*
 * Supplies the MySQL page for tuning connection performance by plugging a MySQL calibrator and a
 * label provider for the objects-to-load list into the shared performance composite. The base
 * composite receives every constructor argument and decides when the two overrides below are
 * called. When a calibration run ends, the calibrator hands its measured performance back to the
 * composite on the UI thread.
 */
package com.raldaro.toad.mysql.ui.factory.connection;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.connector.ConnectorProperties;
import com.raldaro.toad.execution.IPerformanceProperties;
import com.raldaro.toad.mysql.core.sql.MySqlPerformanceProperties;
import com.raldaro.toad.mysql.ui.properties.MySqlConnectionCalibrator;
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

public class MySqlPerformanceComposite extends AbstractPerformanceComposite
{

	public MySqlPerformanceComposite(
			final Composite parent,
			final IConnector connector,
			final Function<Integer, Consumer<String>> messageConsumerFactory,
			final IRunnableContext runnableContext,
			final ConnectionBean connectionBean)
	{
		super(parent, connector, messageConsumerFactory, runnableContext, connectionBean);
	}

	@Override
	protected AbstractConnectionCalibrator createConnectionCalibrator(
			IConnector connector, IPerformanceProperties performanceProperties, ConnectorProperties connectionProperties,
			ConnectionBean connectionBean)
	{
		// The anonymous subclass exists only to add a hook after calibration, and the four
		// arguments pass unchanged to the MySQL calibrator.
		return new MySqlConnectionCalibrator(connector, performanceProperties, connectionProperties, connectionBean)
		{

			@Override
			protected void postCalibrate()
			{
				super.postCalibrate();
				// This runs after the base post-calibration step, so the result is final. syncExec
				// blocks the calibrating thread until the UI thread has applied the result, since
				// SWT widgets may be touched only from that thread.
				E4Services.getUISynchronize().syncExec(new AbstractPerformanceComposite.SetResultRunnable(getPerformance()));
			}
		};
	}

	@Override
	protected ILabelProvider getLabelProvider()
	{
		return new MySqlObjectToLoadLabelProvider();
	}

	/**
	 * Each element given to this provider must be a MySqlObjectsToLoad constant; any other type
	 * fails the cast with a ClassCastException.
	 */
	protected static class MySqlObjectToLoadLabelProvider extends LabelProvider
	{

		@Override
		public String getText(Object element)
		{
			final MySqlPerformanceProperties.MySqlObjectsToLoad object = (MySqlPerformanceProperties.MySqlObjectsToLoad) element;
			return object.getDisplayName();
		}

		@Override
		public Image getImage(Object element) {
			final MySqlPerformanceProperties.MySqlObjectsToLoad object = (MySqlPerformanceProperties.MySqlObjectsToLoad) element;
			// Table-level and schema-level triggers, constraints and indexes share one image each,
			// while view columns get their own. Constants not listed here fall back to the unknown
			// image, and a null element throws on the switch.
			switch (object) {
				case TABLES:
					return ImageAdapter.TABLES.getImage();
				case TABLE_COLUMNS:
					return ImageAdapter.COLUMNS.getImage();
				case TABLE_INDEXES:
					return ImageAdapter.INDEXES.getImage();
				case TABLE_TRIGGERS:
					return ImageAdapter.TRIGGERS.getImage();
				case TABLE_CONSTRAINTS:
					return ImageAdapter.CONSTRAINTS.getImage();
				case VIEWS:
					return ImageAdapter.VIEWS.getImage();
				case VIEW_COLUMNS:
					return ImageAdapter.COLUMNS_VIEW.getImage();
				case PROCEDURES:
					return ImageAdapter.PROCEDURES.getImage();
				case FUNCTIONS:
					return ImageAdapter.FUNCTIONS.getImage();
				case TRIGGERS:
					return ImageAdapter.TRIGGERS.getImage();
				case CONSTRAINTS:
					return ImageAdapter.CONSTRAINTS.getImage();
				case INDEXES:
					return ImageAdapter.INDEXES.getImage();
				case EVENTS:
					return ImageAdapter.EVENTS.getImage();
				default:
					return ImageAdapter.UNKNOWN.getImage();
			}
		}
	}
}
