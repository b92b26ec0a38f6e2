/*
 * Extracts the quoted member list from a MySQL ENUM or SET type text and returns the unquoted
 * values in order, or an empty list for blank or non-matching input.
 */
package com.raldaro.toad.mysql.core.loader;

import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class DataTypeValuesLoader {
	
	/**
	 * Group 2 runs greedily to the last closing parenthesis, so "enum('a', 'b')" yields "'a',
	 * 'b'", which is then split into a and b.
	 */
	private static final Pattern ENUM_SET_PATTERN = Pattern.compile("(ENUM|SET)\\s*\\(((.*))\\)", Pattern.CASE_INSENSITIVE);
	
	private static final String ENUM_SET_VALUE_SEPARATOR = "\\s*,\\s*";
	
	private DataTypeValuesLoader() {
		
	}
	
	public static List<String> loadEnumSetValues(String txtType) {
		if(!Str.isBlank(txtType)) {
			Matcher matcher = ENUM_SET_PATTERN.matcher(txtType);
			if(matcher.find()) {
				String[] values = matcher.group(2).split(ENUM_SET_VALUE_SEPARATOR);
				
				//only values enclosed in single quotes are accepted
				return Arrays.stream(values).filter(s -> s.startsWith("'") && s.endsWith("'")).
											 //strip the first "'" and the last "'"
											 map(s -> s.substring(1, s.length() - 1)).
											 collect(Collectors.toList());
			}
		}
		
		return new ArrayList<>();
	}
}
