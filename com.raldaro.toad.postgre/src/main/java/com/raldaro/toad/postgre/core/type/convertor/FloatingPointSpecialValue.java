package com.raldaro.toad.postgre.core.type.convertor;

/**
 * Floating point data types could provide three extra values, which go out the normal set: Infinity, -Infinity and
 * NaN(Not a Number).
 * <p>
 * This class helps to identify such values and normalize their spelling.
 */
public class FloatingPointSpecialValue {

    private final String value;

    public FloatingPointSpecialValue(String value) {
        this.value = value;
    }

    /**
     * @return true if provided value has special meaning, otherwise - false
     */
    public boolean isSpecial() {
        // Match is case-insensitive, so "nan" and "INFINITY" both count; null never matches.
        if (SpecialValue.getValueIgnoreCase(value) != null) {
            return true;
        }
        return false;
    }

    /**
     * @return normalized special value, which differs from provided, if provided value differs in case; and an empty
     * string, if given string does not have special meaning
     */
    public String getNormalized() {
        SpecialValue result = SpecialValue.getValueIgnoreCase(value);
        // Empty string, not null, when the value is not special.
        return result != null ? result.getValue() : "";
    }

    /**
     * Enumeration to describe special floating point values. It has parameter to keep string representation.
     */
    public enum SpecialValue {
        /**
         * Spellings are those accepted by Float.valueOf, which callers rely on.
         */
        INFINITY("Infinity"),
        NEGATIVE_INFINITY("-Infinity"),
        NOT_A_NUMBER("NaN");

        SpecialValue(String value) {
            this.value = value;
        }

        /**
         * @return original string representation of corresponding special value
         */
        public String getValue() {
            return value;
        }

        private String value;

        /**
         * Helper method, to find special value, which string representation is same as provided value, ignoring case.
         *
         * @param value
         *        input string, constructed on user raw data or object data
         * @return value from SpecialValue enumeration; null if value does not have special meaning.
         */
        public static SpecialValue getValueIgnoreCase(String value) {
            // Linear scan over three constants; order does not matter since spellings differ.
            for (SpecialValue specialValue : values()) {
                if (specialValue.getValue().equalsIgnoreCase(value)) {
                    return specialValue;
                }
            }
            return null;
        }
    }
}
