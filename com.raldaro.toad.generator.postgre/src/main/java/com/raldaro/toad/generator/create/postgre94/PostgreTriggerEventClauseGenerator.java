/*
 * Builds the event part of a trigger definition. The event's own script comes first. When the
 * event names any columns, OF and the column list follow. One shared instance is created on the
 * first getInstance call and reused after that.
 */
package com.raldaro.toad.generator.create.postgre94;

import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.TriggerEvent;
import com.raldaro.toad.generator.create.AbstractGenerator;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class PostgreTriggerEventClauseGenerator extends AbstractGenerator implements IScriptGenerator<TriggerEvent> {

    private static PostgreTriggerEventClauseGenerator instance = null;

    public static PostgreTriggerEventClauseGenerator getInstance(){
        if(instance == null){
            instance = new PostgreTriggerEventClauseGenerator();
        }
        return instance;
    }

    @Override
    public ScriptBuilder getScript(TriggerEvent given, Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
        PostgreScriptBuilder scriptBuilder = new PostgreScriptBuilder();

        // The event text always comes first. The OF list is added only after it, so an event
        // without columns produces just that text.
        scriptBuilder.append(given.getScript());

        // isEmpty is called on the column list directly, so the event must return a non-null list.
        // An empty list skips the OF clause.
        if(!given.getEventColumns().isEmpty()){
            scriptBuilder.appendUniqueKeyword(new KeyWord("OF", "OF"));
            scriptBuilder.appendList(false, given.getEventColumns());
        }

        return scriptBuilder;
    }
}
