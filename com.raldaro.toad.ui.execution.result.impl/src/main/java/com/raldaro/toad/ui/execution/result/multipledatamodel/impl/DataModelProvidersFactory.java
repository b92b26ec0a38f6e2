/*
 * Chooses between single-model and multiple-model implementations of the viewer's content and
 * context-menu providers. The choice rests only on whether the input holds exactly one statement
 * or exactly one data model; zero, two or more all take the multiple-model path. @Creatable lets
 * the Eclipse dependency injection framework build an instance on request.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl;

import com.raldaro.toad.prefs.IEdgePreferences;
import com.raldaro.toad.ui.execution.result.api.IStatementResultContainer;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewer;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerContentProvider;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerContextMenuProvider;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerInput;
import com.raldaro.toad.ui.execution.result.multipledatamodel.INewRowEditingStateProvider;

import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.ui.menus.IMenuService;

@Creatable
public class DataModelProvidersFactory implements IDataModelProvidersFactory {

    private boolean isSingleDataModel(IStatementResultContainer input) {
        if (input.getStatements().size() == 1) {
            return true;
        }

        return false;
    }

    private boolean isSingleDataModel(IDataModelViewerInput input) {
        if (input.getDataModels().size() == 1) {
            return true;
        }

        return false;
    }

    @Override
    public IDataModelViewerContentProvider createContentProvider(final IStatementResultContainer input, final IDataModelViewer multipleDataModelViewer,
            final IEdgePreferences preferences, INewRowEditingStateProvider provider) {
        // Only the single-model content provider receives the new-row editing state; the
        // multiple-model one is built without it.
        if (isSingleDataModel(input)) {
            return new SingleDataModelContentProvider(multipleDataModelViewer, preferences, provider);
        }

        return new MultipleDataModelContentProvider(multipleDataModelViewer, preferences);
    }

    @Override
    public IDataModelViewerContentProvider createContentProvider(final IDataModelViewerInput input, final IDataModelViewer dataModelViewer, final IEdgePreferences preferences) {
        if (isSingleDataModel(input)) {
            // This overload has no new-row state to pass, so the single-model provider gets the
            // EMPTY_STATE_PROVIDER constant.
            return new SingleDataModelContentProvider(dataModelViewer, preferences, INewRowEditingStateProvider.EMPTY_STATE_PROVIDER);
        }

        return new MultipleDataModelContentProvider(dataModelViewer, preferences);

    }

    @Override
    public IDataModelViewerContextMenuProvider getContextMenuProvider(final IStatementResultContainer input, final IMenuService menuService) {
        // Uses the same statement-count test as createContentProvider, so both pick the same
        // variant for a given container.
        if (isSingleDataModel(input)) {
            return new SingleDataModelViewerContextMenuProvider(menuService);
        }

        return new MultipleDataModelViewerContextMenuProvider(menuService);
    }

}
