/*
 * Wraps a database object chosen for a query together with an optional alias, an optional synonym
 * target and the view that owns it. Name and scope come from the wrapped object, and the alias is
 * the only member a column viewer may edit. Changing the alias fires a property change and then
 * tells the owning view its columns changed. getComplexName and getComparingValue turn the alias
 * or the name into display and sorting text.
 */
package com.raldaro.toad.ui.wizards.model.view;

import com.raldaro.toad.core.plugin.IColumnViewerSupport;
import com.raldaro.toad.model.IAliasedObject;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ISqlQueryable;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.ui.wizards.model.SelectableDbo;

import java.util.Objects;

public final class WSelectableAliasedDbo extends SelectableDbo implements IColumnViewerSupport, IAliasedObject {
	public WSelectableAliasedDbo() {
		super();
	}

	/**
	 * Returns the alias of WSelectableAliasedDbo.
	 */
	public final String getAlias() {
		return alias;
	}

	/**
	 * Return value to use comparing columns in sorting.
	 * 
	 * @return value.
	 */
	@Override
	public String getComparingValue() {
		// A non-empty alias sorts ahead of the object name; the default "" falls back to
		// getDbo().getName().
		if (!"".equals(getAlias())) { //$NON-NLS-1$
			return getAlias();
		}
		return getDbo().getName();
	}

	/**
	 * Returns the complexName of WSelectableAliasedDbo.
	 */
	public String getComplexName() {
		// Without a wrapped object the caption is empty. Otherwise an object EMP in scope HR shows
		// as EMP (HR.EMP), or with alias e as e (HR.EMP), each name passed through the connector's
		// text helper. alias must be non-null here because isEmpty is called on it.
		if (getDbo() == null) {
			return "";
		}
		final ITextHelper textHelper = getDbo().getConnector().getTextHelper();
		final String dbStorageName = textHelper.getNameFromUserInput(getDbo().getName());
		final String dbStorageFullName = String.format("%s.%s", textHelper.getNameFromUserInput(getDbo().getScopeName()), dbStorageName);
		if (alias.isEmpty()) {
			return String.format("%s (%s)", dbStorageName, dbStorageFullName);
		} else {
			final String dbStorageAlias = textHelper.getNameFromUserInput(getAlias());
			return String.format("%s (%s)", dbStorageAlias, dbStorageFullName);
		}
	}

	@Override
	public Object getMemberValue(int memberIndex) {
		// Maps the viewer's column index to a member using the constants below; an unknown index
		// gives null.
		switch (memberIndex) {
		case SCHEMA_NAME_INDEX:
			return getScopeName();
		case NAME_INDEX:
			return getName();
		case ALIAS_INDEX:
			return getAlias();
		case OBJECT_TYPE_INDEX:
			return getType().getName();
		default:
			return null;
		}
	}

	@Override
	public String getName() {
		return getDbo().getName();
	}

	public ISqlQueryable getQueryable() {
		// A synonym target, when set, is queried in place of the wrapped object, and whichever is
		// returned must implement ISqlQueryable or the cast fails.
		if (getSynonymTarget() != null) {
			return (ISqlQueryable) getSynonymTarget();
		} else {
			return (ISqlQueryable) getDbo();
		}
	}

	@Override
	public String getScopeName() {
		return getDbo().getScopeName();
	}

	/**
	 * Returns the scriptAliasName of WSelectableAliasedDbo.
	 */
	public String getScriptAliasName(ITextHelper textHelper) {
		return textHelper.makeScriptName(getAlias());
	}

	/**
	 * Returns the synonymTarget of WSelectableAliasedDbo.
	 * 
	 * @return com.raldaro.toad.model.IDbo
	 */
	public IDbo getSynonymTarget() {
		return synonymTarget;
	}

	/**
	 * Returns the view of WSelectableAliasedDbo.
	 */
	public WDbView getView() {
		return view;
	}

	/**
	 * Sets the alias property (java.lang.String) value.
	 * 
	 * @see #getAlias
	 */
	public final void setAlias(String alias) {
		String oldAlias = this.alias;
		this.alias = alias;
		firePropertyChange("alias", oldAlias, alias); //$NON-NLS-1$
		// The view is told only after the property change has fired, and only when a view is
		// attached.
		if (view != null) {
			view.columnsChanged();
		}
	}

	public void setMemberValue(Object value, int memberIndex) {
		// Only the alias column is editable; the value must be a String, and edits to other
		// indexes are ignored.
		if (memberIndex == ALIAS_INDEX) {
			setAlias((String) value);
		}
	}

	/**
	 * Sets the synonymTarget property (com.raldaro.toad.model.IDbo) value.
	 * 
	 * @param synonymTarget
	 *            the value of the property
	 * @see #getSynonymTarget
	 */
	public void setSynonymTarget(IDbo synonymTarget) {
		this.synonymTarget = synonymTarget;
	}

	/**
	 * Sets the view property (WDbView) value.
	 * 
	 * @param view
	 *            the WDbView
	 * @see #getView
	 */
	public void setView(WDbView view) {
		this.view = view;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		if (!(obj instanceof WSelectableAliasedDbo)) {
			return false;
		}

		WSelectableAliasedDbo toObj = (WSelectableAliasedDbo) obj;
		// Equal objects must share view, alias, synonym target, name and scope, and then pass the
		// superclass check. Name and scope are read through getDbo, so both sides need a wrapped
		// object.
		if (!Objects.equals(this.view, toObj.view)) {
			return false;
		}
		if (!Objects.equals(this.alias, toObj.alias)) {
			return false;
		}
		if (!Objects.equals(this.synonymTarget, toObj.synonymTarget)) {
			return false;
		}
		if (!Objects.equals(this.getName(), toObj.getName())) {
			return false;
		}
		if (!Objects.equals(this.getScopeName(), toObj.getScopeName())) {
			return false;
		}

		return super.equals(obj);
	}

	@Override
	public int hashCode() {
		// Leaves out name and scope, and objects that are equal by equals still match on the three
		// fields used here.
		return super.hashCode() + Objects.hash(this.alias) + Objects.hash(this.view) + Objects.hash(this.synonymTarget);
	}

	@Override
	public String toString() {
		String result = super.toString();
		// An empty alias still appends (), so only a null alias leaves the superclass text
		// unchanged.
		result += alias != null ? "(" + alias + ")" : ""; //$NON-NLS-1$ //$NON-NLS-2$
		return result;
	}

	private String alias = "";
	private WDbView view;
	private IDbo synonymTarget;

	/**
	 * Column positions used by getMemberValue and setMemberValue.
	 */
	public static final int SCHEMA_NAME_INDEX = 0;
	public static final int NAME_INDEX = 1;
	public static final int ALIAS_INDEX = 2;
	public static final int OBJECT_TYPE_INDEX = 3;
}
