/*
 * Produces the script for an EDB package specification from its stored source, followed by a
 * semicolon and, when the package has a comment, a comment clause. GENERATE_PARENT_NAME decides
 * whether the source is copied as stored or rewritten. The rewrite first strips container-name
 * references with a schema-aware preprocessor, then removes name prefixes with
 * ObjectNamePrefixRemover using the container and package names and EdgePreferences. One shared
 * instance is handed out by getInstance.
 */
package com.raldaro.toad.generator.edb.create;

import com.raldaro.toad.dbmodel.edb.api.edb.pkg.IEdbPackage;
import com.raldaro.toad.generator.create.AbstractGenerator;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.create.postgre94.CommentClauseGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.edb.ObjectNamePrefixRemover;
import com.raldaro.toad.generator.processing.ContainerReferencesSourcePreprocessor;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.qp5.Language;

import java.util.Arrays;
import java.util.Map;

public class EdbCreatePackageGenerator<T extends IEdbPackage> extends AbstractGenerator implements IScriptGenerator<T> {
    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static EdbCreatePackageGenerator<IEdbPackage> instance;

    public static EdbCreatePackageGenerator<IEdbPackage> getInstance() {
        if (instance == null) {
            instance = new EdbCreatePackageGenerator<IEdbPackage>();
        }
        return instance;
    }

    @Override
    public ScriptBuilder getScript(T object, Map<GeneratorSettingsConstants, Object> settings)
            throws ValueMissingException {
        ScriptBuilder script = new PostgreScriptBuilder();
        // The setting must be present and be a Boolean, because the cast and unboxing throw
        // otherwise; when true the stored source keeps its qualified names.
        if (((Boolean) settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME)).booleanValue()) {
            script.append(object.getSource());
        } else {
            ContainerReferencesSourcePreprocessor sourcePreprocessor = ContainerReferencesSourcePreprocessor.create(new ContainerReferencesSourcePreprocessor.ContainerTokensProvider(Language.EDB, Arrays.asList(ModelType.SCHEMA)));
            ObjectNamePrefixRemover planSqlAdvisorFormatter = new ObjectNamePrefixRemover(new ObjectNamePrefixRemover.NameTokensProvider(Language.EDB),
                    EdgePreferences.getInstance());
            // Stripping parent names happens first so that the prefix remover receives source
            // without container qualifiers; the container name feeds both steps.
            String source = sourcePreprocessor.stripParentNames(object.getSource(), object.getContainer().getName());

            source = planSqlAdvisorFormatter.getScriptWithNamePrefixRemoved(source, object.getContainer().getName(),
                    object.getName());
            script.append(source);
        }

        // The semicolon closes the package source before anything else is appended, so a comment
        // clause, when present, comes after the terminated statement.
        script.appendSemicolon();
        // getComment yields an Optional; when it is empty nothing follows the semicolon.
        if (object.getComment().isPresent()) {
            // A new CommentClauseGenerator is made on each call and receives the package itself
            // with the same settings.
            script.append(new CommentClauseGenerator().getScript(object, settings));
        }
        return script;
    }
}
