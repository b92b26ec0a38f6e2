/*
 * Contract for a detail browser editor subpart: on top of refresh, save and status events, it
 * exposes its dirty state, the whole script text, the parsed executable statements, the executor
 * pool that runs them, and a log source.
 */
package com.raldaro.toad.ui.detailbrowser.e4.editor;

import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.model.log.ILogSource;
import com.raldaro.toad.qp5.IParseInfo;
import com.raldaro.toad.services.IStatusEventProvider;
import com.raldaro.toad.ui.detailbrowser.IDetailBrowserSubpartPart;
import com.raldaro.toad.ui.detailbrowser.IRefreshablePart;
import com.raldaro.toad.ui.detailbrowser.e4.parts.ISaveablePart;

import java.util.Collection;

public interface IEditorPart extends IDetailBrowserSubpartPart, IStatusEventProvider, IRefreshablePart, ISaveablePart {
    public boolean isDirty();

    Collection<IParseInfo> getStatements();
    
    IExecutorPool getExecutorPool();
    
    public String getScript();
    
    ILogSource getLogSource();
}
