/*
 * Position span that also carries its text.
 */
package com.raldaro.toad.qp5;

public interface ITextInfo extends IPositionInfo {
  
  String getText();
}
