/*
 * Describes a change that targets a renameable model object, giving its script text, type label,
 * offset, extra info and failure details, and a way to recompile it.
 */
package com.raldaro.toad.ui.refactoring.interfaces;

import com.raldaro.toad.model.IRenameable;
import com.raldaro.toad.ui.refactoring.helpers.RefactoringObject;

public interface IRefactoringChangeable {
    IRenameable getModel();
    String getScriptText();
    String getTypeDisplayName();
    int getTypePos();
    String getAdditionalInfo();
    void recompile();
    String getFailedCommand();
    String getFailedDescription();
    RefactoringObject getRefactoringObject();
    long getOffset();
}
