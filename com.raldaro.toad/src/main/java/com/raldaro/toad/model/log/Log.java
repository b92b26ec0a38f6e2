/*
 * In-memory log keeping items in insertion order in a copy-on-write list.
 */
package com.raldaro.toad.model.log;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public class Log implements ILog {
	/*==========*
	 * Fields   *
	 *==========*/
	private final List<ILogItem> items = new CopyOnWriteArrayList<>();
	private final boolean autoClear;

	/*==============*
	 * Constructors *
	 *==============*/
	public Log( boolean autoClear ) {
		this.autoClear = autoClear;
	}

	/*===============*
	 * Public Methods*
	 *===============*/

	@Override
	public void addItem( ILogItem item ) {
		if( item == null ) {
			return;
		}

		// With auto-clear on, each add empties the list first, so the log keeps only the newest
		// item.
		if( this.autoClear ) {
			clear();
		}
		items.add( item );
	}

	@Override
	public void clear() {
		items.clear();
	}

	@Override
	public Collection<ILogItem> getItems() {
		// Read-only view of the live list.
		return Collections.unmodifiableCollection( items );
	}

	@Override
	public ILogItem getItem( int index ) {
		return items.get( index );
	}

	@Override
	public ILogItem getLastItem() {
		// Returns null on an empty log rather than throwing.
		if( items.size() > 0 ) {
			return items.get( items.size() - 1 );
		}

		return null;
	}

	@Override
	public boolean equals( Object obj ) {
		// Equality and hash depend only on the items; the auto-clear flag is ignored.
		if( !(obj instanceof Log) ) {
			return false;
		}
		return Objects.equals( items, ((Log)obj).items );
	}

	@Override
	public int hashCode() {
		return Objects.hash( items );
	}

}
