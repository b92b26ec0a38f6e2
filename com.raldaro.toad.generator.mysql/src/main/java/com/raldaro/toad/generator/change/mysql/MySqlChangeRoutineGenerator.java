/*
 * Generates the MySQL script that changes a stored routine on the chosen side to match the
 * resolved differences of a comparison. After the base-class filtering, no items yield an empty
 * script and a lone extra-object item yields a create or drop. Otherwise the routine is dropped
 * and then recreated from a model built by MySqlChangeRoutineModelApplicator, and QP5 formats the
 * joined script.
 */
package com.raldaro.toad.generator.change.mysql;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.routine.MySqlRoutine;
import com.raldaro.toad.generator.create.IGeneratorHelper;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.MySqlGeneratorProvider;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.qp5.impl.QP5;
import com.raldaro.toad.util.logging.Logger;

import java.util.List;
import java.util.Map;

public class MySqlChangeRoutineGenerator extends MySqlChangeGenerator {

    /**
     * Created lazily and shared by all callers of getInstance.
     */
    private static MySqlChangeRoutineGenerator instance;

    /**
     * Constructs MySqlChangeRoutineGenerator
     */
    private MySqlChangeRoutineGenerator() {
    }

    /**
     * @return MySqlChangeRoutineGenerator
     */
    public static MySqlChangeRoutineGenerator getInstance() {
        if (instance == null) {
            instance = new MySqlChangeRoutineGenerator();
        }
        return instance;
    }

    @Override
    public StringBuilder getChangeScript(final IModelDifference modelDiff, final IObject object, final boolean isSource, final Map<GeneratorSettingsConstants, Object> srcSettings,
            final Map<GeneratorSettingsConstants, Object> tgtSettings, final String currentDBName) {
        final List<IModelDifferenceItem> resolvedDiffs = getResolvedDifferences(modelDiff, isSource);
        if (resolvedDiffs.isEmpty()) {
            return new StringBuilder();
        }
        // Only a single extra-object item takes the create-or-drop path; with more items, even if
        // one is extra-object, the drop and recreate path below runs.
        if (resolvedDiffs.size() == 1 && resolvedDiffs.get(0).getDifferenceType() == DifferenceType.EXTRA_OBJECT) {
            return getDropOrCreateScript(resolvedDiffs.get(0), isSource, new StringBuilder(), srcSettings, tgtSettings);
        }
        final IGeneratorHelper helper = new MySqlGeneratorProvider().getGeneratorHelper(object);
        // The drop uses the other side's settings, while the create below uses the chosen side's
        // settings; a blank line separates the two.
        final StringBuilder script = helper.getDropScript(isSource ? tgtSettings : srcSettings);
        script.append("\n\n");

        // The static applicator builds the routine as it should look once every resolved
        // difference is applied.
        final MySqlRoutine modifiedRoutine = MySqlChangeRoutineModelApplicator.createChangedModel(modelDiff, isSource, srcSettings, tgtSettings);

        try {
            final IGeneratorHelper modifiedRoutineHelper = new MySqlGeneratorProvider().getGeneratorHelper(modifiedRoutine);
            script.append(modifiedRoutineHelper.getCreateScript(isSource ? srcSettings : tgtSettings));
        } catch (final ValueMissingException e) {
            Logger.getLogger(getClass()).error(e);
            return new StringBuilder();
        }

        return QP5.executeWithResult(helper.getLanguage(), qp5 -> new StringBuilder(qp5.format(script.toString())));
    }

    @Override
    public StringBuilder getChangeScript(final IModelDifference modelDiff, final IContainedObject object, final boolean isSource, final Map<GeneratorSettingsConstants, Object> srcSettings,
    		final Map<GeneratorSettingsConstants, Object> tgtSettings) {
    	// Delegates with a null database name.
    	return getChangeScript(modelDiff, object, isSource, srcSettings, tgtSettings, null);
    }
}
