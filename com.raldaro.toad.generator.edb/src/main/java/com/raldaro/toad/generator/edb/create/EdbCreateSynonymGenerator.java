/*
 * Builds a CREATE SYNONYM statement for an EDB synonym as CREATE, optional OR REPLACE, optional
 * PUBLIC, SYNONYM, the synonym name, FOR, the two-part target name, an optional database link, and
 * a closing semicolon. Settings decide OR REPLACE and whether the synonym name is qualified with
 * its container. One shared instance is handed out by getInstance.
 */
package com.raldaro.toad.generator.edb.create;

import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.edb.api.edb.synonym.IEdbSynonym;
import com.raldaro.toad.generator.create.AbstractGenerator;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.util.string.Str;

import java.util.Map;

public class EdbCreateSynonymGenerator<T extends IEdbSynonym> extends AbstractGenerator implements IScriptGenerator<T> {
    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static EdbCreateSynonymGenerator<IEdbSynonym> instance;

    public static EdbCreateSynonymGenerator<IEdbSynonym> getInstance() {
        if (instance == null) {
            instance = new EdbCreateSynonymGenerator<>();
        }
        return instance;
    }

	@Override
	public ScriptBuilder getScript(T object, Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
		
		ScriptBuilder script = new PostgreScriptBuilder();
		
        script.appendUniqueKeyword(new KeyWord("CREATE", "CREATE"));
        // Boolean.TRUE.equals means OR REPLACE is added only for an explicit true; a missing key
        // or false leaves it out.
        if(Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_OR_REPLACE)))
        	script.appendUniqueKeyword(new KeyWord("OR REPLACE", "OR REPLACE"));

        // isPublic returns an object that can be null; a null value skips the PUBLIC step
        // entirely.
        if (object.isPublic()!=null)
        	script.appendBooleanTrue("PUBLIC", object.isPublic());
        script.appendUniqueKeyword(new KeyWord("SYNONYM", "SYNONYM"));
        
        // With the setting true, a synonym emp in container hr is written as the two-part name
        // {hr, emp}; otherwise only {emp}.
        if(Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_PARENT_NAME))) {
            script.appendName(new String[] {object.getContainer().getName(), object.getName() });
        } else {
            script.appendName(new String[] { object.getName() });
        }

        script.appendUniqueKeyword(new KeyWord("FOR", "FOR"));
        
        // The target is always written as two parts, the object's container and the object's name.
        script.appendName(new String[] { object.getObjectContainer(), object.getObjectName() });
        // The link is appended only when the Optional holds a non-empty string, wrapped between
        // the prefix [@ and the suffix ].
        if (object.getDbLink().isPresent() && !Str.isEmpty(object.getDbLink().get())) {
            script.appendNameWithPrefixAndSuffix("[@", object.getDbLink().get(), "]");
        }
        
		return script.appendSemicolon();
	}
}
