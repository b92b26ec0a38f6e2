/*
 * Command handler that has the editor part's column visibility controller open the dialog for
 * choosing which columns are shown.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl.handlers.e4;

import com.raldaro.toad.ui.execution.result.multiplestatement.IE4ResultEditorPart;

import org.eclipse.e4.core.di.annotations.Execute;

public class SelectVisibleColumnsHandler {

   @Execute
   public void execute(IE4ResultEditorPart editorPart) {
      editorPart.getColumnVisibilityController().openSelectVisibleColumnsDialog();
   }
}
