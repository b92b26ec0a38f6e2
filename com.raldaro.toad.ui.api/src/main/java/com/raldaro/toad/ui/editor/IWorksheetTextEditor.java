package com.raldaro.toad.ui.editor;

public interface IWorksheetTextEditor {
  /**
   * select given statement in the editor
   * 
   */
  void selectAndReveal(int start, int end);
}
