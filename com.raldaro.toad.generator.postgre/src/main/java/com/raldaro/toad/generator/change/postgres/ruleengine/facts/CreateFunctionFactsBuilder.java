/*
 * Splits the function create differences into three rule-engine facts: functions named by a newly
 * created base type, set-returning functions, and all remaining ones. The names of the input,
 * output, send and receive functions of each created base type are gathered from the type facts,
 * and each new function is then classified by reading the model on the opposite side of its
 * difference. Both special groups are removed from the create_function queue held in the returned
 * Facts.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.facts;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunction;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreBaseType;
import com.raldaro.toad.postgre.core.PgTextHelper;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import org.jeasy.rules.api.Facts;

public class CreateFunctionFactsBuilder {

  private final List<IModelDifference> differences;
  private final boolean isSource;

  public CreateFunctionFactsBuilder(boolean isSource, List<IModelDifference> differences) {
    this.isSource = isSource;
    this.differences = differences;
  }

  public Facts build() {
    CreateModelFactsBuilder createFunctionFacts = new CreateModelFactsBuilder(isSource, differences, DatabaseObjectType.FUNCTION);
    CreateTypeFactsBuilder createTypeFacts = new CreateTypeFactsBuilder(isSource, differences);

    Facts typefacts = createTypeFacts.build();
    Facts functionfacts = createFunctionFacts.build();

    // Both casts rely on the builders collecting into a LinkedList; removeAll later edits this
    // same queue inside functionfacts.
    Queue<IModelDifference> createFunction = (Queue<IModelDifference>) functionfacts.get("create_function");
    Queue<IModelDifference> createBaseType = (Queue<IModelDifference>) typefacts.get("create_base_type");
    
    // A set is used, so a name that several base types share is stored only once.
    Set<String> functionRefNames = new HashSet<>();
    
    createBaseType.stream().forEach(bt -> {
      IPostgreBaseType baseType = (IPostgreBaseType) (isSource ? bt.getTargetModel() : bt.getSourceModel());
      functionRefNames.add(PgTextHelper.getInstance().getNameFromInputString(baseType.getInputFunction()));
      functionRefNames.add(PgTextHelper.getInstance().getNameFromInputString(baseType.getOutputFunction()));
      baseType.getSendFunction().ifPresent(f -> functionRefNames.add(PgTextHelper.getInstance().getNameFromInputString(f)));
      baseType.getReceiveFunction().ifPresent(f -> functionRefNames.add(PgTextHelper.getInstance().getNameFromInputString(f)));
    });

    Queue<IModelDifference> createBaseTypeFunction = new LinkedList<>();
    createFunction.stream().forEach(f -> {
      // Unlike the alter case, the name is taken directly from the model, target when isSource and
      // source otherwise, because a created function has no change to apply.
      IContainedObject model = isSource ? f.getTargetModel() : f.getSourceModel();
      if (functionRefNames.contains(model.getName())) {
        createBaseTypeFunction.add(f);
      }
    });
    
    Queue<IModelDifference> createSetReturningFunction = new LinkedList<>();
    createFunction.stream().forEach(f -> {
      // The cast to IPostgreFunction holds because create_function only contains FUNCTION
      // differences.
      IPostgreFunction model = (IPostgreFunction) (isSource ? f.getTargetModel() : f.getSourceModel());
      // A function that a base type names and that also returns a set passes both checks and
      // appears in both queues.
      if (model.getReturnStatement().isSet()) {
        createSetReturningFunction.add(f);
      }
    });
    // After both removals, create_function keeps only the functions that fit neither group.
    createFunction.removeAll(createBaseTypeFunction);
    createFunction.removeAll(createSetReturningFunction);
    functionfacts.put("create_base_type_function", createBaseTypeFunction);
    functionfacts.put("create_set_returning_function", createSetReturningFunction);
    return functionfacts;
  }
}
