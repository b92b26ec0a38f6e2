/*
 * Declares factory methods that build source editor inputs for worksheets from an Eclipse context
 * and a connector, optionally with a file, database object or initial text, plus a parser for a
 * given SQL language.
 */
package com.raldaro.toad.ui.worksheet.api;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.ui.editor.ISourceEditorInput;
import com.raldaro.toad.ui.parser.api.ISqlParser;

import java.io.File;

import org.eclipse.e4.core.contexts.IEclipseContext;

public interface IWorksheetInputFactory {

    ISourceEditorInput createInput(IEclipseContext context, IConnector dbConnector);

    ISourceEditorInput createInput(IEclipseContext context, IConnector dbConnector, File file);

    ISqlParser createSqlParser(Language sqlLanguage);

    /**
     * Unlike the other overloads, this one takes the database object before the connector.
     */
    ISourceEditorInput createInput(IEclipseContext context, IDbo dbo, IConnector dbConnector);

    ISourceEditorInput createInput(IEclipseContext context, IConnector dbConnector, String initContent);
}
