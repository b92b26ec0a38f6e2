/*
 * Builds a PostgreSQL CREATE AGGREGATE statement for an aggregate model and returns it as a
 * ScriptBuilder. getScript writes the keywords and the name, then splits the parameters into plain
 * and ordered sets and writes both inside one bracket pair, with ORDER BY between them. A second
 * bracket pair holds SFUNC and STYPE, then each optional setting the model provides, then the
 * extension-based settings and HYPOTHETICAL. After the semicolon, a comment statement is appended
 * when the aggregate has a comment. getInstance creates the shared generator lazily on its first
 * call.
 */
package com.raldaro.toad.generator.create.postgre94;

import com.raldaro.toad.dbmodel.api.EnumWrapper;
import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IAggregateExtension;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreAggregate;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreAggregateParameter;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreCombinefuncAggregateExtension;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreDeserialfuncAggregateExtension;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreParallelAggregateExtension;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreSerialfuncAggregateExtension;
import com.raldaro.toad.generator.create.AbstractGenerator;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.postgre.core.PgTextHelper;

import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public class PostgreCreateAggregateGenerator<T extends IPostgreAggregate> extends AbstractGenerator
        implements IScriptGenerator<T> {

    /**
     * Shared generator handed out by getInstance; it stays null until the first call.
     */
    private static PostgreCreateAggregateGenerator<IPostgreAggregate> instance;

    /**
     * Creates the shared generator on the first call and returns that same object on every later
     * call; it is typed for IPostgreAggregate itself.
     */
    public static PostgreCreateAggregateGenerator<IPostgreAggregate> getInstance() {
        if (instance == null) {
            instance = new PostgreCreateAggregateGenerator<>();
        }
        return instance;
    }

    /**
     * Emits the clauses in a fixed order. The settings map is read here only for
     * GENERATE_PARENT_NAME and is passed on unchanged to the parameter and comment generators.
     */
    @Override
    public ScriptBuilder getScript(T aggregate, Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
        ScriptBuilder builder = new PostgreScriptBuilder();
        builder.appendUniqueKeyword(new KeyWord("CREATE", "CREATE"));
        builder.appendUniqueKeyword(new KeyWord("AGGREGATE", "AGGREGATE"));

        // A missing key means false. A present value is unboxed through a cast, so it must be a
        // Boolean.
        boolean generateParent = (boolean) settings.getOrDefault(GeneratorSettingsConstants.GENERATE_PARENT_NAME, Boolean.FALSE);
        if (generateParent) {
            // With the flag set, the container's name is written as a qualifier before the
            // aggregate's own name.
            builder.appendName(aggregate.getContainer().getName(), aggregate.getName());
        } else {
            builder.appendName(aggregate.getName());
        }

        // TreeSet keeps parameters in their natural order, so the parameter type must be
        // Comparable. Two parameters that compare as equal are stored only once.
        SortedSet<IPostgreAggregateParameter> normalParameters = new TreeSet<>();
        SortedSet<IPostgreAggregateParameter> orderedParameters = new TreeSet<>();

        Iterator<IPostgreAggregateParameter> it = aggregate.getParameters().iterator();
        while (it.hasNext()) {
            IPostgreAggregateParameter param = it.next();
            // Ordered parameters are written after ORDER BY, and all others form the direct
            // argument list.
            if (!param.getIsOrdered()) {
                normalParameters.add(param);
            } else {
                orderedParameters.add(param);
            }
        }

        builder.appendLeftBracket();

        // Both lists are rendered by the same parameter clause generator with the caller's
        // settings.
        builder.appendList(false, PostgreAggregateParameterClauseGenerator.getInstance(), settings, normalParameters);

        // ORDER BY is written only when at least one ordered parameter exists. For example, one
        // plain and one ordered parameter give the shape (a ORDER BY b).
        if (!orderedParameters.isEmpty()) {
            builder.append("ORDER BY");

            builder.appendList(false, PostgreAggregateParameterClauseGenerator.getInstance(), settings, orderedParameters);
        }

        builder.appendRightBracket();

        // The second bracket pair holds the options. SFUNC and STYPE are written without a
        // presence check, so every later option can safely start with a comma.
        builder.appendLeftBracket();

        builder.appendWithPrefix("SFUNC=", aggregate.getSfunc());

        builder.appendComma();
        builder.appendWithPrefix("STYPE=", aggregate.getStateDataType());

        if (aggregate.getFinalFunction().isPresent()) {
            builder.appendComma();
            builder.appendWithPrefix("FINALFUNC=", aggregate.getFinalFunction().get().toString(), aggregate.getFinalFunction().get());
        }

        if (aggregate.getInitialCondition().isPresent()) {
            builder.appendComma();
            // The initial condition goes through PgTextHelper.makeQuotedLiteral so that it is
            // emitted as a quoted text literal; MINITCOND below uses the same step.
            builder.appendWithPrefix("INITCOND=", PgTextHelper.getInstance().makeQuotedLiteral(aggregate.getInitialCondition().get()), aggregate.getInitialCondition().get());
        }

        // SORTOP is left out when the value is absent and also when it equals the string "0".
        if (aggregate.getSortOperator().isPresent() && !"0".equals(aggregate.getSortOperator().get())) {
            builder.appendComma();
            builder.appendWithPrefix("SORTOP=", aggregate.getSortOperator().get().toString(), aggregate.getSortOperator().get());
        }

        // FINALFUNC_EXTRA is written only when present and not equal to "false". A value of "true"
        // gives FINALFUNC_EXTRA=true.
        if (aggregate.getFinalFunctionExtra().isPresent() && !"false".equals(aggregate.getFinalFunctionExtra().get())) {
            builder.appendComma();
            builder.appendWithPrefix("FINALFUNC_EXTRA=", aggregate.getFinalFunctionExtra().get().toString(), aggregate.getFinalFunctionExtra().get());
        }

        if (aggregate.getStateDataTypeSize().isPresent()) {
            builder.appendComma();
            builder.appendWithPrefix("SSPACE=", aggregate.getStateDataTypeSize().get().toString(), aggregate.getStateDataTypeSize().get());
        }

        // The M-prefixed options from MSFUNC through MINITCOND each follow the same pattern: they
        // are checked on their own and appended with a leading comma when present.
        if (aggregate.getMsFunction().isPresent()) {
            builder.appendComma();
            builder.appendWithPrefix("MSFUNC=", aggregate.getMsFunction().get().toString(), aggregate.getMsFunction().get());
        }

        if (aggregate.getMinvfunction().isPresent()) {
            builder.appendComma();
            builder.appendWithPrefix("MINVFUNC=", aggregate.getMinvfunction().get().toString(), aggregate.getMinvfunction().get());
        }

        if (aggregate.getmStateDataType().isPresent()) {
            builder.appendComma();
            builder.appendWithPrefix("MSTYPE=", aggregate.getmStateDataType().get().toString(), aggregate.getmStateDataType().get());
        }

        if (aggregate.getmStateDataTypeSize().isPresent()) {
            builder.appendComma();
            builder.appendWithPrefix("MSSPACE=", aggregate.getmStateDataTypeSize().get().toString(), aggregate.getmStateDataTypeSize().get());
        }

        if (aggregate.getmFinalFunction().isPresent()) {
            builder.appendComma();
            builder.appendWithPrefix("MFINALFUNC=", aggregate.getmFinalFunction().get().toString(), aggregate.getmFinalFunction().get());
        }

        // Uses the same "false" rule as FINALFUNC_EXTRA.
        if (aggregate.getmFinalFunctionExtra().isPresent() && !"false".equals(aggregate.getmFinalFunctionExtra().get())) {
            builder.appendComma();
            builder.appendWithPrefix("MFINALFUNC_EXTRA=", aggregate.getmFinalFunctionExtra().get().toString(), aggregate.getmFinalFunctionExtra().get());
        }

        if (aggregate.getmInitialCondition().isPresent()) {
            builder.appendComma();
            builder.appendWithPrefix("MINITCOND=", PgTextHelper.getInstance().makeQuotedLiteral(aggregate.getmInitialCondition().get()), aggregate.getmInitialCondition().get());
        }


        // Extensions are looked up by interface class, and null means the aggregate lacks that
        // extension. getExtension returns IAggregateExtension here, so each result is cast to its
        // specific interface to read its value.
        IAggregateExtension combinefunc = aggregate.getExtension(IPostgreCombinefuncAggregateExtension.class);
        if (combinefunc != null) {
            builder.appendComma();
            builder.appendKeyword("COMBINEFUNC=");
            builder.append(((IPostgreCombinefuncAggregateExtension)combinefunc).getCombinefunc());
        }

        IAggregateExtension deserialfunc = aggregate.getExtension(IPostgreDeserialfuncAggregateExtension.class);
        if (deserialfunc != null) {
            builder.appendComma();
            builder.appendKeyword("DESERIALFUNC=");
            builder.append(((IPostgreDeserialfuncAggregateExtension)deserialfunc).getDeserialfunc());
        }

        IAggregateExtension serialfunc = aggregate.getExtension(IPostgreSerialfuncAggregateExtension.class);
        if (serialfunc != null) {
            builder.appendComma();
            builder.appendKeyword("SERIALFUNC=");
            builder.append(((IPostgreSerialfuncAggregateExtension)serialfunc).getSerialfunc());
        }

        IAggregateExtension parallel = aggregate.getExtension(IPostgreParallelAggregateExtension.class);
        if (parallel != null) {
            builder.appendComma();
            builder.appendKeyword("PARALLEL=");
            // The parallel value is cast to EnumWrapper for appendEnum, so it must implement that
            // type.
            builder.appendEnum((EnumWrapper) ((IPostgreParallelAggregateExtension)parallel).getParallel());
        }


        // HYPOTHETICAL is a bare flag. It is written only when present and true, so an absent or
        // false value both omit it.
        if (aggregate.getHypothetical().isPresent() && aggregate.getHypothetical().get()) {
            builder.appendComma();
            builder.append("HYPOTHETICAL");
        }

        builder.appendRightBracket();

        // The semicolon closes the CREATE statement before any comment statement follows it in the
        // same builder.
        builder.appendSemicolon();

        if (aggregate.getComment().isPresent()) {
            // The comment generator receives the settings both in its constructor and in
            // getScript. Its output goes into the same builder, so the result holds both
            // statements.
            builder.append(new CommentAggregateClauseGenerator(settings).getScript(aggregate, settings));
        }

        return builder;
    }
}
