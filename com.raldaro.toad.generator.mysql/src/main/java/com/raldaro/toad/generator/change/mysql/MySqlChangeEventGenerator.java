/*
 * Builds the MySQL script that changes one event on the chosen side to match the resolved
 * differences of a model comparison. The base class filters the resolved items. A lone
 * extra-object item becomes a plain create or drop, and a lone name change becomes an ALTER EVENT
 * … RENAME TO statement. Anything else becomes the object's drop script followed by a create
 * script for a model rebuilt by MySqlChangeEventModelApplicator, and QP5 formats the result.
 */
package com.raldaro.toad.generator.change.mysql;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.event.IMySqlEvent;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.event.MySqlEvent;
import com.raldaro.toad.generator.create.IGeneratorHelper;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.MySqlGeneratorProvider;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.mysql.core.MySqlTextHelper;
import com.raldaro.toad.qp5.impl.QP5;
import com.raldaro.toad.util.functions.OptionalInstance;
import com.raldaro.toad.util.logging.Logger;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public class MySqlChangeEventGenerator extends MySqlChangeGenerator {

    /**
     * Created lazily by getInstance on first use and returned to every later caller.
     */
    private static MySqlChangeEventGenerator instance;

    /**
     * The first placeholder takes the current, possibly qualified, event name and the second takes
     * the new one.
     */
    private static final String ALTER = "ALTER EVENT %s RENAME TO %s;";

    private final MySqlTextHelper textHelper = MySqlTextHelper.getInstance();

    /**
     * Constructs MySqlChangeEventGenerator
     */
    private MySqlChangeEventGenerator() {
    }

    /**
     * @return MySqlChangeEventGenerator
     */
    public static MySqlChangeEventGenerator getInstance() {
        if (instance == null) {
            instance = new MySqlChangeEventGenerator();
        }
        return instance;
    }

    @Override
    public StringBuilder getChangeScript(final IModelDifference modelDiff, final IObject object, final boolean isSource, final Map<GeneratorSettingsConstants, Object> srcSettings,
                                         final Map<GeneratorSettingsConstants, Object> tgtSettings, final String currentDBName) {
        // Only resolved items that flow toward the chosen side count, so with none there is
        // nothing to change.
        final List<IModelDifferenceItem> resolvedDiffs = getResolvedDifferences(modelDiff, isSource);
        if (resolvedDiffs.isEmpty()) {
            return new StringBuilder();
        }
        // One extra-object item means the event exists on only one side, so the whole change is a
        // create or a drop.
        if (resolvedDiffs.size() == 1 && resolvedDiffs.get(0).getDifferenceType() == DifferenceType.EXTRA_OBJECT) {
            return getDropOrCreateScript(resolvedDiffs.get(0), isSource, new StringBuilder(), srcSettings, tgtSettings);
        }
        final Map<GeneratorSettingsConstants, Object> settings = isSource ? srcSettings : tgtSettings;

        // With a single item the loop sees only that item. A lone name change becomes a rename
        // instead of a drop and recreate, and if the compared model is not an IMySqlEvent the
        // result is empty.
        if (resolvedDiffs.size() == 1) {
            for (final IModelDifferenceItem item : resolvedDiffs) {
                if (item.getDifferenceType() == DifferenceType.EVENT_NAME) {
                    final Optional<IMySqlEvent> event = getEvent(modelDiff, isSource);
                    return event.map(e -> rename(isSource, settings, item, e)).orElseGet(StringBuilder::new);
                }
            }
        }

        // The drop script is built with the other side's settings (target settings when isSource
        // is true), and a blank line separates it from the create script.
        final IGeneratorHelper helper = new MySqlGeneratorProvider().getGeneratorHelper(object);
        final StringBuilder script = helper.getDropScript(isSource ? tgtSettings : srcSettings);
        script.append("\n\n");

        final MySqlEvent changedEvent = new MySqlChangeEventModelApplicator().createChangedModel(modelDiff, isSource, srcSettings, tgtSettings);

        try {
            final IGeneratorHelper changeHelper = new MySqlGeneratorProvider().getGeneratorHelper(changedEvent);
            script.append(changeHelper.getCreateScript(settings));
        } catch (final ValueMissingException e) {
            Logger.getLogger(getClass()).error(e);
            return new StringBuilder();
        }

        // QP5 reformats the joined text for the language of the original object's helper.
        return new StringBuilder(QP5.executeWithResult(helper.getLanguage(), qp5 -> qp5.format(script.toString())));
    }

    /**
     * The old name comes from the event itself and the new name from the item's value on the other
     * side, cast to String. With GENERATE_PARENT_NAME set, both names get the same container
     * prefix. For example, container db with event e1 renamed to e2 gives ALTER EVENT db.e1 RENAME
     * TO db.e2;, with each part passed through makeScriptName.
     */
    private StringBuilder rename(final boolean isSource, final Map<GeneratorSettingsConstants, Object> settings, final IModelDifferenceItem item, final IMySqlEvent e) {
        String oldName = generateEventName(settings, e);
        String newName = textHelper.makeScriptName((String) (isSource ? item.getTargetModel() : item.getSourceModel()));
        if (OptionalInstance.ofBoolean(settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME)).orElse(Boolean.FALSE)) {
            newName = new StringBuilder(String.valueOf(textHelper.makeScriptName(e.getContainer().getName()))).append(".").append(newName).toString();
        }
        return new StringBuilder(String.format(ALTER, oldName, newName));
    }

    /**
     * Qualifies the name as container.name only when GENERATE_PARENT_NAME is Boolean true; an
     * absent setting counts as false.
     */
    private String generateEventName(final Map<GeneratorSettingsConstants, Object> settings, final IMySqlEvent event) {
        if (OptionalInstance.ofBoolean(settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME)).orElse(Boolean.FALSE)) {
            return new StringBuilder(String.valueOf(textHelper.makeScriptName(event.getContainer().getName()))).append(".").append(textHelper.makeScriptName(event.getName())).toString();
        }
        return textHelper.makeScriptName(event.getName());
    }

    @Override
    public StringBuilder getChangeScript(final IModelDifference modelDiff, final IContainedObject object, final boolean isSource, final Map<GeneratorSettingsConstants, Object> srcSettings,
    		final Map<GeneratorSettingsConstants, Object> tgtSettings) {
    	return getChangeScript(modelDiff, object, isSource, srcSettings, tgtSettings, null);
    }

    /**
     * Takes the compared model of the side being changed, narrowed to IMySqlEvent by
     * OptionalInstance.of.
     */
    private Optional<IMySqlEvent> getEvent(final IModelDifference diff, final boolean isSource) {
        if (isSource) {
            return OptionalInstance.of(diff.getSourceModel(), IMySqlEvent.class);
        }
        return OptionalInstance.of(diff.getTargetModel(), IMySqlEvent.class);
    }
}
