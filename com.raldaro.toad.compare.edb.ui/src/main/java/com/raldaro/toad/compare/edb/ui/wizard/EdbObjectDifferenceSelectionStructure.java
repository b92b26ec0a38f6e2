/*
 * Keeps one on/off flag for each of seventeen kinds of schema-object difference that a compare
 * wizard can include, backed by a dialog settings section that every instance shares. The
 * constructor fills each flag from the stored settings and treats a key that was never saved as
 * enabled. The setters change flags in memory and fire a bean property event for each change,
 * which is how bound checkboxes follow changes made in code. save() writes all flags back, and
 * nothing is stored until it is called, so a caller that drops the object without saving loses the
 * user's edits.
 */
package com.raldaro.toad.compare.edb.ui.wizard;

import com.raldaro.toad.compare.edb.ui.difference.PackageBodyDifference;
import com.raldaro.toad.compare.edb.ui.difference.PackageDifference;
import com.raldaro.toad.compare.edb.ui.difference.SynonymDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.AggregateDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.CollationDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.DomainDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.ForeignTableDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.FunctionDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.IndexDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.MaterializedViewDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.ProcedureDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.SequenceDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.TableDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.TriggerDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.TriggerFunctionDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.TypeDifference;
import com.raldaro.toad.compare.postgre.ui.difference.model.ViewDifference;
import com.raldaro.toad.compare.ui.CompareUiPlugin;
import com.raldaro.toad.compare.ui.difference.model.IObjectDifference;
import com.raldaro.toad.compare.ui.wizard.IObjectDifferenceSelectionStructure;
import com.raldaro.toad.util.BeanObject;

import org.eclipse.jface.dialogs.IDialogSettings;

public class EdbObjectDifferenceSelectionStructure extends BeanObject implements IObjectDifferenceSelectionStructure {
	/**
	 * This field is static, so all instances read and write the same section. A save() from one
	 * instance is seen by instances constructed afterwards, but not by ones that have already
	 * loaded.
	 */
	private static final IDialogSettings settings = CompareUiPlugin.getSettings("com.raldaro.toad.compare.ui.ObjectDifference");

	/**
	 * Each flag is true when differences of that object kind should be compared. Its field name is
	 * also the bean property name fired by its setter and observed by the selection widget, so
	 * renaming one means renaming that string in both places.
	 */
	private boolean tableDifference;
	private boolean viewDifference;
	private boolean materializedViewDifference;
	private boolean procedureDifference;
	private boolean functionDifference;
	private boolean triggerFunctionDifference;
	private boolean packageDifference;
	private boolean packageBodyDifference;
	private boolean typeDifference;
	private boolean triggerDifference;
	private boolean indexDifference;
	private boolean sequenceDifference;
	private boolean synonymDifference;
	private boolean foreignTableDifference;
	private boolean collationDifference;
	private boolean domainDifference;
	private boolean aggregateDifference;

	public EdbObjectDifferenceSelectionStructure() {
		load();
	}
	
	/**
	 * Reads every flag from settings. It runs only from the constructor, so values saved later by
	 * another instance are not picked up by this one.
	 */
	private void load() {
		tableDifference = isEnabled(TableDifference.class);
		viewDifference = isEnabled(ViewDifference.class);
		materializedViewDifference = isEnabled(MaterializedViewDifference.class);
		procedureDifference = isEnabled(ProcedureDifference.class);
		functionDifference = isEnabled(FunctionDifference.class);
		triggerFunctionDifference = isEnabled(TriggerFunctionDifference.class);
		// The double cast through raw Class lets these three classes be passed where a Class<?
		// extends IObjectDifference> is required, without the compiler checking that relation.
		// Only the class name is used afterwards, to build the settings key.
		packageDifference = isEnabled((Class<? extends IObjectDifference>) (Class) PackageDifference.class);
		packageBodyDifference = isEnabled((Class<? extends IObjectDifference>) (Class) PackageBodyDifference.class);
		typeDifference = isEnabled(TypeDifference.class);
		triggerDifference = isEnabled(TriggerDifference.class);
		indexDifference = isEnabled(IndexDifference.class);
		sequenceDifference = isEnabled(SequenceDifference.class);
		synonymDifference = isEnabled((Class<? extends IObjectDifference>) (Class) SynonymDifference.class);
		foreignTableDifference = isEnabled(ForeignTableDifference.class);
		collationDifference = isEnabled(CollationDifference.class);
		domainDifference = isEnabled(DomainDifference.class);
		aggregateDifference = isEnabled(AggregateDifference.class);
	}

	/**
	 * Writes each flag under the same key that load() reads, so the two lists must name the same
	 * classes with the same fields. A type added to save() but not to load() would never be
	 * restored. A type added to load() but not to save() would read as true on every load.
	 */
	public void save() {
		store(TableDifference.class, tableDifference);
		store(ViewDifference.class, viewDifference);
		store(MaterializedViewDifference.class, materializedViewDifference);
		store(ProcedureDifference.class, procedureDifference);
		store(FunctionDifference.class, functionDifference);
		store(TriggerFunctionDifference.class, triggerFunctionDifference);
		store((Class<? extends IObjectDifference>) (Class) PackageDifference.class, packageDifference);
		store((Class<? extends IObjectDifference>) (Class) PackageBodyDifference.class, packageBodyDifference);
		store(TypeDifference.class, typeDifference);
		store(TriggerDifference.class, triggerDifference);
		store(IndexDifference.class, indexDifference);
		store(SequenceDifference.class, sequenceDifference);
		store((Class<? extends IObjectDifference>) (Class) SynonymDifference.class, synonymDifference);
		store(ForeignTableDifference.class, foreignTableDifference);
		store(CollationDifference.class, collationDifference);
		store(DomainDifference.class, domainDifference);
		store(AggregateDifference.class, aggregateDifference);
	}

	/**
	 * IDialogSettings stores the boolean in its string form, which getBoolean parses back in
	 * isEnabled.
	 */
	private void store(Class<? extends IObjectDifference> clazz, boolean value) {
		settings.put(getCompareEnableSettingsId(clazz), value);
	}

	/**
	 * A missing key means no choice was ever saved for this type, so it defaults to true. For
	 * example, on first use every type is compared, while after save() with tableDifference false,
	 * the stored "false" is read back as false.
	 */
	private boolean isEnabled(Class<? extends IObjectDifference> clazz) {
		boolean enabled;
		if (settings.get(getCompareEnableSettingsId(clazz)) == null) {
			enabled = true;
		} else {
			enabled = settings.getBoolean(getCompareEnableSettingsId(clazz));
		}
		return enabled;
	}

	/**
	 * The key is the fully qualified class name plus ".enable". Moving or renaming a difference
	 * class orphans its stored value, and that flag falls back to true.
	 */
	private String getCompareEnableSettingsId(Class<? extends IObjectDifference> clazz) {
		return clazz.getName() + ".enable";
	}

	public boolean getFunctionDifference() {
		return functionDifference;
	}

	/**
	 * The old value is captured before the assignment so the event carries both the previous and
	 * the new state; every setter in this class follows the same pattern.
	 */
	public void setFunctionDifference(boolean functionDifference) {
		Boolean b =  this.functionDifference;
		this.functionDifference = functionDifference;
		firePropertyChange("functionDifference", b, functionDifference);
	}

	public boolean getTriggerFunctionDifference() {
		return triggerFunctionDifference;
	}
	public void setTriggerFunctionDifference(boolean triggerFunctionDifference) {
		Boolean b =  this.triggerFunctionDifference;
		this.triggerFunctionDifference = triggerFunctionDifference;
		firePropertyChange("triggerFunctionDifference", b, triggerFunctionDifference);
	}

	public boolean getTableDifference() {
		return tableDifference;
	}

	public void setTableDifference(boolean tableDifference) {
		Boolean b =  this.tableDifference;
		this.tableDifference = tableDifference;
		firePropertyChange("tableDifference", b, tableDifference);
	}

	public boolean getViewDifference() {
		return viewDifference;
	}

	public void setViewDifference(boolean viewDifference) {
		Boolean b =  this.viewDifference;
		this.viewDifference = viewDifference;
		firePropertyChange("viewDifference", b, viewDifference);
	}
	public boolean getMaterializedViewDifference() {
		return materializedViewDifference;
	}
	public void setMaterializedViewDifference(boolean materializedViewDifference) {
		Boolean b =  this.materializedViewDifference;
		this.materializedViewDifference = materializedViewDifference;
		firePropertyChange("materializedViewDifference", b, materializedViewDifference);
	}
	public boolean getIndexDifference() {
		return indexDifference;
	}

	public void setIndexDifference(boolean indexDifference) {
		Boolean b =  this.indexDifference;
		this.indexDifference = indexDifference;
		firePropertyChange("indexDifference", b, indexDifference);
	}

	public boolean getTriggerDifference() {
		return triggerDifference;
	}

	public void setTriggerDifference(boolean triggerDifference) {
		Boolean b =  this.triggerDifference;
		this.triggerDifference = triggerDifference;
		firePropertyChange("triggerDifference", b, triggerDifference);
	}
	public boolean getTypeDifference() {
		return typeDifference;
	}

	public void setTypeDifference(boolean typeDifference) {
		Boolean b =  this.typeDifference;
		this.typeDifference = typeDifference;
		firePropertyChange("typeDifference", b, typeDifference);
	}

	public boolean getForeignTableDifference() {
		return foreignTableDifference;
	}

	public void setForeignTableDifference(boolean foreignTableDifference) {
		Boolean b = this.foreignTableDifference;
		this.foreignTableDifference = foreignTableDifference;
		firePropertyChange("foreignTableDifference", b, foreignTableDifference);
	}

	public boolean getSequenceDifference() {
		return sequenceDifference;
	}

	public void setSequenceDifference(boolean sequenceDifference) {
		Boolean b =  this.sequenceDifference;
		this.sequenceDifference = sequenceDifference;
		firePropertyChange("sequenceDifference", b, sequenceDifference);
	}
	
	public boolean getCollationDifference() {
		return collationDifference;
	}

	public void setCollationDifference(boolean collationDifference) {
		Boolean b =  this.collationDifference;
		this.collationDifference = collationDifference;
		firePropertyChange("collationDifference", b, collationDifference);
	}
	
	public boolean getDomainDifference() {
		return domainDifference;
	}

	public void setDomainDifference(boolean domainDifference) {
		Boolean b =  this.domainDifference;
		this.domainDifference = domainDifference;
		firePropertyChange("domainDifference", b, domainDifference);
	}
	public boolean getAggregateDifference() {
		return aggregateDifference;
	}

	public void setAggregateDifference(boolean aggregateDifference) {
		Boolean b =  this.aggregateDifference;
		this.aggregateDifference = aggregateDifference;
		firePropertyChange("aggregateDifference", b, aggregateDifference);
	}
	
	
	/**
	 * Goes through the setters rather than assigning fields, so each change raises its property
	 * event and bound checkboxes update. It does not call save(), so a select-all or clear-all is
	 * not stored unless the caller saves afterwards.
	 */
	@Override
	public void setAllSettings(boolean val) {
		setTableDifference(val);
		setViewDifference(val);
		setMaterializedViewDifference(val);
		setProcedureDifference(val);
		setFunctionDifference(val);
		setTriggerFunctionDifference(val);
		setPackageDifference(val);
		setPackageBodyDifference(val);
		setTypeDifference(val);
		setTriggerDifference(val);
		setIndexDifference(val);
		setSequenceDifference(val);
		
		setForeignTableDifference(val);
		setSynonymDifference(val);
		
		setCollationDifference(val);
		setDomainDifference(val);
		setAggregateDifference(val);		
	}

	/**
	 * This is an is-style accessor while most others use get. JavaBeans introspection accepts
	 * either prefix for a primitive boolean, so the by-name bindings in the widget still resolve.
	 */
	public boolean isProcedureDifference() {
		return procedureDifference;
	}

	public void setProcedureDifference(boolean procedureDifference) {
		Boolean b = this.procedureDifference;
		this.procedureDifference = procedureDifference;
		firePropertyChange("procedureDifference", b, procedureDifference);
	}

	public boolean isPackageDifference() {
		return packageDifference;
	}

	public void setPackageDifference(boolean packageDifference) {
		Boolean b = this.packageDifference;
		this.packageDifference = packageDifference;
		firePropertyChange("packageDifference", b, packageDifference);
	}

	public boolean isPackageBodyDifference() {
		return packageBodyDifference;
	}

	public void setPackageBodyDifference(boolean packageBodyDifference) {
		Boolean b = this.packageBodyDifference;
		this.packageBodyDifference = packageBodyDifference;
		firePropertyChange("packageBodyDifference", b, packageBodyDifference);
	}

	public boolean isSynonymDifference() {
		return synonymDifference;
	}

	public void setSynonymDifference(boolean synonymDifference) {
		Boolean b = this.synonymDifference;
		this.synonymDifference = synonymDifference;
		firePropertyChange("synonymDifference", b, synonymDifference);
	}
}
