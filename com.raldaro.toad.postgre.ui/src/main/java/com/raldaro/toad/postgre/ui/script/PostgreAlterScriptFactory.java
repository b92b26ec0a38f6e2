/*
 * Builds PostgreSQL ALTER scripts by turning a database object into a model object, copying it,
 * letting a caller-supplied change applicator edit the copy, and diffing the original against the
 * edited copy. The diff is passed to the platform's change-script generator. A second entry point
 * creates an empty model container for a connector's platform and version. One shared instance is
 * served through a lazily initialised holder class.
 */
package com.raldaro.toad.postgre.ui.script;

import com.raldaro.toad.compare.ComparatorProviderHelper;
import com.raldaro.toad.compare.difference.ModelDifference;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.api.ModelDifferenceType;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.platform.IPlatform;
import com.raldaro.toad.dbmodel.platform.PlatformProvider;
import com.raldaro.toad.dbmodel.postgre.compare.settings.PostgreCompareSettings;
import com.raldaro.toad.dbmodel.util.DbModelMapper;
import com.raldaro.toad.dbmodel.util.IModelConvertor;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.postgre.ui.script.change.applicators.ChangeApplicator;
import com.raldaro.toad.registry.DatabaseSystemCoreFactories;
import com.raldaro.toad.util.functions.InstanceOfConditionResolver;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class PostgreAlterScriptFactory {

    /**
     * The holder class is initialised by the JVM only on the first getInstance call, so the single
     * instance is created once, on first use, without explicit locking.
     */
    private static class LazyHolder {

        private static final PostgreAlterScriptFactory INSTANCE = new PostgreAlterScriptFactory();
    }

    public static PostgreAlterScriptFactory getInstance() {

        return LazyHolder.INSTANCE;
    }

    /**
     * Private so getInstance is the only way to obtain the factory.
     */
    private PostgreAlterScriptFactory() {
    }

    /**
     * Both arguments must be non-null or an NPE is thrown. The platform is looked up by database
     * system and by the connector version mapped through DbModelMapper, and each call creates a
     * fresh model, so the returned container always belongs to a new model.
     */
    public IContainer createContainer(final IConnector connector, final String name) {
        Objects.requireNonNull(connector);
        Objects.requireNonNull(name);
        DatabaseSystem databaseSystem = connector.getPlatform().getDatabaseSystem();
        IPlatform platform = PlatformProvider.getInstance().getPlatform(databaseSystem,
                                                                        new DbModelMapper(databaseSystem,
                                                                                          connector.getVersion()).getVersion());
        IDbModel dbModel = platform.createDbModel(connector);
        return dbModel.newContainer(name);
    }

    /**
     * Compares with SIMILAR_NAME column matching. The structure maps are filled by the comparator
     * but not read afterwards. Every difference item is resolved RIGHT_TO_LEFT before generation,
     * so the generator receives resolved items describing the move from source to target.
     */
    private String createDifferenceScript(final IContainedObject sourceObject, final IContainedObject targetObject) {
        final PostgreCompareSettings compareSettings = new PostgreCompareSettings();
        compareSettings.setColumnMatching(CompareSettings.ColumnMatching.SIMILAR_NAME);
        final ModelDifference modelDifference = new ModelDifference(sourceObject, targetObject, compareSettings, ModelDifferenceType.inBoth);
        final Map<DatabaseObjectType, IModelClause> sourceStructure = new EnumMap<>(DatabaseObjectType.class);
        final Map<DatabaseObjectType, IModelClause> targetStructure = new EnumMap<>(DatabaseObjectType.class);
        ComparatorProviderHelper.getInstance().getComparator(sourceObject, targetObject)
                .searchForModelDifferences(sourceObject, targetObject, modelDifference, sourceStructure, targetStructure);
        modelDifference.getModelDifferenceItems().forEach(di -> di.resolve(IModelDifferenceItem.ResolutionDirection.RIGHT_TO_LEFT));
        final List<IModelDifference> diffs = Arrays.asList(modelDifference);
        final Map<GeneratorSettingsConstants, Object> options = new EnumMap<>(GeneratorSettingsConstants.class);
        options.put(GeneratorSettingsConstants.GENERATE_PARENT_NAME, true);
        final Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettings = new EnumMap<>(DatabaseObjectType.class);
        // One options map instance is shared by every DatabaseObjectType key, so
        // GENERATE_PARENT_NAME applies to all types, and a change to the map would affect every
        // type at once.
        Arrays.stream(DatabaseObjectType.values()).forEach(t -> srcSettings.put(t, options));
        // The generator is chosen by the source object and receives the source's container, the
        // flag true and an empty map as the last argument.
        final StringBuilder s = GeneratorProviderHelper
                .getInstance()
                .getGenerator(sourceObject)
                .getChangeScript(diffs, sourceObject.getContainer(), true, srcSettings, new HashMap<>());
        return s.toString();
    }

    /**
     * Converts the dbo into a model through its system's convertor, visited via accept. If the
     * convertor yields no model, or the model is not an IContainedObject, the builder stays empty
     * and an empty string is returned.
     */
    public String createDifferenceScript(IDbo dbo, ChangeApplicator<?> changeApplicator) {
        final StringBuilder builder = new StringBuilder();
        IModelConvertor convertor = (IModelConvertor) DatabaseSystemCoreFactories.getFactory(dbo).createModelConvertor();
        dbo.accept(convertor);
        convertor
                .getModel()
                .ifPresent(model -> InstanceOfConditionResolver.of(model, IContainedObject.class)
                        .isInstanceOf(original -> createScript(changeApplicator, builder, original)));
        return builder.toString();
    }

    /**
     * Only the copy is handed to the applicator, so the original stays intact as the left side of
     * the comparison.
     */
    private void createScript(ChangeApplicator<?> changeApplicator, final StringBuilder builder, final IContainedObject original) {
        IContainedObject changed = original.getCopy();
        changeApplicator.accept(changed);
        builder.append(createDifferenceScript(original, changed));
    }

}
