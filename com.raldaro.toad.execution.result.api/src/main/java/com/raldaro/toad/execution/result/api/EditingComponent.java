package com.raldaro.toad.execution.result.api;

/**
 * Enum class representing each UI component that uses Data Model Editing
 */
public enum EditingComponent {
    TABLE_DETAIL, WORKSHEET, OTHER
}
