/*
 * Contract for a driver-table control with preference-page style steps: update, performDefaults,
 * performOk and enabling. It also sets and reads a default driver, looks up an adapter by tag and
 * version or key, and exposes its Composite.
 */
package com.raldaro.toad.ui.widgets;

import com.raldaro.toad.adapter.AbstractDatabaseAdapter;

import java.util.Optional;

import org.eclipse.swt.widgets.Composite;

public interface IDriverTable {
	
	/**
	 * A no-op instance whose getDefaultDriver and getControl return null and whose findAdapter
	 * returns null rather than an empty Optional, so callers must null-check before using that
	 * result.
	 */
	public IDriverTable NULL = new IDriverTable() {
		
		@Override
		public void updateViewer() {
		}
		@Override
		public void update() {
		}
		@Override
		public void setEnabled(boolean enable) {
		}
		@Override
		public void setDefaultDriver(String defaultDriver) {
		}
		@Override
		public void performOk() {
		}
		@Override
		public void performDefaults() {
		}
		@Override
		public String getDefaultDriver() {
			return null;
		}
		@Override
		public Optional<AbstractDatabaseAdapter> findAdapter(String tag, String versionOrKey) {
			return null;
		}
		@Override
		public Composite getControl() {
			return null;
		}
	};
	
	void update();

	void performDefaults();

	void performOk();

	void setEnabled(boolean enable);

	void updateViewer();

	Optional<AbstractDatabaseAdapter> findAdapter(String tag, String versionOrKey);

	void setDefaultDriver(String defaultDriver);

	String getDefaultDriver();

	Composite getControl();

}
