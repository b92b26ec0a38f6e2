/*
 * Models a DEFINER as a user and host pair, built from a raw definer string split by a regular
 * expression or from explicit parts. parseDbString instead splits a user@host string at its last
 * '@' and backtick-quotes each side. toString joins the parts with '@' when a host is present, and
 * equality, hash and copy all use both fields.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.clauses;

import com.raldaro.toad.dbmodel.api.AbstractModelClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.clauses.IDefinerClause;
import com.raldaro.toad.util.string.Str;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jersey.repackaged.com.google.common.base.Objects;

public class DefinerClause extends AbstractModelClause implements IDefinerClause
{
	private static final long serialVersionUID = 7470525080993655171L;
	private String userName;
	private String hostName;
	
	/**
	 * Group 1 is the user, either backtick-quoted with `` allowed inside or a run without '@' or
	 * backticks; group 7 is '@' plus the host, so `bob`@`localhost` gives `bob` and @`localhost`.
	 */
	private final static String DEFINER_PATTERN = "^((`([^`]*(``)*[^`]*)*`)|([^@`]+))((@[^@]+)|$)";
	
	public DefinerClause(String definer)
	{
		parseDefiner(definer);
	}

	private void parseDefiner(final String definer)
	{
		Pattern definerPattern = Pattern.compile(DEFINER_PATTERN);
		if(Str.isEmpty(definer))
		{
			// an empty definer leaves user and host unset
			return;
		}
		
		final Matcher matcher = definerPattern.matcher(definer);
		if(matcher.find())
		{
			userName = matcher.group(1);
			// Group 7 is null when the user part runs to the end, so bob gives user bob and no
			// host; if nothing matches, both fields stay null.
			hostName = matcher.group(7);
			if(!Str.isEmpty(hostName))
			{
				hostName = hostName.substring(1); // strip '@' 
			}
		}
			
	}
	
	public DefinerClause(String userName, String hostName)
	{
		super();
		this.userName = userName;
		this.hostName = hostName;
	}
	
	/**
	 * Splits at the last '@', doubles backticks and wraps each side, so bob@localhost gives `bob`
	 * and `localhost`; without '@', pos is -1 and substring throws
	 * StringIndexOutOfBoundsException.
	 */
	public static DefinerClause parseDbString(String locationName)
	{
		int pos = locationName.lastIndexOf('@');
		String usr = locationName.substring(0, pos)
				.replaceAll("`", "``");
		usr = String.format("`%s`", usr);
		String host = locationName.substring(pos+1)
				.replaceAll("`", "``");
		
		host = String.format("`%s`", host);
		return new DefinerClause(usr, host);
	}

	public String getHostName()
	{
		return hostName;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public void setHostName(String hostName)
	{
		this.hostName = hostName;
	}

	public String getUserName()
	{
		return userName;
	}
	
	@Override
	public String toString()
	{
		return Str.isEmpty(getHostName()) ? getUserName() : String.format("%s@%s", getUserName(), getHostName());
	}

	@Override
	public boolean equals(Object obj)
	{
		if(!(obj instanceof DefinerClause))
		{
			return false;
		}
		if(Objects.equal(userName, ((DefinerClause)obj).getUserName())
				&& Objects.equal(hostName, ((DefinerClause)obj).getHostName()))
		{
			return true;
		}
		return false;
	}
	
	@Override
	public int hashCode()
	{
		return Objects.hashCode(userName,hostName);
	}

	@Override
	public DefinerClause getCopy()
	{
		return new DefinerClause(userName, hostName);
	}
}
