/*
 * Maps a difference type that counts as a table storage change to its storage parameter name,
 * served through one lazily created instance.
 */
package com.raldaro.toad.generator.change.postgres;

import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.generator.change.ChangeType;

import java.security.InvalidParameterException;
import java.util.Locale;

public class StorageParameterDiffTypeAdapter {
    private static class LazyHolder {

        /**
         * Created on the first getInstance call, when the holder class is initialised; the JVM
         * runs that initialisation only once, even with concurrent callers.
         */
        private static final StorageParameterDiffTypeAdapter INSTANCE = new StorageParameterDiffTypeAdapter();
    }

    private StorageParameterDiffTypeAdapter() {
    }

    public static StorageParameterDiffTypeAdapter getInstance() {
        return LazyHolder.INSTANCE;
    }


    public String adaptDiffTypeToStorageParamName(DifferenceType type) throws InvalidParameterException {
        if (ChangeTypeProvider.getInstance().getSyncType(type) != ChangeType.ALTER_TABLE_STORAGE) {
            throw new InvalidParameterException("Given difference type is not applied as table storage change.");
        }

        // Locale.ROOT keeps the lowercasing independent of the default locale, and only the first
        // "toast_" becomes "toast.", so a constant named TOAST_FOO would give "toast.foo".
        return type.name().toLowerCase(Locale.ROOT).replaceFirst("toast_", "toast.");
    }
}
