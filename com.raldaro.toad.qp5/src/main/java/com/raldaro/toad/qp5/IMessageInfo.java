/*
 * Parser message with line, column, offsets, text, severity, type, expected tokens and assist
 * info.
 */
package com.raldaro.toad.qp5;

import com.raldaro.toad.qp5.intellisense.AssistInfo;

import java.util.List;

import qp5j.MessageType;
import qp5j.Severity;

public interface IMessageInfo {
  
  /**
   * Severity codes run from 1 to 3 and message type codes from 1 to 4. MessageSeverity reuses the
   * severity codes as its ids.
   */
  int SEVERITY_ERROR = 1;
  int SEVERITY_WARNING = 2;
  int SEVERITY_INFO = 3;
  int TYPE_SYNTAX = 1;
  int TYPE_VERSION_DEPENDENCY = 2;
  int TYPE_FORMATTER = 3;
  int TYPE_CANNOT_BE_PARSED = 4;
  
  long getColumn();
  
  long getEndingOffset();
  
  List<ExpectedToken> getExpectedTokens();
  
  long getLine();
  
  MessageSeverity getMessageSeverity();
  
  MessageType getMessageType();
  
  long getOffset();
  
  Severity getSeverity();
  
  String getText();
  
  String getTokenText();
  
  String getMessageText();
  
  AssistInfo getAssistInfo();
}
