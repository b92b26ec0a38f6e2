/*
 * Redshift flavour of the PostgreSQL model convertor, which reuses all parent conversion logic and
 * overrides only newInstance so that copies stay Redshift convertors built with the same platform
 * mapper.
 */
package com.raldaro.toad.redshift.core.dbmodel;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.platform.IPlatform;
import com.raldaro.toad.postgre.core.dbmodel.PgModelConvertor;

import java.util.function.Function;

public class RedshiftModelConvertor extends PgModelConvertor {

    public RedshiftModelConvertor(Function<IConnector, IPlatform> platformMapper) {
        super(platformMapper);
    }

    @Override
    protected RedshiftModelConvertor newInstance() {
        return new RedshiftModelConvertor(platformMapper);
    }
}
