/*
 * Shows the focused row of a result grid as a one-based number in a small text field, and lets the
 * user type a row number to move focus there. createGui builds the field disabled. updateState,
 * called from outside, writes the focused cell's row index plus one into the field and enables it
 * only when there is content, no pending changes and no new row being created. The internalChange
 * flag is set only during updateState, so modifyText ignores the changes updateState makes and
 * only user typing triggers navigation. verifyTxtRow filters every insertion so that only digits
 * reach the field.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl.handlers.e4;

import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerCell;
import com.raldaro.toad.ui.execution.result.multiplestatement.IE4ResultEditorPart;
import com.raldaro.toad.ui.execution.result.multiplestatement.IRowIndexInfoProvider;
import com.raldaro.toad.ui.util.swt.SWTGraphicUtil;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;

public class RowIndexToolControl {

   private static final int DEFAULT_WIDTH = 45;
   private static final String DEFAULT_EMPTY = "";

   private StyledText rowIndexText;
   /**
    * True only while updateState writes to the field; it keeps programmatic text changes from
    * being fed back into navigation.
    */
   private boolean internalChange;

   @Inject
   private IE4ResultEditorPart editorPart;

   @PostConstruct
   public void createGui(Composite parent) {
      Composite container = new Composite(parent, SWT.NONE);
      GridLayoutFactory.fillDefaults().numColumns(1).extendedMargins(5, 5, 0, 0).spacing(0, 0).applyTo(container);
      container.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
      rowIndexText = new StyledText(container, SWT.SINGLE | SWT.BORDER);
      GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, true).hint(DEFAULT_WIDTH, SWT.DEFAULT).applyTo(rowIndexText);
      rowIndexText.setText(DEFAULT_EMPTY);
      rowIndexText.setAlignment(SWT.RIGHT);
      // Verify fires before text is inserted, so setting doit to false keeps a rejected insertion
      // out of the field entirely.
      rowIndexText.addListener(SWT.Verify, this::verifyTxtRow);
      rowIndexText.setToolTipText("Selected Row");
      rowIndexText.setFont(SWTGraphicUtil.getToolbarFont());
      // Stays disabled until updateState finds content.
      rowIndexText.setEnabled(false);
      rowIndexText.addModifyListener(this::modifyText);
   }

   private void modifyText(ModifyEvent e) {
      if (internalChange) {
         return;
      }
      String rowIndexString = rowIndexText.getText();
      // An empty field after deleting everything does nothing. The parse check also drops digit
      // strings beyond int range, such as "99999999999", instead of letting parseInt throw.
      if (rowIndexString.isEmpty() || !isParsable(rowIndexString)) {
         return;
      }

      // The field is one-based and navigation is zero-based, so typing "5" moves focus to row
      // index 4.
      int rowIndex = Integer.parseInt(rowIndexString) - 1;
      editorPart.getNavigationController().moveFocusToRow(rowIndex);
   }

   private boolean isParsable(String rowIndexString) {
      try {
         Integer.parseInt(rowIndexString);
         return true;
      } catch (NumberFormatException e) {
         return false;
      }
   }

   /**
    * e.text is the text about to be inserted and is empty for deletions, which pass the loop. One
    * non-digit rejects the whole insertion, so pasting "12a" inserts nothing.
    */
   private void verifyTxtRow(Event e) {
      String string = e.text;
      char[] chars = new char[string.length()];
      string.getChars(0, chars.length, chars, 0);
      for (int i = 0; i < chars.length; i++) {
         if (!('0' <= chars[i] && chars[i] <= '9')) {
            e.doit = false;
            return;
         }
      }

      // A lone "0" is refused only into an empty field, so a number cannot start with zero, while
      // "10" can still be typed.
      if (string.equals("0") && rowIndexText.getText().isEmpty()) {
         e.doit = false;
      }
   }

   public void updateState() {
      // Returns quietly once the widget is disposed.
      if (rowIndexText.isDisposed()) {
         return;
      }

      IRowIndexInfoProvider infoProvider = editorPart.getRowIndexInfoProvider();
      internalChange = true;
      try {
         if (infoProvider.hasNoContent()) {
            rowIndexText.setText("");
            rowIndexText.setEnabled(false);
         } else {
            IDataModelViewerCell focusedCell = infoProvider.getFocusedCell();
            // When no cell has focus, the previously shown number is left as it is.
            if (!IDataModelViewerCell.EMPTY_DATA_MODEL_VIEWER_CELL.equals(focusedCell)) {
               int incrementedIndex = focusedCell.getViewerRowIndex() + 1;
               String newText = String.valueOf(incrementedIndex);
               // Writing only when the number differs leaves the caret alone on repeated updates
               // for the same row.
               if (!newText.equals(rowIndexText.getText())) {
                  rowIndexText.setText(newText);
                  rowIndexText.setCaretOffset(rowIndexText.getText().length());
               }
            }
            // Typing a row is disabled while the provider reports unsaved changes or a new row
            // being created.
            rowIndexText.setEnabled(!infoProvider.hasChanges() && !infoProvider.isCreatingNewRow());
         }
      } finally {
         // Reset in finally so a throwing provider cannot leave modifyText permanently muted.
         internalChange = false;
      }
   }
}
