/*
 * Chunk info extended with a validity flag, an identifier-expected flag and content-assist
 * messages that can be read and replaced.
 */
package com.raldaro.toad.qp5;

import java.util.List;

public interface IFullChunkInfo extends IChunkInfo {
  
  List<IMessageInfo> getContentAssistMessages();
  
  boolean isIdentifierExpected();
  
  boolean isValid();
  
  void setContentAssistMessages(List<IMessageInfo> contentAssistMessages);
}
