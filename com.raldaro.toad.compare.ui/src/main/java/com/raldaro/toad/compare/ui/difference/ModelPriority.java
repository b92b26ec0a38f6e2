/*
 * Lists database object kinds; ordinal() and values() follow this declaration order, so moving a
 * constant changes them.
 */
package com.raldaro.toad.compare.ui.difference;

public enum ModelPriority {
    TABLE(),
    VIEW(),
    MATERIALIZED_VIEW(),
    PROCEDURE(),
    FUNCTION(),
    TRIGGER_FUNCTION(),
    PACKAGE(),
    PACKAGE_BODY(),
    TYPE(),
    TRIGGER(),
    INDEX(),
    SEQUENCE(),
    SYNONYM(),
    EVENT(),
    FOREIGN_TABLE(),
    COLLATION(),
    DOMAIN(),
    RULE(),
    AGGREGATE()
}
