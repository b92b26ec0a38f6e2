/*
 * Snapshots compare progress for an input by counting enabled object differences in max, and those
 * not still PROCESSING in finished.
 */
package com.raldaro.toad.compare.ui.editor.e4.progress;

import com.raldaro.toad.compare.ui.difference.model.IObjectDifference;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;

public class CompareProgressState {
  
  /**
   * there are no differences to compare, so reports finished even when not started!
   */
  int finished = 1;
  int max = 1;
  
   public CompareProgressState(SchemaCompareEditorInput input){
    input.getDifferences()
         .forEach(d -> {
        if(d.isCompareEnable()) {
          max ++;
          if (d.getState() != IObjectDifference.DifferenceComparisonState.PROCESSING) {
            finished ++;
          }
        }
      });
  }
  
  public boolean isCompareRunning() {
    // Both counters start at 1, so no enabled differences give 1 against 1 and not running; three
    // enabled with one processing give max 4 and finished 3, so running.
    if (max > finished) {
      return true;
    } else {
      return false;
    }
  }

}
