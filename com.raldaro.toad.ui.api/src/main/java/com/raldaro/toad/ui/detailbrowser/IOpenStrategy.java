/*
 * Supplies the DBO, selection, tab indexes and part ids needed to open an object, plus a browser
 * id derived from the DBO.
 */
package com.raldaro.toad.ui.detailbrowser;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ModelDefinitionFactory;

import java.util.Collection;

import org.eclipse.jface.viewers.ISelection;

public interface IOpenStrategy {

  IDbo getDBO();

  ISelection getSelection();

  int getTabIndex(Object obj);
  
  int getScriptTabIndex();

  /**
   * The id is the decimal string of the model definition's hash code, so definitions with equal
   * hash codes give the same id.
   */
  default String browserId() {
    return String.valueOf(ModelDefinitionFactory.create(getDBO()).hashCode());
  }

  Collection<String> getPartIds();

  void setSelection(ISelection selection);
}
