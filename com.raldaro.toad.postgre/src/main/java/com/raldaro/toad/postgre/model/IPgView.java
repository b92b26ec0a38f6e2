/*
 * View contract that is queryable and renameable and declares no members of its own.
 */
package com.raldaro.toad.postgre.model;

import com.raldaro.toad.model.IRenameable;
import com.raldaro.toad.model.IView;

public interface IPgView extends IPgQueryable, IView, IRenameable {

}
