/*
 * Declares one root entry of the difference tree: a per-object-type bucket that takes in compare
 * results and sorts them into different, only-in-source and only-in-target lists. It exposes those
 * lists as group nodes and as sub-difference tree items. It also carries the comparison state, an
 * enable flag with the settings keys that persist both, source-to-target object mappings and any
 * model load exception.
 */
package com.raldaro.toad.compare.ui.difference.model;

import com.raldaro.toad.compare.load.ModelLoadException;
import com.raldaro.toad.compare.ui.difference.IDifference;
import com.raldaro.toad.compare.ui.difference.ModelPriority;
import com.raldaro.toad.compare.ui.editor.GroupNode;
import com.raldaro.toad.compare.ui.viewer.ITreeItem;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;

import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;

/**
 * Root level of Difference tree on the left side, it contains one difference collection,
 * e.g. tables, views, programs, etc.
 */
public interface IObjectDifference extends ITreeItem
{
	String getTypeName();

	DatabaseObjectType getType();
	Image getImage();
	ModelPriority getPriority();

	void addDifferences(List<? extends IDifference> diffs, IContainer source, IContainer target);

	/**
	 * Takes raw model differences, as opposed to the already wrapped IDifference objects that
	 * addDifferences takes.
	 */
	void addModelDifferences(List<IModelDifference> diffs, IContainer source, IContainer target);

	List<IDifference> getAllDifferences();

	List<IDifference> getDifferentDifferences();

	GroupNode.DifferentGroupNode getDifferentGroupNode();

	GroupNode[] getGroupNodes();

	List<IDifference> getOnlyInSourceDifferences();

	GroupNode.OnlyInSourceGroupNode getOnlyInSourceGroupNode();

	List<IDifference> getOnlyInTargetDifferences();

	GroupNode.OnlyInTargetGroupNode getOnlyInTargetGroupNode();

	DifferenceComparisonState getState();

	boolean isCompareEnable();

	void setCompareEnabled(boolean compareEnabled);

	void setState(DifferenceComparisonState state);
	
	ObjectSubDifference getDifferentSubdifference();
	
	ObjectSubDifference getOnlyInSourceSubdifference();
	
	ObjectSubDifference getOnlyInTargetSubdifference();
	
	void clear();
	
	boolean makeScriptFormated();
	
	void destroyDifference(IDifference diff);
	
	/**
	 * The flag decides whether the current differences are kept as old ones; ObjectDifference uses
	 * them to carry user marks over to equal differences added later.
	 */
	void clearOldDifferences(boolean cleanup);
	
	/**
	 * Pairs of matched source and target objects for this type, keyed by the source object.
	 */
	Map<IContainedObject, IContainedObject> getMappedObjects();

	void clearMappedObjects();
	
	void removeMappedObject(IDifference diff);
	void removeMappedObject(IContainedObject object);

	boolean containsResolvedDifferences();
	
	void addDifference(IDifference diff);
	void removeDifference(IDifference diff);
	
	/**
	 * @return the key of the setting in which enabled state of object difference is stored
	 */
	String getCompareEnableSettingsId();
	
	/**
	 * @return the key of the setting in which last state of object difference is stored
	 */
	String getCompareStateSettingsId();

	void setException(ModelLoadException modelLoadException);

	ModelLoadException getException();

	/**
	 * Lifecycle of one type's comparison; each constant holds the styled label shown for it, with
	 * FINISHED and ERROR drawn in the qualifier style.
	 */
	enum DifferenceComparisonState
	{
		CANCELED(new StyledString("")),
		FINISHED(new StyledString("Comparison finished", StyledString.QUALIFIER_STYLER)),
		PROCESSING(new StyledString("Processing...")),
		READY(new StyledString("")),
		ERROR(new StyledString("Error occurred", StyledString.QUALIFIER_STYLER));

		private final StyledString uiTitle;

		DifferenceComparisonState(StyledString title)
		{
			this.uiTitle = title;
		}

		public StyledString getUiTitle()
		{
			return uiTitle;
		}
		
	}
}
