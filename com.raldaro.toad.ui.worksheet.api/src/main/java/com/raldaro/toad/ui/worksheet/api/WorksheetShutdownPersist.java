package com.raldaro.toad.ui.worksheet.api;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Indicates methods which shall be executed on worksheet close.
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface WorksheetShutdownPersist {

    /**
     * Identifier allowing to mark handlers as linked to given identifier.
     */
    String WORKSHEET_SHUTDOWN_HANDLER_ID = "worksheetShutdownHandlerId";
}
