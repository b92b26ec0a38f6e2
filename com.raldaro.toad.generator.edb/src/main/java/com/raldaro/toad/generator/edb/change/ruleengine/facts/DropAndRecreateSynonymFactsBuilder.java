/*
 * Gathers the synonym differences that need a drop and recreate into a queue stored under one fact
 * name. It first keeps only differences of the synonym type, then applies the drop-and-recreate
 * predicate for the given source flag.
 */
package com.raldaro.toad.generator.edb.change.ruleengine.facts;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.generator.change.postgres.ruleengine.predicates.DifferencesObjectTypePredicate;
import com.raldaro.toad.generator.edb.change.ruleengine.predicates.DropAndRecreateSynonymPredicate;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.stream.Collectors;

import org.jeasy.rules.api.Facts;

public class DropAndRecreateSynonymFactsBuilder {

    private final List<IModelDifference> differences = new ArrayList<>();
    private final boolean isSource;

    public DropAndRecreateSynonymFactsBuilder(boolean isSource, List<IModelDifference> differences) {
        this.isSource=isSource;
        // The differences are copied into this builder's own list, so later additions or removals
        // on the caller's list do not change what `build` sees. A null list makes `addAll` throw
        // `NullPointerException`.
        this.differences.addAll(differences);
    }

    public Facts build() {
        Facts facts = new Facts();

        List<IModelDifference> modelDifferences =
                differences.stream()
                           .filter(new DifferencesObjectTypePredicate(DatabaseObjectType.SYNONYM))
                           .collect(Collectors.toList());
        // Stream order is kept, so the queue holds matching synonyms in the order of the original
        // list.
        Queue<IModelDifference> dropAndRecreateModelDifferences = modelDifferences.stream()
                                                                                            .filter(new DropAndRecreateSynonymPredicate(isSource))
                                                                                            .collect(Collectors.toCollection(LinkedList::new));
        // The fact is put even when no difference matches, so rules always find an empty queue
        // rather than a missing key.
        facts.put("drop_and_recreate_synonym", dropAndRecreateModelDifferences);
        return facts;
    }

}
