/*
 * A base document change for edits applied to an open source editor's document, named after the
 * editor's title. It reports the editor as the affected object and gives the preview tree node a
 * worksheet icon. It also keeps the set of edits that came from regex matching, which
 * TextChangeTreeNodeWrapper reads to flag those entries.
 */
package com.raldaro.toad.ui.refactoring.changes;

import com.raldaro.toad.ui.editor.ISourceEditor;
import com.raldaro.toad.ui.images.ImageAdapter;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ltk.core.refactoring.DocumentChange;
import org.eclipse.ltk.ui.refactoring.TextEditChangeNode;
import org.eclipse.text.edits.TextEdit;

public abstract class SqlEditorTextChange extends DocumentChange {

   private final ISourceEditor editor;

   public SqlEditorTextChange(ISourceEditor editor) {
      // The document is fetched from the editor's provider once, at construction, binding the
      // change to that document.
      super(editor.getTitle(), editor.getDocumentProvider().getDocument(editor.getEditorInput()));
      this.editor = editor;
   }

   @Override
   public Object[] getAffectedObjects() {
      return new Object[] { editor };
   }

   @SuppressWarnings({ "unchecked", "rawtypes" })
   @Override
   public <T> T getAdapter(Class<T> adapter) {
      if (adapter == TextEditChangeNode.class) {
         // The anonymous node only replaces the icon; everything else comes from
         // TextEditChangeNode.
         return (T) new TextEditChangeNode(this) {
            @Override
            public ImageDescriptor getImageDescriptor() {
               return ImageAdapter.WORKSHEET.getImageDescriptor();
            }
         };
      }
      return super.getAdapter(adapter);
   }

   public ISourceEditor getEditor() {
      return editor;
   }

   /**
    * Holds the same edit objects that were added to the root, so the wrapper's membership checks
    * match those children.
    */
   Set<TextEdit>  regexEdits = new HashSet<TextEdit>();

   public void addRegexEdit(TextEdit edit) {
      regexEdits.add(edit);              
   }

   public Set<TextEdit> getRegexEdits() {
      return regexEdits;
   }
}
