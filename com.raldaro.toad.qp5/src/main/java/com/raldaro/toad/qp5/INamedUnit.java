/*
 * Named parse unit whose parameters, variables and exceptions can be listed or looked up by name.
 * Parameters and variables are returned as dual tokens.
 */
package com.raldaro.toad.qp5;

import com.raldaro.toad.qp5.compound.IDualToken;
import com.raldaro.toad.qp5.compound.ParsedException;

import java.util.Collection;

public interface INamedUnit extends IParseUnit, INamedStatement {
  
  public IDualToken getParameter(final String name);
  
  public Collection<IDualToken> getParameters();
  
  public IDualToken getVariable(final String name);
  
  public Collection<IDualToken> getVariables();
  
  public ParsedException getException(final String name);
  
  public Collection<ParsedException> getExceptions();
}
