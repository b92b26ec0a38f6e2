package com.raldaro.toad.edge.common;

import com.btr.proxy.search.ProxySearch;
import com.raldaro.toad.core.license.IEntitlement;
import com.raldaro.toad.core.license.InvalidEntitlement;

import java.util.Collections;
import java.util.List;

/**
 * The configuration on Linux. There is no offline licence validator for Linux (the Windows
 * configuration runs a Windows executable), so an offline licence file counts as invalid; online
 * licences are not affected. Proxies come from the platform's default search only. On Windows the
 * configuration of the com.raldaro.toad.edge.win fragment, read after this one, is used instead.
 */
public class EdgeConfigurationLinux extends EdgeConfiguration
{
    @Override
    public IEntitlement getOfflineEntitlement(final String osLicenseFile)
    {
        // Whatever the file holds, an offline licence is invalid on Linux.
        return InvalidEntitlement.getInstance();
    }

    @Override
    public List<ProxySearch.Strategy> getProxySelectorStrategies()
    {
        // No strategies are added, so proxy lookup relies on the default search alone.
        return Collections.emptyList();
    }
}
