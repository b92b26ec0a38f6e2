/*
 * Adds ownership statements for sequences listed in the "create_sequence" fact. For each
 * difference it reads the sequence model from the first difference item. Only when both an owning
 * table and an owning column are present does it append "ALTER SEQUENCE name OWNED BY
 * table.column;" to the shared script buffer. CreateSequenceRule reads the same fact but turns off
 * the OWNED BY option, so ownership reaches the script only through this rule.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.rules;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.postgre.api.postgre.sequence.IPostgreSequence;
import com.raldaro.toad.generator.change.postgres.ruleengine.IRulePriorities;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.IScriptFormattingAction;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.postgre.core.PgTextHelper;

import java.util.List;
import java.util.Map;

import org.jeasy.rules.annotation.Action;
import org.jeasy.rules.annotation.Condition;
import org.jeasy.rules.annotation.Fact;
import org.jeasy.rules.annotation.Rule;

/**
 * Rule for generating <code>ALTER SEQUENCE OWNED BY</code> statements
 */
@Rule(name = "Create sequence owned by rule", description = "Generate ALTER SEQUENCE OWNED BY statements")
public class CreateSequenceOwnedByRule extends ChangeScriptGeneratingRule {

    /**
     * Forwards settings, side flag, shared script buffer, generator provider, formatting and
     * priorities to the base class.
     */
    public CreateSequenceOwnedByRule(Map<GeneratorSettingsConstants, Object> settings, boolean isSource, StringBuilder script, GeneratorProviderHelper generatorProvider, IScriptFormattingAction formatting, IRulePriorities rulePriorities) {
        super(settings, isSource, script, generatorProvider, formatting, rulePriorities);
    }

    /**
     * Fires only when the create_sequence list has entries.
     */
    @Condition
    public boolean createSequenceAvailable(@Fact("create_sequence") List<IModelDifference> createSequenceDifferences) {
        return !createSequenceDifferences.isEmpty();
    }

    @Action
    public void generateSequenceOwnedBy(@Fact("create_sequence") List<IModelDifference> createSequenceDifferences) {
        createSequenceDifferences.stream()
                                 .forEach(d -> {
                                     // Only the first difference item is read; a difference
                                     // without items throws IndexOutOfBoundsException.
                                     IModelDifferenceItem diffItem = d.getModelDifferenceItems().get(0);
                                     // The sides are swapped here: the target model is used on the
                                     // source side and the source model otherwise, and the cast
                                     // fails for a non-sequence model.
                                     IPostgreSequence model = (IPostgreSequence) (isSource() ? diffItem.getTargetModel() : diffItem.getSourceModel());

                                     // Table and column must both be present; if either is
                                     // missing, nothing is appended for this sequence.
                                     if (model.getOwnedByColumn().isPresent() && model.getOwnedByTable().isPresent()) {
                                         StringBuilder sb = new StringBuilder();
                                         // Only the sequence name goes through makeScriptName,
                                         // while table and column are joined with a dot as
                                         // returned; for table t and column c the text ends with
                                         // "OWNED BY t.c;".
                                         sb.append("ALTER SEQUENCE ").append(generateSequenceName(getSettings(), model)).append(" OWNED BY ").append(model.getOwnedByTable().get() + "." + model.getOwnedByColumn().get()).append(";");

                                         appendToScript(sb);
                                     }
                                 });

    }

    /**
     * Formats the sequence name with the shared PgTextHelper instance.
     */
    private String generateSequenceName(Map<GeneratorSettingsConstants, Object> settings, IPostgreSequence sequence) {
        return PgTextHelper.getInstance().makeScriptName(sequence.getName());
    }
}
