/*
 * Holds the kind of an index as three slots, table, cluster or bitmap join, each with its own
 * type.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class IndexType extends AbstractDto{
    /**
     * Package-private fields; nothing here stops more than one slot from being set, so each getter
     * may return null.
     */
    TableIndexType table;
    ClusterIndexType cluster;
    BitmapJoinIndexType bitmapJoin;

    public TableIndexType getTable() {
        return table;
    }

    public void setTable(TableIndexType table) {
        this.table = table;
    }

    public ClusterIndexType getCluster() {
        return cluster;
    }

    public void setCluster(ClusterIndexType cluster) {
        this.cluster = cluster;
    }

    public BitmapJoinIndexType getBitmapJoin() {
        return bitmapJoin;
    }

    public void setBitmapJoin(BitmapJoinIndexType bitmapJoin) {
        this.bitmapJoin = bitmapJoin;
    }
}
