/*
 * Lists the session columns the provider reads. Each constant holds a display name, a numeric flag
 * and a show flag, and reports whether a given server version supplies it. PgSessionProvider uses
 * each constant's lower-cased name as the result column name, and PgSession.getAttribute(int) uses
 * the declaration order as the index.
 */
package com.raldaro.toad.postgre.core.session;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.core.session.ISessionAttributeDefinition;

public enum PgSessionAttributeDefinition implements ISessionAttributeDefinition {

	/**
	 * Every constant is currently marked as shown, and the numeric flag marks the columns that
	 * hold ids, OIDs or ports.
	 */
	PID(				"PID", 				        true, true),
	USENAME(			"User", 			        false, true),
	USESYSID(			"User OID", 		        true, true),
	CLIENT_ADDR(		"Client IP", 		        false, true),
	CLIENT_HOSTNAME(	"Client Host Name", 		false, true),
	CLIENT_PORT(		"Client Port", 		        true, true),
	DATNAME(			"DB", 				        false, true),
	DATID(				"DB OID", 			        true, true),
	QUERY(				"Command", 			        false, true),
	QUERY_START(		"Query Start", 		        false, true),
	BACKEND_START(		"Backend Start", 	        false, true),
	XACT_START(			"Transaction Start", 	    false, true),
	STATE(				"State", 			        false, true),
	STATE_CHANGE(		"State Change", 	        false, true),
	APPLICATION_NAME(	"Program", 			        false, true),
	WAIT_EVENT(			"Wait Event", 		        false, true),
	WAIT_EVENT_TYPE(	"Wait Event Type", 	        false, true),
	BACKEND_XID(		"Backend ID", 		        true,  true),
	BACKEND_XMIN(		"Backend xmin", 	        false, true),
	BACKEND_TYPE(		"Backend type", 	        false, true);

	/**
	 * V_10 and V_96 are the minimum versions for the version-dependent columns tested in
	 * inVersion.
	 */
	private static final Version V_10 = new Version(10, 0, 0);
	private static final Version V_96 = new Version(9, 6, 0);

	private String name;
	private boolean isNumber;
	private boolean show;

	PgSessionAttributeDefinition(String name, boolean isNumber, boolean show){
		this.name= name;
		this.isNumber = isNumber;
		this.show = show;
	}

	@Override
	public boolean show(){
		return this.show;
	}

	@Override
	public boolean isNumeric() {
		return isNumber;
	}

	@Override
	public String getName (){
		return this.name;
	}

	@Override
	public boolean inVersion(Version version){
		switch (this){
			case WAIT_EVENT:
			case WAIT_EVENT_TYPE:
				// V_96.compareTo(version) <= 0 means the version is 9.6.0 or later: version 9.5.4
				// returns false and 9.6.0 returns true.
				if (V_96.compareTo(version) <= 0){
					return true;
				}
				return false;
			case BACKEND_TYPE:
				// Backend type is available from version 10.0.0 onward, so version 9.6 returns
				// false.
				if (V_10.compareTo(version) <= 0){
					return true;
				}
				return false;
			// Every other column counts as available on all versions.
			default:
				return true;
     	}
	}
}
