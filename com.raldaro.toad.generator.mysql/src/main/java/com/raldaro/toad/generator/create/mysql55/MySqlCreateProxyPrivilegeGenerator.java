/*
 * Supplies the proxy-privilege part of a MySQL GRANT script to
 * AbstractMySqlCreatePrivilegeGenerator. The object is the proxied user and host, no column list
 * is written, and WITH GRANT OPTION is added only when the privilege carries the grant flag.
 */
package com.raldaro.toad.generator.create.mysql55;

import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlProxyPrivilege;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.MySqlUserUtils;
import com.raldaro.toad.generator.create.mysql.AbstractMySqlCreatePrivilegeGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class MySqlCreateProxyPrivilegeGenerator extends AbstractMySqlCreatePrivilegeGenerator<IMySqlProxyPrivilege>
{
    /**
     * Shared instance, created on the first getInstance call and reused afterwards.
     */
    private static MySqlCreateProxyPrivilegeGenerator instance;

    public static MySqlCreateProxyPrivilegeGenerator getInstance()
    {
        if (instance == null)
        {
            instance = new MySqlCreateProxyPrivilegeGenerator();
        }
        return instance;
    }

    private static final String WITH_GRANT_OPTION = "WITH GRANT OPTION";

    @Override
    protected void generateObjectIdentification(ScriptBuilder builder, IMySqlProxyPrivilege persistentObject,
            Map<GeneratorSettingsConstants, Object> settings)
    {
        // The proxied account is rendered as one user-and-host name through MySqlUserUtils, using
        // the builder's own text helper.
        builder.append(MySqlUserUtils.makeScriptName(builder.getTextHelper(), persistentObject.getProxiedUserName(), persistentObject.getProxiedHost()));
    }


    @Override
    protected void generateColumnList(ScriptBuilder builder, IMySqlProxyPrivilege persistentObject)
    {
        // DO NOTHING
    }

    @Override
        protected void generateWithGrantOption(ScriptBuilder builder, IMySqlProxyPrivilege persistentObject)
    {
        // When withGrant() is false nothing is appended, so the grant ends without this clause.
        if (persistentObject.withGrant())
        {
            builder.append(WITH_GRANT_OPTION);
        }
    }
}
