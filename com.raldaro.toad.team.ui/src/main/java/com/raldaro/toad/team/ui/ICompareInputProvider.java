/*
 * Supplies the schema compare editor input to its callers.
 */
package com.raldaro.toad.team.ui;

import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;

public interface ICompareInputProvider
{
	SchemaCompareEditorInput getInput();
}
