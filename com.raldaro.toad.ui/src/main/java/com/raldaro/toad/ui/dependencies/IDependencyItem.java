/*
 * The data behind one node of a dependency tree: its database object, connector, scope, name and
 * type name, and its uses and used-by collections.
 */
package com.raldaro.toad.ui.dependencies;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IUsedByLink;
import com.raldaro.toad.model.IUsesLink;

public interface IDependencyItem
{
    public IDboCollection<IUsesLink> getUses();

    public IDboCollection<IUsedByLink> getUsedBy();

    public IConnector getConnector();

    public IDbo getDbo();

    public String getScopeName();

    public String getName();

    public String getTypeName();
}
