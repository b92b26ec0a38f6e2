/*
 * Names a persistent JFace preference store type without adding methods.
 */
package com.raldaro.toad.ui.api;

import org.eclipse.jface.preference.IPersistentPreferenceStore;

public interface IEdgePreferenceStore extends IPersistentPreferenceStore {

}
