/*
 * Drives rename refactorings from the UI and finds references to a database object in script text.
 * Token renames and object renames both open their wizards through UISynchronize.syncExec, so the
 * calling thread waits until the wizard code has finished. When an object rename is accepted, a
 * RenameModelDefinitionChange holding the before and after definitions is posted on the
 * DBO/RENAMED topic. getRegExpOffsets opens a QP5 session, splits the script into chunks and runs
 * one XPath query per chunk to collect the regions that name the model. getScriptName turns a name
 * the user typed into its quoted script form.
 */
package com.raldaro.toad.ui.refactoring;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.parser.IdentifierQuoter;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.model.ModelDefinitionFactory;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.qp5.IPositionInfo;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.impl.QP5;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.ui.NamedRegion;
import com.raldaro.toad.ui.refactoring.dialogs.RefactoringDialog;
import com.raldaro.toad.ui.refactoring.editor.RenameTokenWizard;
import com.raldaro.toad.ui.refactoring.editor.TokenRenameProcessor;
import com.raldaro.toad.ui.refactoring.wizard.RefactorWizard;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.window.Window;
import org.eclipse.ltk.core.refactoring.participants.RenameRefactoring;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import qp5j.ChunkList;
import qp5j.PiItem;
import qp5j.XPathIter;

/**
 * The DI context creates a single instance on demand, and DefaultTextChange looks up that same
 * instance through the workbench context.
 */
@Creatable
@Singleton
public class RefactoringService {

    @Inject
    private UISynchronize ui;

    @Inject
    private IEventBroker eventBroker;
    
    /**
     * Creates the processor, the LTK RenameRefactoring and the wizard inside the UI-thread
     * runnable, then opens the wizard. The tokens collection is passed to the processor as the set
     * of positions to rename.
     */
    public void renameToken(IToken tk, String tokenType, ITeeSourceViewer sourceViewer, MPart part, Collection<IPositionInfo> tokens) {
        ui.syncExec(() -> { 
          TokenRenameProcessor processor = new TokenRenameProcessor(tk, sourceViewer, part, tokens);
          RenameRefactoring ref = new RenameRefactoring(processor);
          RenameTokenWizard wizard = new RenameTokenWizard(ref, tokenType, processor, tk);
          runRefactoringWizardOpenOperation(wizard);
        });
    }
    
    public List<NamedRegion> getRegExpOffsets(String scriptText, IDbo model, IDbo startDbo, IConnector connector, boolean allowFormat, boolean doubleQuotes) {
        // Runs the private overload inside a QP5 session for this connector's language. The
        // model's own connector, not this parameter, supplies the text helper used for quoting and
        // name matching.
        return QP5.executeWithResult(connector.getLanguage(), qp5 -> getRegExpOffsets(scriptText, model, startDbo, allowFormat, doubleQuotes, qp5));
    }
    
    private List<NamedRegion> getRegExpOffsets(String scriptText, IDbo model, IDbo startDbo, boolean allowFormat, boolean doubleQuotes, QP5 qp5) {
        List<NamedRegion> offsets = new ArrayList<NamedRegion>();
        // When allowFormat is set and auto-format is on, the parsed text is the formatted script,
        // not scriptText. The offsets and the double-quote adjustment below then both refer to
        // the formatted text.
        String parsedText = allowFormat && EdgePreferences.getInstance().isAutoFormat() ? qp5.format(scriptText) : scriptText;
        try (ChunkList chunkList = qp5.createChunkList(parsedText) ) {
            String xPath;
            ITextHelper helper = model.getConnector().getTextHelper();
            // For a table with a start object, the search covers only the REFERENCES clauses of
            // ALTER TABLE ADD constraints. Otherwise it covers any QNAME, except one whose parent
            // is a TRIGGER_BODY directly under CREATE.
            if (startDbo != null && ModelType.TABLE == model.getType()) {
                xPath = "//ALTER_TABLE/ADD_COLUMN_OR_CONSTRAINT/CONSTRAINT/REFERENCES/QNAME[starts-with(@value,''{0}.{1}'') or starts-with(@value,''{2}.{1}'') or starts-with(@value,''{1}'')]/IDENTIFIER[@value=''{1}''] , //ALTER_TABLE/ADD_COLUMN_OR_CONSTRAINT/CONSTRAINT/REFERENCES/QNAME[starts-with(@value,''{0}.{3}'') or starts-with(@value,''{2}.{3}'') or starts-with(@value,''{3}'')]/IDENTIFIER[@value=''{3}'']";
            } else {
                xPath = "//*[not(self::TRIGGER_BODY and ../self::CREATE)]/QNAME[starts-with(@value,''{0}.{1}'') or starts-with(@value,''{2}.{1}'') or starts-with(@value,''{1}'')]/IDENTIFIER[@value=''{1}''] , //*[not(self::TRIGGER_BODY and ../self::CREATE)]/QNAME[starts-with(@value,''{0}.{3}'') or starts-with(@value,''{2}.{3}'') or starts-with(@value,''{3}'')]/IDENTIFIER[@value=''{3}'']";
            }

            String parentName = model.getParent().getScriptName(false);
            String modelName = model.getScriptName(false);
            // Placeholders are {0} parent name, {1} model name, {2} quoted parent and {3} quoted
            // model, and the doubled apostrophes become single quotes. For parent HR and model
            // EMP, the first half matches QNAME values that start with HR.EMP, with
            // quoted-parent.EMP or with EMP, and that have an IDENTIFIER equal to EMP. The second
            // half does the same with the quoted model name.
            String xPathExpr = MessageFormat.format(xPath, parentName, modelName, helper.makeQuoted(parentName), helper.makeQuoted(modelName));
            // If no chunk list was created, the method returns an empty list.
            if (chunkList != null) {
                // Each chunk gets its own XPath iterator, and the per-chunk lists are flattened in
                // the order executeWithAllChunks returns them.
                offsets.addAll(chunkList.executeWithAllChunks(chunk -> {
                    List<NamedRegion> offs = new ArrayList<NamedRegion>();
                    try (XPathIter xPathIter = new XPathIter(xPathExpr, chunk)) {
                        while (true) {
                            // Every PiItem is closed after use, and a null item marks the end of
                            // the matches in this chunk.
                            try (PiItem pii = xPathIter.getPiItem()) {
                                if (pii == null) {
                                    break;
                                }
                                // starts-with also lets through longer names such as EMPLOYEES.
                                // Only an item whose normalised value equals the model's script
                                // name is kept.
                                if (helper.makeScriptName(helper.getNameFromInputString(pii.getAttributeValue("value"))).equals(model.getScriptName(false))) {
                                    int offset = Long.valueOf(pii.getOffset()).intValue();
                                    // We need another offset if its String and double quotes are used
                                    if (doubleQuotes) {
                                        // The first term adds one for each double quote in the
                                        // text up to and including the match, because each quote
                                        // grows to backslash plus quote. The second adds one for
                                        // each newline, because each newline grows to two
                                        // characters. For example, two quotes and three newlines
                                        // before the match move the offset forward by 5.
                                        offset += parsedText.substring(0, Long.valueOf(pii.getOffset()).intValue() + 1).replaceAll("\"", "\\\\\"").length()
                                                - parsedText.substring(0, Long.valueOf(pii.getOffset()).intValue() + 1).length();
                                        offset += parsedText.substring(0, Long.valueOf(pii.getOffset()).intValue() + 1).replaceAll("\n", "  ").length()
                                                - parsedText.substring(0, Long.valueOf(pii.getOffset()).intValue() + 1).length();
                                    }
                                    // The length comes from the parser item and is not adjusted,
                                    // so only the start is shifted.
                                    offs.add(new NamedRegion(new Region(
                                            offset,
                                            Long.valueOf(pii.getSize()).intValue()), pii.getSqlText()));
                                }
                            }
                        }
                    }
                    return offs;
                }).stream().flatMap( offs -> offs.stream()).collect(Collectors.toList()));
            }
        }
        
        return offsets;
    }

    /**
     * A cancelled run (InterruptedException) ends with no message. An
     * InitialConditionCheckException is shown in an error dialog with its message.
     */
    private void runRefactoringWizardOpenOperation(RenameTokenWizard wizard) {
        Shell shell = Display.getDefault().getActiveShell();
        CustomRefactoringWizardOpenOperation op = new CustomRefactoringWizardOpenOperation(wizard);
        try {
            op.run(shell, new ProgressMonitorDialog(shell));
        } catch (InterruptedException e) {
        } catch (InitialConditionCheckException e) {
            MessageDialog.openError(shell, "Refactoring Error", e.getMessage());
        }
    }
    
    /**
     * Runs on the UI thread. ret holds the dialog's return code, which showRenameWizard reads
     * after syncExec has returned.
     */
    class ShowRenameWizardRunnable implements Runnable {
        private final IDbo dbo;
        public int ret;
        
        public ShowRenameWizardRunnable(IDbo dbo) {
            this.dbo = dbo;
        }
        
        @Override
        public void run() {
            RefactorWizard cWizard = new RefactorWizard(dbo, ui);
            RefactoringDialog wizardDialog = new RefactoringDialog(Display.getDefault().getActiveShell(), cWizard, dbo);  
            ret = wizardDialog.open();
        }
    }
    
    /**
     * The old definition is captured before the wizard opens so that it reflects the name before
     * the rename. The new definition is built from the same dbo only when the dialog returns OK,
     * and the event is posted asynchronously.
     */
    public int showRenameWizard(IDbo dbo) {
        ModelDefinition oldDefinition = ModelDefinitionFactory.create(dbo);
        ShowRenameWizardRunnable runnable = new ShowRenameWizardRunnable(dbo);
        ui.syncExec(runnable);
        if (runnable.ret == Window.OK) {
            eventBroker.post("DBO/RENAMED", new RenameModelDefinitionChange(dbo.getConnector(), oldDefinition, ModelDefinitionFactory.create(dbo)));
        }
        return runnable.ret;
    }

    /**
     * Returns an empty string for null. Otherwise the name is parsed and quoted according to the
     * case-sensitive-dialogs preference.
     */
    public String getScriptName(String newName, ITextHelper textHelper) {
        if (newName == null) { return ""; }
        return IdentifierQuoter.parseNameAndAddQuotesBasedOnPreferences(newName, textHelper, EdgePreferences.getInstance().isCaseSensitiveDialogs());
    }
    

}
