/*
 * Runs the licensing state machine. call first checks that the context's starting state is
 * annotated INITIAL, then run asks each state for its successor until FINISHED. All states share
 * one EntitlementProcessContext, whose exit flag is what isInExitState reports. If an Error
 * escapes from a state after which the application cannot go on, the process sets that flag and
 * exits before rethrowing.
 */
package com.raldaro.toad.ui.license.process.internal;

import com.raldaro.toad.ui.license.process.IEntitlementProcess;
import com.raldaro.toad.util.logging.Logger;

import java.lang.annotation.AnnotationFormatError;
import java.lang.reflect.Field;

/**
 * Implementation of {@link IEntitlementProcess} - runs process. Package access; created only through
 * {@link EntitlementProcessFactory}.
 */
class EntitlementProcess implements IEntitlementProcess {
  private final EntitlementProcessContext context;
  private static final String ENTITLEMENT_STATE_TYPE_IS_NOT_INITIAL_STATE = "Entitlement state type is not initial state: ";

  EntitlementProcess(EntitlementProcessContext context) {
    this.context = context;
  }

  @Override
  public EntitlementProcessState call() {
    // The initial-state check runs before run, so a rejected state throws its
    // AnnotationFormatError before any state executes.
    return this.run(this.assertInitialState(this.context.getInitialState()));
  }

  EntitlementProcessState run(EntitlementProcessState stateParam) {
    EntitlementProcessState state = stateParam;
    try {
      while (state != EntitlementProcessState.FINISHED) {
        Logger.getLogger(this.getClass()).debug(state.name());
        state = state.next(this.context);
      }
      return state;
    } catch (Error ex) {
      if (!this.canApplicationContinue(state)) {
        this.context.setInExitState(true);
        this.context.io.exitApplication();
      }
      throw ex;
    }
  }

  EntitlementProcessState assertInitialState(EntitlementProcessState state) throws AnnotationFormatError {
    try {
      // This lookup works because each enum constant is a public static field with the constant's
      // name, and the annotation sits on that field.
      Field field = state.getClass().getField(state.name());
      EntitlementProcessStateType annotation = field.getAnnotation(EntitlementProcessStateType.class);
      if (annotation == null || annotation.value() != EntitlementProcessStateType.EStateType.INITIAL) {
        throw new AnnotationFormatError(("Entitlement state type is not initial state: " + state.name()));
      }
      return state;
    } catch (NoSuchFieldException | SecurityException e) {
      throw new AnnotationFormatError(("Entitlement state type is not initial state: " + state.name()), e);
    }
  }

  boolean canApplicationContinue(EntitlementProcessState state) {
    if (state == EntitlementProcessState.USER_NOT_LOGGED_IN
        || state == EntitlementProcessState.CACHED_ENTITLEMENTS_NOT_VALIDATED_30_DAYS) {
      return false;
    }
    return true;
  }

  @Override
  public boolean isInExitState() {
    return this.context.isInExitState();
  }

}
