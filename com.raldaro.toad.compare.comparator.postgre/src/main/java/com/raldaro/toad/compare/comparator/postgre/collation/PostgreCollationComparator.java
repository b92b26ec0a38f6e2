/*
 * Compares a source and a target PostgreSQL collation and records each differing property in an
 * IModelDifference. The public entry point first lets checkModels decide whether to go on. It then
 * copies the parent structure maps and adds the collation itself under COLLATION. Next it feeds
 * the collate, the collate type, the version and provider extensions and, unless comments are
 * ignored, the comment to string comparisons. It ends by handing the enriched maps to the
 * inherited comparison, so the shared checks run after the collation-specific ones; a single
 * instance is created lazily and shared.
 */
package com.raldaro.toad.compare.comparator.postgre.collation;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.postgre.PostgreDifferenceHelper;
import com.raldaro.toad.compare.comparator.postgre.common.PostgreDbObjectComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.collation.CollationProvider;
import com.raldaro.toad.dbmodel.postgre.api.postgre.collation.CollationVersion;
import com.raldaro.toad.dbmodel.postgre.api.postgre.collation.IPostgreCollation;

import java.util.HashMap;
import java.util.Map;

public class PostgreCollationComparator extends PostgreDbObjectComparator<IPostgreCollation> {

    /**
     * Created on the first getInstance call; the synchronized accessor stops two threads from each
     * building one.
     */
    private static PostgreCollationComparator instance;

    public synchronized static PostgreCollationComparator getInstance() {
        if (instance == null) {
            instance = new PostgreCollationComparator();
        }
        return instance;
    }

    /**
     * Always COLLATION_NAME, whatever objects are being compared.
     */
    protected DifferenceType getNameDifferenceType() {
        return DifferenceType.COLLATION_NAME;
    }

    @Override
    public void searchForModelDifferences(IPostgreCollation source, IPostgreCollation target, IModelDifference modelDifference,
            Map<DatabaseObjectType, IModelClause> oldSourceStructure, Map<DatabaseObjectType, IModelClause> oldTargetStructure) {

        // If checkModels returns false, nothing specific to collations is compared and the
        // inherited comparison is skipped too.
        if (!checkModels(source, target, modelDifference, DifferenceType.COLLATION, oldSourceStructure, oldTargetStructure)) {
            return;
        }

        // Copies the maps, so the COLLATION entry added below reaches only this collation's
        // comparisons and never the caller's maps.
        Map<DatabaseObjectType, IModelClause> sourceStructure = new HashMap<>(oldSourceStructure);
        Map<DatabaseObjectType, IModelClause> targetStructure = new HashMap<>(oldTargetStructure);

        sourceStructure.put(DatabaseObjectType.COLLATION, source);
        targetStructure.put(DatabaseObjectType.COLLATION, target);

        DifferenceHelper dHelper = PostgreDifferenceHelper.getInstance();

        dHelper.getStringDifference(source.getCollate(), target.getCollate(), modelDifference, DifferenceType.COLLATION_COLLATE,
                sourceStructure, targetStructure);
        dHelper.getStringDifference(source.getCollateType(), target.getCollateType(), modelDifference, DifferenceType.COLLATION_COLLATE_TYPE,
                sourceStructure, targetStructure);

        // Version and provider are extension objects; the helpers below handle a null extension on
        // either side.
        CollationVersion srcVersion = source.getExtension(CollationVersion.class);
        CollationVersion tgtVersion = target.getExtension(CollationVersion.class);
        compareVersion(srcVersion, tgtVersion, modelDifference, sourceStructure, targetStructure, dHelper);

        CollationProvider srcProvider = source.getExtension(CollationProvider.class);
        CollationProvider tgtProvider = target.getExtension(CollationProvider.class);
        compareProvider(srcProvider, tgtProvider, modelDifference, sourceStructure, targetStructure, dHelper);

        // An empty comment Optional becomes null, so a comment present on only one side is still
        // compared.
        if(!modelDifference.getCompareSettings().getIgnoreComments()) {
            DifferenceHelper.getInstance().getStringDifference(source.getComment().orElse(null), target.getComment().orElse(null), modelDifference, DifferenceType.COLLATION_COMMENT, sourceStructure, targetStructure);
        }

        // Receives the enriched maps, and the parent class then checks the models again with no
        // difference type.
        super.searchForModelDifferences(source, target, modelDifference, sourceStructure, targetStructure);
    }

    private void compareVersion(CollationVersion source, CollationVersion target, IModelDifference modelDifference
            , Map<DatabaseObjectType, IModelClause> sourceStructure,
                Map<DatabaseObjectType, IModelClause> targetStructure, DifferenceHelper dHelper) {
        // A missing extension counts as a null value; for example, a version on the source and
        // none on the target compares a string against null under COLLATION_VERSION.
        dHelper.getStringDifference(source == null ? null : source.getValue(), target == null ? null : target.getValue(),
                modelDifference, DifferenceType.COLLATION_VERSION, sourceStructure, targetStructure);
    }

    private void compareProvider(CollationProvider source, CollationProvider target, IModelDifference modelDifference
            , Map<DatabaseObjectType, IModelClause> sourceStructure,
                Map<DatabaseObjectType, IModelClause> targetStructure, DifferenceHelper dHelper) {
        dHelper.getStringDifference(source == null ? null : source.getValue(), target == null ? null : target.getValue(),
                modelDifference, DifferenceType.COLLATION_PROVIDER, sourceStructure, targetStructure);
    }

}
