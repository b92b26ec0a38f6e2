/*
 * Gives callers one method that returns an ISqlScript from whatever implements it.
 */
package com.raldaro.toad.ui.dialogs.model.databinding;

import com.raldaro.toad.execution.sql.ISqlScript;

public interface ISqlScriptProvider {

	ISqlScript getSqlScript();

}
