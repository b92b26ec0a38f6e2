/*
 * Builds the create facts for types and then adds a second fact, create_base_type, holding the
 * subset of created types that CreateBaseTypePredicate accepts. Both facts are returned in one
 * Facts object, which the create and alter function builders read in order to find the function
 * names that base types refer to.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.facts;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.generator.change.postgres.ruleengine.predicates.CreateBaseTypePredicate;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import org.jeasy.rules.api.Facts;

public class CreateTypeFactsBuilder {

  private final List<IModelDifference> differences;
  private final boolean isSource;

  public CreateTypeFactsBuilder(boolean isSource, List<IModelDifference> differences) {
    this.isSource = isSource;
    this.differences = differences;
  }

  public Facts build() {
    CreateModelFactsBuilder createTypeRule = new CreateModelFactsBuilder(isSource, differences, DatabaseObjectType.TYPE);
    Facts facts = createTypeRule.build();
    // This cast holds because CreateModelFactsBuilder stores a LinkedList under create_type.
    List<IModelDifference> createType = (List<IModelDifference>) facts.get("create_type");
    Collection<IModelDifference> createBaseType = 
        createType.
          stream().
          filter(new CreateBaseTypePredicate(isSource)).
          collect(Collectors.toCollection(LinkedList::new));
    facts.put("create_base_type", createBaseType);
    facts.put("create_type", createType);
    return facts;
  }

}
