/*
 * Operations on result grid cells and rows: copy, cut and paste, copying rows, importing a blob
 * from a file into a cell, and setting a cell to null.
 */
package com.raldaro.toad.ui.execution.result.multiplestatement;

import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.model.type.ExtendedBlob;

import org.eclipse.jface.viewers.IStructuredSelection;

public interface IMultipleStatementResultController {

   void copyInplaceEditorSelection();

   void cut(IStructuredSelection selection);

   void copyCell(IStructuredSelection selection);

   void copyRows();

   void paste(final IDataModelCell cell, Object value);

   void importBlobFromFile(final ExtendedBlob blob, IDataModelCell cell);

   void setNull(final IDataModelCell cell);
}
