/*
 * Chooses the script-generator helper for a database model object by testing its runtime type
 * against a fixed chain of EDB and Postgre model interfaces, building the matching EDB helper
 * around it. Objects that match none of them get an anonymous helper that hands create, change and
 * drop script generation to whatever helper PostgreGeneratorProvider picks for the same object,
 * while reporting the EDB language. The provider holds no state, so every call builds a fresh
 * helper. getDbSystem ties the provider to the EDB database system.
 */
package com.raldaro.toad.generator.edb;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.edb.api.edb.IEdbContainer;
import com.raldaro.toad.dbmodel.edb.api.edb.pkg.IEdbPackage;
import com.raldaro.toad.dbmodel.edb.api.edb.pkg.IEdbPackageBody;
import com.raldaro.toad.dbmodel.edb.api.edb.pkg.IEdbPackageFunction;
import com.raldaro.toad.dbmodel.edb.api.edb.pkg.IEdbPackageProcedure;
import com.raldaro.toad.dbmodel.edb.api.edb.synonym.IEdbSynonym;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreProcedure;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.generator.create.IGeneratorHelper;
import com.raldaro.toad.generator.create.IGeneratorProvider;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.PostgreGeneratorProvider;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.edb.helper.AbstractEdbGeneratorHelper;
import com.raldaro.toad.generator.edb.helper.EdbContainerGeneratorHelper;
import com.raldaro.toad.generator.edb.helper.EdbPackageBodyGeneratorHelper;
import com.raldaro.toad.generator.edb.helper.EdbPackageFunctionGeneratorHelper;
import com.raldaro.toad.generator.edb.helper.EdbPackageGeneratorHelper;
import com.raldaro.toad.generator.edb.helper.EdbPackageProcedureGeneratorHelper;
import com.raldaro.toad.generator.edb.helper.EdbProcedureGeneratorHelper;
import com.raldaro.toad.generator.edb.helper.EdbSynonymGeneratorHelper;
import com.raldaro.toad.generator.edb.helper.EdbTableGeneratorHelper;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.qp5.Language;

import java.util.List;
import java.util.Map;

public class EdbGeneratorProvider implements IGeneratorProvider<IObject> {
    @Override
    public IGeneratorHelper getGeneratorHelper(IObject object) {
        // The first matching instanceof wins, so an object implementing several of these
        // interfaces gets the helper of the earliest check; reordering the branches can change
        // which helper such an object receives.
        if (object instanceof IEdbContainer) {
            return new EdbContainerGeneratorHelper((IEdbContainer) object);
        } else if (object instanceof IEdbPackage) {
            return new EdbPackageGeneratorHelper((IEdbPackage) object);
        } else if (object instanceof IEdbPackageBody) {
            return new EdbPackageBodyGeneratorHelper((IEdbPackageBody) object);
        } else if (object instanceof IEdbSynonym) {
            return new EdbSynonymGeneratorHelper((IEdbSynonym) object);
        } else if (object instanceof IPostgreProcedure) {
            return new EdbProcedureGeneratorHelper((IPostgreProcedure) object);
        } else if (object instanceof IPostgreTable) {
            return new EdbTableGeneratorHelper((IPostgreTable) object);
        } else if (object instanceof IEdbPackageProcedure) {
            return new EdbPackageProcedureGeneratorHelper((IEdbPackageProcedure) object);
        } else if (object instanceof IEdbPackageFunction) {
            return new EdbPackageFunctionGeneratorHelper((IEdbPackageFunction) object);
        } else {
            // Fallback for every other object type: it behaves as an EDB helper but produces
            // whatever script the Postgre helper for the same object produces.
            return new AbstractEdbGeneratorHelper(object) {
                // Field initializers run after the AbstractEdbGeneratorHelper constructor, so
                // this.object is read only once that constructor has run; each fallback helper
                // creates its own PostgreGeneratorProvider and wrapped helper.
                IGeneratorHelper wrappedGenerator = new PostgreGeneratorProvider().getGeneratorHelper(this.object);

                @Override
                public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
                    return wrappedGenerator.getCreateScript(settings);
                }

                @Override
                public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean isSource, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettings, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettings) {
                    // Both getChangeScript overloads forward every argument unchanged, so the
                    // wrapped Postgre helper decides how differences become change statements.
                    return wrappedGenerator.getChangeScript(differences, container, isSource, srcSettings, tgtSettings);
                }

                @Override
                public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer container, boolean isSource, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettings, Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> tgtSettings, String currentDBName) {
                    return wrappedGenerator.getChangeScript(differences, container, isSource, srcSettings, tgtSettings, currentDBName);
                }

                @Override
                public StringBuilder getDropScript(Map<GeneratorSettingsConstants, Object> settings) {
                    return wrappedGenerator.getDropScript(settings);
                }

                // Only the language is overridden here, so scripts produced by the Postgre helper
                // are labelled as EDB.
                @Override
                public Language getLanguage() {
                    return Language.EDB;
                }
            };
        }
    }

    @Override
    public DatabaseSystem getDbSystem() {
        return DatabaseSystem.EDB;
    }
}
