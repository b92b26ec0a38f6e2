package com.raldaro.toad.ui.objectexplorer.expressions;

import com.raldaro.toad.core.license.feature.FeatureNotAvailableException;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.factory.IDatabaseSystemUIFactory;
import com.raldaro.toad.util.logging.Logger;

/**
 * Base class for new Objects menu expressions. classes extending this class:
 * <ul>
 * <li>NewDatabaseVisibleExpression</li>
 * <li>NewEventVisibleExpression</li>
 * <li>NewFunctionVisibleExpression</li>
 * <li>NewPackageVisibleExpression</li>
 * <li>NewProcedureVisibleExpression</li>
 * <li>NewRoleVisibleExpression</li>
 * <li>NewSchemaVisibleExpression</li>
 * <li>NewSequenceVisibleExpression</li>
 * <li>NewSynonymVisibleExpression</li>
 * </ul>
 * <p>
 * Wizard support is checked by asking the factory for its wizard factory,
 * which throws a {@link FeatureNotAvailableException} if the feature is not
 * available.
 * </p>
 */
public class NewDboVisibleExpression extends VisibleExpression {

  /**
   * Method validates visibility for new DBO menu items by checking whether
   * the given factory provides a wizard for the model type
   * 
   * @param factory
   *          the active database system UI factory
   * @param modelType
   *          the model type of the object to create
   * 
   * @return true if a wizard is available, false otherwise
   */
  boolean validateVisibility(IDatabaseSystemUIFactory factory, ModelType modelType) {
    // If the wizard factory is unavailable for the active system, the menu item is hidden instead
    // of failing.
    try {
      return factory.getWizardFactory().hasWizard(modelType);
    } catch (FeatureNotAvailableException e) {
      // The exception is logged on every evaluation in which the feature is missing.
      Logger.getLogger(getClass()).error(e);
      return false;
    }
  }

}
