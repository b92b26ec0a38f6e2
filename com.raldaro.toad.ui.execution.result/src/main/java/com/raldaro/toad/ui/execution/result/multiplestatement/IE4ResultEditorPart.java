/*
 * Describes a result editor part in the e4 model. It receives its statement result container
 * through setInput, reports whether it holds data, has uncommitted or unapplied changes, or is
 * dirty or disposed, and commits with a progress monitor while registered listeners follow
 * database modification progress. Separate providers and controllers cover editing state, row
 * index info, modifications, navigation and column visibility. It also re-executes the statement,
 * starts analysis, packs columns and shows its grid.
 */
package com.raldaro.toad.ui.execution.result.multiplestatement;

import com.raldaro.toad.execution.api.ISingleJobComponent;
import com.raldaro.toad.execution.result.modifier.api.IDatabaseModifierProgressListener;
import com.raldaro.toad.ui.IDefaultFocusSupport;
import com.raldaro.toad.ui.IFocusSupport;
import com.raldaro.toad.ui.execution.result.api.IExtendedEditorOutlineProvider;
import com.raldaro.toad.ui.execution.result.api.IStatementResultContainer;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IColumnVisibilityController;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerColumn;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;

public interface IE4ResultEditorPart extends ISingleJobComponent, IFocusSupport, IDefaultFocusSupport {

    void reExecuteStatement();

    boolean containsData();

    IExtendedEditorOutlineProvider getExtendedEditorOutlineProvider();

    boolean hasUncommitedChanges();

    boolean hasUnappliedChanges();

    void addDatabaseModifierProgressListener(IDatabaseModifierProgressListener progressListener);

    void removeDatabaseModifierProgressListener(IDatabaseModifierProgressListener progressListener);

    void commit(IProgressMonitor monitor);

    void setInput(IStatementResultContainer statementResultContainer);

    void startAnalysis();

    MPart getPart();

    /**
     * The getters from here to the column visibility controller return the objects that carry most
     * of the part's editing and navigation behavior.
     */
    IEditStateInfoProvider getEditStateInfoProvider();

    IRowIndexInfoProvider getRowIndexInfoProvider();

    IModificationController getModificationController();

    INavigationController getNavigationController();

    IColumnVisibilityController getColumnVisibilityController();

    void packColumns();

    boolean isDirty();

    boolean isDisposed();

    List<IDataModelViewerColumn> getViewerColumns();

    void showGridComposite();

}
