/*
 * Statement that has a name, given both as text and as the token holding it.
 */
package com.raldaro.toad.qp5;

public interface INamedStatement {
  
  String getName();
  
  IToken getNameToken();
}
