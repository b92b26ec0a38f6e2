/*
 * Builds a single DROP statement with IF EXISTS for a named object. Subclasses set the type word
 * through getTypeName and choose whether to add CASCADE through dropCascade. Both public overloads
 * turn the object into a script name with MySqlTextHelper and pass it to the private builder. The
 * contained-object overload can also prefix the container name.
 */
package com.raldaro.toad.generator.drop;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.mysql.core.MySqlTextHelper;

import java.util.Map;

public abstract class MariaDropGenerator {
    public StringBuilder getDropScript(IContainedObject dbo, boolean useParentName) {
        // Example: with useParentName true, container db and object t give the script names of db
        // and t joined by a dot, each part converted separately.
        String name = useParentName ? getNameWithParent(dbo) : getName(dbo);

        return getDropScript(name);
    }

    public StringBuilder getDropScript(IObject dbo, Map<GeneratorSettingsConstants, Object> settings) {
        String name = getName(dbo);

        return getDropScript(name);
    }

    private StringBuilder getDropScript(String objectName) {
        // Subclasses turn this on by overriding dropCascade; the default below leaves it off.
        String cascade = dropCascade() ? " CASCADE" : "";

        // The type word is an Object written through %s, so its toString forms the keyword.
        String script = String.format("DROP %s IF EXISTS %s%s;", getTypeName(), objectName, cascade);

        return new StringBuilder(script);
    }

    private String getNameWithParent(IContainedObject dbo) {
        return String.format("%s.%s", MySqlTextHelper.getInstance().makeScriptName(dbo.getContainer().getName()),
                MySqlTextHelper.getInstance().makeScriptName(dbo.getName())
        );
    }

    private String getName(IObject dbo) {
        return MySqlTextHelper.getInstance().makeScriptName(dbo.getName());
    }

    protected abstract Object getTypeName();

    protected boolean dropCascade() {
        return false;
    }
}
