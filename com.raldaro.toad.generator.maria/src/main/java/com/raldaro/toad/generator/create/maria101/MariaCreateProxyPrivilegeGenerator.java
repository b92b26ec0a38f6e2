/*
 * Fills the privilege GRANT generator hooks for proxy privileges. The target is the proxied
 * account, built from its user name and host, and no column list is written. The grant option is
 * added only when the privilege carries it. One shared instance is made lazily.
 */
package com.raldaro.toad.generator.create.maria101;

import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaProxyPrivilege;
import com.raldaro.toad.dbmodel.maria.impl.maria.MariaUserUtils;
import com.raldaro.toad.generator.create.maria.AbstractMariaCreatePrivilegeGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

/**
 * The generator that produces script for the generating of the 'GRANT' clause specific for the {@linkplain IMariaProxyPrivilege} object.
 */
public class MariaCreateProxyPrivilegeGenerator extends AbstractMariaCreatePrivilegeGenerator<IMariaProxyPrivilege> {

    /**
     * Appended as raw text rather than through the keyword helper.
     */
    private static final String WITH_GRANT_OPTION = "WITH GRANT OPTION";

    /**
     * Reads the instance field declared below; Java resolves static fields regardless of the order
     * in which they are declared.
     */
    public static MariaCreateProxyPrivilegeGenerator getInstance() {
        if (instance == null) {
            instance = new MariaCreateProxyPrivilegeGenerator();
        }
        return instance;
    }

    private static MariaCreateProxyPrivilegeGenerator instance;

    @Override
    protected void generateObjectIdentification(ScriptBuilder builder, IMariaProxyPrivilege object,
        Map<GeneratorSettingsConstants, Object> settings) {
        // MariaUserUtils combines the proxied user and host using the builder's own text helper,
        // so the account follows the same name formatting as the rest of the script. The settings
        // map is ignored.
        builder.append(MariaUserUtils.makeScriptName(builder.getTextHelper(), object.getProxiedUserName(),
            object.getProxiedHost()));
    }

    @Override
    protected void generateColumnList(ScriptBuilder builder, IMariaProxyPrivilege object) {
        // There is no need to list columns
    }

    @Override
    protected void generateWithGrantOption(ScriptBuilder builder, IMariaProxyPrivilege object) {
        // When withGrant is false, this hook appends nothing.
        if (object.withGrant()) {
            builder.append(WITH_GRANT_OPTION);
        }
    }

}
