/*
 * Builds a MySQL CREATE TRIGGER script in statement order: CREATE, the definer clause, TRIGGER and
 * its name, the timing and event, ON with the event table, FOR EACH ROW, an optional ordering
 * reference to another trigger, the trigger body and a semicolon. The GENERATE_PARENT_NAME setting
 * controls both the trigger name and the event table. The two are therefore qualified together or
 * left bare together.
 */
package com.raldaro.toad.generator.create.mysql55;

import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.IMySqlTrigger;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.TriggerOrder;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.AbstractMySqlGenerator;
import com.raldaro.toad.generator.create.mysql.clauses.DefinerClauseGenerator;
import com.raldaro.toad.generator.create.mysql.scriptbuilder.MySqlScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class MySqlCreateTriggerGenerator<T extends IMySqlTrigger> extends AbstractMySqlGenerator implements IScriptGenerator<T>
{

    private static MySqlCreateTriggerGenerator<IMySqlTrigger> instance;

    public static MySqlCreateTriggerGenerator<IMySqlTrigger> getInstance()
    {
        if (instance == null)
        {
            instance = new MySqlCreateTriggerGenerator<IMySqlTrigger>();
        }

        return instance;
    }

    /**
     * Return a {@code ScriptBuilder} containing the script definition for creating the given trigger.
     */
    @Override
    public ScriptBuilder getScript(T persistentObject, Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException
    {

        ScriptBuilder script = new MySqlScriptBuilder();

        script.appendUniqueKeyword(new KeyWord("CREATE", "CREATE"));

        // A new DefinerClauseGenerator is created on each call, and its output is appended as a
        // separate builder.
        ScriptBuilder definerScript = new DefinerClauseGenerator().getScript(persistentObject.getDefiner(), settings);
        script.append(definerScript);

        script.appendUniqueKeyword(new KeyWord("TRIGGER", "TRIGGER"));

        if (Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME)))
        {
            script.appendName(persistentObject.getContainer().getName(), persistentObject.getName());
        }
        else
        {
            script.appendName(persistentObject.getName());
        }

        script.append(persistentObject.getTriggerTime());

        script.append(persistentObject.getTriggerEvent());

        script.appendUniqueKeyword(new KeyWord("ON", "ON"));

        if (Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME)))
        {
            // With parent names on, the quoted schema name plus a dot is written as one piece and
            // the table then follows without a space; for schema s and table t this gives s.t.
            script.append(script.getTextHelper().makeScriptName(persistentObject.getEventObjectSchema()) + ".", persistentObject.getEventObjectSchema());
        }
        else
        {
            // Without parent names a plain space stands in for the schema prefix, because the
            // table below is appended without its own leading space.
            script.appendSpace();
        }
        script.appendWithoutSpace(script.getTextHelper().makeScriptName(persistentObject.getEventObjectTable()), persistentObject
                .getEventObjectTable());

        script.appendUniqueKeyword(new KeyWord("FOR EACH ROW", "FOR EACH ROW"));

        TriggerOrder triggerOrderExtension = (TriggerOrder) persistentObject.getTriggerExtension(TriggerOrder.class);
        // The ordering clause is written only when the trigger has a TriggerOrder extension that
        // names another trigger; a null extension or a null name skips it.
        if (triggerOrderExtension != null && triggerOrderExtension.getTriggerRef().getOtherTriggerName() != null)
        {
            script.append(triggerOrderExtension);
            script.appendName(triggerOrderExtension.getTriggerRef().getOtherTriggerName());
        }

        script.append(persistentObject.getSource(), persistentObject.getSource());

        return script.appendSemicolon();
    }

}
