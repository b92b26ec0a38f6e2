/*
 * Base creator for index objects: the constructor passes the generator to DbObjectCreator,
 * getModelType reports ModelType.INDEX, and getDbo returns null for whatever wizard structure it
 * receives, leaving the rest of the creation to subclasses.
 */
package com.raldaro.toad.ui.objectexplorer.wizards.index;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectCreator;
import com.raldaro.toad.ui.wizards.model.generators.IDbObjectGenerator;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;

public abstract class IndexCreator extends DbObjectCreator {

  public IndexCreator(IDbObjectGenerator dboGenerator) {
    super(dboGenerator);
  }

  @Override
  protected IDbo getDbo(NewDbObjectWizardStructure wizardStructure) {
    return null;
  }

  @Override
  protected ModelType getModelType() {
    return ModelType.INDEX;
  }

}
