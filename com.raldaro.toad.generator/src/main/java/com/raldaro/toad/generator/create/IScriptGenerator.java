/*
 * Writes a script for one object of type T into a ScriptBuilder using the given settings, and may
 * fail with ValueMissingException.
 */
package com.raldaro.toad.generator.create;

import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public interface IScriptGenerator<T> {
    ScriptBuilder getScript(T object, Map<GeneratorSettingsConstants,Object> settings) throws ValueMissingException;
}
