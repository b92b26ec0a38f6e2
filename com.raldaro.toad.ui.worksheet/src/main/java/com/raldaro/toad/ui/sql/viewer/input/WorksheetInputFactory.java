/*
 * Singleton factory that builds the three kinds of editor input and injects each into the given
 * context. That injection fills their services and runs their post-construct restore. The inputs
 * call back into createSqlParser from restore and changeConnector to get a parser for their
 * connector's language. File inputs wrap a plain input, and database object inputs store a model
 * definition that restore later resolves to the object.
 */
package com.raldaro.toad.ui.sql.viewer.input;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ModelDefinitionFactory;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.ui.editor.ISourceEditorInput;
import com.raldaro.toad.ui.parser.api.ISqlParser;
import com.raldaro.toad.ui.worksheet.api.IWorksheetInputFactory;
import com.raldaro.toad.ui.worksheet.service.SqlParserFactory;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Creatable;

@Creatable
@Singleton
public class WorksheetInputFactory implements IWorksheetInputFactory {

    @Inject
    private SqlParserFactory sqlParserFactory;

    @Inject
    private WorksheetNameService worksheetNameService;

    @Override
    public ISourceEditorInput createInput(IEclipseContext context, IConnector connector) {
        // The default name comes from the currently open parts, for example "SQL Editor 3" when 1
        // and 2 are taken.
        ISourceEditorInput input = new SourceEditorInput(connector, worksheetNameService.getName());
        ContextInjectionFactory.inject(input, context);
        return input;
    }
    
    @Override
    public ISourceEditorInput createInput(IEclipseContext context, IConnector connector, String name) {
        ISourceEditorInput input = new SourceEditorInput(connector, name);
        ContextInjectionFactory.inject(input, context);
        return input;
    }
    
    @Override
    public ISourceEditorInput createInput(IEclipseContext context, IConnector connector, File file) {
        // Only the outer input is injected here; its injectContext method passes the context on to
        // the inner input.
        ISourceEditorInput input = new SourceEditorFileInput(new SourceEditorInput(connector),file);
        ContextInjectionFactory.inject(input, context);
        return input;
    }


    /**
     * Delegates to SqlParserFactory, which returns a parser for the given language.
     */
    public ISqlParser createSqlParser(Language language) {
        return  sqlParserFactory.getParser(language);
    }

    @Override
    public ISourceEditorInput createInput(IEclipseContext context, IDbo dbo, IConnector connector) {
        // A definition is stored instead of the object so that the input can be serialized and the
        // object found again in restore.
        ModelDefinition definition = ModelDefinitionFactory.create(dbo);
        ISourceEditorInput input = new SourceEditorDboInput(connector, definition);
        ContextInjectionFactory.inject(input, context);
        return input;
    }
}
