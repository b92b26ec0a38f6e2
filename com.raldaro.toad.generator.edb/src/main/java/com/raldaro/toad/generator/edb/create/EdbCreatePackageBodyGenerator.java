/*
 * Produces the script for an EDB package body from the body's stored source text, always ending it
 * with a semicolon. The GENERATE_PARENT_NAME setting chooses between copying the source as stored
 * and rewriting it. In the rewrite, a schema-aware preprocessor first strips references to the
 * container's name, then ObjectNamePrefixRemover, configured from EdgePreferences, removes name
 * prefixes using the container and body names. Callers reach one shared instance through
 * getInstance.
 */
package com.raldaro.toad.generator.edb.create;

import com.raldaro.toad.dbmodel.edb.api.edb.pkg.IEdbPackageBody;
import com.raldaro.toad.generator.create.AbstractGenerator;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.edb.ObjectNamePrefixRemover;
import com.raldaro.toad.generator.processing.ContainerReferencesSourcePreprocessor;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.qp5.Language;

import java.util.Arrays;
import java.util.Map;

public class EdbCreatePackageBodyGenerator<T extends IEdbPackageBody> extends AbstractGenerator implements IScriptGenerator<T> {
    /**
     * Created lazily on the first getInstance call and returned unchanged on every later call.
     */
    private static EdbCreatePackageBodyGenerator<IEdbPackageBody> instance;

    public static EdbCreatePackageBodyGenerator<IEdbPackageBody> getInstance() {
        if (instance == null) {
            instance = new EdbCreatePackageBodyGenerator<IEdbPackageBody>();
        }
        return instance;
    }

    @Override
    public ScriptBuilder getScript(T object, Map<GeneratorSettingsConstants, Object> settings)
            throws ValueMissingException {
        ScriptBuilder script = new PostgreScriptBuilder();
        // The setting must be present and hold a Boolean, since the cast and unboxing throw on a
        // missing key or another type; when true the stored source, with its qualified names, is
        // used verbatim.
        if (((Boolean) settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME)).booleanValue()) {
            script.append(object.getSource());
        } else {
            ContainerReferencesSourcePreprocessor sourcePreprocessor = ContainerReferencesSourcePreprocessor.create(new ContainerReferencesSourcePreprocessor.ContainerTokensProvider(Language.EDB, Arrays.asList(ModelType.SCHEMA)));
            ObjectNamePrefixRemover planSqlAdvisorFormatter = new ObjectNamePrefixRemover(new ObjectNamePrefixRemover.NameTokensProvider(Language.EDB),
                    EdgePreferences.getInstance());
            // Parent names are stripped before prefixes are removed, so the prefix remover works
            // on text already free of container qualifiers; both steps are given the container's
            // name.
            String source = sourcePreprocessor.stripParentNames(object.getSource(), object.getContainer().getName());

            source = planSqlAdvisorFormatter.getScriptWithNamePrefixRemoved(source, object.getContainer().getName(),
                    object.getName());
            script.append(source);
        }

        // Both branches reach this point, so the semicolon is added whichever form of the source
        // was appended.
        return script.appendSemicolon();
    }
}
