/*
 * Concrete MySQL convertor that adds user conversion on top of the shared visits. It narrows the
 * builder factory to the MySQL factory that can build users.
 */
package com.raldaro.toad.mysql.dbmodel;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.mysql.api.builder.IMySqlBuilderFactory;
import com.raldaro.toad.dbmodel.platform.IPlatform;
import com.raldaro.toad.mysql.model.IMySqlUser;

import java.util.function.Function;

public class MySqlModelConvertor extends MySqlCommonModelConvertor
{
    public MySqlModelConvertor(Function<IConnector, IPlatform> platformMapper)
    {
        super(platformMapper);
    }

    @Override
    protected MySqlModelConvertor newInstance()
    {
        return new MySqlModelConvertor(platformMapper);
    }

    @Override
    protected IMySqlBuilderFactory builder(IConnector connector)
    {
        return (IMySqlBuilderFactory) super.builder(connector);
    }

    @Override
    public void visit(IMySqlUser sqluser)
    {
        // The same platform supplies a new database model for the user, which is passed to the
        // builder along with the user name and host.
        final IPlatform platform = platformMapper.apply(sqluser.getConnector());

        model = builder(sqluser.getConnector()).user(sqluser.getUserName(), sqluser.getHost(),
                                                     platform.createDbModel(sqluser.getConnector())).build();
    }
}
