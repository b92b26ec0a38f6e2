/*
 * A SqlEditorTextChange subtype that createSubChange tells apart by its class alone.
 */
package com.raldaro.toad.ui.refactoring.changes;

import com.raldaro.toad.ui.editor.ISourceEditor;

public class ModelSqlEditorRegexTextChange extends SqlEditorTextChange {

   public ModelSqlEditorRegexTextChange(ISourceEditor editor) {
      super(editor);
   }
}
