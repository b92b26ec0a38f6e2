/*
 * Applies a change to one ModelVersion; EMPTY leaves the version untouched.
 */
package com.raldaro.toad.team.ui.versions;

public interface IVersionUpdater {
	
	static IVersionUpdater EMPTY = new IVersionUpdater(){
		public void update(ModelVersion version) {}
	};
	
	public void update(ModelVersion version);
}
