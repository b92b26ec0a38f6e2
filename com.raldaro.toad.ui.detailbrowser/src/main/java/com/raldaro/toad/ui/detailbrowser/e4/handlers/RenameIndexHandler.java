/*
 * Reuses the rename flow for index columns: selected IIndexColumn items are mapped to their
 * parents, which then pass through the same rename-support filter and single-item rule.
 */
package com.raldaro.toad.ui.detailbrowser.e4.handlers;

import com.raldaro.toad.model.IIndexColumn;

import java.util.stream.Stream;

import org.eclipse.jface.viewers.IStructuredSelection;

public class RenameIndexHandler extends RenameHandler {

	@Override
	protected Stream getRenemeables(IStructuredSelection selection) {

		Stream<IIndexColumn> s =  selection
					.toList()
					.stream()
					.filter(IIndexColumn.class::isInstance)
					.map(IIndexColumn.class::cast);
		return s
				.map(IIndexColumn::getParent);
	}
}
