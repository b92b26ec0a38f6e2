package com.raldaro.toad.ui.contentassist;

/**
 * Declaration order is the ranking: previous() and any ordinal comparison rely on it, so inserting
 * or moving a constant changes which proposals rank above others.
 */
public enum TemplatePriority {
    BACK,

    // templates
    FOLDER_LOW, FOLDER_DEFAULT, FOLDER_HIGH,

    // sql keywords
    KEYWORD_LOW, KEYWORD_NORMAL, KEYWORD_HIGH,

    // operator, keywords with function parameters
    OPERATOR_LOW, OPERATOR_NORMAL, OPERATOR_HIGH,

    // already in use columns, tables or aliases
    LOWEST, LOW, NORMAL, HIGH,

    // columns belonging to related tables
    RELATED_LOW, RELATED_NORMAL, RELATED_HIGH,

    // columns belonging to main table
    MAIN_LOW, MAIN_NORMAL, MAIN_HIGH,

    // columns with compatible data type
    EQUAL_DATATYPE_LOW, EQUAL_DATATYPE_NORMAL, EQUAL_DATATYPE_HIGH, EQUAL_DATATYPE_TOP,

    // loading proposal
    LOADING;

    public TemplatePriority previous() {
        // Steps down one constant but never below FOLDER_LOW, so BACK is never returned;
        // FOLDER_LOW.previous() and BACK.previous() both give FOLDER_LOW.
        return ordinal() > FOLDER_LOW.ordinal() ? TemplatePriority.values()[ordinal()-1] : FOLDER_LOW;
    }

    /**
     * selects the priority adequate to the location of the keyword within its group:
     *  0 -> HIGH
     *  1 -> NORMAL
     * ... -> LOW
     *
     * @param locationIndex location of the keyword within its group
     */
    public static TemplatePriority getKeywordPriority(int locationIndex) {
        // Negative indices fall through to KEYWORD_LOW, as do all indices of 2 and above.
        if (locationIndex == 0) {
            return KEYWORD_HIGH;
        } else if (locationIndex == 1) {
            return KEYWORD_NORMAL;
        } else {
            return KEYWORD_LOW;
        }
    }

    public boolean isRelated() {
        return this == RELATED_HIGH || this == RELATED_LOW || this == RELATED_NORMAL;
    }


    /**
     * This method shifts priority to data type priorities separated from regular priorities.
     */
    public TemplatePriority getDataTypePriority() {
        // Only NORMAL and above are lifted; LOWEST, LOW and every non-column priority come back
        // unchanged. For example, MAIN_HIGH becomes EQUAL_DATATYPE_TOP and RELATED_LOW becomes
        // EQUAL_DATATYPE_NORMAL.
        switch (this) {
            case NORMAL:
            case HIGH:
                return EQUAL_DATATYPE_LOW;
            case RELATED_LOW:
            case RELATED_NORMAL:
            case RELATED_HIGH:
                return EQUAL_DATATYPE_NORMAL;
            case MAIN_LOW:
            case MAIN_NORMAL:
                return EQUAL_DATATYPE_HIGH;
            case MAIN_HIGH:
                return EQUAL_DATATYPE_TOP;
            default:
                return this;
        }
    }

    /**
     * This method maps priorities of related and main elements to underlying, existing, priorities
     */
    public TemplatePriority getExistingPriority() {
        // Every other constant, including the keyword, operator and data type groups and HIGH
        // itself, maps to LOWEST.
        switch (this) {
            case RELATED_LOW:
            case RELATED_NORMAL:
            case RELATED_HIGH:
            case MAIN_LOW:
            case MAIN_NORMAL:
            case MAIN_HIGH:
                return TemplatePriority.HIGH;
            default:
                return LOWEST;
        }
    }
}
