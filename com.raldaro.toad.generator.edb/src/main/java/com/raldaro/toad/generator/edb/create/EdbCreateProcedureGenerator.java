/*
 * Adapts the PostgreSQL procedure generator to EDB by supplying how the procedure's source part is
 * produced. The shared instance is built with a supplier that creates a schema-aware preprocessor
 * for the EDB language and hands it to the parent constructor. generateSource emits AS followed by
 * the procedure source, either as stored or with references to the container's name stripped by a
 * preprocessor obtained through that supplier.
 */
package com.raldaro.toad.generator.edb.create;

import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreProcedure;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.create.postgre11.PostgreCreateProcedureGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.processing.ContainerReferencesSourcePreprocessor;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.qp5.Language;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Supplier;

public class EdbCreateProcedureGenerator<T extends IPostgreProcedure> extends PostgreCreateProcedureGenerator<T> {

    /**
     * Created lazily by getInstance with the EDB schema supplier and reused on later calls.
     */
    private static EdbCreateProcedureGenerator<IPostgreProcedure> instance;

    /**
     * Taking a supplier lets a caller choose how the preprocessor is created; the value is passed
     * straight to the parent.
     */
    public EdbCreateProcedureGenerator(Supplier<ContainerReferencesSourcePreprocessor> supplier) {
       super(supplier);
    }

    public static EdbCreateProcedureGenerator<IPostgreProcedure> getInstance() {
        if (instance == null) {
            // The lambda defers creation, and each get on it calls create again, so every use gets
            // its own preprocessor.
            Supplier<ContainerReferencesSourcePreprocessor> supplier =
                    () -> ContainerReferencesSourcePreprocessor.create(new ContainerReferencesSourcePreprocessor
                            .ContainerTokensProvider(Language.EDB, Arrays.asList(ModelType.SCHEMA)));
            instance = new EdbCreateProcedureGenerator<>(supplier);
        }
        return instance;
    }

    protected ScriptBuilder generateSource(T object, Map<GeneratorSettingsConstants, Object> settings) {
        PostgreScriptBuilder script = new PostgreScriptBuilder();
        script.append("AS");
        // getOrDefault with FALSE plus Boolean.TRUE.equals means a missing key or a non-Boolean
        // value counts as false, so stripping parent names is the default here.
        boolean generateParentName = Boolean.TRUE.equals(settings.getOrDefault(GeneratorSettingsConstants.GENERATE_PARENT_NAME,Boolean.FALSE));
        if(generateParentName) {
            script.append(object.getSource());
        } else  {
            // The preprocessor is fetched per call through the parent's getSupplier and given the
            // container's name to strip.
            ContainerReferencesSourcePreprocessor preprocessor = getSupplier().get();
            script.append(preprocessor.stripParentNames(object.getSource(), object.getContainer().getName()));
        }

        return script;
    }
}
