/*
 * Base helper bound to one model object that creates and caches generator settings per database
 * object type. getGeneratorSettings fills the caller's map the first time a type is requested.
 * createGeneratorSettings builds settings from compare settings only when the object is contained,
 * and returns null otherwise.
 */
package com.raldaro.toad.generator.create;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.generator.settings.GeneratorSettingsFactory;

import java.util.Map;

public abstract class AbstractGeneratorHelper<T extends IObject> implements IGeneratorHelper {

    protected T object;


    public AbstractGeneratorHelper(T object) {
        this.object = object;
    }

    public Map<GeneratorSettingsConstants, Object> createGeneratorSettings(CompareSettings compareSettings) {
        if(object instanceof IContainedObject) {
            return GeneratorSettingsFactory.getSettings(compareSettings);
        }
        return null;
    }

    public Map<GeneratorSettingsConstants, Object> getGeneratorSettings(DatabaseObjectType type, Map<DatabaseObjectType,Map<GeneratorSettingsConstants,Object>> settingsMap, CompareSettings compareSettings) {
        Map<GeneratorSettingsConstants,Object> settings = settingsMap.get(type);
        // A null result is also stored. So for an object that is not contained, every call creates
        // settings again and puts null back into the map.
        if(settings == null) {
            settings = createGeneratorSettings(compareSettings);
            settingsMap.put(type, settings);
        }
        return settings;
    }
}
