/*
 * Column extension holding a single storage-type string; copies, equality and hash codes all
 * derive from that string alone.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql.column;

import java.util.Objects;

/**
 * An extension for NDB disk storage columns (cluster storage).
 */
public class StorageType implements IColumnExtension {
    private static final long serialVersionUID = 8560783830144558282L;

    private final String storageType;

    public StorageType(final String storageType) {
        this.storageType = storageType;
    }

    public String getStorageType() {
        return this.storageType;
    }

    @Override
    public IColumnExtension getCopy() {
        return new StorageType(this.storageType);
    }

    @Override
    public final boolean equals(final Object o) {
        // The instanceof test also returns false for null, and the final equals and hashCode keep
        // subclasses from changing this comparison.
        if (!(o instanceof StorageType)) {
            return false;
        }

        final StorageType type = (StorageType) o;
        // Objects.equals treats two instances whose storage types are both null as equal.
        return Objects.equals(this.storageType, type.storageType);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.storageType);
    }
}
