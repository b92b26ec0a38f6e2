/*
 * Handles the quick doc command that opens a detail browser for the database object the quick doc
 * part currently shows. The execute overloads narrow the call from the part to its active resolver
 * to that resolver's model, the same path isEnabled walks. They then look the object up again in
 * the database before opening the browser. A warning dialog is shown when that lookup comes back
 * empty.
 */
package com.raldaro.toad.ui.quickdoc.handlers;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ModelDefinitionFactory;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.detailbrowser.DetailObject;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.quickdoc.IModelQuickDocResolver;
import com.raldaro.toad.ui.quickdoc.IQuickDocViewDocResolver;
import com.raldaro.toad.ui.quickdoc.QuickDocPart;
import com.raldaro.toad.ui.services.e4.EditorsFactory;
import com.raldaro.toad.util.functions.InstanceOfConditionResolver;

import java.util.Map;
import java.util.Optional;

import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.swt.widgets.Display;

public final class QuickDocOpenDeclarationHandler {

    @Inject
    private EditorsFactory editorsFactory;

    @Execute
    public void execute(MPart part) {
        InstanceOfConditionResolver.of(part.getObject(), QuickDocPart.class)
                                   .isInstanceOf(this::execute);
    }
    
    private void execute(QuickDocPart part) {
        InstanceOfConditionResolver.of(part.getActiveResolver(), IModelQuickDocResolver.class)
                                   .isInstanceOf(this::execute);
    }
    
    /**
     * The model is looked up once more because the object may have been dropped since the quick
     * doc was built. An empty result from either getModel or the lookup leads to the warning.
     */
    private void execute(IModelQuickDocResolver resolver) {
        resolver.getModel()
                .flatMap(this::modelExists)
                .ifPresentOrElse(this::createDetailBrowser, 
                                 () -> SheetMessageDialog.openWarning(Display.getCurrent().getActiveShell(),
                                                                      "Object not found",
                                                                      "Object was not found in the database. It was probably dropped."));
    }
    
    /**
     * Builds a model definition from the object and asks the connector's model finder for it, so
     * the returned object is the one found in the database, not the one passed in.
     */
    private Optional<IDbo> modelExists(IDbo dbo) {
        ModelDefinition modelDefinition = ModelDefinitionFactory.create(dbo);
        return dbo.getConnector().getModelFinder().find(modelDefinition, true);
    }
    
    private void createDetailBrowser(IDbo dbo) {
        this.editorsFactory.createDetailBrowser(dbo, Map.of("SOURCE", "Quick Doc"));
    }
    
    /**
     * Enabled only when the part is a QuickDocPart, its active resolver is model based, the model
     * is present, its connector is logged on, and UIRegistry has an open strategy for the object
     * wrapped as a DetailObject. Any failed check returns false.
     */
    @CanExecute
    public boolean isEnabled(MPart part) {
        if (!(part.getObject() instanceof QuickDocPart)) {
            return false;
        }

        QuickDocPart quickDocView = (QuickDocPart) part.getObject();
        IQuickDocViewDocResolver activeResolver = quickDocView.getActiveResolver();
        if (!(activeResolver instanceof IModelQuickDocResolver)) {
            return false;
        }

        Optional<IDbo> model = ((IModelQuickDocResolver) activeResolver).getModel();
        if (!model.isPresent()) {
            return false;
        }

        IDbo dbo = model.get();
        if (!dbo.getConnector().isLoggedOn()) {
            return false;
        }

        DetailObject detailObject = new DetailObject(dbo);
        if (UIRegistry.getOpenStrategy(detailObject) == null) {
            return false;
        }

        return true;
    }
}
