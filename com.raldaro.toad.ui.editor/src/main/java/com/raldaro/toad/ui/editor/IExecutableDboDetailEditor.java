/*
 * Combines the DBO executable supplier with the workbench saveable-part contract into one editor
 * type.
 */
package com.raldaro.toad.ui.editor;

import com.raldaro.toad.model.suppliers.IDboExecutableSupplier;

import org.eclipse.ui.ISaveablePart;

public interface IExecutableDboDetailEditor extends IDboExecutableSupplier, ISaveablePart{

}
