/*
 * Renames one dependent database object by editing its DDL script and running the result against
 * the database. The constructor loads the object's script into a document and builds replace edits
 * at the recorded offsets. perform parses the edited preview text into commands and runs them
 * through the object's executor pool, records any failure in the failedCommand and failedDesc
 * fields, and then reloads the affected model whether or not the run succeeded. recompile can then
 * issue an ALTER ... COMPILE for objects left with compile errors.
 */
package com.raldaro.toad.ui.refactoring.changes;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.loader.IDbObjectLoader;
import com.raldaro.toad.model.Dbo;
import com.raldaro.toad.model.IBody;
import com.raldaro.toad.model.ICompilable;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.IRenameable;
import com.raldaro.toad.model.ISpec;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.qp5.ChunkType;
import com.raldaro.toad.qp5.IParseInfo;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.ui.api.ISourceTextProvider;
import com.raldaro.toad.ui.dependencies.BasicSqlTextProvider;
import com.raldaro.toad.ui.parser.SimpleSqlTextParser;
import com.raldaro.toad.ui.parser.TextParser;
import com.raldaro.toad.ui.refactoring.RefactoringService;
import com.raldaro.toad.ui.refactoring.helpers.RefactoringObject;
import com.raldaro.toad.ui.refactoring.interfaces.IRefactoringChangeable;
import com.raldaro.toad.util.exception.ReadableMessageThrowableDecorator;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.DocumentChange;
import org.eclipse.text.edits.MultiTextEdit;
import org.eclipse.text.edits.ReplaceEdit;
import org.eclipse.ui.PlatformUI;

public class DefaultTextChange extends DocumentChange implements IRefactoringChangeable {

    RefactoringObject rObject;
    /**
     * Becomes true only when every command in the last perform call has run without an exception.
     */
    boolean success = false;
    String failedCommand;
    String failedDesc;
    IDocument document;
    
    public DefaultTextChange(IDocument document, RefactoringObject rObject) {
        super(rObject.getName(), document);
        this.rObject = rObject;
        this.document = document;
        // The document must hold the script before loadDocument runs, because the edits are built
        // against its current text and length.
        this.document.set(rObject.getScriptText());
        //get default offset
        loadDocument(rObject.getOffset());         
    }
    
    public void loadDocument(long offset ){
        List<Long> offsets = new ArrayList<Long>();
        offsets.add(new Long(offset));
        loadDocument(offsets);                
    }
    
    /**
     * Clears any existing child edits first, so each call replaces the previous set of occurrences
     * rather than adding to it.
     */
    public void loadDocument(List<Long> offsets){
        if (this.getEdit() == null) {
            MultiTextEdit multiEdit = new MultiTextEdit();
            setEdit(multiEdit);
        } else {
            this.getEdit().removeChildren();
        }
        if (this.getEdit() instanceof MultiTextEdit) {
            findOccurances((MultiTextEdit) this.getEdit(), document, offsets);
        }
    }
    
    /**
     * An offset is skipped when it lies at or beyond the document length. If the character at the
     * offset is a double quote, the replaced span grows by 2 to cover both quotes. For example,
     * with old name EMP at a quote, 5 characters are replaced by the new SQL name.
     */
    private void findOccurances(MultiTextEdit multiEdit, IDocument doc, List<Long> offsets) {
        for (long l : offsets) {
            int offset = (int) l;
            int append = 0;
            StringBuilder sb = new StringBuilder(doc.get());
            if (offset + 1  <= doc.getLength() ) {
                if (sb.substring(offset, offset + 1) .equals("\"")) {
                    append = 2;
                }
                ReplaceEdit edit = new ReplaceEdit(offset, rObject.getOldName().length() + append, getSqlName());
                multiEdit.addChild(edit);
            }
        }
    }
    
    @Override
    public Object[] getAffectedObjects() {
        // Reports no affected objects until a perform call has succeeded.
        return  !success ? null : new Object[] { this };
    }
    
    /**
     * Parses the edited preview text, not the original script, and turns each executable region
     * into one command in the order the parser's set returns them.
     */
    private ISqlScript getParsedScript(IProgressMonitor pm) {
        IConnector cn = rObject.getConnector();
        
        ISourceTextProvider sqlTextProvider = new BasicSqlTextProvider(cn, "");
        TextParser parser = new SimpleSqlTextParser(sqlTextProvider, cn.getLanguage());
        
        Set<IParseInfo> positions = new TreeSet<IParseInfo>();
        
        positions = parser.parse(new Executable(getScriptText(pm), "")).getExecutableRegions();
        SqlScript script = new SqlScript();
        for (IParseInfo statement : positions) {
            script.append(getCommand(statement));
        }
        return script;
    }
  
    
    private Executable getCommand(IParseInfo position) {
        String original = position.getText();
        String sql = original;
        if (Str.isEmpty(sql)) { return null; }
        // Carriage returns are removed, and trailing newlines, tabs, spaces and semicolons are
        // trimmed. For example, "SELECT 1 FROM dual;\r\n" becomes "SELECT 1 FROM dual" with
        // delimiter ";".
        sql = Str.translate(sql, "\r", "");
        sql = Str.rtrim(sql, "\n\t ;");
        // Because && binds tighter than ||, this reads as (unknown type and ending in END), or
        // compilable, or a BLOCK chunk.
        if (position.isUnknownType() && sql.toUpperCase().endsWith("END") || position.isCompilable() || position.getType() == ChunkType.BLOCK) {
            sql = sql + ";";//add the trailing semicolon
        }
        // A trailing slash is removed from the text and becomes the command's delimiter, and the
        // untouched text is kept as the original source.
        if (sql.endsWith("/") && sql.length() > 0) {// handle block end
            sql = sql.substring(0, sql.length() - 1);
            Executable cmd = new Executable(sql, "/");
            cmd.setOriginalSource(original);
            return cmd;
        } else {
            Executable cmd = new Executable(sql, ";");
            cmd.setOriginalSource(original);
            return cmd;
        }
    }

    @Override
    public Change perform(IProgressMonitor pm) throws CoreException {
        try {
            success = false;
            // All commands are submitted in one call at statement-execution priority, and success
            // is set only if that call returns normally.
            rObject.getExecutorPool().execute(getParsedScript(pm).getCommands(), ExecutorOperationPriority.STATEMENT_EXECUTION);
            success = true;
        } catch (Exception e) {
            success = false;
            // For a command failure, the readable message and the failing command's source are
            // recorded. For any other exception, only the message is recorded. Either way the
            // change itself is returned, not an exception.
            if (e instanceof CommandExecutionException) {
                failedDesc = new ReadableMessageThrowableDecorator(e).getMessage();
                failedCommand = ((CommandExecutionException) e).getCommand().getSource();
                return this;
            } else {
                failedDesc = e.getMessage();
                return this;
            }
        } finally {
            // Runs after success and after failure, so the model always reflects what actually
            // reached the database.
            reloadDbModel(rObject.getLink().getDependencyItem().getDbo());
        }
        return this;
    }

    /**
     * Objects with an object loader refresh themselves. Otherwise the whole collection of that
     * type in the connector's current container is reloaded between the model's refreshStarted and
     * refreshFinished calls. When no container is active, IDboContainer.EMPTY is used.
     */
    private void reloadDbModel(Object dbo) {
        if (dbo instanceof Dbo) {
            IDbObjectLoader<?> dboObjectLoader = ((Dbo) dbo).getDbStructDef().getObjectLoader();
            if (dboObjectLoader != null) {
                ((Dbo) dbo).refresh();
            } else {
                ((Dbo) dbo).getDbModel().refreshStarted();
                IConnector connector = rObject.getConnector();
                IDboContainer container = ActiveContainerService.getInstance().getCurrentContainer(connector).orElse(IDboContainer.EMPTY);
                IDboCollection<? extends IDbo> dboParentCollection = container.getCollection(((Dbo)dbo).getType());
                dboParentCollection.load(LoadType.RELOAD);
                ((Dbo) dbo).getDbModel().refreshFinished();
            }
        }
    }
    
    @Override
    public IRenameable getModel() {
        return null;
    }
    
    public IDbo getDbo() {
        if (rObject != null) { return rObject.getLink().getDependencyItem().getDbo(); }
        return null;
    }
    
    @Override
    public String getScriptText() {
        return getScriptText(null);
    }
    
    /**
     * Takes the document as the edits would leave it and trims it. Trailing tabs, newlines, spaces
     * and slashes are then removed. If the preview fails, the result is an empty string.
     */
    protected String getScriptText(IProgressMonitor pm) {
        String scriptText = "";
        try {
            scriptText = getPreviewContent(pm).trim();
        } catch (CoreException e) {
            e.printStackTrace();
        }
        scriptText = Str.rtrim(scriptText, "\t\n /");
        return scriptText;
    }
    
    private String getSqlName() {
        // Uses the singleton RefactoringService from the workbench context so that quoting follows
        // the same preferences as the rename dialogs.
        RefactoringService refactoringService = PlatformUI.getWorkbench().getService(IEclipseContext.class).get(RefactoringService.class);
        return refactoringService.getScriptName(rObject.getNewName(), rObject.getConnector().getTextHelper());
    }
    
    @Override
    public String getTypeDisplayName() {
        String typeName = "";
        try {
            if (rObject != null) {
                typeName = rObject.getLink().getDependencyItem().getDbo().getType().getDisplayName();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return typeName;
    }
    
    @Override
    public int getTypePos() {
        // Falls back to position 1 when there is no refactoring object. Otherwise the position is
        // the type's enum ordinal.
        if (rObject == null) {
            return 1;
        }
        return rObject.getType().ordinal();
    }
    
    @Override
    public String getAdditionalInfo() {
        return rObject.getPrivsError();
    }
    
    @Override
    public void recompile() {
        try {
            IDbo dbo = rObject.getLink().getDependencyItem().getDbo();
            // Only compilable objects that are not specifications and that currently report
            // compile errors are recompiled. Exceptions are printed, not rethrown.
            if (dbo instanceof ICompilable && !(dbo instanceof ISpec) && ((ICompilable) dbo).hasCompileErrors(true).getResult()) {
                IExecutable command = getCompileScript((ICompilable) dbo);
                rObject.getExecutorPool().execute(command, null, ExecutorOperationPriority.STATEMENT_EXECUTION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private IExecutable getCompileScript(ICompilable dbo) {
        StringBuilder src = new StringBuilder();
        src.append("ALTER ");
        // For a body or a specification, only the first word of the type name is kept. For
        // example, "PACKAGE BODY" gives "ALTER PACKAGE <name> COMPILE BODY", and a specification
        // gives "... COMPILE SPECIFICATION".
        if (dbo instanceof IBody || dbo instanceof ISpec) {
            src.append(dbo.getType().getName().split(" ")[0]);
        } else {
            src.append(dbo.getType().getName());
        }
        src.append(" ").append(dbo.getScriptName(true));
        src.append(" COMPILE");
        if (dbo instanceof IBody) {
            src.append(" BODY");
        } else if (dbo instanceof ISpec) {
            src.append(" SPECIFICATION");
        }
        return new Executable(src);
    }
    
    @Override
    public String getFailedCommand() {
        // Returns an empty string rather than null when no command failed.
        return failedCommand != null ? failedCommand : "";
    }
    
    @Override
    public String getFailedDescription() {
        return failedDesc != null ? failedDesc : "";
    }
    
    @Override
    public RefactoringObject getRefactoringObject() {
        return rObject;
    }

    @Override
    public long getOffset() {
        // Without a refactoring object the offset is 0.
        if (rObject != null) {
            return rObject.getOffset();
        } 
        return 0;
    }    
}
