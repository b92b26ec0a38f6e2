/*
 * Exposes the token, if any, that labels a JSON outline node within its parent.
 */
package com.raldaro.toad.ui.sourceviewer;

import com.raldaro.toad.qp5.IToken;

public interface IJsonOutlineNodeWithParent {

    IToken getParentToken();
}
