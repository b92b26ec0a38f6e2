/*
 * Marks each process state as initial, transition or final. Runtime retention and the field target
 * let assertInitialState read the mark from the enum constant's field.
 */
package com.raldaro.toad.ui.license.process.internal;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation used for type of {@link EntitlementProcess} states.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface EntitlementProcessStateType {

  EStateType value();

  public enum EStateType {
    INITIAL,
    TRANSITION,
    FINAL
  }

}
