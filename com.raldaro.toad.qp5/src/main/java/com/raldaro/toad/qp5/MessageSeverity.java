/*
 * Severity levels for parser messages, each with a numeric id taken from IMessageInfo and a string
 * id for annotations.
 */
package com.raldaro.toad.qp5;

import qp5j.Severity;

public enum MessageSeverity {
  
  ERROR(IMessageInfo.SEVERITY_ERROR, "com.raldaro.toad.annotation.syntaxError"),
  WARNING(IMessageInfo.SEVERITY_WARNING, "com.raldaro.toad.annotation.syntaxWarning"),
  INFO(IMessageInfo.SEVERITY_INFO, "com.raldaro.toad.annotation.syntaxInfo");
  
  /**
   * Error and Warning map directly, and every other native severity becomes INFO. A null argument
   * throws NullPointerException from the switch.
   */
  public static MessageSeverity getBySeverity(final Severity s) {
    
    switch (s) {
      case Error:
        return ERROR;
      case Warning:
        return WARNING;
      default:
        return INFO;
    }
  }
  
  public final int id;
  public final String stringId;
  
  private MessageSeverity(final int id, final String stringId) {
    this.id = id;
    this.stringId = stringId;
  }
}
