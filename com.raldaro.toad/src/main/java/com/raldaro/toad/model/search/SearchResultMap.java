/*
 * Insertion-ordered map from ResultMapKey to IDbo results that also carries a loading flag and a
 * list of result classes.
 */
package com.raldaro.toad.model.search;

import com.raldaro.toad.model.IDbo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SearchResultMap extends LinkedHashMap<ResultMapKey, IDbo>
{
	/**
	 * A single shared static instance; entries added to it are seen by every user of EMPTY.
	 */
	public static final SearchResultMap EMPTY = new SearchResultMap();
	private static final long serialVersionUID = 1L;
	private boolean loading = false;
	private List<Class<? extends IDbo>> classes = new ArrayList<>();

	public List<Class<? extends IDbo>> getClasses()
	{
		return classes;
	}

	public boolean isComplete()
	{
		// Compares counts only, e.g. 3 classes and 3 entries count as complete.
		if (size() == classes.size())
		{
			return true;
		}

		return false;
	}

	public boolean isLoading()
	{
		return loading;
	}

	public void setClasses(List<Class<? extends IDbo>> classes)
	{
		this.classes = classes;
	}

	public void setLoading(boolean loading)
	{
		this.loading = loading;
	}
}
