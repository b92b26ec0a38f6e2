/*
 * Singleton function mapping an EnumWrapper to text: it unwraps the enum and hands it to
 * EnumHelper.enumToString.
 */
package com.raldaro.toad.dbmodel.serialization.util;

import com.raldaro.toad.dbmodel.api.EnumWrapper;
import com.raldaro.toad.util.EnumHelper;

import java.util.function.Function;

public final class EnumToStringMapper implements Function<EnumWrapper<?>, String> {
    private EnumToStringMapper() {}

    @Override
    public String apply(EnumWrapper<?> o) {
        return EnumHelper.enumToString(o.getEnum());
    }

    /**
     * INSTANCE is built only when getInstance first touches this class, and class initialisation
     * runs once.
     */
    private static class LazyHolder  {
        private static final EnumToStringMapper INSTANCE = new EnumToStringMapper();
    }

    public static EnumToStringMapper getInstance() { return LazyHolder.INSTANCE; }
}
