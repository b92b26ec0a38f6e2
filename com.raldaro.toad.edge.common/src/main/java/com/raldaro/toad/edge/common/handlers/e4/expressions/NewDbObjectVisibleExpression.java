/*
 * Answers, for the e4 visibility expressions in this package, whether the wizard factory tied to a
 * connection offers a wizard for one model type.
 */
package com.raldaro.toad.edge.common.handlers.e4.expressions;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.license.feature.FeatureNotAvailableException;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.factory.dialog.IWizardFactory;
import com.raldaro.toad.util.logging.Logger;

class NewDbObjectVisibleExpression {
    static boolean doEvaluate(ModelType modelType, IConnector currentConnector) {
        // Looks up the UI factory set for this connection's database system, then the wizard
        // factory within it.
        IWizardFactory factory = DatabaseSystemUIFactories.getFactory(currentConnector).getWizardFactory();
        try {
            return factory.hasWizard(modelType);
        } catch (FeatureNotAvailableException e) {
            // A licensing failure is logged and treated as no wizard, so the menu item is hidden
            // instead of the check failing.
            Logger.getLogger(NewDbObjectVisibleExpression.class).error(e);
            return false;
        }
    }

    /**
     * The private constructor keeps this a holder of static code only.
     */
    private NewDbObjectVisibleExpression() {
    }
}
