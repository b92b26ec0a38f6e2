/*
 * Opens worksheets as a context-created singleton. Each overload builds an ISourceEditorInput
 * through the input factory, from a file, a connector, a database object or given text, and
 * schedules an OpenWorksheetJob injected from this context. Every job activates the created part
 * in the UI. Database-object worksheets also get a format script callback, and worksheets made
 * from text are marked dirty once created.
 */
package com.raldaro.toad.ui.worksheet;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.ui.editor.ISourceEditorInput;
import com.raldaro.toad.ui.services.e4.ActiveConnectionService;
import com.raldaro.toad.ui.services.e4.EditorsFactory;
import com.raldaro.toad.ui.worksheet.api.IWorksheetCreator;
import com.raldaro.toad.ui.worksheet.api.IWorksheetInputFactory;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;

@Creatable
@Singleton
public class WorksheetCreator implements IWorksheetCreator {
    @Inject
    private IWorksheetInputFactory inputFactory;
    @Inject
    private IEclipseContext context;
    @Inject
    private ActiveConnectionService connectionService;
    @Inject
    private EditorsFactory editorsFactory;

    @Override
    public void createWorksheet(File file) {
        // Without an explicit connector, the active connection's connector is used.
        ISourceEditorInput input = inputFactory.createInput(context, connectionService.getConnector(), file);
        createJob(input).schedule();
    }

    private OpenWorksheetJob createJob(ISourceEditorInput input) {
        // Returns the job unscheduled, so callers can chain more whenCreated callbacks before
        // calling schedule.
        OpenWorksheetJob job = new OpenWorksheetJob(input);
        ContextInjectionFactory.inject(job, context);
        job.whenCreated(this::activatePart);
        return job;
    }

    @Override
    public void createWorksheet(IConnector connector, File file) {
        ISourceEditorInput input = inputFactory.createInput(context, connector, file);
        createJob(input).schedule();
    }

    @Override
    public void createWorksheet(IConnector connector) {
        ISourceEditorInput input = inputFactory.createInput(context, connector);
        createJob(input).schedule();
    }

    @Override
    public void createWorksheet(IDbo dbo) {
        // The input uses the object's own connector, and the injected format script is added as a
        // second creation callback.
        ISourceEditorInput input = inputFactory.createInput(context, dbo, dbo.getConnector());
        WorksheetFormatScript worksheetFormatScript = new WorksheetFormatScript();
        ContextInjectionFactory.inject(worksheetFormatScript, context);
        createJob(input).whenCreated(worksheetFormatScript).schedule();
    }

    @Override
    public void createWorksheet(IConnector connector, String content) {
        ISourceEditorInput input = inputFactory.createInput(context, connector);
        // The text is set before the job is scheduled; the new part is then marked dirty because
        // this content has not been saved.
        input.setContent(content);
        createJob(input).whenCreated(this::makeWorksheetDirty).schedule();
    }

    @Override
    public void createWorksheet(IConnector connector, String content, String name) {
        ISourceEditorInput input = inputFactory.createInput(context, connector, name);
        input.setContent(content);
        createJob(input).whenCreated(this::makeWorksheetDirty).schedule();
    }

    private void makeWorksheetDirty(MPart worksheetCompositePart) {
        // Marks both the composite part and, when the part context holds one under
        // "worksheetPart", the inner worksheet part.
        worksheetCompositePart.setDirty(true);
        IEclipseContext partContext = worksheetCompositePart.getContext();
        MPart worksheetPart = (MPart) partContext.get("worksheetPart");
        if (worksheetPart != null) {
            worksheetPart.setDirty(true);
        }
    }

    private void activatePart(MPart worksheetCompositePart) {
        editorsFactory.activatePartInUI(worksheetCompositePart);
    }
}
