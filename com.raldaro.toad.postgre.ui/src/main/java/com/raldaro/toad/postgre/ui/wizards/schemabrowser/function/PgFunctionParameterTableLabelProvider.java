/*
 * Label provider for the function parameter table. It observes name, dataType, inOut and
 * defaultValue on every element the content provider knows, so cells refresh when those values
 * change. Text for each column is read straight from the WPgFunctionParameter getters.
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser.function;

import com.raldaro.toad.postgre.ui.wizards.model.WPgFunctionParameter;
import com.raldaro.toad.util.functions.OptionalInstance;

import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.property.Properties;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.ObservableMapLabelProvider;

public final class PgFunctionParameterTableLabelProvider extends ObservableMapLabelProvider {
	public PgFunctionParameterTableLabelProvider(ObservableListContentProvider contentProvider) {
		super(Properties.observeEach(contentProvider.getKnownElements(),
				PojoProperties.values(WPgFunctionParameter.class, new String[] {"name", "dataType", "inOut", "defaultValue"})));
	}

	@Override
	public String getColumnText(Object element, int columnIndex) {
		// Elements that are not WPgFunctionParameter fall back to the superclass's observed-map
		// text.
		return OptionalInstance.of(element, WPgFunctionParameter.class).map(p -> getText(p, columnIndex)).orElseGet(() -> super
				.getColumnText(element, columnIndex));
	}

	private String getText(WPgFunctionParameter p, int columnIndex) {
		switch (columnIndex) {
			case 0:
				return p.getName();
			case 1:
				return p.getDataType();
			case 2:
				return p.getInOut();
			case 3:
				return p.getDefaultValue();
			// Column indexes beyond 3 show an empty string.
			default:
				return "";
		}
	}

}
