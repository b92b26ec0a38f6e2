/*
 * Holds the compare results for one database object type and files each difference into exactly
 * one of three lists by its difference type, next to a list of all of them. The group nodes and
 * sub-differences read those lists, and each group node is refilled every time it is fetched.
 * Before a rerun, clear() moves the current differences into oldDifferences. addDifferences then
 * looks up each incoming difference there and copies flags, exclusion, read state, direction,
 * resolutions and ignores onto it. The enable flag is loaded from and written back to a static
 * settings section shared by all instances, under a key per subclass.
 */
package com.raldaro.toad.compare.ui.difference.model;

import com.raldaro.toad.compare.helper.CompareManager;
import com.raldaro.toad.compare.load.ModelLoadException;
import com.raldaro.toad.compare.ui.CompareUiPlugin;
import com.raldaro.toad.compare.ui.difference.Difference;
import com.raldaro.toad.compare.ui.difference.IDifference;
import com.raldaro.toad.compare.ui.difference.IDifferenceItem;
import com.raldaro.toad.compare.ui.editor.GroupNode;
import com.raldaro.toad.compare.ui.viewer.ITreeItem;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.ModelDifferenceType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.IDialogSettings;

/**
 * Implementation of structure of a difference tree instead of difference editor. Implementation of
 * user interface tree with differences.
 */
@SuppressWarnings("javadoc")
public abstract class ObjectDifference implements IObjectDifference
{
	public static final String OBJECT_DIFFERENCE_ID = "com.raldaro.toad.compare.ui.ObjectDifference";

	/**
	 * One section serves every subclass; keys stay apart because they start with
	 * getClass().getName().
	 */
	private static final IDialogSettings settings = CompareUiPlugin.getSettings(OBJECT_DIFFERENCE_ID);

	private final List<IDifference> allDifferences = new ArrayList<>();

	private boolean compareEnabled;

	private final List<IDifference> differentDifferences = new ArrayList<>();

	private final GroupNode.DifferentGroupNode differentGroupNode;

	private final ObjectSubDifference differentSubdifference = new ObjectSubDifference(this, ModelDifferenceType.inBoth);

	private final GroupNode[] groupNodes;

	/**
	 * Receives each batch passed to addDifferences and is emptied by clear(); destroyDifference
	 * does not touch it.
	 */
	private final List<IModelDifference> modelDifferences = new ArrayList<>();

	private final List<IDifference> onlyInSourceDifferences = new ArrayList<>();

	private final GroupNode.OnlyInSourceGroupNode onlyInSourceGroupNode;

	private final ObjectSubDifference onlyInSourceSubdifference = new ObjectSubDifference(this, ModelDifferenceType.inSource);

	private final List<IDifference> onlyInTargetDifferences = new ArrayList<>();

	private final GroupNode.OnlyInTargetGroupNode onlyInTargetGroupNode;

	private final ObjectSubDifference onlyInTargetSubdifference = new ObjectSubDifference(this, ModelDifferenceType.inTarget);

	private volatile IObjectDifference.DifferenceComparisonState state;

	private ITreeItem treeParent;
	
	/**
	 * Differences from the previous run, filled by clearOldDifferences and looked up by equals in
	 * addDifferences to restore user marks.
	 */
	private final List<IDifference> oldDifferences = new ArrayList<>();

	private final Map<IContainedObject, IContainedObject> mappedObjects = new HashMap<>();

	private final CompareManager compareManager;

	private ModelLoadException exception;
	
	public ObjectDifference(CompareManager compareManager)
	{
		this.compareManager = compareManager;
		this.setState(IObjectDifference.DifferenceComparisonState.READY);

		// A missing key means the type was never toggled, so comparison starts enabled; the key
		// depends only on the runtime class name, so it can be read here before subclass fields
		// are set.
		if (settings.get(getCompareEnableSettingsId()) == null)
		{
			compareEnabled = true;
		}
		else
		{
			compareEnabled = settings.getBoolean(getCompareEnableSettingsId());
		}
		
		differentGroupNode = new GroupNode.DifferentGroupNode();
		onlyInSourceGroupNode = new GroupNode.OnlyInSourceGroupNode();
		onlyInTargetGroupNode = new GroupNode.OnlyInTargetGroupNode();
		groupNodes = new GroupNode[] { differentGroupNode, onlyInSourceGroupNode, onlyInTargetGroupNode };

		differentGroupNode.setTreeParent(this);
		onlyInSourceGroupNode.setTreeParent(this);
		onlyInTargetGroupNode.setTreeParent(this);
	}

	@Override
	public void addModelDifferences(List<IModelDifference> diffs, IContainer source, IContainer target)
	{
		// Each model difference is wrapped in a Difference owned by this object; addDifferences
		// then wraps each one again and restores old state.
		addDifferences(diffs.stream().map(item -> new Difference(item, this)).collect(Collectors.toList()), source, target);
	}

	@SuppressWarnings("boxing")
	@Override
	public synchronized void addDifferences(List<? extends IDifference> diffs, IContainer source, IContainer target)
	{
		this.modelDifferences.addAll(diffs);
		for (IDifference modelDifference : diffs)
		{
			IDifference difference = new Difference(modelDifference, this);
			// Matching relies on Difference.equals; when a difference from the previous run is
			// equal, its flag, exclusion, read-over mark and compare direction carry over,
			// followed by item-level resolutions and ignores.
			if (oldDifferences.contains(difference))
			{

				IDifference oldDifference = oldDifferences.get(oldDifferences.indexOf(difference));
				difference.setFlagged(oldDifference.isFlagged());
				difference.setExcluded(oldDifference.isExcluded());
				difference.setReadOver(oldDifference.isReadOver());
				difference.setCompareDirection(oldDifference.getCompareDirection());

				setResolutionFromOldDiffs(difference, oldDifference);
				updateProposals(difference, oldDifference);

			}
			addDifference(difference);
		}
	}

	/**
	 * Every old item equal to a new item is visited, so when several match, the last one decides:
	 * a resolved old item resolves the new one in the same direction, and an unresolved one resets
	 * it.
	 */
	private void setResolutionFromOldDiffs(IDifference difference, IDifference oldDifference)
	{
		for (IDifferenceItem diffItem : difference.getDifferenceItems())
		{
			for (IDifferenceItem oldDiffItem : oldDifference.getDifferenceItems())
			{
				if (oldDiffItem.equals(diffItem))
				{
					if (oldDiffItem.isResolved())
					{
						diffItem.resolve(oldDiffItem.getResolutionDirection());
					}
					else
					{
						diffItem.reset();
					}

				}
			}
		}
	}

	/**
	 * Copies only the ignore mark; a non-ignored old item leaves the new item as it is rather than
	 * clearing it.
	 */
	private void updateProposals(IDifference difference, IDifference oldDifference)
	{
		for (IDifferenceItem di : difference.getDifferenceItems())
		{
			// only the first matching old item is taken into account
			for (IDifferenceItem oldDi : oldDifference.getDifferenceItems())
			{
				if (di.equals(oldDi))
				{
					if (oldDi.isIgnored())
					{
						di.ignore();
					}
					break;
				}
			}
		}
	}

	@Override
	public void destroyDifference(IDifference difference)
	{
		// Also removed from the previous run, so an equal difference added later gets no marks
		// from it.
		allDifferences.remove(difference);
		onlyInSourceDifferences.remove(difference);
		onlyInTargetDifferences.remove(difference);
		differentDifferences.remove(difference);
		oldDifferences.remove(difference);
	}

	@Override
	public void clearOldDifferences(boolean doMerge)
	{
		// An empty current list leaves the old list alone, so calling clear() twice keeps the
		// first run's differences: the second call finds allDifferences empty and adds nothing.
		if (!allDifferences.isEmpty())
			oldDifferences.clear();

		if (doMerge)
			oldDifferences.addAll(allDifferences);
	}
	
	@Override
	public synchronized void clear()
	{
		// Old differences are saved before the lists are emptied; in the reverse order they would
		// be lost.
		clearOldDifferences(true);
		allDifferences.clear();
		onlyInSourceDifferences.clear();
		onlyInTargetDifferences.clear();
		modelDifferences.clear();
		differentDifferences.clear();
	}

	@Override
	public List<IDifference> getAllDifferences()
	{
		// Returns the backing list itself, unlike the other list getters, so a caller's changes
		// change this object.
		return allDifferences;
	}

	@Override
	public String getCompareEnableSettingsId()
	{
		return getClass().getName() + ".enable";
	}

	@Override
	public String getCompareStateSettingsId()
	{
		return getClass().getName() + ".finished";
	}

	@Override
	public List<IDifference> getDifferentDifferences()
	{
		return Collections.unmodifiableList(differentDifferences);
	}

	@Override
	public GroupNode.DifferentGroupNode getDifferentGroupNode()
	{
		// Children are rebuilt from the current list on every call, so the node reflects additions
		// and removals made since the last fetch.
		differentGroupNode.clearChildren();
		differentGroupNode.addChildren(getDifferentDifferences());
		return differentGroupNode;
	}

	@Override
	public ObjectSubDifference getDifferentSubdifference()
	{
		return differentSubdifference;
	}

	@Override
	public GroupNode[] getGroupNodes()
	{
		// update groupnodes
		getDifferentGroupNode();
		getOnlyInSourceGroupNode();
		getOnlyInTargetGroupNode();
		return groupNodes;
	}

	@Override
	public List<IDifference> getOnlyInSourceDifferences()
	{
		return Collections.unmodifiableList(onlyInSourceDifferences);
	}

	@Override
	public GroupNode.OnlyInSourceGroupNode getOnlyInSourceGroupNode()
	{
		onlyInSourceGroupNode.clearChildren();
		onlyInSourceGroupNode.addChildren(getOnlyInSourceDifferences());
		return onlyInSourceGroupNode;
	}

	@Override
	public ObjectSubDifference getOnlyInSourceSubdifference()
	{
		return onlyInSourceSubdifference;
	}

	@Override
	public List<IDifference> getOnlyInTargetDifferences()
	{
		return Collections.unmodifiableList(onlyInTargetDifferences);
	}

	@Override
	public GroupNode.OnlyInTargetGroupNode getOnlyInTargetGroupNode()
	{
		onlyInTargetGroupNode.clearChildren();
		onlyInTargetGroupNode.addChildren(getOnlyInTargetDifferences());
		return onlyInTargetGroupNode;
	}

	@Override
	public ObjectSubDifference getOnlyInTargetSubdifference()
	{
		return onlyInTargetSubdifference;
	}

	@Override
	public DifferenceComparisonState getState()
	{
		return state;
	}

	@Override
	public ITreeItem getTreeParent()
	{
		return treeParent;
	}

	@Override
	public boolean isCompareEnable()
	{
		return compareEnabled;
	}

	@Override
	public void setCompareEnabled(boolean compareEnabled)
	{
		if (this.compareEnabled == compareEnabled)
			return;

		// Turning comparison off cancels this type's job, sets CANCELED if it was processing and
		// READY otherwise, and drops all results after saving them as old differences.
		if (!compareEnabled)
		{
			compareManager.cancelJob(this.getType());
			if (this.state == DifferenceComparisonState.PROCESSING)
			{
				setState(DifferenceComparisonState.CANCELED);
			}
			else
			{
				setState(DifferenceComparisonState.READY);
			}
			clear();
		}
		else
		{
			// After the early return, compareEnabled is false here; a new comparison starts only
			// when the manager reports Job.NONE for this type.
			if (!this.compareEnabled && compareManager.getJobState(this.getType()) == Job.NONE) // if job is already
																								// running do not start
																								// again
			{
				compareManager.compare(Arrays.asList(getType()));
			}
		}

		this.compareEnabled = compareEnabled;
		// The next instance of this class reads this value back in its constructor.
		settings.put(getCompareEnableSettingsId(), this.compareEnabled);
	}

	@Override
	public void setState(IObjectDifference.DifferenceComparisonState state)
	{
		this.state = state;
	}

	@Override
	public void setTreeParent(ITreeItem parent)
	{
		this.treeParent = parent;
	}

	@Override
	public boolean makeScriptFormated()
	{
		return true;
	}

	@Override
	public Map<IContainedObject, IContainedObject> getMappedObjects()
	{
		return Collections.unmodifiableMap(mappedObjects);
	}

	@Override
	public void clearMappedObjects()
	{
		mappedObjects.clear();
	}

	public void addMappedObject(IContainedObject src, IContainedObject trg)
	{
		mappedObjects.put(src, trg);
	}

	public void addAllMappedObject(Map<IContainedObject, IContainedObject> mappedObjects)
	{
		this.mappedObjects.putAll(mappedObjects);
	}

	@Override
	public void removeMappedObject(IDifference diff)
	{
		// Mappings are keyed by source object, so the difference's source model is the key
		// removed.
		mappedObjects.remove(diff.getSourceModel());
	}

	@Override
	public void removeMappedObject(IContainedObject containedObject)
	{
		mappedObjects.remove(containedObject);
	}

	public boolean removeOnlyInSourceDifference(IDifference diff)
	{
		return onlyInSourceDifferences.remove(diff);
	}

	public void addInBothDiference(IDifference diff)
	{
		differentDifferences.add(diff);
	}

	@Override
	public boolean containsResolvedDifferences()
	{
		// Looks only at differences present on both sides; one resolved item in any of them makes
		// the result true.
		boolean resolvedFlag = false;
		for (IDifference d : getDifferentDifferences())
			for (IDifferenceItem md : d.getDifferenceItems())
				if (md.isResolved())
					resolvedFlag = true;
		return resolvedFlag;
	}

	@Override
	public void addDifference(IDifference diff)
	{
		allDifferences.add(diff);
		// The difference type picks one bucket: inTarget and inSource go to their own lists, while
		// inBoth and any other type go to the different list.
		switch (diff.getDifferenceType())
		{
			case inTarget:
				onlyInTargetDifferences.add(diff);
				break;
			case inSource:
				onlyInSourceDifferences.add(diff);
				break;
			default:
				differentDifferences.add(diff);
				break;
		}
	}

	@Override
	public void removeDifference(IDifference diff)
	{
		allDifferences.remove(diff);
		// Uses the same choice as addDifference, so the type must match the one used when the
		// difference was added, or it stays in its bucket.
		switch (diff.getDifferenceType())
		{
			case inTarget:
				onlyInTargetDifferences.remove(diff);
				break;
			case inSource:
				onlyInSourceDifferences.remove(diff);
				break;
			default:
				differentDifferences.remove(diff);
				break;
		}
	}

	@Override
	public void setException(ModelLoadException exception)
	{
		this.exception = exception;
	}

	@Override
	public ModelLoadException getException()
	{
		return exception;
	}
}
