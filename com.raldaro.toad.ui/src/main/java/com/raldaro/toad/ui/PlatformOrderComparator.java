/*
 * Comparator that sorts platform contributors by the fixed position of their database system in a
 * short list.
 */
package com.raldaro.toad.ui;

import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.ui.factory.IDatabasePlatformContributor;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 *  Orders platform contributors by their {@link DatabaseSystem}
 */
public final class PlatformOrderComparator implements Comparator<IDatabasePlatformContributor>
{
    /**
     * Sort order by list index: MYSQL 0, POSTGRESQL 1, EDB 2, REDSHIFT 3.
     */
    private static final List<DatabaseSystem> ORDER = Arrays
            .asList( new DatabaseSystem[] { DatabaseSystem.MYSQL, DatabaseSystem.POSTGRESQL, DatabaseSystem.EDB,
                DatabaseSystem.REDSHIFT });
    /**
     * {@inheritDoc}
     */
    @Override
    public int compare( IDatabasePlatformContributor o1, IDatabasePlatformContributor o2 )
    {
        // indexOf gives -1 for a system not in the list, so such contributors sort before all
        // listed ones. For example MYSQL against REDSHIFT gives 0 - 3 = -3.
        return ORDER.indexOf( o1.getDatabaseSystem() ) - ORDER.indexOf( o2.getDatabaseSystem() );
    }
}
