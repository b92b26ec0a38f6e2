/*
 * Keeps one log per source id in a single shared instance and tells registered listeners when a
 * log gains an item or is cleared. Sources get their log lazily through getLog or log, and
 * deregister or clearLog drop it. The logException overloads wrap a failed command into an error
 * item and route it through log.
 */
package com.raldaro.toad.model.log;

import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.IExecutable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class WorkLogService {
	/*===================*
	 * Private constants *
	 *===================*/
	private static final WorkLogService instance = new WorkLogService();

	/*==========*
	 * Fields   *
	 *==========*/
	private final Map<String, ILog> logs = new HashMap<>();
	private final Set<IWorkLogListener> listeners = new HashSet<>();

	/*==============*
	 * Constructors *
	 *==============*/
	private WorkLogService() {
	}

	public static WorkLogService getInstance() {
		return instance;
	}

	/*===============*
	 * Public Methods*
	 *===============*/
	public void addListener( IWorkLogListener l ) {
		if( (l != null) && !listeners.contains( l ) ) {
			listeners.add( l );
		}
	}

	/**
	 * Same as deregister: the next getLog for this source starts a new, empty log.
	 */
	public void clearLog( ILogSource source ) {
		deregister( source );
	}

	public void deregister( ILogSource source ) {
		if( source != null ) {
			logs.remove( source.getLogSourceId() );
			// Listeners are told even when no log existed for the source.
			for( IWorkLogListener l : listeners ) {
				l.logCleared( source );
			}
		}
	}

	public ILog getLog( ILogSource source ) {
		if( source == null ) {
			return null;
		}

		ILog log = logs.get( source.getLogSourceId() );
		if( log == null ) {
			// Created with auto-clear, so each source's log holds only its latest item.
			log = new Log( true );
			logs.put( source.getLogSourceId(), log );
		}

		return log;
	}

	public ILog log( ILogSource source, ILogItem item ) {
		if( source == null ) {
			return null;
		}
		ILog log = getLog( source );
		// A null item still creates the log but notifies no listener.
		if( item == null ) {
			return log;
		}

		log.addItem( item );
		for( IWorkLogListener l : listeners ) {
			l.itemLogged( source, log );
		}

		return log;
	}

	public void logException( ILogSource logSource, IExecutable command ) {
		if( (logSource != null) && (command != null)
				&& (command.getResult().getException() != null) ) {
			log( logSource, new ErrorLogItem( command, logSource ) );
		}
	}

	public void logException( ILogSource logSource,
			CommandExecutionException e ) {
		if( (logSource != null) && (e != null) && (e.getCommand() != null) ) {
			logException( logSource, e.getCommand() );
		}
	}

}
