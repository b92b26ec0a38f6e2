/*
 * Turns a text change into nodes of the refactoring wizard's change tree. When the change's root
 * holds more than one edit, the change becomes this wrapper's main change. Each of its edits then
 * goes into its own sub change of the same kind, added as a child and shown under a parent node,
 * with regex-found edits flagged. Otherwise the change is attached to a single node. Because the
 * sub changes are children, getMainChange can later rebuild the original from the enabled ones
 * only.
 */
package com.raldaro.toad.ui.refactoring.changes;

import com.raldaro.toad.model.IRenameable;
import com.raldaro.toad.ui.refactoring.wizard.EditorChangeTreeNode;
import com.raldaro.toad.ui.refactoring.wizard.IChangeTreeNode;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.TextChange;
import org.eclipse.ltk.core.refactoring.TextFileChange;
import org.eclipse.text.edits.MultiTextEdit;
import org.eclipse.text.edits.TextEdit;

public class TextChangeTreeNodeWrapper extends RefactorRootChange {

   IChangeTreeNode  mainNode;
   /**
    * The four-argument constructor keeps the caller's set itself, so later additions are visible
    * to the caller too.
    */
   private final Set<TextEdit> regexEdits;

   public TextChangeTreeNodeWrapper(IChangeTreeNode mainNode, IRenameable res, String name, Set<TextEdit> regexEdits) {
      super(name);
      this.mainNode = mainNode;
      this.regexEdits = regexEdits;
   }

   public TextChangeTreeNodeWrapper(IChangeTreeNode mainNode, IRenameable res, String name) {
      this(mainNode, res, name, new HashSet<TextEdit>());
   }

   public void createTreeNodeWrapper(Change change) {
      // Regex edits are taken from the change only while the set is empty, so a set that the
      // caller filled is kept as given.
      if (change instanceof SqlEditorTextChange && regexEdits.isEmpty())
         regexEdits.addAll(((SqlEditorTextChange) change).getRegexEdits());
      wrapDocumentChange((TextChange) change);
   }

   private void wrapDocumentChange(TextChange change) {
      TextEdit edit = change.getEdit();
      // A root with exactly one child is treated as a single edit and is not split.
      boolean changeHasNestedTextEdits = edit instanceof MultiTextEdit && ((MultiTextEdit) edit).getChildren().length > 1;
      // The single node is flagged as regex only when the change is not split and its first child,
      // or its root if it has no children, is in the regex set.
      IChangeTreeNode parentNode = new EditorChangeTreeNode(mainNode, !changeHasNestedTextEdits &&
            regexEdits.contains(edit.getChildrenSize() > 0 ? edit.getChildren()[0] : edit));
      if (changeHasNestedTextEdits) {
         addMainChange(change);
         parentNode.setChange(this);
         for (TextEdit textEdit : ((MultiTextEdit) edit).getChildren()) {
            boolean isRegexChange = regexEdits.contains(textEdit);
            // Each sub change takes one child edit of the original root; for a change kind that
            // createSubChange does not know, it returns null and that edit gets no node.
            TextChange subChange = createSubChange(change);
            if (subChange != null) {
               subChange.setEdit(textEdit);
               IChangeTreeNode subNode = new EditorChangeTreeNode(parentNode, isRegexChange);
               subNode.setChange(subChange);
               add(subChange);
            }
         }
      } else {
         parentNode.setChange(change);
      }
   }

   /**
    * Extension point, please override if new subclass is to be introduced!
    * 
    * @param change
    * @return new sub change for a text change
    */
   protected TextChange createSubChange(TextChange change) {
      // Each sub change is a new, empty instance of the same class on the same editor or file;
      // other DocumentChange kinds, such as TokenSqlEditorTextChange, yield null.
      if (change instanceof ModelSqlEditorRegexTextChange) {
         return new ModelSqlEditorRegexTextChange(((SqlEditorTextChange) change).getEditor());
      } else if (change instanceof ModelSqlEditorTextChange) {
         return new ModelSqlEditorTextChange(((SqlEditorTextChange) change).getEditor());
      } else if (change instanceof TextFileChange) {
         return new TextFileChange(change.getName(), ((TextFileChange) change).getFile());
      }
      return null;
   }

}
