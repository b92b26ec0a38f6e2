/*
 * Procedure contract that combines the Pg routine, generic procedure and executable contracts
 * without adding members.
 */
package com.raldaro.toad.postgre.model;

import com.raldaro.toad.model.IProcedure;
import com.raldaro.toad.model.run.IDboExecutable;

public interface IPgProcedure extends IPgRoutine, IProcedure, IDboExecutable {


}
