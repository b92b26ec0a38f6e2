/*
 * Declares operations for updating compile and syntax markers in a viewer, plus setters for a
 * previous and an original source string.
 */
package com.raldaro.toad.ui.util;

import com.raldaro.toad.qp5.IMessageInfo;

import java.util.Collection;

public interface IMarkerViewerManager {

	void updateCompileMarkers(int pos1, int pos2, String identifier);

	void setPreviousSource(String source);

	void setOriginalSource(String source);

	void manageSyntaxMarkers(Collection<IMessageInfo> messages);
}
