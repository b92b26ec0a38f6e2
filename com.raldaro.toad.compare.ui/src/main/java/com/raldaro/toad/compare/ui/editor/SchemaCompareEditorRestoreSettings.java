package com.raldaro.toad.compare.ui.editor;

/**
 * Editor layout and filter state that can be passed to a compare input through
 * Builder.restoreSettings(). The defaults are: nothing hidden or shown extra, the first grouping,
 * and two equal panes.
 */
public class SchemaCompareEditorRestoreSettings
{
	private boolean showExcluded = false;

	private boolean hideEmpty = false;

	private int groupIndex = 0;

	/**
	 * One weight for each tree pane. The starting 50/50 split gives both trees the same width.
	 */
	private int[] sashWeights = new int[] {50, 50};
	
	private boolean isScrollingSynchronized;

	/**
	 * Returns true, if compare editor have to show ignored differences
	 * 
	 * @return show excluded
	 */
	public boolean isShowExcluded()
	{
		return showExcluded;
	}

	/**
	 * Sets show excluded flag
	 * 
	 * @param showExcluded show excluded flag
	 */
	public void setShowExcluded(final boolean showExcluded)
	{
		this.showExcluded = showExcluded;
	}

	/**
	 * Returns true, if compare editor have to display differences without any children
	 * 
	 * @return hide empty
	 */
	public boolean isHideEmpty()
	{
		return hideEmpty;
	}

	/**
	 * Sets flag to hide empty differences in tree
	 * 
	 * @param hideEmpty
	 */
	public void setHideEmpty(final boolean hideEmpty)
	{
		this.hideEmpty = hideEmpty;
	}

	/**
	 * Returns group index for tree
	 * 
	 * @return group index
	 */
	public int getGroupIndex()
	{
		return groupIndex;
	}

	/**
	 * Sets group index for tree
	 * 
	 * @param groupIndex
	 */
	public void setGroupIndex(final int groupIndex)
	{
		this.groupIndex = groupIndex;
	}

	/**
	 * Returns trees layout
	 * 
	 * @return layout
	 */
	public int[] getSashWeights()
	{
		// Returns the stored array itself, not a copy. The setter also keeps the caller's array,
		// and the length is not checked.
		return sashWeights;
	}

	/**
	 * Sets trees layout
	 * 
	 * @param weights weights
	 */
	public void setSashWeights(final int[] weights)
	{
		this.sashWeights = weights;
	}

	/**
	 * Provide status is scrolling synchronized
	 */
	public boolean isScrollingSynchronized()
	{
		return isScrollingSynchronized;
	}

	/**
	 * Set status of scrolling synchronization
	 * @param isScrollingSynchronized true or false
	 */
	public void setScrollingSynchronized(final boolean isScrollingSynchronized)
	{
		this.isScrollingSynchronized = isScrollingSynchronized;
	}
}
