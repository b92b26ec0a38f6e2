package com.raldaro.toad.qp5;

/**
 * One token the parser expects at a syntax message; priority is the index of its "-or-" group
 * (0 = first choice). Equal to another ExpectedToken or to a String with the same text.
 */
public class ExpectedToken {
  
  public final String text;
  public final int priority;
  
  public ExpectedToken(final String text, final int priority) {
    this.text = text;
    this.priority = priority;
  }
  
  /**
   * Priority plays no part in equality or hashCode, so a hash set keeps one entry per text
   * whatever its priority.
   */
  @Override
  public boolean equals(final Object obj) {
    if (obj instanceof ExpectedToken) {
      return text.equals(((ExpectedToken) obj).text);
    }
    return obj instanceof String && text.equals(obj);
  }
  
  @Override
  public int hashCode() {
    return text.hashCode();
  }
  
  @Override
  public String toString() {
    return text;
  }
}
