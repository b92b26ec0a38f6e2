/*
 * Produces the SQL to enable or disable one trigger by filling a library query template with the
 * trigger's target name and its own name.
 */
package com.raldaro.toad.postgre.core.command;

import com.raldaro.toad.core.command.ICommandFactory;
import com.raldaro.toad.model.ITrigger;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;

import java.text.MessageFormat;
import java.util.Objects;

/**
 * Command Factory for PostgreSQL triggers
 * 
 * 
 */
public class PgTriggerCommandFactory implements ICommandFactory {

  private final ITrigger trigger;

  public PgTriggerCommandFactory(ITrigger trigger) {
    Objects.requireNonNull(trigger);
    this.trigger = trigger;
  }

  @Override
  public String getScript(String action) {
    // A null action throws NullPointerException here; any action other than the two shown returns
    // an empty string.
    switch (action) {

      case "ENABLE_TRIGGER":
        // The target's script name, taken with true, fills argument 0; the trigger's, taken with
        // false, fills argument 1.
        return MessageFormat.format(PgQueryLibrary.query("ENABLE_TRIGGER"), trigger.getTarget().getScriptName(true),
            trigger.getScriptName(false));

      case "DISABLE_TRIGGER":
        return MessageFormat.format(PgQueryLibrary.query("DISABLE_TRIGGER"), trigger.getTarget().getScriptName(true),
            trigger.getScriptName(false));

      default:
        return "";

    }
  }
}
