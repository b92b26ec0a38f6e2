/*
 * Opens the new-event wizard only after FeatureSupport confirms the EVENTS feature for MySQL. When
 * ensureFeatureAvailable returns false the command ends and the base execute, with its own wizard
 * lookup, never runs.
 */
package com.raldaro.toad.edge.common.handlers.e4.dbobjects;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.license.feature.Feature;
import com.raldaro.toad.core.license.feature.FeatureContext;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.model.ModelType;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;

public class NewEventHandler extends AbstractNewObjectWizardHandler {
    @Inject
    private FeatureSupport featureSupport;

    public NewEventHandler() {
        super(ModelType.EVENT);
    }

    @Override
    @Execute
    public void execute(ParameterizedCommand command, @Named("edge.ActiveConnection") IConnector currentConnector, MPart part) {
        // The feature context always names the MySQL database system rather than one taken from
        // currentConnector.
        if (!featureSupport.ensureFeatureAvailable(new FeatureContext(Feature.EVENTS, DatabaseSystem.MYSQL))) {
            return;
        }
        super.execute(command, currentConnector, part);
    }
}
