/*
 * Converts a MySQL user object into a MariaDB user model. visit maps the user's connector to a
 * platform through the function given at construction, builds that platform's model, and passes
 * name, host and model to the Maria builder. newInstance gives each copy the same mapper.
 */
package com.raldaro.toad.maria.core.dbmodel;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.maria.api.builder.IMariaBuilderFactory;
import com.raldaro.toad.dbmodel.platform.IPlatform;
import com.raldaro.toad.mysql.dbmodel.MySqlCommonModelConvertor;
import com.raldaro.toad.mysql.model.IMySqlUser;

import java.util.function.Function;

public class MariaModelConvertor extends MySqlCommonModelConvertor {

    public MariaModelConvertor(Function<IConnector, IPlatform> platformMapper) {
        super(platformMapper);
    }

    @Override
    protected MariaModelConvertor newInstance() {
        return new MariaModelConvertor(platformMapper);
    }

    @Override
    protected IMariaBuilderFactory builder(IConnector iConnector) {
        // Narrows the inherited builder; if the superclass returns a factory of another type, the
        // cast throws ClassCastException.
        return (IMariaBuilderFactory) super.builder(iConnector);
    }

    public void visit(IMySqlUser user) {
        IPlatform platform = platformMapper.apply(user.getConnector());
        // The built user is stored in the inherited model field rather than returned.
        model = builder(user.getConnector())
                .user(
                        user.getUserName(),
                        user.getHost(),
                        platform.createDbModel(user.getConnector())
                )
                .build();
    }

}
