/*
 * Builds a changed package body model for one side of a comparison. Resolved difference items
 * whose resolution points toward that side are selected, the procedural SQL ones among them are
 * kept, and they are applied to a copy of that side's package body through the EDB procedural SQL
 * applicator at the CREATE chunk path. A single instance is shared through double-checked lazy
 * creation.
 */
package com.raldaro.toad.generator.edb.change.applicator;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.edb.api.edb.pkg.IEdbPackageBody;
import com.raldaro.toad.dbmodel.edb.impl.edb.pkg.EdbPackageBody;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class EdbChangePackageBodyModelApplicator {

    /**
     * Volatile so a thread that sees a non-null instance outside the lock also sees it fully
     * constructed.
     */
    private static volatile EdbChangePackageBodyModelApplicator instance;

    private EdbChangePackageBodyModelApplicator() {
    }

    public static EdbChangePackageBodyModelApplicator getInstance() {
        if (instance == null) {
            synchronized (EdbChangePackageBodyModelApplicator.class) {
                if (instance == null) {
                    instance = new EdbChangePackageBodyModelApplicator();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps only resolved items moving toward the side being built: RIGHT_TO_LEFT when building
     * the source, LEFT_TO_RIGHT when building the target; unresolved items are always dropped.
     */
    protected List<IModelDifferenceItem> getResolvedDifferences(IModelDifference modelDiff, boolean isSource) {
        List<IModelDifferenceItem> preFilteredDiffs = (List) modelDiff.getModelDifferenceItems()
                .stream()
                .filter(item -> item.isResolved() && (isSource
                        ? item.getResolutionDirection() == IModelDifferenceItem.ResolutionDirection.RIGHT_TO_LEFT
                        : item.getResolutionDirection() == IModelDifferenceItem.ResolutionDirection.LEFT_TO_RIGHT)
                )
                .collect(Collectors.toList());

        return preFilteredDiffs;
    }

    /**
     * Only PROCEDURAL_SQL_DIFFERENCE items change the body; with none of them the result of
     * getCopy is returned without changes.
     */
    public IEdbPackageBody createChangedModel(IModelDifference modelDiff, boolean isSource,
                                              Map<GeneratorSettingsConstants, Object> srcSettings,
                                              Map<GeneratorSettingsConstants, Object> tgtSettings) {

        List<IModelDifferenceItem> preFilteredDiffs = getResolvedDifferences(modelDiff, isSource);
        List<IModelDifferenceItem> objectDiffs = preFilteredDiffs
                .stream()
                .filter(item -> item.getDifferenceType() == DifferenceType.PROCEDURAL_SQL_DIFFERENCE)
                .collect(Collectors.toList());

        // Changes are made to the result of getCopy rather than to the model held by the
        // difference.
        EdbPackageBody body = (EdbPackageBody)getPackageBody(modelDiff, isSource).getCopy();

        if (!objectDiffs.isEmpty()) {
            new EdbProceduralSqlDiffApplicator("/PARSEINFO/CHUNK/CREATE")
                    .applyProceduralSqlDifferences(modelDiff, objectDiffs, body, isSource, srcSettings, tgtSettings);
        }

        return body;
    }

    /**
     * Picks the source or target model and casts it, so a model that is not an EdbPackageBody
     * raises a ClassCastException.
     */
    private EdbPackageBody getPackageBody(IModelDifference diff, boolean isSource) {
        if (isSource) {
            return (EdbPackageBody)diff.getSourceModel();
        } else {
            return (EdbPackageBody)diff.getTargetModel();
        }
    }
}
