/*
 * Models a MySQL server as the root object under the model. `getInfo` asks a
 * `ServerConnectorInfoProvider`, built on this server's connector, for text about the server.
 * `getModelCollections` exposes the base collections as a typed list. `equals` adds a connector
 * check on top of the base equality.
 */
package com.raldaro.toad.mysql.model;

import com.raldaro.toad.core.DbModel;
import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.ServerConnectorInfoProvider;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.IServerVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlServerVisitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MySqlServer extends AbstractMySqlObject implements IMySqlServer {
    public MySqlServer(IDbo parent, IDbStructDef dbStructDef, String name) {
        super(parent, dbStructDef, name, ModelType.SERVER);
    }

    public String getInfo() {
        // A new provider is created on each call, so no info is kept between calls.
        ServerConnectorInfoProvider infoProvider = new ServerConnectorInfoProvider(this.getConnector());
        return infoProvider.getInfo(this.getName());
    }

    public boolean supportRefactoring() {
        return false;
    }

    /**
     * Copies the base collections into a new list through an unchecked cast. Changes to the
     * returned list do not affect the server's own collections.
     */
    public List<IDboCollection<? extends IDbo>> getModelCollections() {
        ArrayList<IDboCollection<? extends IDbo>> collections = new ArrayList<>();

        for (IDboCollection collection : (Collection<IDboCollection>) (Collection) this.getCollections()) {
            collections.add(collection);
        }

        return collections;
    }

    public boolean equals(Object obj) {
        // The cast on the other object only runs after the base equality holds, because `&&`
        // short-circuits. Equality then also needs this connector to equal the connector of the
        // other server's parent `DbModel`.
        return super.equals(obj) && this.getConnector().equals(((DbModel)((MySqlServer)obj).getParent()).getConnector())?true:false;
    }

    public void accept(IDboVisitor visitor) {
        // Prefers the MySQL server visitor over the generic server visitor. Only one `visit` is
        // called.
        if(visitor instanceof IMySqlServerVisitor) {
            ((IMySqlServerVisitor)visitor).visit(this);
        } else if(visitor instanceof IServerVisitor) {
            ((IServerVisitor)visitor).visit(this);
        } else {
            super.accept(visitor);
        }
    }
}
