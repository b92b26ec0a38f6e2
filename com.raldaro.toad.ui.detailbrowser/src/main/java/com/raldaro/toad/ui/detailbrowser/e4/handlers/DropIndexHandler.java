/*
 * Drops indexes chosen through their columns: each selected index column is mapped to its parent,
 * which DropHandler then filters, confirms and drops.
 */
package com.raldaro.toad.ui.detailbrowser.e4.handlers;

import com.raldaro.toad.model.IIndexColumn;

import java.util.stream.Stream;

import org.eclipse.jface.viewers.IStructuredSelection;

public class DropIndexHandler extends DropHandler {

    @Override
    protected Stream getDropables(IStructuredSelection selection) {
        Stream<IIndexColumn> indexes = selection
                .toList()
                .stream()
                .filter(IIndexColumn.class::isInstance)
                .map(IIndexColumn.class::cast);

        return indexes.map(IIndexColumn::getParent);
    }

}
