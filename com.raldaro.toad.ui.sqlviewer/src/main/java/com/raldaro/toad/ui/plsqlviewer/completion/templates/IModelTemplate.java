/*
 * Templates tied to a database object, whose ranking priority can be read and changed.
 */
package com.raldaro.toad.ui.plsqlviewer.completion.templates;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.ui.contentassist.TemplatePriority;

public interface IModelTemplate {
	IDbo getModel();
	TemplatePriority getPriority();
	void setPriority(TemplatePriority priority);
}
