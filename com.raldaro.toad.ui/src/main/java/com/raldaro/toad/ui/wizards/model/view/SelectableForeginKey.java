package com.raldaro.toad.ui.wizards.model.view;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IForeignKey;
import com.raldaro.toad.ui.wizards.model.ISelectionSupport;

/**
 * Foreign key entry with selection state for the wizard.
 */
public class SelectableForeginKey implements ISelectionSupport {

	private IForeignKey foreignKey = null;
	private boolean isSelected = false;
	private String type = "";
	private IDbo endpointDbo = null;
	private String referencedColumnsNames = "";

	public SelectableForeginKey() {
		super();
	}

	/**
	 * Lists the key's own columns, not the referenced ones, e.g. "A, B"; empty when no key is set.
	 */
	private String generateReferencedColumnsNames() {
		if (getForeignKey() != null) {
			StringBuilder result = new StringBuilder("");

			for (IForeignKey.Relation relation : getForeignKey().getRelations()) {
				// The separator is skipped while the result is empty, so a first column whose
				// script name is empty lets the next follow without ", ".
				if (!"".equals(result.toString())) {
					result.append(", ");
				}

				result.append(relation.getColumn().getScriptName(false));
			}

			return result.toString();
		}

		return "";
	}

	/**
	 * @return the endpointDbo
	 */
	public IDbo getEndpointDbo() {
		return endpointDbo;
	}

	/**
	 * @return the foreignKey
	 */
	public IForeignKey getForeignKey() {
		return foreignKey;
	}

	/**
	 * @return the isSelected
	 */
	@Override
	public boolean getIsSelected() {
		return isSelected;
	}

	/**
	 * @return the referencedColumnsNames
	 */
	public String getReferencedColumnsNames() {
		return referencedColumnsNames;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param endpointDbo
	 *            the endpointDbo to set
	 */
	public void setEndpointDbo(IDbo endpointDbo) {
		this.endpointDbo = endpointDbo;
	}

	/**
	 * @param foreignKey
	 *            the foreignKey to set
	 */
	public void setForeignKey(IForeignKey foreignKey) {
		this.foreignKey = foreignKey;
		// Names are refreshed only here, so they go stale if the key's relations change later.
		setReferencedColumnsNames(generateReferencedColumnsNames());
	}

	/**
	 * @param isSelected
	 *            the isSelected to set
	 */
	@Override
	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	/**
	 * @param referencedColumnsNames
	 *            the referencedColumnsNames to set
	 */
	public void setReferencedColumnsNames(String referencedColumnsNames) {
		this.referencedColumnsNames = referencedColumnsNames;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}
}
