package com.raldaro.toad.team.client.filesystem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Encodes the name to use it as an file name.
 */
public class EscapeAsFileNameDecorator implements IRepositoryObjectName {
	
	/**
	 * Only capital letters and '*' are matched here; a file name stays unique on file systems that
	 * ignore letter case.
	 */
	private final static Pattern FILE_NAME_CHARACTERS_TO_ESCAPE = Pattern.compile("[A-Z*]");
	private final static int MAX_LENGTH = 127;
	
	private final IRepositoryObjectName objectName;
	
	public EscapeAsFileNameDecorator(IRepositoryObjectName name) {
		this.objectName = name;
	}

	@Override
	public String getName() {
		return escapeStringAsFilename(objectName.getName());
	}
	
	/**
	 * Escapes a Name to be used as filename.
	 * <> Capital letters and '*' are written as '%' followed by their hexadecimal character code.
	 * <> All other characters are URL encoded in the UTF-8 format.
	 * <> The length is limited to 127 characters
	 * 
	 * @param in the name to escape
	 * @return the escaped name
	 */
	private String escapeStringAsFilename(String in){
		StringBuilder sb = new StringBuilder();
		// The lookahead splits between every char, so "Ab" becomes ["A", "b"]; a surrogate pair is
		// split into two halves.
		for(String c : in.split("(?!^)")) {
			Matcher m = FILE_NAME_CHARACTERS_TO_ESCAPE.matcher(c);
			if(m.matches()) {
				// Example: 'A' is char 65, hex "41", giving "%41".
				String newChar = "%" + Integer.toHexString(m.group().charAt(0)).toUpperCase();
				// The loop stops before an escape would be cut in half, so the result always ends
				// on a whole escape.
				if ((sb.length() + newChar.length()) > MAX_LENGTH) {
					break;
				}
				sb.append(newChar);
			}
			else {
				try {
					String newChar = URLEncoder.encode(c, "UTF-8");
					if ((sb.length() + newChar.length()) > MAX_LENGTH) {
						break;
					}
					sb.append(newChar);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		String encoded = sb.toString();
		// The loop already keeps the length at or below 127; this cut only guards that limit.
		int end = java.lang.Math.min(encoded.length(), MAX_LENGTH);
		return encoded.substring(0, end);
	}
}
