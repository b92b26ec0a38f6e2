/*
 * Decides whether the token under the caret in a SQL source viewer can be renamed and then starts
 * that rename. canRename parses the caret position and stores the token in a field, and rename and
 * the inner runnable act on that stored token, so canRename must run and succeed first.
 * Identifiers are looked up as database objects inside a progress dialog, and the result goes to a
 * rename wizard or to an error dialog posted on the UI thread. Aliases are renamed in the text
 * together with their recorded references.
 */
package com.raldaro.toad.ui.sqlviewer;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.visitor.DboVisitBroker;
import com.raldaro.toad.qp5.IPositionInfo;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.dialogs.SheetProgressMonitorDialog;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.factory.IDboCommandSupportResolver;
import com.raldaro.toad.ui.parser.api.ITextParser;
import com.raldaro.toad.ui.refactoring.RefactoringService;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.util.commands.UICommand;
import com.raldaro.toad.util.functions.NonNullConditionResolver;
import com.raldaro.toad.util.functions.ObjectConditionResolver;
import com.raldaro.toad.util.logging.Logger;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Optional;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Display;

/**
 * SQL Viewer rename controller, handles the rename operations
 *
 */
public class RenameController {
    private final RefactoringService refactoringService;
    private final ITeeSourceViewer sourceViewer;
    /**
     * Set by canRename to the token at the caret and read later by rename and the runnable; it
     * stays null until canRename has run.
     */
    private IToken token;

    public RenameController(ITeeSourceViewer editor, RefactoringService refactoringService) {
        this.sourceViewer = editor;
        this.refactoringService = refactoringService;
    }

    /**
     * Acts on the token stored by the last canRename call; any category other than identifier or
     * alias does nothing.
     */
    public void rename(MPart context) {
        switch (token.getCategory()) {
            case IDENTIFIER:
                renameIdentifier();
                break;
            case ALIAS:
                // The alias and every position stored under "references-of" go to the refactoring
                // service as one set, so all occurrences change together; the HashSet collapses
                // entries that are equal.
                Collection<IPositionInfo> tokens = new HashSet<>();
                tokens.add(token);
                Collection<IPositionInfo> references = (Collection<IPositionInfo>) token.getAttribute( "references-of" );
                // With no references attribute, only the alias token itself is renamed.
                Optional.ofNullable(references).ifPresent( tokens::addAll);
                refactoringService.renameToken(token, "Alias", sourceViewer, context, tokens);
                break;
        }
    }

    /**
     * Returns false when the viewer, widget or token is missing or the text exceeds 50000
     * characters, so a 60000-character script is never offered a rename; otherwise true for any
     * alias and for an identifier with a model definition. It also replaces the stored token as a
     * side effect.
     */
    public boolean canRename() {
        boolean result = false;

        if (sourceViewer == null) {
            return result;
        }

        ITextParser textParser = sourceViewer.getTextParser();

        StyledText textWidget = sourceViewer.getTextWidget();
        if (textWidget == null) {
            return result;
        }

        String text = textWidget.getText();
        if (text.length() > 50000) {
            return result;
        }

        int caretOffset = textWidget.getCaretOffset();
        token = textParser.getParseTree().getTokenAtOffset(caretOffset);
        if (token == null)
            return result;

        switch (token.getCategory()) {
            case IDENTIFIER:
                if (token.getAttribute("model-definition") != null) {
                    result = true;
                }
                break;
            case ALIAS:
                result = true;
                break;
        }

        return result;
    }

    /**
     * The two false flags are the fork and cancelable arguments of run; failures from the runnable
     * are only logged.
     */
    private void renameIdentifier() {
        try {
            SheetProgressMonitorDialog dialog = new SheetProgressMonitorDialog(Display.getCurrent().getActiveShell());
            dialog.run(false, false, new IdentifierRenameRunnable());
        } catch (InvocationTargetException | InterruptedException e) {
            Logger.getLogger(getClass()).error(e);
        }
    }

    /**
     * Resolves the stored identifier to a database object and chooses between the wizard and an
     * error; each UI outcome is posted with asyncExec.
     */
    private final class IdentifierRenameRunnable implements IRunnableWithProgress {
        private void cannotRename() {
            E4Services
                    .getUISynchronize()
                    .asyncExec(() -> SheetMessageDialog.openError(Display.getCurrent().getActiveShell(), "Cannot rename",
                            NLS.bind("{0} not found in the database", token.getText())));
        }

        private void cannotRenameType(IDbo model) {
            E4Services
                    .getUISynchronize()
                    .asyncExec(() -> SheetMessageDialog.openError(Display.getCurrent().getActiveShell(), "Cannot rename",
                            NLS.bind("Rename of {0} is not supported", model.getType().name())));
        }

        /**
         * Gets a rename-support resolver from the factory for this object's database system and
         * lets the visit broker apply supports to the object.
         */
        private boolean canRename(IDbo model) {
            IDboCommandSupportResolver resolver = DatabaseSystemUIFactories.getFactory(model).createDboCommandSupportResolver(UICommand.RENAME);
            return DboVisitBroker.visit( model, resolver, IDboCommandSupportResolver::supports);
        }

        private void rename(IDbo model) {
            // Supported objects open the wizard, and any other object reports its type as not
            // renamable.
            ObjectConditionResolver.of(model, this::canRename).ifTrue(this::showRenameWizard).ifFalse(this::cannotRenameType);
        }

        @Override
        public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
            final ModelDefinition modelDefinition = (ModelDefinition) token.getAttribute("model-definition");
            // An empty result is turned into null below, which leads to the "not found in the
            // database" error.
            Optional<IDbo> model = sourceViewer.getConnector().getModelFinder().find(modelDefinition, true);

            NonNullConditionResolver
                    .of(model.orElse( null ))
                    .ifNonNull( this::rename ).ifNull(this::cannotRename);
        }

        private void showRenameWizard(IDbo finalModel) {
            E4Services
                    .getUISynchronize()
                    .asyncExec(() -> refactoringService.showRenameWizard(finalModel));
        }
    }
}
