package com.raldaro.toad.model;

import java.util.regex.Pattern;

public interface ITextHelper
{

	/**
	 * Makes database safe name: either escaped name (with database specific escape char) or quoted name with
	 * database specific quote character.
	 * 
	 * @param name
	 * @return
	 */
	String makeQuoted(String name);

	/**
	 * Reverse of makeQuoted.
	 * 
	 * @see #makeQuoted
	 * @param name
	 * @return
	 */
	String makeUnquoted(String name);
	
	/**
	 * Makes string quoted database typical style. According to specific database quotation type (quotation char vs
	 * escaped quotation char) and the escape type (SQL 92 vs back slash escaped quotation char)
	 * {@linkplain #makeQuoted(String)}, {@linkplain #makeUnquoted(String)}, {@linkplain #getQuotation()}
	 * 
	 * @param value
	 * @return
	 */

	String makeQuotedLiteral(final String value);

	String makeUnquotedLiteral(String literal);

	/**
	 * Escapes quotes and back slashes.
	 * 
	 * @param value
	 * @return
	 */
	String escape(String value);
	
	String format(String value);
	
	String makeScriptName(IOwner owner);

	/**
	 * Assumes that the tokenized name contains one identifier only (no dots etc) and quotes it if necessary
	 * 
	 * @param name
	 *          The name string, which can represent a qualified name from the database DBMS view point (schema.table)
	 * @return qualified name
	 */
	String makeScriptName(String name);

	/**
	 * Gets internal collection name for the specified name.
	 * 
	 * @param string
	 * @return
	 */
	String getInternalCollectionName(String string);

	String getNameFromInputString(String name);
	
	String getNameFromUserInput(String string);
	
	int getMaxNameLength();

	char getQuotationChar();

	/**
	 * Gets quote character specific for this helper.
	 * 
	 * @return
	 */
	String getQuotation();

	boolean isQuoted(String name);

	/**
	 * Determines if name is SIMPLE name according to database specific rules.
	 * 
	 * @param name
	 * @return
	 */
	public boolean isSimpleName(String name);

	String readName(String name);
	
	ModelName createModelName(String name);
	
	/**
	 * Pattern used to split text into tokens; the DEFAULT helper returns null here, so callers
	 * must check.
	 */
	Pattern getTokenizePattern();
	
	Pattern getNamePattern();
	
	String makeScriptVariable(String string);
	
	/**
	 * Fallback helper: read and unquote methods return the input as is, while quoting and naming
	 * methods return an empty string, so output from this helper must not be used as a script
	 * name.
	 */
	public static final ITextHelper DEFAULT = new ITextHelper()
	{

		@Override
		public String readName(String source)
		{
			return source;
		}

		@Override
		public String makeUnquotedLiteral(String literal)
		{
			return literal;
		}

		@Override
		public String makeUnquoted(String name)
		{
			return name;
		}

		@Override
		public String makeScriptVariable(String name)
		{
			return name;
		}

		@Override
		public String makeScriptName(IOwner owner)
		{
			return "";
		}

		@Override
		public String makeScriptName(String name)
		{
			return "";
		}

		@Override
		public String makeQuotedLiteral(String name)
		{
			return "";
		}

		@Override
		public String makeQuoted(String name)
		{
			return "";
		}

		@Override
		public boolean isSimpleName(String name)
		{
			return false;
		}

		@Override
		public boolean isQuoted(String source)
		{
			return false;
		}

		@Override
		public Pattern getTokenizePattern()
		{
			return null;
		}

		// Returns the char with code zero, not a quote character.
		@Override
		public char getQuotationChar()
		{
			return 0;
		}

		@Override
		public String getQuotation()
		{
			return "";
		}

		@Override
		public Pattern getNamePattern()
		{
			return null;
		}

		@Override
		public String getNameFromUserInput(String name)
		{
			return "";
		}

		@Override
		public String getNameFromInputString(String name)
		{
			return "";
		}

		// Zero means names of any length fail a length check that relies on this value.
		@Override
		public int getMaxNameLength()
		{
			return 0;
		}

		@Override
		public String getInternalCollectionName(String packageObjectScriptName)
		{
			return "";
		}

		@Override
		public String format(String string)
		{
			return "";
		}

		@Override
		public String escape(String source)
		{
			return "";
		}

		// The only DEFAULT method that builds a new object; the model name keeps this helper.
		@Override
		public ModelName createModelName(String name)
		{
			return new ModelName(name, this);
		}
	};
		
}
