/*
 * Lists the privilege kinds, each with a name used for lookup and display. That name is the
 * constant's own name by default, or an explicit spaced text such as "ALTER ROUTINE". findByName
 * compares names exactly and case-sensitively, and throws IllegalArgumentException for unknown
 * text. getDisplayName keeps the first character and lower-cases the rest, so ALTER_ROUTINE shows
 * as "Alter routine".
 */
package com.raldaro.toad.model;

/*******************************************************************************
 * The GrantType
 *******************************************************************************/
public enum GrantType
{
	ALL,
	SELECT,
	INSERT,
	UPDATE,
	DELETE,
	EXECUTE,
	DEBUG,
	ALTER,
	ALTER_ROUTINE("ALTER ROUTINE"),
	INDEX,
	REFERENCES,
	ON_COMMIT_REFRESH("ON COMMIT REFRESH"),
	QUERY_REWRITE("QUERY REWRITE"),
	FLASHBACK,
	TRUNCATE,
	RULE,
	TRIGGER,
	USAGE,
	UNKNOWN,

	CREATE,
	CREATE_ROUTINE("CREATE ROUTINE"),
	TEMPORARY,
	DROP,
	CREATE_VIEW("CREATE VIEW"),
	SHOW_VIEW("SHOW VIEW")
	;

	public static GrantType findByName(String name)
	{
		for(GrantType grantType: GrantType.values()){
			if(grantType.getName().equals(name)){
				return grantType;
			}
		}
		throw new IllegalArgumentException("Unknown Grant Type");
	}

	private final String name;

	private GrantType()
	{
		this.name = this.name();
	}

	private GrantType(final String name)
	{
		this.name = name;
	}

	/**
	 * @return the display name
	 */
	public String getDisplayName()
	{
		return new StringBuilder(this.name.substring(0,1)).append(this.name.substring(1).toLowerCase()).toString();
	}

	/**
	 * @return the name
	 */
	public String getName()
	{
		return this.name;
	}
}
