/*
 * Splits the function alter differences into three rule-engine facts: functions named by a newly
 * created base type, set-returning functions, and all remaining ones. It builds the type facts and
 * the function alter facts first, gathers the input, output, send and receive function names of
 * each created base type, and then classifies every altered function by looking at its changed
 * model. The two special groups are removed from the alter_function queue, so rules that read
 * alter_function see only the plain remainder.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.facts;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunction;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreBaseType;
import com.raldaro.toad.generator.change.postgres.PostgreChangeFunctionModelApplicator;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.generator.settings.GeneratorSettingsFactory;
import com.raldaro.toad.postgre.core.PgTextHelper;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import org.jeasy.rules.api.Facts;

public class AlterFunctionFactsBuilder {

  private final List<IModelDifference> differences;
  private final boolean isSource;

  public AlterFunctionFactsBuilder(boolean isSource, List<IModelDifference> differences) {
    this.isSource = isSource;
    this.differences = differences;
  }

  public Facts build() {
    // The function alter facts come from the generic builder with FUNCTION as the type, which
    // stores them under alter_function; the base types come from CreateTypeFactsBuilder under
    // create_base_type.
    AlterModelFactsBuilder alterFunctionFacts = new AlterModelFactsBuilder(isSource, differences, DatabaseObjectType.FUNCTION);
    CreateTypeFactsBuilder createTypeFacts = new CreateTypeFactsBuilder(isSource, differences);

    Facts typefacts = createTypeFacts.build();
    Facts functionfacts = alterFunctionFacts.build();

    // These casts hold because both builders collect into a LinkedList, so removing items from
    // this queue later changes the object stored in functionfacts.
    Queue<IModelDifference> alterFunction = (Queue<IModelDifference>) functionfacts.get("alter_function");
    Queue<IModelDifference> createBaseType = (Queue<IModelDifference>) typefacts.get("create_base_type");
    
    // A set is used, so a function that several base types name, or that one type uses for both
    // input and output, is stored only once.
    Set<String> functionRefNames = new HashSet<>();
    
    createBaseType.stream().forEach(bt -> {
      // isSource selects the model on the opposite side of the comparison: the target model when
      // true and the source model when false.
      IPostgreBaseType baseType = (IPostgreBaseType) (isSource ? bt.getTargetModel() : bt.getSourceModel());
      functionRefNames.add(PgTextHelper.getInstance().getNameFromInputString(baseType.getInputFunction()));
      functionRefNames.add(PgTextHelper.getInstance().getNameFromInputString(baseType.getOutputFunction()));
      // The send and receive functions are Optional, so a type without them adds no name; input
      // and output are always read.
      baseType.getSendFunction().ifPresent(f -> functionRefNames.add(PgTextHelper.getInstance().getNameFromInputString(f)));
      baseType.getReceiveFunction().ifPresent(f -> functionRefNames.add(PgTextHelper.getInstance().getNameFromInputString(f)));
    });

    Queue<IModelDifference> alterBaseTypeFunction = new LinkedList<>();
    // Each altered function is matched by the name of the model that createChangedModel returns,
    // not by the name on either side of the difference.
    alterFunction.stream().forEach(f -> {
      Map<GeneratorSettingsConstants, Object> srcSettings = GeneratorSettingsFactory.getSettings(f.getCompareSettings());
      Map<GeneratorSettingsConstants, Object> tgtSettings = GeneratorSettingsFactory.getSettings(f.getCompareSettings());
      IPostgreFunction modifiedModel = new PostgreChangeFunctionModelApplicator().createChangedModel(f, isSource, srcSettings, tgtSettings);
      // Matching is by plain name only, so two overloads that share a name both fall into this
      // group.
      if (functionRefNames.contains(modifiedModel.getName())) {
        alterBaseTypeFunction.add(f);
      }
    });
    
    Queue<IModelDifference> alterSetReturningFunction = new LinkedList<>();
    // This second pass works independently of the first, so a function that a base type names and
    // that also returns a set is put in both queues.
    alterFunction.stream().forEach(f -> {
      Map<GeneratorSettingsConstants, Object> srcSettings = GeneratorSettingsFactory.getSettings(f.getCompareSettings());
      Map<GeneratorSettingsConstants, Object> tgtSettings = GeneratorSettingsFactory.getSettings(f.getCompareSettings());
      IPostgreFunction modifiedModel = new PostgreChangeFunctionModelApplicator().createChangedModel(f, isSource, srcSettings, tgtSettings);
      if (modifiedModel.getReturnStatement().isSet()) {
        alterSetReturningFunction.add(f);
      }
    });
    // Removing both groups leaves alter_function holding only differences that fit neither group.
    alterFunction.removeAll(alterBaseTypeFunction);
    alterFunction.removeAll(alterSetReturningFunction);
    // These two new keys are added to the same Facts object, so the caller receives
    // alter_function, alter_base_type_function and alter_set_returning_function together.
    functionfacts.put("alter_base_type_function", alterBaseTypeFunction);
    functionfacts.put("alter_set_returning_function", alterSetReturningFunction);
    return functionfacts;
  }

}
