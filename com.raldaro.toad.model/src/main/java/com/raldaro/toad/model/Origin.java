/*
 * Names two origins whose toString returns a fixed lowercase label rather than the constant name.
 */
package com.raldaro.toad.model;

public enum Origin {
  DEFAULT("toadedge"),
  TOAD("toad");
  
  private String text;
  
  private Origin(String textParam) {
    this.text = textParam;
  }
  
  @Override
  public String toString() {
    return text;
  }
}
