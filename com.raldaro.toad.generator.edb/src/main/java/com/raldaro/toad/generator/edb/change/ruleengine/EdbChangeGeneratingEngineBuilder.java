/*
 * Sets up the EDB variant of the shared change-generating engine: the constructor configures a
 * wrapped `ChangeGeneratingEngine.Builder` with EDB language, change types, rule ordering and
 * table-change handling. It then registers facts and rules for packages, package bodies and
 * synonyms. All nine rules receive the same priorities object, script buffer and formatting
 * action. Callers construct the builder, may call `containerLevel`, and then call `build`, which
 * hands back the engine produced by the wrapped builder.
 */
package com.raldaro.toad.generator.edb.change.ruleengine;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.generator.change.postgres.ruleengine.ChangeGeneratingEngine;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.IScriptFormattingAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.SettingDependentScriptFormattingAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.facts.CreateModelFactsBuilder;
import com.raldaro.toad.generator.change.postgres.ruleengine.facts.DropModelFactsBuilder;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.edb.change.EdbChangeTypeProvider;
import com.raldaro.toad.generator.edb.change.applicator.EdbChangeTableModelApplicator;
import com.raldaro.toad.generator.edb.change.ruleengine.facts.AlterPackageBodyFactsBuilder;
import com.raldaro.toad.generator.edb.change.ruleengine.facts.AlterPackageFactsBuilder;
import com.raldaro.toad.generator.edb.change.ruleengine.facts.DropAndRecreateSynonymFactsBuilder;
import com.raldaro.toad.generator.edb.change.ruleengine.rules.CreateOrReplacePackageBodyRule;
import com.raldaro.toad.generator.edb.change.ruleengine.rules.CreateOrReplacePackageRule;
import com.raldaro.toad.generator.edb.change.ruleengine.rules.CreatePackageBodyRule;
import com.raldaro.toad.generator.edb.change.ruleengine.rules.CreatePackageRule;
import com.raldaro.toad.generator.edb.change.ruleengine.rules.CreateSynonymRule;
import com.raldaro.toad.generator.edb.change.ruleengine.rules.DropAndRecreateSynonymRule;
import com.raldaro.toad.generator.edb.change.ruleengine.rules.DropPackageBodyRule;
import com.raldaro.toad.generator.edb.change.ruleengine.rules.DropPackageRule;
import com.raldaro.toad.generator.edb.change.ruleengine.rules.DropSynonymRule;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.qp5.Language;

import java.util.List;
import java.util.Map;

public class EdbChangeGeneratingEngineBuilder {

    private final ChangeGeneratingEngine.Builder engineBuilder;

    public EdbChangeGeneratingEngineBuilder(Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> settings,
                                            boolean isSource,
                                            List<IModelDifference> differences,
                                            GeneratorProviderHelper generatorProvider,
                                            CompareSettings compareSettings) {
        // One priorities instance goes both to the engine builder and to every rule below, so the
        // engine and the rules rank rules by the same ordering.
        EdbRulePriorities rulePriorities = new EdbRulePriorities();
        engineBuilder = new ChangeGeneratingEngine.Builder(settings,
                                                           isSource,
                                                           differences,
                                                           generatorProvider,
                                                           compareSettings,
                                                           Language.EDB,
                                                           EdbChangeTypeProvider.getInstance(),
                                                           rulePriorities);
        // Changed-table models are produced by the EDB applicator, which receives the difference
        // and the source flag unchanged from the engine.
        engineBuilder.setChangedTableProvider((diff, source) -> EdbChangeTableModelApplicator.createChangedModel(diff, source));

        // Per-type settings come from the builder's sanitized settings rather than the raw
        // constructor argument. If the sanitized map has no entry for a type, `Map.get` yields
        // null and the rules for that type receive null.
        Map<GeneratorSettingsConstants, Object> pkgSettings = engineBuilder.getSanitizedSettings()
                                                                           .get(DatabaseObjectType.PACKAGE);
        Map<GeneratorSettingsConstants, Object> pkgBodySettings = engineBuilder.getSanitizedSettings()
                                                                               .get(DatabaseObjectType.PACKAGE_BODY);
        Map<GeneratorSettingsConstants, Object> synSettings = engineBuilder.getSanitizedSettings()
                                                                           .get(DatabaseObjectType.SYNONYM);
        // The builder's own script buffer is passed by reference to every rule, so the rules work
        // on the one script the engine owns rather than on separate buffers.
        StringBuilder changeScript = engineBuilder.getChangeScript();
        // A single formatting action, built from the EDB language and the builder's compare
        // settings, is shared by all nine rules.
        IScriptFormattingAction formatting = new SettingDependentScriptFormattingAction(Language.EDB, engineBuilder.getCompareSettings());
        // Facts are added per object type in create, change, drop order: package, then package
        // body, then synonym. Synonyms use drop-and-recreate facts where the other two types use
        // alter facts. The rules mirror the same grouping, each type's rules taking that type's
        // settings map. Their run order is decided by `rulePriorities`, not by the order of these
        // calls.
        engineBuilder
                .addFacts(new CreateModelFactsBuilder(isSource, differences, DatabaseObjectType.PACKAGE).build())
                .addFacts(new AlterPackageFactsBuilder(isSource, differences).build())
                .addFacts(new DropModelFactsBuilder(isSource, differences, DatabaseObjectType.PACKAGE).build())
                .addFacts(new CreateModelFactsBuilder(isSource, differences, DatabaseObjectType.PACKAGE_BODY).build())
                .addFacts(new AlterPackageBodyFactsBuilder(isSource, differences).build())
                .addFacts(new DropModelFactsBuilder(isSource, differences, DatabaseObjectType.PACKAGE_BODY).build())
                .addFacts(new CreateModelFactsBuilder(isSource, differences, DatabaseObjectType.SYNONYM).build())
                .addFacts(new DropAndRecreateSynonymFactsBuilder(isSource, differences).build())
                .addFacts(new DropModelFactsBuilder(isSource, differences, DatabaseObjectType.SYNONYM).build())
                .addRule(new CreatePackageRule(pkgSettings, isSource, changeScript, generatorProvider, formatting, rulePriorities))
                .addRule(new CreateOrReplacePackageRule(pkgSettings, isSource, changeScript, generatorProvider, formatting, rulePriorities))
                .addRule(new DropPackageRule(pkgSettings, isSource, changeScript, generatorProvider, formatting, rulePriorities))
                .addRule(new CreatePackageBodyRule(pkgBodySettings, isSource, changeScript, generatorProvider, formatting, rulePriorities))
                .addRule(new CreateOrReplacePackageBodyRule(pkgBodySettings, isSource, changeScript, generatorProvider, formatting, rulePriorities))
                .addRule(new DropPackageBodyRule(pkgBodySettings, isSource, changeScript, generatorProvider, formatting, rulePriorities))
                .addRule(new CreateSynonymRule(synSettings, isSource, changeScript, generatorProvider, formatting, rulePriorities))
                .addRule(new DropAndRecreateSynonymRule(synSettings, isSource, changeScript, generatorProvider, formatting, rulePriorities))
                .addRule(new DropSynonymRule(synSettings, isSource, changeScript, generatorProvider, formatting, rulePriorities));
    }

    /**
     * Passes the destination container and current container name to the wrapped builder and
     * returns this, so the call can be chained before `build`.
     */
    public EdbChangeGeneratingEngineBuilder containerLevel(IContainer destinationContainer, String currentContainerName) {
        engineBuilder.containerLevel(destinationContainer, currentContainerName);
        return this;
    }

    /**
     * The EDB facts and rules are already registered by the constructor, so this only asks the
     * wrapped builder for the finished engine.
     */
    public ChangeGeneratingEngine build() {
        return engineBuilder.build();
    }

}
