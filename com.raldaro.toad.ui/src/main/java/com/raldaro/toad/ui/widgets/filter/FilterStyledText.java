package com.raldaro.toad.ui.widgets.filter;

import com.raldaro.toad.ui.widgets.FilterPanel;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Control;

/**
 * Filter text of a {@link FilterPanel} kept in a {@link StyledText}, e.g. a source viewer's.
 */
public class FilterStyledText implements FilterPanel.IFilterText {

	private final StyledText text;

	public FilterStyledText(StyledText text) {
		this.text = text;
	}

	@Override
	public Control getControl() {
		return text;
	}

	@Override
	public void addModifyListener(ModifyListener listener) {
		text.addModifyListener(listener);
	}

	@Override
	public String getText() {
		return text.getText();
	}

	@Override
	public void setText(String value) {
		// StyledText sends a Modify event on setText, so listeners added here also fire for
		// programmatic changes.
		text.setText(value);
	}
}
