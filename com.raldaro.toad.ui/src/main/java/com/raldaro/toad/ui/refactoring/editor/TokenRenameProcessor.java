/*
 * Renames one token and its occurrences. The processor holds the token, the occurrence positions
 * and a new name, which the wizard page updates through setNewName; createChange turns that state
 * into a text change. The old name is the token text without a leading colon. No participants are
 * loaded.
 */
package com.raldaro.toad.ui.refactoring.editor;

import com.raldaro.toad.qp5.IPositionInfo;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.ui.editor.ISourceEditor;
import com.raldaro.toad.ui.refactoring.changes.TokenSqlEditorTextChange;
import com.raldaro.toad.ui.refactoring.changes.TokenWorksheetTextChange;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.RefactoringParticipant;
import org.eclipse.ltk.core.refactoring.participants.RenameProcessor;
import org.eclipse.ltk.core.refactoring.participants.SharableParticipants;

public class TokenRenameProcessor extends RenameProcessor
{
   protected final IToken            tk;
   protected final ISourceEditor     editor;
   protected final ITeeSourceViewer  sourceViewer;
   protected final MPart             part;
   protected final Collection<IPositionInfo>  tokens;
   /**
    * Starts equal to the old name and is overwritten on each non-empty edit, so createChange uses
    * the last value that was set.
    */
   protected String                  newName;

   public TokenRenameProcessor(IToken tk, ITeeSourceViewer sourceViewer, MPart part, Collection<IPositionInfo> tokens)
   {
      this.tk = tk;
      // This constructor always leaves editor null, so createChange takes the worksheet branch.
      this.editor = null;
      this.tokens = tokens;
      // A leading colon is dropped, so ":emp_id" becomes "emp_id". getOldName applies the same
      // rule, so a new processor's new name equals its old name.
      this.newName = tk.getText().startsWith(":") ? tk.getText().substring(1) : tk.getText();
      this.sourceViewer = sourceViewer;
      this.part = part;
   }

   @Override
   public Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException
   {
      // One unit of work. The monitor is marked done in the finally block, so it is closed even
      // when building the change throws.
      pm.beginTask("", 1);
      try
      {
         // The SQL editor change is used only when an editor is held. Otherwise the worksheet
         // change gets the part, the viewer's document, the viewer, the token, the occurrences and
         // the new name.
         if (editor != null)
            return new TokenSqlEditorTextChange(editor, tk, tokens, newName);
         else
            return new TokenWorksheetTextChange(part, sourceViewer.getDocument(), sourceViewer, tk, tokens, newName);
      }
      finally
      {
         pm.done();
      }
   }

   @Override
   public Object[] getElements()
   {
      return tokens.toArray(new IToken[0]);
   }

   @Override
   public String getIdentifier()
   {
      return "com.raldaro.refactor.processor.rename_token";
   }

   @Override
   public String getProcessorName()
   {
      return "Rename token processor";
   }

   @Override
   public boolean isApplicable() throws CoreException
   {
      return true;
   }

   @Override
   public RefactoringStatus checkInitialConditions(IProgressMonitor pm) throws CoreException, OperationCanceledException
   {
      return null;
   }

   @Override
   public RefactoringStatus checkFinalConditions(IProgressMonitor pm, CheckConditionsContext context) throws CoreException, OperationCanceledException
   {
      return null;
   }

   @Override
   public RefactoringParticipant[] loadParticipants(RefactoringStatus status, SharableParticipants sharedParticipants) throws CoreException
   {
      List<RefactoringParticipant> list = new ArrayList<>();
      // Always an empty array, because nothing is added to the list.
      return list.toArray(new RefactoringParticipant[list.size()]);
   }

   /**
    * Computed from the token text on every call and never from newName, so the page always
    * compares against the original text.
    */
   public String getOldName()
   {
      return tk.getText().startsWith(":") ? tk.getText().substring(1) : tk.getText();
   }

    public void setNewName(String newName) {
        this.newName = newName;
    }

}
