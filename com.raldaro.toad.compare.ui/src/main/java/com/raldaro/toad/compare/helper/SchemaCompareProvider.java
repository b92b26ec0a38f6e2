/*
 * Opens schema-compare editors and starts a comparison in them, taking an editor input that is
 * ready, a saved compare file, or two database containers. The file path and the container path
 * both build an input and end in openEditorAndCompare(SchemaCompareEditorInput). That method,
 * openEditorAndRecompare and doCompare check the COMPARE licence feature before doing anything
 * else. Editors come from a CompareEditorsFactory looked up in the workbench's Eclipse context.
 * The comparison then runs on the input read back from the new part's context. The injected
 * FeatureSupport is the only state, shared by all callers of this singleton.
 */
package com.raldaro.toad.compare.helper;

import com.raldaro.toad.compare.load.DatabaseModelLoader;
import com.raldaro.toad.compare.settings.CompareUISettings;
import com.raldaro.toad.compare.ui.CompareUiRegistry;
import com.raldaro.toad.compare.ui.ICompareUI;
import com.raldaro.toad.compare.ui.editor.DatabaseDeployToSourceStrategy;
import com.raldaro.toad.compare.ui.editor.DatabaseDeployToTargetStrategy;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorFactory;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.editor.SchemaCompareSerializationHelper;
import com.raldaro.toad.compare.ui.editor.dto.CompareMemento;
import com.raldaro.toad.compare.ui.editor.e4.CompareEditorsFactory;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.core.license.feature.Feature;
import com.raldaro.toad.core.license.feature.FeatureContext;
import com.raldaro.toad.core.license.feature.FeatureNotAvailableException;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.loader.LoaderProviderFactory;
import com.raldaro.toad.dbmodel.platform.IPlatform;
import com.raldaro.toad.dbmodel.platform.PlatformProvider;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.worksheet.api.ICompareProvider;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.ui.PlatformUI;

@Creatable
@Singleton
public class SchemaCompareProvider implements ICompareProvider {

    /**
     * Licence checker set once by the injecting constructor; every compare entry point asks it
     * before any editor is created.
     */
    FeatureSupport featureSupport;

    @Inject
    public SchemaCompareProvider(FeatureSupport featureSupport){
       this.featureSupport = featureSupport;
    }

    public void openEditorAndCompare(SchemaCompareEditorInput input) throws FeatureNotAvailableException {
        // Throws FeatureNotAvailableException when COMPARE is unavailable, so no editor part is
        // created in that case.
        featureSupport.assertFeatureAvailable(new FeatureContext(Feature.COMPARE));
        CompareEditorsFactory compareEditorsService = PlatformUI.getWorkbench().getService(IEclipseContext.class).get(CompareEditorsFactory.class);
        MPart compareEditor = compareEditorsService.createCompare(input);
        // The input is fetched from the new part's context instead of using the parameter, so
        // compare() runs on whatever instance the editor holds.
        SchemaCompareEditorInput compInput = compareEditor.getContext().get(SchemaCompareEditorInput.class);
        compInput.getCompareManager().compare();
    }

    @Override
    public void openEditorAndCompare(File compareFile) throws Exception {
        // Rebuilds an editor input from a memento stored in the file, with the file's absolute
        // path attached. Any failure while reading or building propagates as an Exception.
        CompareMemento memento = SchemaCompareSerializationHelper.deserializeMementoFromFile(compareFile);
        SchemaCompareEditorInput input = SchemaCompareEditorFactory.createCompareEditorInput(memento, compareFile.getAbsolutePath());
        openEditorAndCompare(input);
    }

    /**
     * Follows the same steps as openEditorAndCompare but ends with recompare(true) instead of
     * compare().
     */
    public void openEditorAndRecompare(SchemaCompareEditorInput input, int match) throws FeatureNotAvailableException {
        featureSupport.assertFeatureAvailable(new FeatureContext(Feature.COMPARE));
        CompareEditorsFactory compareEditorsService = PlatformUI.getWorkbench().getService(IEclipseContext.class).get(CompareEditorsFactory.class);
        MPart compareEditor = compareEditorsService.createCompare(input);
        SchemaCompareEditorInput compInput = compareEditor.getContext().get(SchemaCompareEditorInput.class);
        compInput.getCompareManager().recompare(true);
    }

    public void doCompare(IDboContainer source, IDboContainer target, CompareUISettings compareUISettings, String comparisonName) throws FeatureNotAvailableException {

        // Only the source side's database system goes into the feature context.
        featureSupport.assertFeatureAvailable(new FeatureContext(Feature.COMPARE, source.getConnector().getPlatform().getDatabaseSystem()));

        IConnector sConnector = source.getConnector();
        IConnector tConnector = target.getConnector();

        final Version sVersion = sConnector.getVersion();
        final Version tVersion = tConnector.getVersion();

        // Each side resolves its own platform from its database system and server version, so
        // source and target can differ in system or version. Each model is created on its own
        // connector.
        IPlatform srcPlatform = PlatformProvider.getInstance().getPlatform(sConnector.getPlatform().getDatabaseSystem(), sVersion);
        IDbModel dbModel = srcPlatform.createDbModel(sConnector);

        IPlatform tgtPlatform = PlatformProvider.getInstance().getPlatform(tConnector.getPlatform().getDatabaseSystem(), tVersion);
        IDbModel tgtdbModel = tgtPlatform.createDbModel(tConnector);

        // New containers named after the source and target containers. The loaders built below are
        // handed to the editor input together with them.
        IContainer srcContainer = dbModel.newContainer(source.getName());
        IContainer tgtContainer = tgtdbModel.newContainer(target.getName());

        DatabaseModelLoader dbModelLoader = new DatabaseModelLoader(LoaderProviderFactory.getInstance().createLoaderProvider(srcPlatform));
        DatabaseModelLoader tgtModelLoader = new DatabaseModelLoader(LoaderProviderFactory.getInstance().createLoaderProvider(tgtPlatform));

        SchemaCompareEditorInput.Builder inputBuilder = new SchemaCompareEditorInput.Builder(srcContainer, tgtContainer, dbModelLoader, tgtModelLoader)
                .compareSettings(compareUISettings);

        // May be null; the three-argument overload passes null.
        inputBuilder.comparisonName(comparisonName);
        inputBuilder.srcDeployStrategy(new DatabaseDeployToSourceStrategy());
        inputBuilder.tgtDeployStrategy(new DatabaseDeployToTargetStrategy());

        // The flag is false for the source and true for the target, so each side gets its own
        // container image variant. Only the image name is stored in the input.
        inputBuilder.srcImage(getContainerImage(false, srcPlatform.getDbSystem(), sVersion).getName());
        inputBuilder.tgtImage(getContainerImage(true, tgtPlatform.getDbSystem(), tVersion).getName());

        // Builds the input and opens it, and the feature check runs a second time inside.
        openEditorAndCompare(inputBuilder.build());
    }

    private static ImageAdapter getContainerImage(boolean isTarget, DatabaseSystem dbType, Version version) {
        // Looks the platform up again from system and version to find the compare UI registered
        // for it, which supplies the image helper.
        ICompareUI ui = CompareUiRegistry.getInstance().getCompareUI(PlatformProvider.getInstance().getPlatform(dbType, version));
        return ui.getImageHelper().getImageForContainer(isTarget);
    }

    public void doCompare(IDboContainer source, IDboContainer target) throws FeatureNotAvailableException {
        // Uses the settings that the source connector's compare UI returns with stored defaults
        // loaded.
        doCompare(source, target, CompareUISettings.getCompareUISettings(source.getConnector()));
    }

    public void doCompare(IDboContainer source, IDboContainer target, CompareUISettings compareUISettings) throws FeatureNotAvailableException {
        doCompare(source, target, compareUISettings, null);
    }

}
