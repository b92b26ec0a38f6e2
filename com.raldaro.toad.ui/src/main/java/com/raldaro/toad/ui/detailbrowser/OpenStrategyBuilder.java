/*
 * Collects the settings for opening a database object in the detail browser (target object, script
 * tab, selection, tab-index mapping and part ids) and exposes them as an IOpenStrategy. The static
 * factories choose the starting setup: a plain object, a table with a fixed tab mapping, or a
 * child object opened through its owner. Each fluent setter changes this builder and returns it.
 * build() wraps the builder in an inner strategy that reads the builder's fields.
 */
package com.raldaro.toad.ui.detailbrowser;

import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.model.IConstraint;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IIndex;
import com.raldaro.toad.model.IIndexColumn;
import com.raldaro.toad.model.IOwnerable;
import com.raldaro.toad.model.ITable;
import com.raldaro.toad.model.ITrigger;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;

import java.util.ArrayList;
import java.util.Collection;
import java.util.function.ToIntFunction;
import java.util.stream.Stream;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;

public class OpenStrategyBuilder
{
	/**
	 * Non-static inner class: each getter reads the enclosing builder's current field, and
	 * setSelection writes back to the builder, so every strategy built from one builder shares its
	 * state.
	 */
	private final class OpenStrategy implements IOpenStrategy
	{
		@Override
		public IDbo getDBO()
		{
			return dbo;
		}

		@Override
		public int getScriptTabIndex()
		{
			return scriptTabIndex;
		}

		@Override
		public ISelection getSelection()
		{
			return selection;
		}

		@Override
		public int getTabIndex(Object object)
		{
			return tabIndexProvider.applyAsInt(object);
		}

		@Override
		public Collection<String> getPartIds()
		{
			// Returns the builder's own list, not a copy, so partId calls made after build show up
			// here.
			return partIds;
		}

		public void setSelection(ISelection sel)
		{
			selection = sel;
		}
	}

	/**
	 * Returned when an ownerable has no owner; build() on it yields null, so callers must check
	 * for null.
	 */
	private static final OpenStrategyBuilder NULL = new OpenStrategyBuilder((IDbo)null){
		@Override
		public IOpenStrategy build()
		{
			return null;
		}
	};

	private static final class DefaultTableTabIndexFunction implements ToIntFunction<Object>
	{
		@Override
		public int applyAsInt(Object object)
		{
			// Fixed tab order for tables: columns 0, indexes 1, constraints 2, triggers 3,
			// anything else -1.
			if(object instanceof IColumn) return 0;
			if(object instanceof IIndex || object instanceof IIndexColumn) return 1;
			if(object instanceof IConstraint) return 2;
			if(object instanceof ITrigger) return 3;

			return -1;
		}
	}

	private final IDbo dbo;

	public static OpenStrategyBuilder forObject(IDbo dbo)
	{
		return new OpenStrategyBuilder(dbo);
	}

	public static OpenStrategyBuilder forOwnerable(IOwnerable ownerable, int tabIndex)
	{
		IDbo owner = OwnerableHelper.findOwner(ownerable).orElse(null);
		// Without an owner there is nothing to open, so the shared NULL builder is returned and
		// its build() gives null.
		if(owner == null) return NULL;

		// The owner's strategy is looked up once here. The tab-index lambda below ignores its
		// argument and always returns that strategy's tab for this child, whatever object it is
		// later asked about.
		IOpenStrategy strategy = DatabaseSystemUIFactories.getFactory(owner).getOpenStrategyFactory().getStrategy(owner);

		// Opens the owner with the owner's own part ids and tab mapping, and selects the child
		// object.
		return OpenStrategyBuilder
				.forObject(owner)
				.tabIndex(value -> strategy.getTabIndex(ownerable))
				.partId(strategy.getPartIds().toArray(new String[0]))
				.selection(new StructuredSelection(ownerable));
	}

	public static OpenStrategyBuilder forTable(ITable dbo)
	{
		return forObject(dbo).tabIndex(new DefaultTableTabIndexFunction());
	}

	/**
	 * -1 is the default for both the script tab and the tab index, the same value the table
	 * mapping returns for objects it does not know.
	 */
	private int scriptTabIndex = -1;

	private ISelection selection = StructuredSelection.EMPTY;

	private ToIntFunction<Object> tabIndexProvider = value -> -1;

	private final Collection<String> partIds = new ArrayList<>();

	private OpenStrategyBuilder(IDbo dbo)
	{
		this.dbo = dbo;
	}

	/**
	 * The strategy reads the builder's fields live, so later builder calls still change a strategy
	 * that was already built.
	 */
	public IOpenStrategy build()
	{
		return new OpenStrategy();
	}

	public OpenStrategyBuilder scriptIndex(int scriptTabIndex)
	{
		this.scriptTabIndex = scriptTabIndex;
		return this;
	}

	public OpenStrategyBuilder selection(IStructuredSelection selection)
	{
		this.selection = selection;
		return this;
	}

	public OpenStrategyBuilder tabIndex(ToIntFunction<Object> tabIndexProvider)
	{
		this.tabIndexProvider = tabIndexProvider;
		return this;
	}

	/**
	 * Part ids accumulate across calls; duplicates are kept.
	 */
	public OpenStrategyBuilder partId(String...partIds)
	{
		Stream.of(partIds).forEach(this.partIds::add);
		return this;
	}

}
