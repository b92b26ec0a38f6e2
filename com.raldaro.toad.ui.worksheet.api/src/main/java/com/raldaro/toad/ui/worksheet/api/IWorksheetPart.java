package com.raldaro.toad.ui.worksheet.api;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.log.ILogSource;
import com.raldaro.toad.ui.IConnectorProvider;
import com.raldaro.toad.ui.IFocusSupport;
import com.raldaro.toad.ui.editor.IStatementsExecutionResolver;
import com.raldaro.toad.ui.execution.result.api.IStatementResult;

import java.io.File;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.viewers.ISelectionProvider;

/**
 * Interface for SQL Editor and SQL Worksheet.
 * <p>
 * NOTICE: When adding new API elements here - carefully consider if given action belongs to the editor, or is a part of the worksheet.
 */
public interface IWorksheetPart extends IFocusSupport, IConnectorProvider {

    /**
     * Key under which a worksheet part is stored in a context.
     */
    String WORKSHEET_CONTEXT_KEY = "worksheetPart";

    /**
     * Source that log entries from this worksheet are attributed to.
     */
    ILogSource getLogSource();

    /**
     * Connection currently used by the worksheet; changeConnector replaces it.
     */
    IConnector getConnector();

    /**
     * Returns the resolver of the statements executed in this editor.
     *
     * @return resolver of the executed statements
     */
    IStatementsExecutionResolver getExecutionStatementsResolver();

    /**
     * Selects provided statement in the text area of the worksheet.
     *
     * @param result with which the selection of the statement is performed.
     */
    void selectStatement(IStatementResult result);

    /**
     * Provider of the selection in the worksheet's text area.
     */
    ISelectionProvider getSelectionProvider();

    /**
     * Document holding the worksheet's text.
     */
    IDocument getDocument();

    /**
     * Check canRenameToken first.
     */
    void renameToken();

    /**
     * Allows to verify if renaming on this element is possible.
     */
    boolean canRenameToken();

    /**
     * Check canOpenDbo first.
     */
    void openDbo();

    /**
     * Allows to verify if opening dbo contained in the token is possible.
     */
    boolean canOpenDbo();

    /**
     * Allows to change connector used inside editor
     *
     * @param newConnector new connector
     */
    void changeConnector(IConnector newConnector);

    /**
     * Checks if editor id is equal to the input id.
     *
     * @param id editor id
     * @return true if same, false otherwise
     */
    boolean hasId(String id);

    /**
     * Returns an editor identifier.
     */
    String getId();

    /**
     * Check canRevert first.
     */
    void revert();

    /**
     * Allows to check if revert operation on the editor is allowed.
     */
    boolean canRevert();

    /**
     * Allows to check if saving the file is available.
     */
    boolean canSave();

    /**
     * Allows to save the file of current editor (regardless if it's save-as or regular save action).
     *
     * @param file file to save editor input to
     */
    IStatus saveToFile(File file);

    /**
     * Notice: Only save of input file. Not the IDbo.
     */
    IStatus save();

    /**
     * Checks if editor input is a file.
     */
    boolean hasFileInput();

    /**
     * Groups offset-based operations on the editor's document.
     */
    IDocumentModifier getDocumentModifier();


}
