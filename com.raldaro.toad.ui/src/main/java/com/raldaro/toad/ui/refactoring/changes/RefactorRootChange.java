/*
 * Groups child changes under a main change and rebuilds that main change from whichever children
 * are enabled. getMainChange collects offsets from enabled refactoring-changeable children and
 * copies of edits from enabled plain text children. It then either has a DefaultTextChange main
 * change reload its document from those offsets, or replaces a text main change's edits with the
 * copies. The enabled flag lives in its own field, and several interface methods return fixed
 * values.
 */
package com.raldaro.toad.ui.refactoring.changes;

import com.raldaro.toad.model.IRenameable;
import com.raldaro.toad.ui.refactoring.helpers.RefactoringObject;
import com.raldaro.toad.ui.refactoring.interfaces.IRefactoringChangeable;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;
import org.eclipse.ltk.core.refactoring.TextChange;
import org.eclipse.text.edits.MultiTextEdit;
import org.eclipse.text.edits.TextEdit;

public class RefactorRootChange extends CompositeChange implements IRefactoringChangeable {
   /**
    * Set through addMainChange and may stay null, in which case getName reports a fixed
    * placeholder.
    */
   Change		mainChange;
   /**
    * Starts from the inherited default and changes afterwards only through setEnabled.
    */
   boolean	isEnabled	= super.isEnabled();

   public RefactorRootChange(String name) {
      super(name);
   }

   public void addMainChange(Change change) {
      mainChange = change;
   }

   /**
    * Recomputes from the current children on each call, so toggling a child and calling again
    * yields an updated main change.
    */
   public Change getMainChange() {
      List<Long> mainOffsets = new ArrayList<Long>();
      List<TextEdit> occurrences = new ArrayList<TextEdit>();

      // A child that is both refactoring-changeable and a text change counts only as an offset.
      for (Change change : getChildren()) {
         if (change instanceof IRefactoringChangeable && change.isEnabled()) {
            mainOffsets.add(new Long(((IRefactoringChangeable) change).getOffset()));
         } else if (change instanceof TextChange && change.isEnabled()) {
            // Edits are copied because a text edit can have only one parent, and the originals
            // still belong to the child's root.
            TextEdit[] te = ((TextChange) change).getEdit().getChildren();
            if (te.length > 0) {
               for (TextEdit textEdit : te) {
                  occurrences.add(textEdit.copy());
               }
            } else
               occurrences.add(((TextChange) change).getEdit());
         }
      }

      if (mainChange instanceof IRefactoringChangeable) {
         if (mainChange instanceof DefaultTextChange) {
            ((DefaultTextChange) mainChange).loadDocument(mainOffsets);
         }
         return mainChange;
      } else if (mainChange instanceof TextChange && getChildren().length > 0) {
         selectOccurrences((TextChange) mainChange, occurrences);
      }
      return mainChange;
   }

   private void selectOccurrences(TextChange change, List<TextEdit> offsets) {
      if (change.getEdit() != null) {
         change.getEdit().removeChildren();
      } else
         change.setEdit(new MultiTextEdit());

      for (TextEdit offset : offsets) {
         change.getEdit().addChild(offset);
      }
   }

   @Override
   public void setEnabled(boolean enabled) {
      isEnabled = enabled;
   }

   @Override
   public boolean isEnabled() {
      return isEnabled;
   }

   @Override
   public String getName() {
      // Calls getMainChange twice, so each name lookup also rebuilds the main change's edits.
      return getMainChange() == null ? "NOT DEFINED" : getMainChange().getName();
   }

   @Override
   public Change perform(IProgressMonitor pm) throws CoreException {
      return null;
   }

   @Override
   public IRenameable getModel() {
      return null;
   }

   @Override
   public String getScriptText() {
      return null;
   }

   @Override
   public String getTypeDisplayName() {
      if (mainChange instanceof IRefactoringChangeable)
         return ((IRefactoringChangeable) mainChange).getTypeDisplayName();
      return "Unknown";
   }

   @Override
   public int getTypePos() {
      if (mainChange != null && mainChange instanceof IRefactoringChangeable)
         return ((IRefactoringChangeable) mainChange).getTypePos();
      // With no changeable main change, this returns the count of Type values, a number that no
      // Type ordinal takes.
      return RefactoringObject.Type.values().length;
   }

   @Override
   public String getAdditionalInfo() {
      return "";
   }

   @Override
   public void recompile() {
   }

   @Override
   public String getFailedCommand() {
      return "";
   }

   @Override
   public String getFailedDescription() {
      return "";
   }

   @Override
   public RefactoringObject getRefactoringObject() {
      return null;
   }

   @Override
   public long getOffset() {
      // getRefactoringObject here returns null, so this gives 0 unless a subclass overrides it.
      if (getRefactoringObject() != null)
         return getRefactoringObject().getOffset();
      return 0;
   }
}
