package com.raldaro.toad.model;

/** Internal token name assembly elements, that know their offsets and the length. */
public class ModelNameToken {
	private final int offset;
	private final int length;
	protected final  ITextHelper textHelper;
	private final String name;

	public ModelNameToken(int offset, String name, ITextHelper helper) {
		this.offset = offset;
		// The length is the raw token including quotes, whereas name holds the processed form.
		this.length = name.length();
		this.textHelper = helper;
		this.name = processName(name);
	}

	public int getLength() {
		return length;
	}

	/** get the token name as a simple string, without quotes */
	public String getName() {
		return name;
	}

	/** get the offset of the token from the left end of the string name */
	public int getOffset() {
		return offset;
	}
	
	/**
	 * Check that the name contained in the token is a simple name, as decided by the text helper
	 */
	protected boolean isSimpleName() {
		return textHelper.isSimpleName(getName());
	}

	/**
	 * Processes a quoted name with processQuotedName and any other name with
	 * processUnqotedName.
	 * 
	 * @return the processed name
	 */
	protected String processName(String name) {
		// Throws on an empty token because charAt(0) needs at least one character.
		return (name.charAt(0) == textHelper.getQuotationChar()) ? processQuotedName(name)
				: processUnqotedName(name);
	}

	/**
	 * By default, unquoted names are not converted. Subclasses may
	 * implement a case conversion that is specific to the db server.
	 */
	@SuppressWarnings("static-method")
	protected String processUnqotedName(String name) {
		return name;
	}

	/**
	 * Omit the quotation characters from the first and the last positions of
	 * the name, and replace doubled quotations with single ones.
	 */
	protected String processQuotedName(String name) {
		// Example with quotation ": the raw "a""b" becomes a"b.
		return name.substring(1, name.length() - 1).replace(
				quotation() + quotation(), quotation());
	}

	/**
	 * return the quotation string of the text helper
	 */
	protected String quotation() {
		return textHelper.getQuotation();
	}

	/**
	 * Return the name as is if it is simple, otherwise enclosed in quotations
	 * with the inner quotations doubled.
	 */
	@Override
	public String toString() {

		// Reverses processQuotedName: the name a"b is printed as "a""b" when it is not simple.
		return isSimpleName() ? getName() : quotation()
				+ getName().replace(quotation(), quotation() + quotation())
				+ quotation();
	}

}
