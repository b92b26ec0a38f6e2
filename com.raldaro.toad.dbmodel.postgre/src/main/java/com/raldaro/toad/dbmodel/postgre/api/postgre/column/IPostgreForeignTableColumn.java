/*
 * Column extension holding a set of foreign-table column options, added and removed one at a time.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.column;

import java.util.Set;

public interface IPostgreForeignTableColumn extends IPostgreColumnExtension
{
    Set<ForeignTableColumnOption> getOptions();

    void addOption(ForeignTableColumnOption option);

    void removeOption(ForeignTableColumnOption option);
}
