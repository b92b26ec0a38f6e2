/*
 * Shows parameter/value pairs from a PropertiesViewerInput in a two-column table headed Parameter
 * and Value. The content provider hands over the input's member array, and the label provider
 * reads each member's parameter, value and image. Anything that is not a member shows as an empty
 * row. After each refresh both columns are packed, and the first column keeps its packed width.
 */
package com.raldaro.toad.ui.viewer;

import com.raldaro.toad.ui.util.colors.CommonColorRegistry;
import com.raldaro.toad.util.functions.OptionalInstance;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class PropertiesViewer extends TableViewer {

	private final class LabelProvider extends SimpleTableLabelProvider {

		@Override
		public Color getBackground(Object element, int columnIndex) {
			// Column 0 gets a fixed light grey (F7, F7, F7) to set the parameter names apart;
			// other columns get the base class null, which leaves the table default.
			return columnIndex == 0 ? CommonColorRegistry.getColor(0xF7, 0xF7, 0xF7) : super.getBackground(element,
					columnIndex);
		}

		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			return columnIndex == 0 ? OptionalInstance.of(element, PropertiesViewerInputMember.class)
					.map(PropertiesViewerInputMember::getImage).orElseGet(() -> null) : null;
		}

		@Override
		public String getColumnText(Object element, int columnIndex) {
			if (columnIndex == 0) {
				return OptionalInstance.of(element, PropertiesViewerInputMember.class)
						.map(i -> getParameterText(i))
						.orElse("");
			}

			// Every column other than 0 shows the member's value.
			return OptionalInstance.of(element, PropertiesViewerInputMember.class)
					.map(i -> getValueText(i))
					.orElse("");
		}

		private String getValueText(PropertiesViewerInputMember i) {
			return i.getValue();
		}

		private String getParameterText(PropertiesViewerInputMember i) {
			return i.getParameter();
		}

	}

	public PropertiesViewer(Composite parent, int style) {
		super(parent, style);
		Table table = getTable();
		new TableColumn(table, SWT.LEFT).setText("Parameter");
		new TableColumn(table, SWT.LEFT).setText("Value");
		table.setHeaderVisible(true);

		setLabelProvider(new LabelProvider());
		setContentProvider(new SimpleTableContentProvider() {
			@Override
			public Object[] getElements(Object inputElement) {
				// Any input that is not a PropertiesViewerInput gives an empty table.
				return OptionalInstance.of(inputElement, PropertiesViewerInput.class)
						.map(PropertiesViewerInput::getElements)
						.orElseGet(() -> new PropertiesViewerInputMember[] { });
			}
		});
	}

	@Override
	protected void internalRefresh(Object element, boolean updateLabels) {
		super.internalRefresh(element, updateLabels);
		// -1 keeps the first column at its packed width rather than forcing a minimum or hiding
		// it.
		ViewerUtil.packAllColumns(getTable(), -1);
	}
}
