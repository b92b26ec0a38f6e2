/*
 * Shared base of the MySQL change generators. It declares the two getChangeScript entry points and
 * supplies the first steps the event, routine, trigger and view generators take. Those steps
 * narrow the comparison to resolved items that flow toward the side being changed, and turn a lone
 * extra-object item into a create or drop script. Subclasses can block creation by overriding
 * generateCreateScript.
 */
package com.raldaro.toad.generator.change.mysql;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.IGeneratorHelper;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public abstract class MySqlChangeGenerator {

    /**
     * Returns change script
     * 
     * @param modelDiff difference model
     * @param object object
     * @param isSource is source side
     * @param srcSettings source generator settings
     * @param tgtSettings target generator settings
     * @return change script
     */
    public abstract StringBuilder getChangeScript(IModelDifference modelDiff, IContainedObject object, boolean isSource, Map<GeneratorSettingsConstants, Object> srcSettings,
            Map<GeneratorSettingsConstants, Object> tgtSettings);
    
    public abstract StringBuilder getChangeScript(IModelDifference modelDiff, IObject object, boolean isSource, Map<GeneratorSettingsConstants, Object> srcSettings,
            Map<GeneratorSettingsConstants, Object> tgtSettings, final String databaseName);

    /**
     * Keeps an item only if it is resolved and its direction points at the chosen side:
     * RIGHT_TO_LEFT when isSource is true, LEFT_TO_RIGHT otherwise. Unresolved items are always
     * left out.
     */
    protected List<IModelDifferenceItem> getResolvedDifferences(final IModelDifference modelDiff, final boolean isSource) {
        final List<IModelDifferenceItem> preFilteredDiffs = modelDiff.getModelDifferenceItems().stream().filter(item -> {
            if (item.isResolved() && (isSource ? item.getResolutionDirection() == IModelDifferenceItem.ResolutionDirection.RIGHT_TO_LEFT : item.getResolutionDirection() == IModelDifferenceItem.ResolutionDirection.LEFT_TO_RIGHT)) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());
        return preFilteredDiffs;
    }

    /**
     * The sides are swapped relative to isSource, so srcModel is the object on the side the change
     * comes from. For example, with isSource true and a null target model, the object exists only
     * on the source side and is dropped there with srcSettings. If the target model is present, it
     * is created with tgtSettings and appended to script.
     */
    protected StringBuilder getDropOrCreateScript(final IModelDifferenceItem diffItem, final boolean isSource, final StringBuilder script,
            final Map<GeneratorSettingsConstants, Object> srcSettings, final Map<GeneratorSettingsConstants, Object> tgtSettings) {
        final IContainedObject srcModel = (IContainedObject) (isSource ? diffItem.getTargetModel() : diffItem.getSourceModel());
        final IContainedObject trgModel = (IContainedObject) (isSource ? diffItem.getSourceModel() : diffItem.getTargetModel());
        final Map<GeneratorSettingsConstants, Object> sourceSettings = isSource ? tgtSettings : srcSettings;
        final Map<GeneratorSettingsConstants, Object> targetSettings = isSource ? srcSettings : tgtSettings;

        if (srcModel != null) {
            // When generateCreateScript returns false, the result is a fresh empty builder rather
            // than the passed-in script.
            if (!generateCreateScript(srcModel)) {
                return new StringBuilder();
            }
            try {
                final IGeneratorHelper gen = GeneratorProviderHelper.getInstance().getGenerator(srcModel);
                return script.append(gen.getCreateScript(sourceSettings));
            } catch (final ValueMissingException e) {
                e.printStackTrace();
            }
        } else {
            final IGeneratorHelper gen = GeneratorProviderHelper.getInstance().getGenerator(trgModel);
            return script.append(gen.getDropScript(targetSettings));
        }
        return script;
    }

    /**
     * Always allows creation here; an override returning false skips the create branch of
     * getDropOrCreateScript.
     */
    protected boolean generateCreateScript(@SuppressWarnings("unused") final IContainedObject model) {
        return true;
    }
}
