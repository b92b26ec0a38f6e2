/*
 * Tests that a schema compare input has both a source and a target connector, each logged on and
 * in CONNECTED status.
 */
package com.raldaro.toad.compare.ui.editor.e4.predicates;

import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.model.ConnectorStatus;

import java.util.function.Predicate;

public class ValidConnectionsPredicate implements Predicate<SchemaCompareEditorInput>{
  
  @Override
  public boolean test(SchemaCompareEditorInput input) {
    // The null checks come first so short-circuit evaluation never calls into a missing connector.
    if(input.getSourceConnector() != null && input.getSourceConnector().isLoggedOn() &&
       input.getTargetConnector() != null && input.getTargetConnector().isLoggedOn() &&
       input.getSourceConnector().getStatus() == ConnectorStatus.CONNECTED && 
       input.getTargetConnector().getStatus() == ConnectorStatus.CONNECTED){
      return true;
    }
    return false;
  }

}
