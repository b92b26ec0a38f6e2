package com.raldaro.toad.postgre.model;

/**
 * The character sets a PostgreSQL database can be created with (the server side encodings); each
 * constant's name is the encoding's name in CREATE DATABASE ... ENCODING.
 */
public enum PgDatabaseEncoding {
	/**
	 * Constant names are written out as the encoding name, so a new constant must use the server's
	 * spelling, e.g. KOI8R and WIN1252 with no separators.
	 */
	UTF8, SQL_ASCII, EUC_CN, EUC_JP, EUC_JIS_2004, EUC_KR, EUC_TW, ISO_8859_5, ISO_8859_6, ISO_8859_7, ISO_8859_8,
	KOI8R, KOI8U, LATIN1, LATIN2, LATIN3, LATIN4, LATIN5, LATIN6, LATIN7, LATIN8, LATIN9, LATIN10, MULE_INTERNAL,
	WIN866, WIN874, WIN1250, WIN1251, WIN1252, WIN1253, WIN1254, WIN1255, WIN1256, WIN1257, WIN1258
}
