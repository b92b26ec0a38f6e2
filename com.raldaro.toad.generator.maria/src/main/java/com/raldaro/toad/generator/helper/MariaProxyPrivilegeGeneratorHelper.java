/*
 * Builds the create script for a MariaDB proxy privilege by passing the wrapped privilege and the
 * caller's settings to the proxy-privilege create generator singleton; anything not overridden
 * here comes from the privilege helper base class.
 */
package com.raldaro.toad.generator.helper;

import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaProxyPrivilege;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.maria.helper.AbstractMariaPrivilegeGeneratorHelper;
import com.raldaro.toad.generator.create.maria101.MariaCreateProxyPrivilegeGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class MariaProxyPrivilegeGeneratorHelper extends AbstractMariaPrivilegeGeneratorHelper<IMariaProxyPrivilege>
{
    public MariaProxyPrivilegeGeneratorHelper(IMariaProxyPrivilege object)
    {
        super(object);
    }

    @Override
    public ScriptBuilder getCreateScript(Map<GeneratorSettingsConstants, Object> generatorSetting) throws ValueMissingException
    {
        // A ValueMissingException from the generator is not caught and reaches the caller
        // unchanged.
        return MariaCreateProxyPrivilegeGenerator.getInstance().getScript(object, generatorSetting);
    }
}
