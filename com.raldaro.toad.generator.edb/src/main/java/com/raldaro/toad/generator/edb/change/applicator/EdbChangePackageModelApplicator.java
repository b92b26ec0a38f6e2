/*
 * Builds an edited copy of one side of an EDB package comparison. It keeps only the resolved
 * difference items whose direction flows into the chosen side and copies that side's package.
 * EdbProceduralSqlDiffApplicator then applies any procedural SQL differences to the copy. Finally,
 * package-level changes such as the comment are set on the copy, which is returned.
 */
package com.raldaro.toad.generator.edb.change.applicator;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.edb.api.edb.pkg.IEdbPackage;
import com.raldaro.toad.dbmodel.edb.impl.edb.pkg.EdbPackage;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class EdbChangePackageModelApplicator {
    /**
     * Declared volatile so that double-checked locking in getInstance never lets another thread
     * see a partly built instance.
     */
    private static volatile EdbChangePackageModelApplicator instance;

    private EdbChangePackageModelApplicator() {
    }

    public static EdbChangePackageModelApplicator getInstance() {
        if (instance == null) {
            synchronized (EdbChangePackageModelApplicator.class) {
                if (instance == null) {
                    instance = new EdbChangePackageModelApplicator();
                }
            }
        }

        return instance;
    }

    protected List<IModelDifferenceItem> getResolvedDifferences(IModelDifference modelDiff, boolean isSource) {
        // With isSource true only RIGHT_TO_LEFT items survive, otherwise only LEFT_TO_RIGHT ones;
        // unresolved items are always dropped, so an empty model difference yields an empty list.
        List<IModelDifferenceItem> preFilteredDiffs = modelDiff.getModelDifferenceItems()
                .stream()
                .filter(item -> item.isResolved() &&
                        ((isSource) ? item.getResolutionDirection() == IModelDifferenceItem.ResolutionDirection.RIGHT_TO_LEFT
                                : (item.getResolutionDirection() == IModelDifferenceItem.ResolutionDirection.LEFT_TO_RIGHT)))
                .collect(Collectors.toList());

        return preFilteredDiffs;
    }

    public IEdbPackage createChangedModel(IModelDifference modelDiff, boolean isSource,
            Map<GeneratorSettingsConstants, Object> srcSettings, Map<GeneratorSettingsConstants, Object> tgtSettings) {
        List<IModelDifferenceItem> preFilteredDiffs = getResolvedDifferences(modelDiff, isSource);

        List<IModelDifferenceItem> objectDiffs = preFilteredDiffs.stream()
                .filter(item -> item.getDifferenceType() == DifferenceType.PROCEDURAL_SQL_DIFFERENCE).collect(Collectors.toList());
        // make a copy
        EdbPackage pkg = (EdbPackage) getPackage(modelDiff, isSource).getCopy();

        // The procedural SQL applicator is created and run only when at least one
        // PROCEDURAL_SQL_DIFFERENCE item was resolved toward this side.
        if (!objectDiffs.isEmpty()) {
            new EdbProceduralSqlDiffApplicator("/PARSEINFO/CHUNK/CREATE").applyProceduralSqlDifferences(modelDiff, objectDiffs,
                    pkg, isSource, srcSettings, tgtSettings);
        }

        // beside there apply changes to packages only, such as comment
        // change
        for (IModelDifferenceItem diff : preFilteredDiffs) {
            // Every pre-filtered item passes through here, including procedural SQL ones, which
            // the default branch ignores.
            applyDifference(diff, isSource, pkg);
        }

        return pkg;
    }

    private void applyDifference(IModelDifferenceItem modelDiff, boolean isSource, IEdbPackage model) {
        switch (modelDiff.getDifferenceType()) {
        case PACKAGE_COMMENT:
            // The value comes from the opposite side: editing the source takes the target's
            // comment, and editing the target takes the source's.
            model.setComment(
                    (String) ((isSource) ? modelDiff.getTargetModel() : modelDiff.getSourceModel()));
            break;
        default:
            break;
        }
    }

    private EdbPackage getPackage(IModelDifference diff, boolean isSource) {
        if (isSource) {
            // The cast requires the model on this side to be an EdbPackage.
            return (EdbPackage) diff.getSourceModel();
        }

        return (EdbPackage) diff.getTargetModel();
    }
}
