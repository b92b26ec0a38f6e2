/*
 * Reports whether a schema compare input has nothing to show: true when every object difference
 * has an empty detail list, and also when the input holds no object differences at all.
 */
package com.raldaro.toad.compare.ui.editor.e4.predicates;

import com.raldaro.toad.compare.ui.difference.model.IObjectDifference;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;

import java.util.function.Predicate;

public class NoDifferencesPredicate implements Predicate<SchemaCompareEditorInput>{
  
  @Override
  public boolean test(SchemaCompareEditorInput input) {
    for(IObjectDifference difference : input.getDifferences()){
      if(!difference.getAllDifferences().isEmpty()){
        return false;
      }
    }
    return true;
  }

}
