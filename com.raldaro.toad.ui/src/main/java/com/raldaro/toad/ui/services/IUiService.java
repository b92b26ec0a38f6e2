/*
 * Contract for recording an editor id against a given connector.
 */
package com.raldaro.toad.ui.services;

import com.raldaro.toad.core.IConnector;

public interface IUiService {

	void storeActiveEditor(IConnector cn, String id);
}
