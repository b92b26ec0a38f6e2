/*
 * Creates, for data model viewers, the content providers that feed them rows and the context menu
 * providers for their menus. Implementations decide which concrete providers are returned.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl;

import com.raldaro.toad.prefs.IEdgePreferences;
import com.raldaro.toad.ui.execution.result.api.IStatementResultContainer;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewer;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerContentProvider;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerContextMenuProvider;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerInput;
import com.raldaro.toad.ui.execution.result.multipledatamodel.INewRowEditingStateProvider;

import org.eclipse.ui.menus.IMenuService;

public interface IDataModelProvidersFactory {

	/**
	 * Builds a content provider from a statement result container, with a provider of new-row
	 * editing state for viewers that allow adding rows.
	 */
	IDataModelViewerContentProvider createContentProvider(IStatementResultContainer container, IDataModelViewer viewer, IEdgePreferences preferences, INewRowEditingStateProvider editingStateProvider);

	/**
	 * Builds a content provider from a ready viewer input, without any new-row editing state.
	 */
	IDataModelViewerContentProvider createContentProvider(IDataModelViewerInput input, IDataModelViewer viewer, IEdgePreferences preferences);

	/**
	 * Returns the context menu provider for the given result container, using the given menu
	 * service.
	 */
	IDataModelViewerContextMenuProvider getContextMenuProvider(IStatementResultContainer container, IMenuService menuService);
}
