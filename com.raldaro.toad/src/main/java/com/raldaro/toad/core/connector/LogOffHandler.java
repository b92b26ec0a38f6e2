/*
 * Gathers log-off participants in one shared instance and asks them in turn whether a connector
 * may log off. The primary participant, if set, is asked first, then each registered participant;
 * the first false answer ends the loop and is returned, so later participants are not called. With
 * no primary and no participants the result is true.
 */
package com.raldaro.toad.core.connector;

import com.raldaro.toad.core.IConnector;

import java.util.HashSet;
import java.util.Set;

public class LogOffHandler {

	ILogOffParticipant primaryParticipant;
	private final Set<ILogOffParticipant> participants = new HashSet<>();

	private LogOffHandler() {
	}

	private static class LazyHolder {
		private static final LogOffHandler INSTANCE = new LogOffHandler();
	}

	public static LogOffHandler getInstance() {
		return LazyHolder.INSTANCE;
	}

	public void setPrimaryLogOffParticipant(final ILogOffParticipant participant) {
		this.primaryParticipant = participant;
	}

	public void addLogOffParticipant(final ILogOffParticipant participant) {
		participants.add(participant);
	}

	public boolean handleLogOff(final IConnector connector, final boolean isTesting, final boolean silentLogon) {
		if ((primaryParticipant != null) && !primaryParticipant.handleLogOff(connector, isTesting, silentLogon)) {
			return false;
		}

		// HashSet iteration order is unspecified, and adding an equal participant twice registers
		// it only once.
		for (final ILogOffParticipant par : participants) {
			if (!par.handleLogOff(connector, isTesting, silentLogon)) {
				return false;
			}
		}
		return true;
	}
}
