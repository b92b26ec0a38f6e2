/*
 * Gathers numeric codes as public static final int fields, with no state and no methods, for an
 * interface whose names deal with SQL chunks, pieces, messages, parse info, XPath items,
 * formatting and an options GUI. The fields fall into four groups: command codes between 5002 and
 * 5907; small option and enumeration values; single-bit flags meant to be ORed together; and a
 * long run of chunk-type values built as CHUNK_TYPE_START_VALUE plus an offset. Small numbers
 * recur across groups (1 is IDOK, QP5_MB_OKCANCEL, QP5_SEVERITY_ERROR and
 * QP5_TAGGING_SYNTAX_COLORED_HTML), so a value means something only together with the call or
 * field it belongs to. Every field is a compile-time constant, so Java copies its value into each
 * class that uses it, and changing a value here requires recompiling those classes as well.
 */
package qp5j;

/**
 * The class declares only constants, so callers write QP5Lib.NAME or use import static
 * qp5j.QP5Lib.*; the static import brings short names such as Set, Delete, Select and Type into
 * the importing file, where they can collide with that file's own names or with another static
 * import. Each field can serve as a switch case label, but where two names share a value, for
 * example QP5_LANGUAGE_ORA and QP5_LANGUAGE_ORACLE (both 10), putting both in one switch is a
 * compile-time error for duplicate labels.
 */
public class QP5Lib
{
	/**
	 * The general codes at the top are not in numeric order: 5099 and 5100 come before 5002.
	 * Declaration order has no effect on any value, and Java does not check that two codes differ.
	 * A new code must therefore be compared by hand with the other codes in the 5000 to 5999 range
	 * before it is added.
	 */
	public static final int QP5_CLEANUP                        = 5099;
	/**
	 * QP5_SET_MESSAGE_LANGUAGE (5100) is one above QP5_CLEANUP, yet both are apart from the 5002
	 * to 5028 run that follows them. Adjacent values say nothing about how two operations relate,
	 * so no code in this class should be derived by adding to a neighbour.
	 */
	public static final int QP5_SET_MESSAGE_LANGUAGE           = 5100;
	/**
	 * The codes from here down to QP5_GET_AND_RESET_API_TIMINGS all lie in 5002 to 5021, declared
	 * out of order. QP5_INCLUDE_UTF16_UTF32_BOM (5010), for example, comes before
	 * QP5_GET_PRODUCT_VERSION (5003).
	 */
	public static final int QP5_GET_TIME                       = 5002;
	public static final int QP5_INCLUDE_UTF16_UTF32_BOM        = 5010;
	/**
	 * QP5_GET_PRODUCT_VERSION (5003) and QP5_GET_PRODUCT_FULL_VERSION (5004) are adjacent but
	 * separate codes, so neither can stand in for the other. QP5_CREATE_SHELL continues the run at
	 * 5005 although it is declared much lower down.
	 */
	public static final int QP5_GET_PRODUCT_VERSION            = 5003;
	public static final int QP5_GET_PRODUCT_FULL_VERSION       = 5004;
	/**
	 * QP5_TRACE (5008) and QP5_TRACE_MARK (5009) form a consecutive pair, as do QP5_RUNTIME_PROBE
	 * (5020) and QP5_RUNTIME_CHECK (5021) just below, where the higher value is declared first.
	 */
	public static final int QP5_TRACE                          = 5008;
	public static final int QP5_TRACE_MARK                     = 5009;
	public static final int QP5_RUNTIME_CHECK                  = 5021;
	public static final int QP5_RUNTIME_PROBE                  = 5020;
	/**
	 * QP5_GET_AND_RESET_API_TIMINGS is a command code, while the two fields after it are small
	 * selector values of another kind. Keep them in separate variables: 1 and 2 also appear in
	 * this class as IDOK, IDCANCEL, message-box styles and severities, so a stray 1 or 2 cannot be
	 * traced back to its group.
	 */
	public static final int QP5_GET_AND_RESET_API_TIMINGS      = 5016;
	/**
	 * QP5_GENERAL_TIMINGS and QP5_XPATH_TIMINGS sit on separate bits, 1 (binary 01) and 2 (binary
	 * 10). If they are ORed, the result 3 keeps each one testable with AND: 3 & QP5_XPATH_TIMINGS
	 * gives 2, which is non-zero.
	 */
	public static final int QP5_GENERAL_TIMINGS                = 1;
	public static final int QP5_XPATH_TIMINGS                  = 2;
	/**
	 * QP5_GET_API_TIMINGS_AS_CSV (5028) is next in value to QP5_CLS_START_CANCELING and
	 * QP5_CLS_STOP_CANCELING (5026, 5027), though it is declared far from them. Prefixes and
	 * numeric ranges do not line up in this class.
	 */
	public static final int QP5_GET_API_TIMINGS_AS_CSV         = 5028;
	/**
	 * QP5_ACTIVATE_GLOBAL_PERFORMANCE_MONITORING (5012) lies between the trace codes (5008, 5009)
	 * and QP5_CHK_SET_NO_BACKSLASH_ESCAPES (5013). As elsewhere, neighbouring numbers do not mark
	 * related operations.
	 */
	public static final int QP5_ACTIVATE_GLOBAL_PERFORMANCE_MONITORING = 5012;
	/**
	 * IDOK and IDCANCEL have no QP5_ prefix and hold 1 and 2. They are result values, not styles:
	 * QP5_MB_OKCANCEL is also 1, so a style passed in and a result read back must be kept in
	 * separate variables, or a 1 cannot be told apart.
	 */
	public static final int IDOK       = 1;
	public static final int IDCANCEL   = 2;
	/**
	 * The QP5_MB_ style values run from 0 to 5, so they fit in the low three bits, below the first
	 * icon value of 16. Style and icon therefore stay separable when ORed: QP5_MB_YESNO |
	 * QP5_MB_ICONQUESTION is 4 | 32 = 36, and 36 & 15 recovers 4 while 36 & 0xF0 recovers 32.
	 */
	public static final int QP5_MB_OK                   = 0;
	/**
	 * QP5_MB_OK is 0, the identity for OR: QP5_MB_OK | QP5_MB_ICONSTOP equals QP5_MB_ICONSTOP,
	 * which is 16. A style field read back as 0 therefore looks the same as a value with no style
	 * ORed in.
	 */
	public static final int QP5_MB_OKCANCEL             = 1;
	public static final int QP5_MB_ABORTRETRYIGNORE     = 2;
	/**
	 * Styles are whole codes, not bits that combine: QP5_MB_YESNOCANCEL (3) equals QP5_MB_OKCANCEL
	 * | QP5_MB_ABORTRETRYIGNORE (1 | 2). Only one style can go into a value, with the icon ORed on
	 * top.
	 */
	public static final int QP5_MB_YESNOCANCEL          = 3;
	public static final int QP5_MB_YESNO                = 4;
	public static final int QP5_MB_RETRYCANCEL          = 5;
	/**
	 * Icon values begin at 16, bit 4, just above the styles. QP5_MB_ICONHAND (16),
	 * QP5_MB_ICONQUESTION (32, bit 5) and QP5_MB_ICONASTERISK (64, bit 6) each occupy a single
	 * bit.
	 */
	public static final int QP5_MB_ICONHAND             = 16;
	public static final int QP5_MB_ICONQUESTION         = 32;
	/**
	 * QP5_MB_ICONEXCLAMATION is 48 = 16 + 32, so it shares both of its bits with QP5_MB_ICONHAND
	 * and QP5_MB_ICONQUESTION. A test such as (x & QP5_MB_ICONHAND) != 0 is therefore also true
	 * for 48; only an equality test on the masked icon part, such as (x & 0xF0) == 48, picks it
	 * out on its own.
	 */
	public static final int QP5_MB_ICONEXCLAMATION      = 48;
	public static final int QP5_MB_ICONASTERISK         = 64;
	/**
	 * QP5_MB_USERICON takes bit 7, 128, which none of the other icon codes (16, 32, 48, 64) touch.
	 * For example, QP5_MB_OKCANCEL | QP5_MB_USERICON is 1 | 128 = 129, and 129 & 15 still gives
	 * back the style 1.
	 */
	public static final int QP5_MB_USERICON             = 128;
	/**
	 * The four fields from here are aliases assigned from other constants, not new values: WARNING
	 * equals EXCLAMATION (48), ERROR and STOP both equal HAND (16), and INFORMATION equals
	 * ASTERISK (64). Because they are constant expressions, they follow their source if it is
	 * edited, and none of them can share a switch with its source as a case label.
	 */
	public static final int QP5_MB_ICONWARNING          = QP5_MB_ICONEXCLAMATION;
	public static final int QP5_MB_ICONERROR            = QP5_MB_ICONHAND;
	public static final int QP5_MB_ICONINFORMATION      = QP5_MB_ICONASTERISK;
	public static final int QP5_MB_ICONSTOP             = QP5_MB_ICONHAND;
	/**
	 * Of the callback values, 0 and 1 name the two conventions, and QP5_CALLBACK_FORCE_8BIT is 2,
	 * a bit neither convention uses. If it is ORed onto a convention, both parts stay readable:
	 * STDCALL | FORCE_8BIT is 1 | 2 = 3, and 3 & 1 gives back 1. Because CDECL is 0, the value 2
	 * alone also reads as CDECL under that mask.
	 */
	public static final int QP5_CALLBACK_CONVENTION_CDECL    = 0;
	public static final int QP5_CALLBACK_CONVENTION_STDCALL  = 1;
	public static final int QP5_CALLBACK_FORCE_8BIT          = 2;
	/**
	 * QP5_SYSTEM_MESSAGE_CALLBACK (5046) and QP5_GENERATE_TEST_SYSTEM_MESSAGE (5045) are adjacent
	 * codes, with the higher one declared first. They lie in the 504x run beside the QP5_SHL_
	 * backslash-escape pair at 5048 and 5049.
	 */
	public static final int QP5_SYSTEM_MESSAGE_CALLBACK        = 5046;
	public static final int QP5_GENERATE_TEST_SYSTEM_MESSAGE   = 5045;
	/**
	 * Language ids are mostly multiples of ten from 10 to 180, and the values in between are used
	 * by 12, 21, 35, 41 and 51. Each id is compared for equality: none is a bit flag, and ORing
	 * two ids gives another id or nonsense, for example 20 | 10 = 30, which is QP5_LANGUAGE_MYSQL.
	 */
	public static final int QP5_LANGUAGE_ORACLE                = 10;
	/**
	 * QP5_LANGUAGE_ORA is an alias of QP5_LANGUAGE_ORACLE, so both are 10. Code that maps an id
	 * back to a name gets one id for two names and has to pick which name to show.
	 * QP5_LANGUAGE_TNSNAMES_ORA is 12, so an equality test against 10 does not match it.
	 */
	public static final int QP5_LANGUAGE_ORA                   = QP5_LANGUAGE_ORACLE;
	public static final int QP5_LANGUAGE_TNSNAMES_ORA          = 12;
	/**
	 * QP5_LANGUAGE_SQL_SERVER (20) and QP5_LANGUAGE_AZURE (21) are separate ids one apart, so a
	 * check for one does not accept the other. The same holds for UDB_LUW (40) and UDB_ZOS (41),
	 * and for SYBASE_ASE (50) and WATCOM (51).
	 */
	public static final int QP5_LANGUAGE_SQL_SERVER            = 20;
	public static final int QP5_LANGUAGE_AZURE                 = 21;
	public static final int QP5_LANGUAGE_MYSQL                 = 30;
	/**
	 * QP5_LANGUAGE_DATA_HUB_SQL, 35, is the only id ending in 5, halfway between MYSQL (30) and
	 * UDB_LUW (40). A range test such as id >= 30 && id < 40 would group it with MYSQL.
	 */
	public static final int QP5_LANGUAGE_DATA_HUB_SQL          = 35;
	public static final int QP5_LANGUAGE_UDB_LUW               = 40;
	public static final int QP5_LANGUAGE_UDB_ZOS               = 41;
	/**
	 * QP5_LANGUAGE_SYBASE_TSQL is an alias of SYBASE_ASE (50), while SYBASE_WATCOM and SYBASE_WSQL
	 * are both aliases of WATCOM. That makes three names for 51 and two for 50, the largest alias
	 * sets among the language ids.
	 */
	public static final int QP5_LANGUAGE_SYBASE_ASE            = 50;
	public static final int QP5_LANGUAGE_SYBASE_TSQL           = QP5_LANGUAGE_SYBASE_ASE;
	public static final int QP5_LANGUAGE_WATCOM                = 51;
	public static final int QP5_LANGUAGE_SYBASE_WATCOM         = QP5_LANGUAGE_WATCOM;
	public static final int QP5_LANGUAGE_SYBASE_WSQL           = QP5_LANGUAGE_WATCOM;
	public static final int QP5_LANGUAGE_POSTGRESQL            = 60;
	/**
	 * QP5_LANGUAGE_PGSQL is an alias of POSTGRESQL (60), and further down CASSANDRA is an alias of
	 * CQL (150). Each alias is assigned from the constant rather than from a literal, so it
	 * follows its source value if that value is edited.
	 */
	public static final int QP5_LANGUAGE_PGSQL                 = QP5_LANGUAGE_POSTGRESQL;
	public static final int QP5_LANGUAGE_NETEZZA               = 70;
	public static final int QP5_LANGUAGE_TERADATA              = 80;
	public static final int QP5_LANGUAGE_HIVE                  = 90;
	public static final int QP5_LANGUAGE_HANA                  = 100;
	public static final int QP5_LANGUAGE_IMPALA                = 110;
	/**
	 * QP5_LANGUAGE_MONGO through QP5_LANGUAGE_RED continue the step of ten from 120 to 180.
	 * CASSANDRA is the only alias among them.
	 */
	public static final int QP5_LANGUAGE_MONGO                 = 120;
	public static final int QP5_LANGUAGE_SOQL                  = 130;
	public static final int QP5_LANGUAGE_SPARK                 = 140;
	public static final int QP5_LANGUAGE_CQL                   = 150;
	public static final int QP5_LANGUAGE_CASSANDRA             = QP5_LANGUAGE_CQL;
	public static final int QP5_LANGUAGE_JSON                  = 160;
	public static final int QP5_LANGUAGE_EDB                   = 170;
	public static final int QP5_LANGUAGE_RED                   = 180;
	/**
	 * QP5_LANGUAGE__MAX, 200, is above every language id declared here; the highest is
	 * QP5_LANGUAGE_RED at 180. An array sized by it, such as new String[QP5_LANGUAGE__MAX], has
	 * slots 0 to 199 and can take any id as an index, though most slots have no language.
	 */
	public static final int QP5_LANGUAGE__MAX                  = 200;

	/**
	 * The same GET_LANGUAGE request exists under three prefixes with unrelated codes: SHL_ 5139,
	 * CHK_ 5324 and CLS_ 5233. The prefix decides the code, so swapping one prefix for another
	 * sends a different command even though the names read alike.
	 */
	public static final int QP5_SHL_GET_LANGUAGE                          = 5139;
	public static final int QP5_CHK_GET_LANGUAGE                          = 5324;
	public static final int QP5_CLS_GET_LANGUAGE                          = 5233;
	/**
	 * These three codes are consecutive, 5023 to 5025, with ID_BY_STRING lowest. ID_BY_STRING and
	 * STRING_BY_ID are converse by name, and GET_LANGUAGE_STRINGS ends the run next to
	 * QP5_CLS_START_CANCELING at 5026.
	 */
	public static final int QP5_GET_LANGUAGE_ID_BY_STRING                 = 5023;
	public static final int QP5_GET_LANGUAGE_STRING_BY_ID                 = 5024;
	public static final int QP5_GET_LANGUAGE_STRINGS                      = 5025;


	/**
	 * The keyword-list options are 0 for all keywords and 1 for reserved words only. No other
	 * value has a name here, and 0 is also what an unassigned Java int field holds.
	 */
	public static final int QP5_KEYWORD_LIST_ALL_KEYWORDS         = 0;
	public static final int QP5_KEYWORD_LIST_RESERVED_WORDS_ONLY  = 1;

	/**
	 * QP5_SHL_GET_KEYWORD_LIST is 5164, in the 516x run that also holds
	 * QP5_SHL_SET_DOUBLE_QUOTED_IDENTIFIER (5163) and the CHUNKTYPE list codes 5165 to 5167.
	 */
	public static final int QP5_SHL_GET_KEYWORD_LIST                      = 5164;
	/**
	 * QP5_SHL_SET_TARGET_SQL_VERSION (5151), QP5_CLS_SET_TARGET_SQL_VERSION (5251) and
	 * QP5_CHK_SET_TARGET_SQL_VERSION (5352) are one setter name under three prefixes. The first
	 * two differ by exactly 100, but the third does not follow that step, so none of them can be
	 * computed from another.
	 */
	public static final int QP5_SHL_SET_TARGET_SQL_VERSION                = 5151;
	public static final int QP5_CLS_SET_TARGET_SQL_VERSION                = 5251;
	public static final int QP5_CHK_SET_TARGET_SQL_VERSION                = 5352;
	/**
	 * The backslash-escape setting has an SHL_ set/get pair at 5048/5049 and a CHK_ pair at
	 * 5013/5022. The CHK_ getter is nine above its setter, so set and get codes are not reliably
	 * adjacent.
	 */
	public static final int QP5_SHL_SET_NO_BACKSLASH_ESCAPES              = 5048;
	public static final int QP5_SHL_GET_NO_BACKSLASH_ESCAPES              = 5049;
	public static final int QP5_CHK_SET_NO_BACKSLASH_ESCAPES              = 5013;
	public static final int QP5_CHK_GET_NO_BACKSLASH_ESCAPES              = 5022;
	/**
	 * QP5_CREATE_SHELL (5005) has no level prefix and belongs in value to the general codes, one
	 * above QP5_GET_PRODUCT_FULL_VERSION (5004), though it is declared among the SHL_ options.
	 */
	public static final int QP5_CREATE_SHELL                   = 5005;


	/* bit flags for QP5_SHL_SET_LANGUAGE_EXTENSIONS */
	public static final int QP5_LANG_EXT_ODBC                  = 1;
	/**
	 * The QP5_LANG_EXT_ values are single bits, 1, 8, 64, 128 and 256, skipping 2, 4, 16 and 32.
	 * Each keeps its own bit, so they can be ORed, for example ODBC | HETEROGENEOUS_QUERIES = 1 |
	 * 64 = 65, and each one tested with AND.
	 */
	public static final int QP5_LANG_EXT_DB2_ORACLE_COMPATIBILITY = 8;
	public static final int QP5_LANG_EXT_HETEROGENEOUS_QUERIES = 64;
	/**
	 * QP5_LANG_EXT_CURLY_BRACED_METHODS, 128, equals QP5_PRS_WITH_UNDELIMITED_VALUES (0x80) among
	 * the parse-info flags below. The two belong to different flag sets, so a combined value must
	 * be built from one set only; otherwise 128 could be read as either flag.
	 */
	public static final int QP5_LANG_EXT_CURLY_BRACED_METHODS  = 128;
	/**
	 * QP5_LANG_EXT_OBIEE, 256 (bit 8), is the highest language-extension flag. All five flags
	 * together OR to 1 + 8 + 64 + 128 + 256 = 457.
	 */
	public static final int QP5_LANG_EXT_OBIEE                 = 256;
	/**
	 * QP5_SHL_SET_LANGUAGE_EXTENSIONS (5138) is declared after its flags. Since it is a constant,
	 * its place in the class has no effect on when it can be used, and its value sits one below
	 * QP5_SHL_GET_LANGUAGE (5139).
	 */
	public static final int QP5_SHL_SET_LANGUAGE_EXTENSIONS               = 5138;


	/**
	 * The tagging formats are 1 and 2, distinct bits, but nothing here names 3. A value holding
	 * both would have no constant of its own, so treat the two as alternatives compared by
	 * equality.
	 */
	public static final int QP5_TAGGING_SYNTAX_COLORED_HTML   =   1;
	public static final int QP5_TAGGING_SYNTAX_COLORED_RTF    =   2;
	/**
	 * QP5_SHL_GET_TAGGED_SQL is 5524, one above QP5_PII_GET_STRING_VALUE (5523). This puts an SHL_
	 * code among the PII_ codes of the 552x run, so the prefix cannot be read from the number.
	 */
	public static final int QP5_SHL_GET_TAGGED_SQL                = 5524;
	/* ============================== the Shell level
	   =============================== */

	public static final int QP5_SHL_DELETE                                = 5101;
	/**
	 * Each shell option below is a SET/GET pair of codes, and the pairs are not built with a fixed
	 * offset. Terminator set and get are 5104 and 5107, three apart; the decimal-comma pair is
	 * 5105/5108 and the string-delimiter pair 5106/5109, so these three settings interleave.
	 */
	public static final int QP5_SHL_SET_CHUNK_TERMINATOR                  = 5104;
	public static final int QP5_SHL_GET_CHUNK_TERMINATOR                  = 5107;
	/**
	 * For the double-quoted-identifier pair, the getter (5156) is below the setter (5163), so even
	 * the order of a pair's two values cannot be assumed. Each pair must be matched by name.
	 */
	public static final int QP5_SHL_SET_DOUBLE_QUOTED_IDENTIFIER          = 5163;
	public static final int QP5_SHL_GET_DOUBLE_QUOTED_IDENTIFIER          = 5156;
	/**
	 * The commented-terminator pair (5134/5137) and the batch-is-batch pair (5133/5136) interleave
	 * in the same way, three apart. The top-item pair just below is adjacent instead, at
	 * 5102/5103, well below the others.
	 */
	public static final int QP5_SHL_SET_COMMENTED_TERMINATOR_ENABLED      = 5134;
	public static final int QP5_SHL_GET_COMMENTED_TERMINATOR_ENABLED      = 5137;
	public static final int QP5_SHL_SET_BATCH_CHUNK_TYPE_IS_BATCH         = 5133;
	public static final int QP5_SHL_GET_BATCH_CHUNK_TYPE_IS_BATCH         = 5136;
	public static final int QP5_SHL_SET_BATCH_CHUNK_TYPE_IS_TOP_ITEM      = 5102;
	public static final int QP5_SHL_GET_BATCH_CHUNK_TYPE_IS_TOP_ITEM      = 5103;
	public static final int QP5_SHL_SET_DECIMAL_POINT_IS_COMMA            = 5105;
	public static final int QP5_SHL_GET_DECIMAL_POINT_IS_COMMA            = 5108;
	public static final int QP5_SHL_SET_STRING_DELIMITER                  = 5106;
	public static final int QP5_SHL_GET_STRING_DELIMITER                  = 5109;
	/**
	 * The parameter marker has prefix, suffix and escape settings. The prefix pair is adjacent
	 * (5110/5111), while the suffix and escape setters are at 5158 and 5159 and their getters ten
	 * lower, at 5148 and 5149.
	 */
	public static final int QP5_SHL_SET_PARAMETER_MARKER_PREFIX           = 5110;
	public static final int QP5_SHL_GET_PARAMETER_MARKER_PREFIX           = 5111;
	public static final int QP5_SHL_SET_PARAMETER_MARKER_SUFFIX           = 5158;
	public static final int QP5_SHL_GET_PARAMETER_MARKER_SUFFIX           = 5148;
	public static final int QP5_SHL_SET_PARAMETER_MARKER_ESCAPE           = 5159;
	public static final int QP5_SHL_GET_PARAMETER_MARKER_ESCAPE           = 5149;
	/**
	 * QP5_SHL_SET_USER_BATCH_REGEXP (5168) and its getter (5169) are adjacent. They directly
	 * follow the CHUNKTYPE list codes 5165 to 5167.
	 */
	public static final int QP5_SHL_SET_USER_BATCH_REGEXP                 = 5168;
	public static final int QP5_SHL_GET_USER_BATCH_REGEXP                 = 5169;
	/**
	 * Keep-all-whitespace uses 5184/5185, an adjacent pair that sits inside the SQLPLUS codes,
	 * whose own values run from 5179 to 5191 out of order.
	 */
	public static final int QP5_SHL_SET_KEEP_ALL_WHITESPACE_IN_CHUNK_TEXT = 5184;
	public static final int QP5_SHL_GET_KEEP_ALL_WHITESPACE_IN_CHUNK_TEXT = 5185;
	/**
	 * QP5_SHL_SET_USERFIELD (5113) and QP5_SHL_GET_USERFIELD (5114) are adjacent. Like every
	 * constant here, they are plain ints and say nothing about the type of the field's content.
	 */
	public static final int QP5_SHL_SET_USERFIELD                         = 5113;
	public static final int QP5_SHL_GET_USERFIELD                         = 5114;
	public static final int QP5_SHL_SET_SQLPLUS_EMBEDDED_START_COMMAND_AS_COMM = 5190;
	public static final int QP5_SHL_GET_SQLPLUS_EMBEDDED_START_COMMAND_AS_COMM = 5191;
	public static final int QP5_SHL_SET_SQLPLUS_COMPATIBILITY                  = 5187;
	public static final int QP5_SHL_GET_SQLPLUS_COMPATIBILITY                  = 5179;
	public static final int QP5_SHL_SET_SQLPLUS_SQLBLANKLINES                  = 5180;
	public static final int QP5_SHL_GET_SQLPLUS_SQLBLANKLINES                  = 5186;
	public static final int QP5_SHL_SET_SQLPLUS_BLOCKTERMINATOR                = 5181;
	public static final int QP5_SHL_GET_SQLPLUS_BLOCKTERMINATOR                = 5182;
	/**
	 * The two chunker initialisation codes are 5117 and 5119, and the file-error getter is 5120,
	 * right after the file variant. The values alone do not show which initialisation the error
	 * getter pairs with.
	 */
	public static final int QP5_SHL_INIT_CHUNKER                  = 5117;
	public static final int QP5_SHL_INIT_CHUNKER_FILE             = 5119;
	public static final int QP5_SHL_GET_FILE_ERROR                = 5120;
	/**
	 * QP5_CLS_SET_TAB_SIZE, 5162, is a CLS_ code in the 51xx range among the SHL_ codes, while
	 * most CLS_ codes lie in the 52xx range. The prefix cannot be inferred from the number.
	 */
	public static final int QP5_CLS_SET_TAB_SIZE       = 5162;



	/**
	 * QP5_CLS_GET_CHUNK (5440) and QP5_CLS_RESET (5441) are adjacent CLS_ codes in the 544x range,
	 * above the MSG_ codes and QP5_CHK_HAS_ERROR_MESSAGES (5425) and below the FMT_ message codes
	 * at 5450.
	 */
	public static final int QP5_CLS_GET_CHUNK                                   = 5440;
	public static final int QP5_CLS_RESET                                       = 5441;
	/**
	 * The first-chunk code carries the CLS_ prefix (5201), but the next-chunk code carries CHK_
	 * (5301). The pair is split across two prefixes and sits exactly 100 apart, a spacing the
	 * other first/next pairs here do not share: piece first and next are 5330 and 5701, XPI first
	 * and next 5197 and 5198.
	 */
	public static final int QP5_CLS_GET_FIRST_CHUNK                             = 5201;
	public static final int QP5_CHK_GET_NEXT_CHUNK                              = 5301;
	/**
	 * QP5_CLS_GET_CHUNK_COUNT is 5234, one above QP5_CLS_GET_LANGUAGE (5233) and well above
	 * QP5_CLS_DELETE (5202).
	 */
	public static final int QP5_CLS_GET_CHUNK_COUNT                             = 5234;
	/**
	 * The LIST_SUPPORTED codes exist in two spellings, CHUNK_TYPE and CHUNKTYPE, with different
	 * values: 5152/5165 for ids, 5153/5166 for names and 5155/5167 for friendly names. They are
	 * separate codes, not aliases, so replacing one spelling with the other changes the command
	 * sent.
	 */
	public static final int QP5_SHL_LIST_SUPPORTED_CHUNK_TYPE_IDS             = 5152;
	public static final int QP5_SHL_LIST_SUPPORTED_CHUNKTYPE_IDS                = 5165;
	public static final int QP5_SHL_LIST_SUPPORTED_CHUNK_TYPE_NAMES           = 5153;
	public static final int QP5_SHL_LIST_SUPPORTED_CHUNKTYPE_NAMES              = 5166;
	public static final int QP5_SHL_LIST_SUPPORTED_FRIENDLY_CHUNK_TYPE_NAMES  = 5155;
	public static final int QP5_SHL_LIST_SUPPORTED_FRIENDLY_CHUNKTYPE_NAMES     = 5167;
	/**
	 * The chunk-type getters come in the same two spellings: CHUNK_TYPE is 5302 and CHUNKTYPE
	 * 5315, CHUNK_SUBTYPE 5325 and CHUNKSUBTYPE 5326. Only the subtype pair is adjacent.
	 */
	public static final int QP5_CHK_GET_CHUNK_TYPE                              = 5302;
	public static final int QP5_CHK_GET_CHUNKTYPE                               = 5315;
	public static final int QP5_CHK_GET_CHUNK_SUBTYPE                           = 5325;
	public static final int QP5_CHK_GET_CHUNKSUBTYPE                            = 5326;
	/**
	 * The conversion codes also exist once per spelling and are not ordered by it: ID_BY_STRING is
	 * 5066 with the underscore and 5065 without, STRING_BY_ID 5068 and 5064, FRIENDLY_STRING_BY_ID
	 * 5069 and 5063. The CHUNKTYPE forms run down from 5065 to 5063 while the CHUNK_TYPE forms run
	 * up from 5066.
	 */
	public static final int QP5_GET_CHUNK_TYPE_ID_BY_STRING                     = 5066;
	public static final int QP5_GET_CHUNKTYPE_ID_BY_STRING                      = 5065;
	public static final int QP5_GET_CHUNK_TYPE_STRING_BY_ID                     = 5068;
	public static final int QP5_GET_CHUNKTYPE_STRING_BY_ID                      = 5064;
	public static final int QP5_GET_CHUNK_TYPE_FRIENDLY_STRING_BY_ID            = 5069;
	public static final int QP5_GET_CHUNKTYPE_FRIENDLY_STRING_BY_ID             = 5063;
	/**
	 * The chunk attribute getters for name (5333), terminator (5332) and the terminator-newline
	 * query (5334) lie together. The text getter, 5321, sits twelve below them.
	 */
	public static final int QP5_CHK_GET_NAME                                    = 5333;
	public static final int QP5_CHK_GET_TERMINATOR                              = 5332;
	/**
	 * QP5_CHK_TERMINATOR_REQUIRES_NEWLINE lacks the GET_ of its neighbours but is declared the
	 * same way, as an int code, 5334, one above QP5_CHK_GET_NAME.
	 */
	public static final int QP5_CHK_TERMINATOR_REQUIRES_NEWLINE                 = 5334;
	public static final int QP5_CHK_GET_TEXT                                    = 5321;
	/**
	 * Line, column, offset and size are consecutive, 5341 to 5344, and the terminator versions
	 * repeat that order five higher, at 5346 to 5349. So for these four, GET_TERMINATOR_X equals
	 * GET_X + 5; for the offset, 5343 + 5 = 5348.
	 */
	public static final int QP5_CHK_GET_LINE                                    = 5341;
	public static final int QP5_CHK_GET_COLUMN                                  = 5342;
	public static final int QP5_CHK_GET_OFFSET                                  = 5343;
	public static final int QP5_CHK_GET_SIZE                                    = 5344;
	public static final int QP5_CHK_GET_TERMINATOR_LINE                         = 5346;
	public static final int QP5_CHK_GET_TERMINATOR_COLUMN                       = 5347;
	public static final int QP5_CHK_GET_TERMINATOR_OFFSET                       = 5348;
	public static final int QP5_CHK_GET_TERMINATOR_SIZE                         = 5349;
	/**
	 * QP5_CHK_GET_BYTE_OFFSET is 5050, far from the 534x location getters and next in value to
	 * QP5_SHL_GET_NO_BACKSLASH_ESCAPES (5049). It is a separate code from QP5_CHK_GET_OFFSET
	 * (5343), so the two are not interchangeable.
	 */
	public static final int QP5_CHK_GET_BYTE_OFFSET                             = 5050;
	/**
	 * QP5_CHUNK_SUPPRESS_TEXT is an option value, 1, not a command code. It has the same value as
	 * QP5_PIECE_SUPPRESS_TEXT, and the two stay equal only as long as both literals do.
	 */
	public static final int QP5_CHUNK_SUPPRESS_TEXT     = 1;
	/**
	 * QP5_CHK_GET_CHUNK_XML takes 5345, the one value between the location getters (5341 to 5344)
	 * and the terminator getters (5346 to 5349).
	 */
	public static final int QP5_CHK_GET_CHUNK_XML                               = 5345;
	/**
	 * QP5_CHK_GET_PARENT_CHUNKLIST (5304) and QP5_CHK_DELETE (5305) are adjacent, while
	 * QP5_CLS_DELETE is 5202, one above QP5_CLS_GET_FIRST_CHUNK. The delete codes differ per
	 * prefix, so a CHK_ delete and a CLS_ delete are not interchangeable values.
	 */
	public static final int QP5_CHK_GET_PARENT_CHUNKLIST                        = 5304;
	public static final int QP5_CHK_DELETE                                      = 5305;
	public static final int QP5_CLS_DELETE                                      = 5202;
	/**
	 * Start and stop canceling are 5026 and 5027, adjacent, and belong in value to the general
	 * 502x run rather than to the CLS_ codes of the 52xx range.
	 */
	public static final int QP5_CLS_START_CANCELING                             = 5026;
	public static final int QP5_CLS_STOP_CANCELING                              = 5027;

	/**
	 * For piece navigation, the first piece comes from a CHK_ code (5330) and the next from a PCE_
	 * code (5701), with the count at 5331 on the CHK_ side, right after the first-piece code.
	 */
	public static final int QP5_CHK_GET_FIRST_PIECE                             = 5330;
	/**
	 * Many PCE_ getters sit exactly 400 above the CHK_ getter of the same name: text 5721 against
	 * 5321, name 5733 against 5333, line to size 5741-5744 against 5341-5344, type 5702 against
	 * 5302. The rule does not hold everywhere: QP5_PCE_GET_CHUNKTYPE is 5703 while
	 * QP5_CHK_GET_CHUNKTYPE is 5315, and the subtype pair 5706/5707 is 381 above 5325/5326. Each
	 * code must therefore come from its own constant.
	 */
	public static final int QP5_PCE_GET_NEXT_PIECE                              = 5701;
	public static final int QP5_CHK_GET_PIECE_COUNT                             = 5331;
	public static final int QP5_PCE_GET_CHUNK_TYPE                              = 5702;
	public static final int QP5_PCE_GET_CHUNKTYPE                               = 5703;
	public static final int QP5_PCE_GET_CHUNK_SUBTYPE                           = 5706;
	public static final int QP5_PCE_GET_CHUNKSUBTYPE                            = 5707;
	public static final int QP5_PCE_GET_NAME                                    = 5733;
	public static final int QP5_PCE_GET_TEXT                                    = 5721;
	public static final int QP5_PCE_GET_LINE                                    = 5741;
	public static final int QP5_PCE_GET_COLUMN                                  = 5742;
	public static final int QP5_PCE_GET_OFFSET                                  = 5743;
	public static final int QP5_PCE_GET_SIZE                                    = 5744;
	/**
	 * QP5_PIECE_FULL_INFO is 0, so ORing it with QP5_PIECE_SUPPRESS_TEXT leaves 1. The two are
	 * alternatives in one bit rather than flags that can both be present: 0 just means the
	 * suppress bit is clear.
	 */
	public static final int QP5_PIECE_FULL_INFO         = 0;
	public static final int QP5_PIECE_SUPPRESS_TEXT     = 1;
	/**
	 * QP5_PCE_GET_PIECE_XML (5745) is 400 above QP5_CHK_GET_CHUNK_XML (5345), and
	 * QP5_PCE_GET_PARENT_CHUNK (5704) is 400 above QP5_CHK_GET_PARENT_CHUNKLIST (5304), though
	 * their names end in CHUNK and CHUNKLIST.
	 */
	public static final int QP5_PCE_GET_PIECE_XML                               = 5745;
	public static final int QP5_PCE_GET_PARENT_CHUNK                            = 5704;


	/**
	 * The comparison flags 1 and 8 are separate bits, so QP5_SQLCOMPARE_IGNORE_COMMENTS |
	 * QP5_SQLCOMPARE_USE_DBVALUE is 9, and each remains testable with AND.
	 * QP5_SQLSEARCH_IGNORE_COMMENTS is an alias of the compare flag, both 1, so search and compare
	 * use the same bit for ignoring comments.
	 */
	public static final int QP5_SQLCOMPARE_IGNORE_COMMENTS = 1;
	public static final int QP5_SQLSEARCH_IGNORE_COMMENTS  = QP5_SQLCOMPARE_IGNORE_COMMENTS;
	public static final int QP5_SQLCOMPARE_USE_DBVALUE     = 8;

	/**
	 * The compare-with-string codes again pair CHK_ and PCE_ 400 apart, at 5374 and 5774.
	 * Comparing with a chunk is 5378 and with a piece 5775, which do not follow that step.
	 */
	public static final int QP5_CHK_COMPARE_TEXT_WITH_STRING                    = 5374;
	public static final int QP5_CHK_COMPARE_TEXT_WITH_CHUNK                     = 5378;
	public static final int QP5_PCE_COMPARE_TEXT_WITH_STRING                    = 5774;
	public static final int QP5_PCE_COMPARE_TEXT_WITH_PIECE                     = 5775;
	/**
	 * FIND_FIRST_PIECE has three variants, by string, chunk and piece, at the consecutive values
	 * 5375 to 5377. The next-piece search, QP5_PCE_FIND_NEXT_PIECE_BY_SQL, is 5379, in the CHK_
	 * 53xx range despite its PCE_ prefix.
	 */
	public static final int QP5_CHK_FIND_FIRST_PIECE_BY_STRING                  = 5375;
	public static final int QP5_CHK_FIND_FIRST_PIECE_BY_CHUNK                   = 5376;
	public static final int QP5_CHK_FIND_FIRST_PIECE_BY_PIECE                   = 5377;
	public static final int QP5_PCE_FIND_NEXT_PIECE_BY_SQL                      = 5379;

	/**
	 * Among the snippet codes, finding the first snippet is a CHK_ code (5395), and the rest are
	 * SNI_ codes from 5791 to 5797. Line, column, offset and size are 5791 to 5794, the same order
	 * as the chunk and piece location getters, followed by text (5795), parent chunk (5796) and
	 * next snippet (5797).
	 */
	public static final int QP5_CHK_FIND_FIRST_SNIPPET_BY_STRING                 = 5395;
	public static final int QP5_SNI_FIND_NEXT_SNIPPET                           = 5797;
	public static final int QP5_SNI_GET_TEXT                                    = 5795;
	public static final int QP5_SNI_GET_LINE                                    = 5791;
	public static final int QP5_SNI_GET_COLUMN                                  = 5792;
	public static final int QP5_SNI_GET_OFFSET                                  = 5793;
	public static final int QP5_SNI_GET_SIZE                                    = 5794;
	public static final int QP5_SNI_GET_PARENT_CHUNK             		        = 5796;


	/**
	 * For message navigation, the first message and the count come from CHK_ codes (5308 and 5337)
	 * and the has-error query from 5425. Stepping to the next message uses an MSG_ code, 5401, so
	 * reading a list needs both prefixes.
	 */
	public static final int QP5_CHK_GET_FIRST_MESSAGE                           = 5308;
	public static final int QP5_CHK_GET_MESSAGE_COUNT                           = 5337;
	public static final int QP5_CHK_HAS_ERROR_MESSAGES                          = 5425;
	public static final int QP5_MSG_GET_NEXT_MESSAGE               = 5401;
	/**
	 * The severity values are 1 to 3, in the order error, warning, info. They are consecutive ints
	 * rather than bits, so they must be compared for equality: ORing two of them gives a value
	 * that reads as a third, for example 1 | 2 = 3, the info value.
	 */
	public static final int QP5_SEVERITY_ERROR         = 1;
	public static final int QP5_SEVERITY_WARNING       = 2;
	/**
	 * QP5_SEVERITY_INFO, 3, is the largest severity value, so sorting severities in ascending
	 * numeric order puts errors first and info last.
	 */
	public static final int QP5_SEVERITY_INFO          = 3;
	/**
	 * QP5_MSG_GET_SEVERITY (5415) is declared right after the severity values but lies apart from
	 * the type getter (5421). It directly follows the expected-token codes 5413 and 5414 in value.
	 */
	public static final int QP5_MSG_GET_SEVERITY                = 5415;
	/**
	 * The message types 1, 5 and 9 are not distinct bits: 5 is 4 + 1 and 9 is 8 + 1, both sharing
	 * bit 0 with 1. A test like (type & QP5_MESSAGE_TYPE_SYNTAX) != 0 is true for all three, so
	 * only equality tells them apart.
	 */
	public static final int QP5_MESSAGE_TYPE_SYNTAX      = 1;
	public static final int QP5_MESSAGE_TYPE_RUNTIME     = 5;
	public static final int QP5_MESSAGE_TYPE_OTHER       = 9;
	public static final int QP5_MSG_GET_TYPE                    = 5421;
	/**
	 * The text suppression flags are single bits, 1, 2 and 4, so any mix can be ORed: suppressing
	 * severity and location is 1 | 2 = 3, and all three together is 7. A value of 0 suppresses
	 * none of them.
	 */
	public static final int QP5_MESSAGE_TEXT_SUPPRESS_SEVERITY         = 1;
	public static final int QP5_MESSAGE_TEXT_SUPPRESS_LOCATION         = 2;
	public static final int QP5_MESSAGE_TEXT_SUPPRESS_OFFENDING_TEXT   = 4;
	public static final int QP5_MSG_GET_TEXT                    = 5402;
	/**
	 * QP5_MSG_GET_ID, 5400, is the lowest MSG_ code, declared after the text getter (5402). The
	 * next-message code, 5401, lies between them.
	 */
	public static final int QP5_MSG_GET_ID                      = 5400;
	/**
	 * The start line, column and offset are 5403 to 5405, and the ending versions are 5422 to 5424
	 * in the same order. Each ending code is therefore 19 above its start code; for the column,
	 * 5404 + 19 = 5423.
	 */
	public static final int QP5_MSG_GET_LINE                    = 5403;
	public static final int QP5_MSG_GET_COLUMN                  = 5404;
	public static final int QP5_MSG_GET_OFFSET                  = 5405;
	public static final int QP5_MSG_GET_ENDING_LINE             = 5422;
	public static final int QP5_MSG_GET_ENDING_COLUMN           = 5423;
	public static final int QP5_MSG_GET_ENDING_OFFSET           = 5424;
	/**
	 * The offending text is 5410, and the expected-token list is 5413 with its XML form one above
	 * at 5414. The severity getter, 5415, directly follows them in value.
	 */
	public static final int QP5_MSG_GET_OFFENDING_TEXT           = 5410;
	public static final int QP5_MSG_GET_EXPECTED_TOKENLIST       = 5413;
	public static final int QP5_MSG_GET_EXPECTED_TOKENLIST_XML   = 5414;


	/**
	 * QP5_CHK_CAN_BE_PARSED (5397), QP5_CHK_PARSE (5336) and QP5_CHK_CODE_CHECK (5335) are all
	 * CHK_ codes. Parse and code check are adjacent, with code check the lower, while the
	 * can-be-parsed query sits beside the snippet finder at 5395.
	 */
	public static final int QP5_CHK_CAN_BE_PARSED         	   = 5397;
	public static final int QP5_CHK_PARSE                       = 5336;
	public static final int QP5_CHK_CODE_CHECK                  = 5335;
	/**
	 * QP5_CLS_GET_INTELLISENSE_INFO_XML, 5368, is a CLS_ code inside the 53xx range, which is
	 * otherwise used mostly by CHK_ codes.
	 */
	public static final int QP5_CLS_GET_INTELLISENSE_INFO_XML   = 5368;

	/**
	 * The parse-info versions are the version numbers themselves, 32 and 33, not command codes.
	 * They are small enough to be confused with other option values if stored in the same
	 * variable.
	 */
	public static final int QP5_PARSE_INFO_V32   = 32;
	public static final int QP5_PARSE_INFO_V33   = 33;
	/**
	 * Version control exists at three levels. The SHL_ level has codes named for the highest
	 * version (5177), a validity test (5176) and a setter (5121); CLS_ sets and gets at 5221/5261,
	 * and CHK_ at 5312/5260. The CHK_ getter is one below the CLS_ getter, though their setters
	 * are 91 apart.
	 */
	public static final int QP5_SHL_GET_PARSE_INFO_HIGHEST_VERSION  = 5177;
	public static final int QP5_SHL_IS_VALID_PARSE_INFO_VERSION     = 5176;
	public static final int QP5_SHL_SET_PARSE_INFO_VERSION          = 5121;
	public static final int QP5_CLS_SET_PARSE_INFO_VERSION          = 5221;
	public static final int QP5_CLS_GET_PARSE_INFO_VERSION          = 5261;
	public static final int QP5_CHK_SET_PARSE_INFO_VERSION          = 5312;
	public static final int QP5_CHK_GET_PARSE_INFO_VERSION          = 5260;
	/**
	 * The parse-info flag setters and getters at the CLS_ level (5262/5263) and the CHK_ level
	 * (5264/5265) are four consecutive values. They are declared alongside the QP5_PRS_ bits just
	 * below.
	 */
	public static final int QP5_CLS_SET_PARSE_INFO_FLAGS            = 5262;
	public static final int QP5_CLS_GET_PARSE_INFO_FLAGS            = 5263;
	public static final int QP5_CHK_SET_PARSE_INFO_FLAGS            = 5264;
	public static final int QP5_CHK_GET_PARSE_INFO_FLAGS            = 5265;
	/**
	 * The QP5_PRS_ flags are single bits that can be ORed into one int. WITHOUT_NODES is bit 5
	 * (0x20 = 32) and WITH_UNDELIMITED_VALUES bit 7 (0x80 = 128), both in the low byte, while the
	 * rest use bits 22 to 29.
	 */
	public static final int QP5_PRS_WITHOUT_NODES     = 0x00000020;
	/**
	 * QP5_PRS_WITHOUT_NODES and QP5_PRS_WITH_UNDELIMITED_VALUES are the only parse flags below bit
	 * 22, so flags & 0xFF isolates exactly those two. With both set, the low byte is 0xA0.
	 */
	public static final int QP5_PRS_WITH_UNDELIMITED_VALUES     = 0x00000080;
	/**
	 * WITH_RECOVERY_INFO is bit 22 (0x00400000 = 4194304) and TOKEN_CAT is bit 23 (0x00800000 =
	 * 8388608). DATA_TOKENS, LANGUAGE_TOKENS, COMMENTS and EMBEDDED_SQL_INFO follow at bits 24 to
	 * 27, in that order.
	 */
	public static final int QP5_PRS_WITH_RECOVERY_INFO     = 0x00400000;
	public static final int QP5_PRS_TOKEN_CAT         = 0x00800000;
	/**
	 * DATA_TOKENS | LANGUAGE_TOKENS | COMMENTS gives 0x07000000, or 117440512, and adding
	 * TOKEN_CAT gives 0x07800000. An OR stays correct when a flag is named twice, while a sum does
	 * not: 0x20 + 0x20 is 0x40, which is a different bit.
	 */
	public static final int QP5_PRS_DATA_TOKENS       = 0x01000000;
	public static final int QP5_PRS_LANGUAGE_TOKENS   = 0x02000000;
	/**
	 * QP5_PRS_COMMENTS has the value 0x04000000, the same as the Comments field in the last block.
	 * Neither is assigned from the other, so editing one leaves the other unchanged.
	 */
	public static final int QP5_PRS_COMMENTS          = 0x04000000;
	public static final int QP5_PRS_EMBEDDED_SQL_INFO = 0x08000000;
	/**
	 * NODE_LOCATION is bit 29 (0x20000000 = 536870912), the highest parse flag. No flag uses bit
	 * 31, so the OR of all nine is 0x2FC000A0 and stays a positive int.
	 */
	public static final int QP5_PRS_NODE_LOCATION     = 0x20000000;
	/**
	 * QP5_SHL_PARSE_INFO_FLAGS_TO_STRING, 5350, is an SHL_ code in the 53xx range, right after the
	 * CHK_ terminator getters at 5346 to 5349.
	 */
	public static final int QP5_SHL_PARSE_INFO_FLAGS_TO_STRING      = 5350;
	/**
	 * The parse-info XML getters are again 400 apart, CHK_ at 5313 and PCE_ at 5713. The
	 * write-into-handle variants are adjacent instead, 5271 for CHK_ and 5272 for PCE_.
	 */
	public static final int QP5_CHK_GET_PARSE_INFO_XML              = 5313;
	public static final int QP5_PCE_GET_PARSE_INFO_XML         	= 5713;
	public static final int QP5_CHK_WRITE_PARSE_INFO_XML_INTO_HANDLE  = 5271;
	public static final int QP5_PCE_WRITE_PARSE_INFO_XML_INTO_HANDLE  = 5272;
	/**
	 * QP5_INDENT_XML (5056) has no level prefix and lies among the general 505x codes, beside
	 * QP5_FMT_LOAD_XML_OPTIONS (5055).
	 */
	public static final int QP5_INDENT_XML                                = 5056;
	/**
	 * QP5_SHL_BUILD_SQL_FROM_XML, 5124, is by name the converse of the parse-info XML getters, but
	 * it carries the SHL_ prefix rather than CHK_ or PCE_, and its value sits in the SHL_ 512x
	 * run.
	 */
	public static final int QP5_SHL_BUILD_SQL_FROM_XML                  = 5124;
	/**
	 * The single-item getters and the iterator creation exist at three levels with unrelated
	 * codes: CHK_ 5130/5131/5196, PCE_ 5125/5126/5226 and PII_ 5160/5141/5205. Within CHK_ and
	 * PCE_ the item and string-value getters are adjacent, but the PII_ string-value getter (5141)
	 * is below its item getter (5160).
	 */
	public static final int QP5_CHK_GET_SINGLE_PI_ITEM                  = 5130;
	public static final int QP5_CHK_GET_SINGLE_PI_ITEM_STRING_VALUE     = 5131;
	public static final int QP5_CHK_CREATE_XPATH_ITERATOR               = 5196;
	public static final int QP5_PCE_GET_SINGLE_PI_ITEM                  = 5125;
	public static final int QP5_PCE_GET_SINGLE_PI_ITEM_STRING_VALUE     = 5126;
	/**
	 * The PCE_ iterator code, 5226, is exactly 30 above the CHK_ one (5196), and PII_'s 5205 lies
	 * between them. The three share no common step.
	 */
	public static final int QP5_PCE_CREATE_XPATH_ITERATOR               = 5226;
	public static final int QP5_PII_GET_SINGLE_PI_ITEM                  = 5160;
	public static final int QP5_PII_GET_SINGLE_PI_ITEM_STRING_VALUE     = 5141;
	public static final int QP5_PII_CREATE_XPATH_ITERATOR               = 5205;
	/**
	 * For the XPI_ codes, first and next are adjacent (5197, 5198), with the error query at 5199
	 * right after. The first-message getter is 5207, but the count is 5907, in the 59xx range with
	 * the XPO_ codes.
	 */
	public static final int QP5_XPI_GET_FIRST                           = 5197;
	public static final int QP5_XPI_GET_NEXT                            = 5198;
	/**
	 * QP5_XPI_SET_EXPRESSION_MAX_RESULTS is 5150, far below the other XPI_ codes (5194 to 5207,
	 * and 5907) and one below QP5_SHL_SET_TARGET_SQL_VERSION (5151).
	 */
	public static final int QP5_XPI_SET_EXPRESSION_MAX_RESULTS          = 5150;
	public static final int QP5_XPI_HAS_ERROR_MESSAGES      = 5199;
	public static final int QP5_XPI_GET_FIRST_MESSAGE               = 5207;
	public static final int QP5_XPI_GET_MESSAGE_COUNT               = 5907;
	/**
	 * QP5_XPO_DELETE (5193), QP5_XPI_DELETE (5194) and QP5_PII_DELETE (5195) are three consecutive
	 * delete codes, each tied to its own prefix. An off-by-one in a delete code sends a delete for
	 * a different kind of item.
	 */
	public static final int QP5_XPI_DELETE                               = 5194;

	/**
	 * QP5_CREATE_EMPTY_XPATH_OBJECT (5900) has no level prefix. The XPO_ codes that follow it lie
	 * between 5902 and 5906, apart from their delete at 5193.
	 */
	public static final int QP5_CREATE_EMPTY_XPATH_OBJECT                = 5900;

	/**
	 * In value order, the XPO_ codes are first message 5902, compile-and-add 5903, count 5905 and
	 * has-errors 5906. Their declaration order differs from that value order.
	 */
	public static final int QP5_XPO_COMPILE_AND_ADD_XPATH_EXPR           = 5903;
	public static final int QP5_XPO_HAS_ERROR_MESSAGES                   = 5906;
	public static final int QP5_XPO_GET_FIRST_MESSAGE                    = 5902;
	public static final int QP5_XPO_GET_MESSAGE_COUNT                    = 5905;
	public static final int QP5_XPO_DELETE                               = 5193;

	/**
	 * The FROM_OBJECT iterator codes are 5086 (CHK_), 5087 (PCE_) and 5089 (PII_), while their
	 * string-based counterparts above are 5196, 5226 and 5205. The two forms share no common
	 * offset.
	 */
	public static final int QP5_CHK_CREATE_XPATH_ITERATOR_FROM_OBJECT    = 5086;
	public static final int QP5_PCE_CREATE_XPATH_ITERATOR_FROM_OBJECT    = 5087;
	public static final int QP5_PII_CREATE_XPATH_ITERATOR_FROM_OBJECT    = 5089;

	/**
	 * QP5_GET_PI_FLAGS_USED_WITH_XPATH_EXPR, 5360, has no level prefix but lies in the 53xx range
	 * among the CHK_ codes, between the location getters and the intellisense code 5368.
	 */
	public static final int QP5_GET_PI_FLAGS_USED_WITH_XPATH_EXPR        = 5360;

	/**
	 * The value types are numbered 0 for unknown, then 1 int, 2 float, 3 bool and 4 text, and 11
	 * to 15 for attribute, element, XPath root, XPath error and uncertain. They are equality
	 * codes, not bits: 3 is 1 | 2, so a mask test cannot tell bool from int or float.
	 */
	public static final int QP5_TYPE_UNKNOWN             = 0;
	public static final int QP5_TYPE_INT                 = 1;
	public static final int QP5_TYPE_FLOAT               = 2;
	/**
	 * QP5_TYPE_DOUBLE is written as the literal 2, equal to QP5_TYPE_FLOAT rather than assigned
	 * from it, so the two names share one value. A switch cannot list both as case labels, and
	 * editing one literal leaves the other unchanged.
	 */
	public static final int QP5_TYPE_DOUBLE              = 2;
	public static final int QP5_TYPE_BOOL                = 3;
	/**
	 * Declaration order is not value order here: QP5_TYPE_ATTRIBUTE (11) is declared before
	 * QP5_TYPE_TEXT (4) and QP5_TYPE_ELEMENT (12).
	 */
	public static final int QP5_TYPE_ATTRIBUTE           = 11;
	public static final int QP5_TYPE_TEXT                = 4;
	public static final int QP5_TYPE_ELEMENT             = 12;
	public static final int QP5_TYPE_XPATH_ROOT          = 13;
	public static final int QP5_TYPE_XPATH_ERROR         = 14;
	public static final int QP5_TYPE_UNCERTAIN           = 15;

	/**
	 * In the PII_ getters, type (5520), name (5521), tag (5522) and string value (5523) are
	 * consecutive. Location is 5280 to 5283, in the line, column, offset, size order shared with
	 * the chunk, piece and snippet getters.
	 */
	public static final int QP5_PII_GET_TAG                           = 5522;
	public static final int QP5_PII_GET_TYPE                          = 5520;
	public static final int QP5_PII_GET_NAME                          = 5521;
	public static final int QP5_PII_GET_LINE                          = 5280;
	public static final int QP5_PII_GET_COLUMN                        = 5281;
	public static final int QP5_PII_GET_OFFSET                        = 5282;
	public static final int QP5_PII_GET_SIZE                          = 5283;
	public static final int QP5_PII_GET_STRING_VALUE                  = 5523;
	/**
	 * Attribute access has an item form (5223) and a string form (5256), 33 apart. The SQL-text
	 * and XML getters are adjacent at 5284 and 5285, right after the location run, while the
	 * context path is 5240.
	 */
	public static final int QP5_PII_GET_ATTRIBUTE                     = 5223;
	public static final int QP5_PII_GET_ATTRIBUTE_STRING_VALUE        = 5256;
	public static final int QP5_PII_GET_SQL_TEXT                      = 5284;
	public static final int QP5_PII_GET_PARSE_INFO_XML                = 5285;
	public static final int QP5_PII_GET_CONTEXT_PATH                  = 5240;
	public static final int QP5_PII_DELETE                            = 5195;

	/**
	 * QP5_SHL_GET_PARSE_INFO_SPECS_HTML (5172) lies in the SHL_ 517x range, with the parse-info
	 * version codes 5176 and 5177.
	 */
	public static final int QP5_SHL_GET_PARSE_INFO_SPECS_HTML                   = 5172;

	/**
	 * The formatter sources are a built-in formatter (5051) and a case-only one (5032). The FMT_
	 * codes after them are 5061 for delete and 5450 to 5452 for messages; the option codes are
	 * 5052, 5055, 5200 and 5319.
	 */
	public static final int QP5_GET_BUILTIN_FORMATTER                            = 5051;
	public static final int QP5_GET_BUILTIN_CASEONLY_FORMATTER                   = 5032;
	public static final int QP5_FMT_DELETE                               = 5061;
	/**
	 * The FMT_ message codes are consecutive: 5450 first message, 5451 count, 5452 has-errors. In
	 * the CHK_ and XPO_ groups, by contrast, the count and error-query codes are not adjacent to
	 * the first-message code.
	 */
	public static final int QP5_FMT_GET_FIRST_MESSAGE                   = 5450;
	public static final int QP5_FMT_GET_MESSAGE_COUNT                   = 5451;
	public static final int QP5_FMT_HAS_ERROR_MESSAGES                  = 5452;
	/**
	 * QP5_GET_OPTION_DATA_VERSION (5097) is declared among the FMT_ option codes but has no FMT_
	 * prefix, and its value sits two below QP5_CLEANUP (5099).
	 */
	public static final int QP5_GET_OPTION_DATA_VERSION             = 5097;
	/**
	 * Options load from XML (5055) or from an INI file (5052) at the FMT_ level. The GUI_ level
	 * has its own INI load at 5083, a separate value, so the two loads cannot be swapped.
	 */
	public static final int QP5_FMT_LOAD_XML_OPTIONS                     = 5055;
	public static final int QP5_FMT_LOAD_OPTIONS_FROM_INIFILE            = 5052;
	/**
	 * QP5_FMT_SET_RIGHT_MARGIN is 5200, the value just below QP5_CLS_GET_FIRST_CHUNK (5201),
	 * despite its FMT_ prefix.
	 */
	public static final int QP5_FMT_SET_RIGHT_MARGIN                            = 5200;
	/**
	 * The newline styles are 0 to 2: LF, CRLF and CR. With LF at 0, an int field left unassigned,
	 * which Java sets to 0, reads as LF. They are equality codes, and CRLF | CR = 3 has no name.
	 */
	public static final int QP5_NEWLINE_LF             = 0;
	public static final int QP5_NEWLINE_CRLF           = 1;
	public static final int QP5_NEWLINE_CR             = 2;
	/**
	 * QP5_FMT_SET_NEWLINE_STYLE is 5319, in the CHK_ 53xx run just above QP5_CHK_GET_CHUNKTYPE
	 * (5315).
	 */
	public static final int QP5_FMT_SET_NEWLINE_STYLE                            = 5319;
	/**
	 * QP5_NO_FORMATTING_ON_SYNTAX_ERROR is a single bit, 0x10 = 16, so it can be ORed with other
	 * bits of its value without disturbing them.
	 */
	public static final int QP5_NO_FORMATTING_ON_SYNTAX_ERROR                    = 0x10;
	/**
	 * QP5_CHK_FORMAT is 5314, between QP5_CHK_GET_PARSE_INFO_XML (5313) and QP5_CHK_GET_CHUNKTYPE
	 * (5315).
	 */
	public static final int QP5_CHK_FORMAT                                       = 5314;
	/**
	 * Offset mapping between input and formatted text uses two adjacent codes: 5238 for input to
	 * formatted and 5239 for formatted to input. Mixing them up maps an offset the wrong way, and
	 * nothing in the values themselves would signal it.
	 */
	public static final int QP5_CHK_GET_OFFSET_INPUT2FORMATTED                   = 5238;
	public static final int QP5_CHK_GET_OFFSET_FORMATTED2INPUT                   = 5239;
	/**
	 * The GUI option flags are single bits 16, 19, 20 and 21: 0x00010000 = 65536, 0x00080000 =
	 * 524288, 0x00100000 = 1048576 and 0x00200000 = 2097152. They do not overlap
	 * QP5_NO_FORMATTING_ON_SYNTAX_ERROR (bit 4), and suppressing both panes is 0x00300000 =
	 * 3145728.
	 */
	public static final int QP5_GUI_SUPPRESS_EXAMPLE_WINDOW       = 0x00010000;
	public static final int QP5_GUI_ADD_PROFILER_DEPENDENCY_OPTIONS      = 0x00080000;
	public static final int QP5_GUI_SUPPRESS_TABS_PANE          = 0x00100000;
	public static final int QP5_GUI_SUPPRESS_INDENT_PANE          = 0x00200000;
	/**
	 * In the GUI lifecycle codes, create is 5040, delete 5041 and resize to parent 5047. Data set
	 * and get, the modified query and the reset run from 5072 to 5075, and page defaults are 5077.
	 */
	public static final int QP5_CREATE_OPTIONS_GUI                             = 5040;
	public static final int QP5_GUI_RESIZE_TO_PARENT                        = 5047;
	public static final int QP5_GUI_DELETE                                       = 5041;
	public static final int QP5_GUI_SET_DATA                                    = 5072;
	public static final int QP5_GUI_GET_DATA                                    = 5073;
	/**
	 * QP5_GUI_IS_MODIFIED (5074) and QP5_GUI_RESET_MODIFIED (5075) are adjacent, directly after
	 * the data set/get pair 5072/5073.
	 */
	public static final int QP5_GUI_IS_MODIFIED                                 = 5074;
	public static final int QP5_GUI_RESET_MODIFIED                              = 5075;
	public static final int QP5_GUI_SET_PAGE_DEFAULTS                           = 5077;
	/**
	 * The example and control settings are set/get pairs with the setter one above the getter,
	 * 5071/5070 and 5079/5078. This is the reverse of the data pair 5072/5073.
	 */
	public static final int QP5_GUI_SET_EXAMPLE_SETTINGS                        = 5071;
	public static final int QP5_GUI_GET_EXAMPLE_SETTINGS                        = 5070;
	public static final int QP5_GUI_SET_CONTROL_SETTINGS                        = 5079;
	public static final int QP5_GUI_GET_CONTROL_SETTINGS                        = 5078;
	/**
	 * QP5_GUI_NOTIFY_HWND is 5080, and the INI-file codes are 5083 to 5085. Storing QP5 options is
	 * 5085 and storing non-QP5 options 5084, declared in the reverse of their value order.
	 */
	public static final int QP5_GUI_NOTIFY_HWND                                 = 5080;
	public static final int QP5_GUI_LOAD_OPTIONS_FROM_INIFILE                   = 5083;
	public static final int QP5_GUI_STORE_QP5_OPTIONS_INTO_INIFILE              = 5085;
	public static final int QP5_GUI_STORE_NON_QP5_OPTIONS_INTO_INIFILE          = 5084;
	/**
	 * QP5_GET_INSTANCE_HANDLE (5081) and QP5_GET_OPTIONS_GUI_VERSION (5082) have no GUI_ prefix
	 * but take the two values between QP5_GUI_NOTIFY_HWND and the INI-file codes.
	 */
	public static final int QP5_GET_INSTANCE_HANDLE                             = 5081;
	public static final int QP5_GET_OPTIONS_GUI_VERSION                         = 5082;
	/**
	 * QP5_SCAN_CODE_ANALYSIS_TAGS, 5034, is the last command code declared in the class. What
	 * follows is the chunk-type run and then a block of flag bits.
	 */
	public static final int QP5_SCAN_CODE_ANALYSIS_TAGS                         = 5034;
	/**
	 * Each constant from Unknown to AlterInstance is written as this base plus a fixed offset.
	 * With the base at 0, each value equals its offset, so CreateTable is 0 + 69 = 69 and Select
	 * is 0 + 140 = 140. Changing the base would shift all of them together but would leave the
	 * codes above and the flag block at the end unchanged.
	 */
	public static final int CHUNK_TYPE_START_VALUE                  = 0;
	/**
	 * Unknown is 1, not 0. The base value 0 carries no chunk-type name other than
	 * CHUNK_TYPE_START_VALUE itself, and Nil, also 0, belongs to the flag block at the end.
	 */
	public static final int Unknown                                 = CHUNK_TYPE_START_VALUE+1;
	/**
	 * NoCode (2) and the three comment kinds, BlockComment 3, DashComment 4 and HashComment 5, are
	 * consecutive, but SlashComment is 1448. A range test from 3 to 5 therefore does not cover
	 * every comment name in the class.
	 */
	public static final int NoCode                                  = CHUNK_TYPE_START_VALUE+2;
	public static final int BlockComment                            = CHUNK_TYPE_START_VALUE+3;
	public static final int DashComment                             = CHUNK_TYPE_START_VALUE+4;
	public static final int HashComment                             = CHUNK_TYPE_START_VALUE+5;
	/**
	 * The Alter values run in order from 6 to 27 with one gap: AlterSession is 19 and AlterSystem
	 * 21, skipping 20.
	 */
	public static final int AlterDatabase                           = CHUNK_TYPE_START_VALUE+6;
	public static final int AlterDiskgroup                          = CHUNK_TYPE_START_VALUE+7;
	public static final int AlterFunction                           = CHUNK_TYPE_START_VALUE+8;
	public static final int AlterIndex                              = CHUNK_TYPE_START_VALUE+9;
	public static final int AlterIndextype                          = CHUNK_TYPE_START_VALUE+10;
	public static final int AlterOperator                           = CHUNK_TYPE_START_VALUE+11;
	public static final int AlterOutline                            = CHUNK_TYPE_START_VALUE+12;
	public static final int AlterPackage                            = CHUNK_TYPE_START_VALUE+13;
	public static final int AlterProcedure                          = CHUNK_TYPE_START_VALUE+14;
	public static final int AlterProfile                            = CHUNK_TYPE_START_VALUE+15;
	public static final int AlterRole                               = CHUNK_TYPE_START_VALUE+16;
	public static final int AlterRollbackSegment                    = CHUNK_TYPE_START_VALUE+17;
	public static final int AlterSequence                           = CHUNK_TYPE_START_VALUE+18;
	public static final int AlterSession                            = CHUNK_TYPE_START_VALUE+19;
	public static final int AlterSystem                             = CHUNK_TYPE_START_VALUE+21;
	public static final int AlterTable                              = CHUNK_TYPE_START_VALUE+22;
	public static final int AlterTablespace                         = CHUNK_TYPE_START_VALUE+23;
	public static final int AlterTrigger                            = CHUNK_TYPE_START_VALUE+24;
	public static final int AlterType                               = CHUNK_TYPE_START_VALUE+25;
	public static final int AlterUser                               = CHUNK_TYPE_START_VALUE+26;
	public static final int AlterView                               = CHUNK_TYPE_START_VALUE+27;
	/**
	 * The analyze, audit, backup and begin values continue consecutively from 28 up to Commit at
	 * 40, and the create group starts at CreateCluster, 41.
	 */
	public static final int AnalyzeCluster                          = CHUNK_TYPE_START_VALUE+28;
	public static final int AnalyzeIndex                            = CHUNK_TYPE_START_VALUE+29;
	public static final int AnalyzeTable                            = CHUNK_TYPE_START_VALUE+30;
	public static final int Associate                               = CHUNK_TYPE_START_VALUE+31;
	public static final int Audit                                   = CHUNK_TYPE_START_VALUE+32;
	public static final int BackupDatabase                          = CHUNK_TYPE_START_VALUE+33;
	public static final int BackupLog                               = CHUNK_TYPE_START_VALUE+34;
	public static final int BeginTransaction                        = CHUNK_TYPE_START_VALUE+35;
	public static final int Block                                   = CHUNK_TYPE_START_VALUE+36;
	public static final int BulkInsert                              = CHUNK_TYPE_START_VALUE+37;
	public static final int Call                                    = CHUNK_TYPE_START_VALUE+38;
	public static final int CommentOn                               = CHUNK_TYPE_START_VALUE+39;
	public static final int Commit                                  = CHUNK_TYPE_START_VALUE+40;
	/**
	 * The Create values run consecutively from 41 to 73. CreateMaterializedView (64) and its log
	 * (65) sit between CreateSequence and CreateSpfile, so these values are not in alphabetical
	 * order.
	 */
	public static final int CreateCluster                           = CHUNK_TYPE_START_VALUE+41;
	public static final int CreateContext                           = CHUNK_TYPE_START_VALUE+42;
	public static final int CreateControlfile                       = CHUNK_TYPE_START_VALUE+43;
	public static final int CreateDatabase                          = CHUNK_TYPE_START_VALUE+44;
	public static final int CreateDatabaseLink                      = CHUNK_TYPE_START_VALUE+45;
	public static final int CreateDefault                           = CHUNK_TYPE_START_VALUE+46;
	public static final int CreateDimension                         = CHUNK_TYPE_START_VALUE+47;
	public static final int CreateDirectory                         = CHUNK_TYPE_START_VALUE+48;
	public static final int CreateDiskgroup                         = CHUNK_TYPE_START_VALUE+49;
	public static final int CreateFunction                          = CHUNK_TYPE_START_VALUE+50;
	public static final int CreateIndex                             = CHUNK_TYPE_START_VALUE+51;
	public static final int CreateIndextype                         = CHUNK_TYPE_START_VALUE+52;
	public static final int CreateJava                              = CHUNK_TYPE_START_VALUE+53;
	public static final int CreateOperator                          = CHUNK_TYPE_START_VALUE+54;
	public static final int CreateOutline                           = CHUNK_TYPE_START_VALUE+55;
	public static final int CreatePfile                             = CHUNK_TYPE_START_VALUE+56;
	public static final int CreateProcedure                         = CHUNK_TYPE_START_VALUE+57;
	public static final int CreateProfile                           = CHUNK_TYPE_START_VALUE+58;
	public static final int CreateRole                              = CHUNK_TYPE_START_VALUE+59;
	public static final int CreateRollbackSegment                   = CHUNK_TYPE_START_VALUE+60;
	public static final int CreateRule                              = CHUNK_TYPE_START_VALUE+61;
	public static final int CreateSchema                            = CHUNK_TYPE_START_VALUE+62;
	public static final int CreateSequence                          = CHUNK_TYPE_START_VALUE+63;
	public static final int CreateMaterializedView                  = CHUNK_TYPE_START_VALUE+64;
	public static final int CreateMaterializedViewLog               = CHUNK_TYPE_START_VALUE+65;
	public static final int CreateSpfile                            = CHUNK_TYPE_START_VALUE+66;
	public static final int CreateStatistics                        = CHUNK_TYPE_START_VALUE+67;
	public static final int CreateSynonym                           = CHUNK_TYPE_START_VALUE+68;
	public static final int CreateTable                             = CHUNK_TYPE_START_VALUE+69;
	public static final int CreateTablespace                        = CHUNK_TYPE_START_VALUE+70;
	public static final int CreateTrigger                           = CHUNK_TYPE_START_VALUE+71;
	public static final int CreateUser                              = CHUNK_TYPE_START_VALUE+72;
	public static final int CreateView                              = CHUNK_TYPE_START_VALUE+73;
	/**
	 * Dbcc is 74, a single name for the whole command. The many DbccXxx names from 910 upward are
	 * separate values, so a test against Dbcc matches none of them.
	 */
	public static final int Dbcc                                    = CHUNK_TYPE_START_VALUE+74;
	public static final int DeallocateCursorStmt                    = CHUNK_TYPE_START_VALUE+75;
	public static final int DeallocatePrepareStmt                   = CHUNK_TYPE_START_VALUE+76;
	public static final int Declaration                             = CHUNK_TYPE_START_VALUE+77;
	public static final int Delete                                  = CHUNK_TYPE_START_VALUE+78;
	public static final int Disassociate                            = CHUNK_TYPE_START_VALUE+79;
	/**
	 * The Drop values run from DropCluster (80) to DropView (112) but skip 83, after DropDatabase
	 * (82), and 103 and 104, between DropSequence (102) and DropStatistics (105).
	 */
	public static final int DropCluster                             = CHUNK_TYPE_START_VALUE+80;
	public static final int DropContext                             = CHUNK_TYPE_START_VALUE+81;
	public static final int DropDatabase                            = CHUNK_TYPE_START_VALUE+82;
	public static final int DropDefault                             = CHUNK_TYPE_START_VALUE+84;
	public static final int DropDimension                           = CHUNK_TYPE_START_VALUE+85;
	public static final int DropDirectory                           = CHUNK_TYPE_START_VALUE+86;
	public static final int DropDiskgroup                           = CHUNK_TYPE_START_VALUE+87;
	public static final int DropFunction                            = CHUNK_TYPE_START_VALUE+88;
	public static final int DropIndex                               = CHUNK_TYPE_START_VALUE+89;
	public static final int DropIndextype                           = CHUNK_TYPE_START_VALUE+90;
	public static final int DropJava                                = CHUNK_TYPE_START_VALUE+91;
	public static final int DropLibrary                             = CHUNK_TYPE_START_VALUE+92;
	public static final int DropOperator                            = CHUNK_TYPE_START_VALUE+93;
	public static final int DropOutline                             = CHUNK_TYPE_START_VALUE+94;
	public static final int DropPackage                             = CHUNK_TYPE_START_VALUE+95;
	public static final int DropPrepareStmt                         = CHUNK_TYPE_START_VALUE+96;
	public static final int DropProcedure                           = CHUNK_TYPE_START_VALUE+97;
	public static final int DropProfile                             = CHUNK_TYPE_START_VALUE+98;
	public static final int DropRole                                = CHUNK_TYPE_START_VALUE+99;
	public static final int DropRollbackSegment                     = CHUNK_TYPE_START_VALUE+100;
	public static final int DropRule                                = CHUNK_TYPE_START_VALUE+101;
	public static final int DropSequence                            = CHUNK_TYPE_START_VALUE+102;
	public static final int DropStatistics                          = CHUNK_TYPE_START_VALUE+105;
	public static final int DropSynonym                             = CHUNK_TYPE_START_VALUE+106;
	public static final int DropTable                               = CHUNK_TYPE_START_VALUE+107;
	public static final int DropTablespace                          = CHUNK_TYPE_START_VALUE+108;
	public static final int DropTrigger                             = CHUNK_TYPE_START_VALUE+109;
	public static final int DropType                                = CHUNK_TYPE_START_VALUE+110;
	public static final int DropUser                                = CHUNK_TYPE_START_VALUE+111;
	public static final int DropView                                = CHUNK_TYPE_START_VALUE+112;
	/**
	 * Explain (113) and ExplainPlan (154) are separate values, as are DumpExplain (1244) and
	 * InsertExplain (1255). FlashbackDatabase and FlashbackTable take 114 and 115.
	 */
	public static final int Explain                                 = CHUNK_TYPE_START_VALUE+113;
	public static final int FlashbackDatabase                       = CHUNK_TYPE_START_VALUE+114;
	public static final int FlashbackTable                          = CHUNK_TYPE_START_VALUE+115;
	public static final int Grant                                   = CHUNK_TYPE_START_VALUE+116;
	/**
	 * Insert is 117 and LockTable 121, Merge 123 and Noaudit 130, so the values skip 118 to 120
	 * and 124 to 129. These offsets are not a dense index: an array indexed by them needs a length
	 * above the highest value, 1591, not the number of names.
	 */
	public static final int Insert                                  = CHUNK_TYPE_START_VALUE+117;
	public static final int LockTable                               = CHUNK_TYPE_START_VALUE+121;
	public static final int UnlockTable                             = CHUNK_TYPE_START_VALUE+122;
	public static final int Merge                                   = CHUNK_TYPE_START_VALUE+123;
	public static final int Noaudit                                 = CHUNK_TYPE_START_VALUE+130;
	public static final int PrepareStmt                             = CHUNK_TYPE_START_VALUE+131;
	public static final int PurgeMasterLogs                         = CHUNK_TYPE_START_VALUE+132;
	/**
	 * Rename (133) is the bare name, and RestoreDatabase to RestoreLog (134 to 136) follow it.
	 * Other rename kinds are spread as far as RenameColumn at 1425.
	 */
	public static final int Rename                                  = CHUNK_TYPE_START_VALUE+133;
	public static final int RestoreDatabase                         = CHUNK_TYPE_START_VALUE+134;
	public static final int RestoreFilelistonly                     = CHUNK_TYPE_START_VALUE+135;
	public static final int RestoreLog                              = CHUNK_TYPE_START_VALUE+136;
	public static final int Revoke                                  = CHUNK_TYPE_START_VALUE+137;
	public static final int Rollback                                = CHUNK_TYPE_START_VALUE+138;
	public static final int Savepoint                               = CHUNK_TYPE_START_VALUE+139;
	/**
	 * Select (140), Set (141) and SetConstraint (142) are adjacent. SetConstraints, further down,
	 * is 1137, a different value despite the near-identical name.
	 */
	public static final int Select                                  = CHUNK_TYPE_START_VALUE+140;
	public static final int Set                                     = CHUNK_TYPE_START_VALUE+141;
	public static final int SetConstraint                           = CHUNK_TYPE_START_VALUE+142;
	public static final int SetRole                                 = CHUNK_TYPE_START_VALUE+143;
	public static final int TruncateCluster                         = CHUNK_TYPE_START_VALUE+144;
	public static final int TruncateTable                           = CHUNK_TYPE_START_VALUE+145;
	public static final int Update                                  = CHUNK_TYPE_START_VALUE+146;
	public static final int UpdateStatistics                        = CHUNK_TYPE_START_VALUE+147;
	/**
	 * UseDb is 148. The names from Do (150) to MySqlSystem (191) share no common prefix until the
	 * MySql block begins at 176.
	 */
	public static final int UseDb                                   = CHUNK_TYPE_START_VALUE+148;
	public static final int WaitforStmt                             = CHUNK_TYPE_START_VALUE+149;
	public static final int Do                                      = CHUNK_TYPE_START_VALUE+150;
	public static final int Handler                                 = CHUNK_TYPE_START_VALUE+151;
	public static final int LoadData                                = CHUNK_TYPE_START_VALUE+152;
	public static final int Replace                                 = CHUNK_TYPE_START_VALUE+153;
	/**
	 * ExplainPlan (154), RenameTable (155) and the table maintenance kinds up to RestoreTable
	 * (161) are consecutive. RenameTable is a separate value from Rename (133).
	 */
	public static final int ExplainPlan                             = CHUNK_TYPE_START_VALUE+154;
	public static final int RenameTable                             = CHUNK_TYPE_START_VALUE+155;
	public static final int BackupTable                             = CHUNK_TYPE_START_VALUE+156;
	public static final int CheckTable                              = CHUNK_TYPE_START_VALUE+157;
	public static final int ChecksumTable                           = CHUNK_TYPE_START_VALUE+158;
	public static final int OptimizeTable                           = CHUNK_TYPE_START_VALUE+159;
	public static final int RepairTable                             = CHUNK_TYPE_START_VALUE+160;
	public static final int RestoreTable                            = CHUNK_TYPE_START_VALUE+161;
	public static final int CacheIndex                              = CHUNK_TYPE_START_VALUE+162;
	public static final int Flush                                   = CHUNK_TYPE_START_VALUE+163;
	public static final int Kill                                    = CHUNK_TYPE_START_VALUE+164;
	public static final int LoadIndex                               = CHUNK_TYPE_START_VALUE+165;
	public static final int Reset                                   = CHUNK_TYPE_START_VALUE+166;
	public static final int Show                                    = CHUNK_TYPE_START_VALUE+167;
	/**
	 * Show is 167 and Describe 168. Change (169) differs from ChangeMaster (662),
	 * ChangeReplicationFilter (1570) and the ChangeSubsys names (418 and 512).
	 */
	public static final int Describe                                = CHUNK_TYPE_START_VALUE+168;
	public static final int Change                                  = CHUNK_TYPE_START_VALUE+169;
	public static final int LoadTable                               = CHUNK_TYPE_START_VALUE+170;
	public static final int StartSlave                              = CHUNK_TYPE_START_VALUE+171;
	public static final int StopSlave                               = CHUNK_TYPE_START_VALUE+172;
	public static final int Checkpoint                              = CHUNK_TYPE_START_VALUE+173;
	public static final int Deny                                    = CHUNK_TYPE_START_VALUE+174;
	public static final int Shutdown                                = CHUNK_TYPE_START_VALUE+175;
	/**
	 * MySqlHelp to MySqlSystem take the sixteen values 176 to 191 consecutively. Help, further
	 * down, is 574, so the MySql-prefixed names and plain ones such as Help or Quit (607) are
	 * different values.
	 */
	public static final int MySqlHelp                               = CHUNK_TYPE_START_VALUE+176;
	public static final int MySqlClear                              = CHUNK_TYPE_START_VALUE+177;
	public static final int MySqlConnect                            = CHUNK_TYPE_START_VALUE+178;
	public static final int MySqlDelimiter                          = CHUNK_TYPE_START_VALUE+179;
	public static final int MySqlQuit                               = CHUNK_TYPE_START_VALUE+180;
	public static final int MySqlPrint                              = CHUNK_TYPE_START_VALUE+181;
	public static final int MySqlPrompt                             = CHUNK_TYPE_START_VALUE+182;
	public static final int MySqlSource                             = CHUNK_TYPE_START_VALUE+183;
	public static final int MySqlStatus                             = CHUNK_TYPE_START_VALUE+184;
	public static final int MySqlRehash                             = CHUNK_TYPE_START_VALUE+185;
	public static final int MySqlNotee                              = CHUNK_TYPE_START_VALUE+186;
	public static final int MySqlTee                                = CHUNK_TYPE_START_VALUE+187;
	public static final int MySqlEdit                               = CHUNK_TYPE_START_VALUE+188;
	public static final int MySqlPager                              = CHUNK_TYPE_START_VALUE+189;
	public static final int MySqlNopager                            = CHUNK_TYPE_START_VALUE+190;
	public static final int MySqlSystem                             = CHUNK_TYPE_START_VALUE+191;
	/**
	 * AssignStmt to CaseStmt (192 to 215) skip 200, 201 and 212. Several statement names have near
	 * twins elsewhere, such as ForLoopStmt (207) and ForStmt (680).
	 */
	public static final int AssignStmt                              = CHUNK_TYPE_START_VALUE+192;
	public static final int FunctionBody                            = CHUNK_TYPE_START_VALUE+193;
	public static final int ProcedureSpec                           = CHUNK_TYPE_START_VALUE+194;
	public static final int ProcedureBody                           = CHUNK_TYPE_START_VALUE+195;
	public static final int GotoStmt                                = CHUNK_TYPE_START_VALUE+196;
	public static final int IfStmt                                  = CHUNK_TYPE_START_VALUE+197;
	public static final int LoopStmt                                = CHUNK_TYPE_START_VALUE+198;
	public static final int OpenStmt                                = CHUNK_TYPE_START_VALUE+199;
	/**
	 * SetTransaction (202) follows the skipped 200 and 201. Transaction kinds are spread widely:
	 * BeginTransaction 35, BackupTransaction 305, LoadTransaction 400, RestoreTransaction 403,
	 * PrepareTransaction 750 and EndTransaction 1221.
	 */
	public static final int SetTransaction                          = CHUNK_TYPE_START_VALUE+202;
	public static final int ExecuteStmt                             = CHUNK_TYPE_START_VALUE+203;
	public static final int NullStmt                                = CHUNK_TYPE_START_VALUE+204;
	public static final int PipeRowStmt                             = CHUNK_TYPE_START_VALUE+205;
	public static final int WhileStmt                               = CHUNK_TYPE_START_VALUE+206;
	public static final int ForLoopStmt                             = CHUNK_TYPE_START_VALUE+207;
	public static final int ExitStmt                                = CHUNK_TYPE_START_VALUE+208;
	public static final int RaiseStmt                               = CHUNK_TYPE_START_VALUE+209;
	public static final int ReturnStmt                              = CHUNK_TYPE_START_VALUE+210;
	public static final int CloseStmt                               = CHUNK_TYPE_START_VALUE+211;
	public static final int FetchStmt                               = CHUNK_TYPE_START_VALUE+213;
	public static final int ForallStmt                              = CHUNK_TYPE_START_VALUE+214;
	public static final int CaseStmt                                = CHUNK_TYPE_START_VALUE+215;
	/**
	 * After Label (216), the restore-only kinds 217 to 219 extend RestoreDatabase to RestoreLog
	 * (134 to 136) from earlier, so the restore names are split across two ranges.
	 */
	public static final int Label                                   = CHUNK_TYPE_START_VALUE+216;
	public static final int RestoreHeaderonly                       = CHUNK_TYPE_START_VALUE+217;
	public static final int RestoreLabelonly                        = CHUNK_TYPE_START_VALUE+218;
	public static final int RestoreVerifyonly                       = CHUNK_TYPE_START_VALUE+219;
	/**
	 * ShellCommand (220) starts a run to 231. FlushEventMonitor is 221 and FlushEventMonitorStmt
	 * 679, two values for near-identical names, as with FreeLocator (226) and FreeLocatorStmt
	 * (681).
	 */
	public static final int ShellCommand                            = CHUNK_TYPE_START_VALUE+220;
	public static final int FlushEventMonitor                       = CHUNK_TYPE_START_VALUE+221;
	public static final int FlushPackageCache                       = CHUNK_TYPE_START_VALUE+222;
	public static final int Connect                                 = CHUNK_TYPE_START_VALUE+223;
	public static final int Disconnect                              = CHUNK_TYPE_START_VALUE+224;
	public static final int Include                                 = CHUNK_TYPE_START_VALUE+225;
	public static final int FreeLocator                             = CHUNK_TYPE_START_VALUE+226;
	public static final int RefreshTable                            = CHUNK_TYPE_START_VALUE+227;
	public static final int ReleaseConnection                       = CHUNK_TYPE_START_VALUE+228;
	public static final int ReleaseSavepoint                        = CHUNK_TYPE_START_VALUE+229;
	public static final int RenameIndex                             = CHUNK_TYPE_START_VALUE+230;
	public static final int RenameTablespace                        = CHUNK_TYPE_START_VALUE+231;
	/**
	 * CreateAlias to DropWrapper (232 to 268) cover create, alter and drop kinds. They skip 237,
	 * between CreateFunctionMapping and CreateMethod, and 257, between DropFunctionMapping and
	 * DropMethod.
	 */
	public static final int CreateAlias                             = CHUNK_TYPE_START_VALUE+232;
	public static final int CreateBufferpool                        = CHUNK_TYPE_START_VALUE+233;
	public static final int CreateDatabasePartitionGroup            = CHUNK_TYPE_START_VALUE+234;
	public static final int CreateEventMonitor                      = CHUNK_TYPE_START_VALUE+235;
	public static final int CreateFunctionMapping                   = CHUNK_TYPE_START_VALUE+236;
	public static final int CreateMethod                            = CHUNK_TYPE_START_VALUE+238;
	public static final int CreateNickname                          = CHUNK_TYPE_START_VALUE+239;
	public static final int CreateServer                            = CHUNK_TYPE_START_VALUE+240;
	public static final int CreateTransform                         = CHUNK_TYPE_START_VALUE+241;
	public static final int CreateType                              = CHUNK_TYPE_START_VALUE+242;
	public static final int CreateTypeMapping                       = CHUNK_TYPE_START_VALUE+243;
	public static final int CreateUserMapping                       = CHUNK_TYPE_START_VALUE+244;
	public static final int CreateWrapper                           = CHUNK_TYPE_START_VALUE+245;
	public static final int AlterBufferpool                         = CHUNK_TYPE_START_VALUE+246;
	public static final int AlterDatabasePartitionGroup             = CHUNK_TYPE_START_VALUE+247;
	public static final int AlterMethod                             = CHUNK_TYPE_START_VALUE+248;
	public static final int AlterNickname                           = CHUNK_TYPE_START_VALUE+249;
	public static final int AlterServer                             = CHUNK_TYPE_START_VALUE+250;
	public static final int AlterUserMapping                        = CHUNK_TYPE_START_VALUE+251;
	public static final int AlterWrapper                            = CHUNK_TYPE_START_VALUE+252;
	public static final int DropAlias                               = CHUNK_TYPE_START_VALUE+253;
	public static final int DropBufferpool                          = CHUNK_TYPE_START_VALUE+254;
	public static final int DropEventMonitor                        = CHUNK_TYPE_START_VALUE+255;
	public static final int DropFunctionMapping                     = CHUNK_TYPE_START_VALUE+256;
	public static final int DropMethod                              = CHUNK_TYPE_START_VALUE+258;
	public static final int DropNickname                            = CHUNK_TYPE_START_VALUE+259;
	public static final int DropDatabasePartitionGroup              = CHUNK_TYPE_START_VALUE+260;
	public static final int DropSchema                              = CHUNK_TYPE_START_VALUE+261;
	public static final int DropServer                              = CHUNK_TYPE_START_VALUE+262;
	public static final int DropTableHierarchy                      = CHUNK_TYPE_START_VALUE+263;
	public static final int DropTransform                           = CHUNK_TYPE_START_VALUE+264;
	public static final int DropTypeMapping                         = CHUNK_TYPE_START_VALUE+265;
	public static final int DropUserMapping                         = CHUNK_TYPE_START_VALUE+266;
	public static final int DropViewHierarchy                       = CHUNK_TYPE_START_VALUE+267;
	public static final int DropWrapper                             = CHUNK_TYPE_START_VALUE+268;
	/**
	 * CreateLibrary (269) is far from DropLibrary (92) and AlterLibrary (1159). Related create,
	 * alter and drop names are spread across the range, so no offset arithmetic between them holds
	 * in general.
	 */
	public static final int CreateLibrary                           = CHUNK_TYPE_START_VALUE+269;
	public static final int PurgeTable                              = CHUNK_TYPE_START_VALUE+270;
	public static final int PurgeIndex                              = CHUNK_TYPE_START_VALUE+271;
	public static final int PurgeRecyclebin                         = CHUNK_TYPE_START_VALUE+272;
	public static final int PurgeDba_recyclebin                     = CHUNK_TYPE_START_VALUE+273;
	public static final int PurgeTablespace                         = CHUNK_TYPE_START_VALUE+274;
	public static final int AssociateStatistics                     = CHUNK_TYPE_START_VALUE+275;
	public static final int DisassociateStatistics                  = CHUNK_TYPE_START_VALUE+276;
	public static final int AlterCluster                            = CHUNK_TYPE_START_VALUE+277;
	public static final int AlterDimension                          = CHUNK_TYPE_START_VALUE+278;
	public static final int AlterJava                               = CHUNK_TYPE_START_VALUE+279;
	public static final int AlterMaterializedView                   = CHUNK_TYPE_START_VALUE+280;
	public static final int AlterMaterializedViewLog                = CHUNK_TYPE_START_VALUE+281;
	public static final int AlterResourceCost                       = CHUNK_TYPE_START_VALUE+282;
	public static final int DropDatabaseLink                        = CHUNK_TYPE_START_VALUE+283;
	public static final int DropMaterializedView                    = CHUNK_TYPE_START_VALUE+284;
	public static final int DropMaterializedViewLog                 = CHUNK_TYPE_START_VALUE+285;
	public static final int DropPackageBody                         = CHUNK_TYPE_START_VALUE+286;
	public static final int DropTypeBody                            = CHUNK_TYPE_START_VALUE+287;
	/**
	 * CreatePackage (288), CreatePackageBody (289) and CreateTypeBody (290) follow the purge and
	 * alter names. The bare Package (790), PackageSpec (689) and PackageBody (688) are other
	 * values.
	 */
	public static final int CreatePackage                           = CHUNK_TYPE_START_VALUE+288;
	public static final int CreatePackageBody                       = CHUNK_TYPE_START_VALUE+289;
	public static final int CreateTypeBody                          = CHUNK_TYPE_START_VALUE+290;
	/**
	 * SqlPlus (291) through QP5Pragma (295) are consecutive. UserBatch (294) is distinct from
	 * Batch (1030) and BatchStmt (1526).
	 */
	public static final int SqlPlus                                 = CHUNK_TYPE_START_VALUE+291;
	public static final int Slash                                   = CHUNK_TYPE_START_VALUE+292;
	public static final int ToadRegion                              = CHUNK_TYPE_START_VALUE+293;
	public static final int UserBatch                               = CHUNK_TYPE_START_VALUE+294;
	public static final int QP5Pragma                               = CHUNK_TYPE_START_VALUE+295;
	public static final int DisableTrigger                          = CHUNK_TYPE_START_VALUE+296;
	public static final int EnableTrigger                           = CHUNK_TYPE_START_VALUE+297;
	/**
	 * ExecuteAs (298) through Revert (322) continue consecutively. Revert and RevertStmt (694) are
	 * two values, as are KillQueryNotificationSubscription (317) and KillQueryNotification (700).
	 */
	public static final int ExecuteAs                               = CHUNK_TYPE_START_VALUE+298;
	public static final int AddSignature                            = CHUNK_TYPE_START_VALUE+299;
	public static final int Receive                                 = CHUNK_TYPE_START_VALUE+300;
	public static final int Try                                     = CHUNK_TYPE_START_VALUE+301;
	public static final int BackupCertificate                       = CHUNK_TYPE_START_VALUE+302;
	public static final int BackupMasterKey                         = CHUNK_TYPE_START_VALUE+303;
	public static final int BackupServiceMasterKey                  = CHUNK_TYPE_START_VALUE+304;
	public static final int BackupTransaction                       = CHUNK_TYPE_START_VALUE+305;
	public static final int RestoreMasterKey                        = CHUNK_TYPE_START_VALUE+306;
	public static final int RestoreRewindonly                       = CHUNK_TYPE_START_VALUE+307;
	public static final int RestoreServiceMasterKey                 = CHUNK_TYPE_START_VALUE+308;
	public static final int BeginConversationTimer                  = CHUNK_TYPE_START_VALUE+309;
	public static final int BeginDialogConversation                 = CHUNK_TYPE_START_VALUE+310;
	public static final int CloseMasterKey                          = CHUNK_TYPE_START_VALUE+311;
	public static final int CloseSymmetricKey                       = CHUNK_TYPE_START_VALUE+312;
	public static final int EndConversation                         = CHUNK_TYPE_START_VALUE+313;
	public static final int Except                                  = CHUNK_TYPE_START_VALUE+314;
	public static final int Intercept                               = CHUNK_TYPE_START_VALUE+315;
	public static final int GetConversationGroup                    = CHUNK_TYPE_START_VALUE+316;
	public static final int KillQueryNotificationSubscription       = CHUNK_TYPE_START_VALUE+317;
	public static final int KillStatsJob                            = CHUNK_TYPE_START_VALUE+318;
	public static final int MoveConversation                        = CHUNK_TYPE_START_VALUE+319;
	public static final int OpenMasterKey                           = CHUNK_TYPE_START_VALUE+320;
	public static final int OpenSymmetricKey                        = CHUNK_TYPE_START_VALUE+321;
	public static final int Revert                                  = CHUNK_TYPE_START_VALUE+322;
	public static final int SendOnConversation                      = CHUNK_TYPE_START_VALUE+323;
	/**
	 * AlterApplicationRole to AlterXmlSchemaCollection (324 to 345) skip 339, between AlterQueue
	 * and AlterRoute. CreateAggregate (346) is followed by CreateAsymmetricKey at 349, skipping
	 * 347 and 348.
	 */
	public static final int AlterApplicationRole                    = CHUNK_TYPE_START_VALUE+324;
	public static final int AlterAssembly                           = CHUNK_TYPE_START_VALUE+325;
	public static final int AlterAsymmetricKey                      = CHUNK_TYPE_START_VALUE+326;
	public static final int AlterAuthorization                      = CHUNK_TYPE_START_VALUE+327;
	public static final int AlterCertificate                        = CHUNK_TYPE_START_VALUE+328;
	public static final int AlterCredential                         = CHUNK_TYPE_START_VALUE+329;
	public static final int AlterEndpoint                           = CHUNK_TYPE_START_VALUE+330;
	public static final int AlterFulltextCatalog                    = CHUNK_TYPE_START_VALUE+331;
	public static final int AlterFulltextIndex                      = CHUNK_TYPE_START_VALUE+332;
	public static final int AlterLogin                              = CHUNK_TYPE_START_VALUE+333;
	public static final int AlterMasterKey                          = CHUNK_TYPE_START_VALUE+334;
	public static final int AlterMessageType                        = CHUNK_TYPE_START_VALUE+335;
	public static final int AlterPartitionFunction                  = CHUNK_TYPE_START_VALUE+336;
	public static final int AlterPartitionScheme                    = CHUNK_TYPE_START_VALUE+337;
	public static final int AlterQueue                              = CHUNK_TYPE_START_VALUE+338;
	public static final int AlterRoute                              = CHUNK_TYPE_START_VALUE+340;
	public static final int AlterSchema                             = CHUNK_TYPE_START_VALUE+341;
	public static final int AlterService                            = CHUNK_TYPE_START_VALUE+342;
	public static final int AlterServiceMasterKey                   = CHUNK_TYPE_START_VALUE+343;
	public static final int AlterSymmetricKey                       = CHUNK_TYPE_START_VALUE+344;
	public static final int AlterXmlSchemaCollection                = CHUNK_TYPE_START_VALUE+345;
	public static final int CreateAggregate                         = CHUNK_TYPE_START_VALUE+346;
	public static final int CreateAsymmetricKey                     = CHUNK_TYPE_START_VALUE+349;
	public static final int CreateCertificate                       = CHUNK_TYPE_START_VALUE+350;
	public static final int CreateContract                          = CHUNK_TYPE_START_VALUE+351;
	public static final int CreateCredential                        = CHUNK_TYPE_START_VALUE+352;
	public static final int CreateEndpoint                          = CHUNK_TYPE_START_VALUE+353;
	public static final int CreateEventNotification                 = CHUNK_TYPE_START_VALUE+354;
	public static final int CreateFulltextCatalog                   = CHUNK_TYPE_START_VALUE+355;
	public static final int CreateFulltextIndex                     = CHUNK_TYPE_START_VALUE+356;
	public static final int CreateLogin                             = CHUNK_TYPE_START_VALUE+357;
	public static final int CreateMasterKey                         = CHUNK_TYPE_START_VALUE+358;
	public static final int CreateMessageType                       = CHUNK_TYPE_START_VALUE+359;
	public static final int CreatePartitionFunction                 = CHUNK_TYPE_START_VALUE+360;
	public static final int CreatePartitionScheme                   = CHUNK_TYPE_START_VALUE+361;
	public static final int CreateQueue                             = CHUNK_TYPE_START_VALUE+362;
	public static final int CreateRemoteServiceBinding              = CHUNK_TYPE_START_VALUE+363;
	public static final int CreateRoute                             = CHUNK_TYPE_START_VALUE+364;
	public static final int CreateService                           = CHUNK_TYPE_START_VALUE+365;
	public static final int CreateSymmetricKey                      = CHUNK_TYPE_START_VALUE+366;
	public static final int CreateXmlSchemaCollection               = CHUNK_TYPE_START_VALUE+367;
	/**
	 * From CreateAsymmetricKey (349) to CreateXmlSchemaCollection (367), each Create name has a
	 * Drop twin exactly 22 higher; CreateQueue is 362 and DropQueue 384. The step does not hold
	 * elsewhere (CreateLibrary 269, DropLibrary 92), so code must use the named constants rather
	 * than add 22.
	 */
	public static final int DropAggregate                           = CHUNK_TYPE_START_VALUE+368;
	public static final int DropApplicationRole                     = CHUNK_TYPE_START_VALUE+369;
	public static final int DropAssembly                            = CHUNK_TYPE_START_VALUE+370;
	public static final int DropAsymmetricKey                       = CHUNK_TYPE_START_VALUE+371;
	public static final int DropCertificate                         = CHUNK_TYPE_START_VALUE+372;
	public static final int DropContract                            = CHUNK_TYPE_START_VALUE+373;
	public static final int DropCredential                          = CHUNK_TYPE_START_VALUE+374;
	public static final int DropEndpoint                            = CHUNK_TYPE_START_VALUE+375;
	public static final int DropEventNotification                   = CHUNK_TYPE_START_VALUE+376;
	public static final int DropFulltextCatalog                     = CHUNK_TYPE_START_VALUE+377;
	public static final int DropFulltextIndex                       = CHUNK_TYPE_START_VALUE+378;
	public static final int DropLogin                               = CHUNK_TYPE_START_VALUE+379;
	public static final int DropMasterKey                           = CHUNK_TYPE_START_VALUE+380;
	public static final int DropMessageType                         = CHUNK_TYPE_START_VALUE+381;
	public static final int DropPartitionFunction                   = CHUNK_TYPE_START_VALUE+382;
	public static final int DropPartitionScheme                     = CHUNK_TYPE_START_VALUE+383;
	public static final int DropQueue                               = CHUNK_TYPE_START_VALUE+384;
	public static final int DropRemoteServiceBinding                = CHUNK_TYPE_START_VALUE+385;
	public static final int DropRoute                               = CHUNK_TYPE_START_VALUE+386;
	public static final int DropService                             = CHUNK_TYPE_START_VALUE+387;
	public static final int DropSymmetricKey                        = CHUNK_TYPE_START_VALUE+388;
	public static final int DropXmlSchemaCollection                 = CHUNK_TYPE_START_VALUE+389;
	/**
	 * BeginDialog (390) is separate from BeginDialogConversation (310). The Load run from 392 to
	 * 401 shadows the restore names, with LoadHeaderonly (394) a different value from
	 * RestoreHeaderonly (217).
	 */
	public static final int BeginDialog                             = CHUNK_TYPE_START_VALUE+390;
	public static final int DeclareXmlnamespaces                    = CHUNK_TYPE_START_VALUE+391;
	public static final int LoadDatabase                            = CHUNK_TYPE_START_VALUE+392;
	public static final int LoadFilelistonly                        = CHUNK_TYPE_START_VALUE+393;
	public static final int LoadHeaderonly                          = CHUNK_TYPE_START_VALUE+394;
	public static final int LoadLabelonly                           = CHUNK_TYPE_START_VALUE+395;
	public static final int LoadLog                                 = CHUNK_TYPE_START_VALUE+396;
	public static final int LoadMasterKey                           = CHUNK_TYPE_START_VALUE+397;
	public static final int LoadRewindonly                          = CHUNK_TYPE_START_VALUE+398;
	public static final int LoadServiceMasterKey                    = CHUNK_TYPE_START_VALUE+399;
	public static final int LoadTransaction                         = CHUNK_TYPE_START_VALUE+400;
	public static final int LoadVerifyonly                          = CHUNK_TYPE_START_VALUE+401;
	/**
	 * Raiserror (402) through CreateStogroup and DropStogroup (409, 410) continue the run.
	 * AlterStogroup is 659 and RenameStogroup 1265, so the stogroup names span several distant
	 * values.
	 */
	public static final int Raiserror                               = CHUNK_TYPE_START_VALUE+402;
	public static final int RestoreTransaction                      = CHUNK_TYPE_START_VALUE+403;
	public static final int Readtext                                = CHUNK_TYPE_START_VALUE+404;
	public static final int Updatetext                              = CHUNK_TYPE_START_VALUE+405;
	public static final int Writetext                               = CHUNK_TYPE_START_VALUE+406;
	public static final int DropSignature                           = CHUNK_TYPE_START_VALUE+407;
	public static final int CreateAuxiliaryTable                    = CHUNK_TYPE_START_VALUE+408;
	public static final int CreateStogroup                          = CHUNK_TYPE_START_VALUE+409;
	public static final int DropStogroup                            = CHUNK_TYPE_START_VALUE+410;
	/**
	 * AllocateCursor (411) to Whenever (417) continue the run. GetDiagnostics is 414, unrelated in
	 * value to the GetXxx names from 555 to 573.
	 */
	public static final int AllocateCursor                          = CHUNK_TYPE_START_VALUE+411;
	public static final int BeginDeclare                            = CHUNK_TYPE_START_VALUE+412;
	public static final int EndDeclare                              = CHUNK_TYPE_START_VALUE+413;
	public static final int GetDiagnostics                          = CHUNK_TYPE_START_VALUE+414;
	public static final int HoldLocator                             = CHUNK_TYPE_START_VALUE+415;
	public static final int LabelOn                                 = CHUNK_TYPE_START_VALUE+416;
	public static final int Whenever                                = CHUNK_TYPE_START_VALUE+417;
	/**
	 * The Start and Stop kinds from 434 to 449 form parallel groups of eight in the same order, so
	 * each Stop name is its Start twin + 8: StartDatabase 435 and StopDatabase 443, StartTrace 441
	 * and StopTrace 449. The Display group, 419 to 432, has its own members and is outside that
	 * step.
	 */
	public static final int ChangeSubsysCmd                         = CHUNK_TYPE_START_VALUE+418;
	public static final int DisplayArchive                          = CHUNK_TYPE_START_VALUE+419;
	public static final int DisplayBufferpool                       = CHUNK_TYPE_START_VALUE+420;
	public static final int DisplayDatabase                         = CHUNK_TYPE_START_VALUE+421;
	public static final int DisplayDdf                              = CHUNK_TYPE_START_VALUE+422;
	public static final int DisplayFunction                         = CHUNK_TYPE_START_VALUE+423;
	public static final int DisplayGroup                            = CHUNK_TYPE_START_VALUE+424;
	public static final int DisplayGroupbufferpool                  = CHUNK_TYPE_START_VALUE+425;
	public static final int DisplayLocation                         = CHUNK_TYPE_START_VALUE+426;
	public static final int DisplayLog                              = CHUNK_TYPE_START_VALUE+427;
	public static final int DisplayProcedure                        = CHUNK_TYPE_START_VALUE+428;
	public static final int DisplayRlimit                           = CHUNK_TYPE_START_VALUE+429;
	public static final int DisplayThread                           = CHUNK_TYPE_START_VALUE+430;
	public static final int DisplayTrace                            = CHUNK_TYPE_START_VALUE+431;
	public static final int DisplayUtility                          = CHUNK_TYPE_START_VALUE+432;
	public static final int SsrCmd                                  = CHUNK_TYPE_START_VALUE+433;
	public static final int StartIrlmproc                           = CHUNK_TYPE_START_VALUE+434;
	public static final int StartDatabase                           = CHUNK_TYPE_START_VALUE+435;
	public static final int StartDb2                                = CHUNK_TYPE_START_VALUE+436;
	public static final int StartDdf                                = CHUNK_TYPE_START_VALUE+437;
	public static final int StartFunction                           = CHUNK_TYPE_START_VALUE+438;
	public static final int StartProcedure                          = CHUNK_TYPE_START_VALUE+439;
	public static final int StartRlimit                             = CHUNK_TYPE_START_VALUE+440;
	public static final int StartTrace                              = CHUNK_TYPE_START_VALUE+441;
	public static final int StopIrlmproc                            = CHUNK_TYPE_START_VALUE+442;
	public static final int StopDatabase                            = CHUNK_TYPE_START_VALUE+443;
	public static final int StopDb2                                 = CHUNK_TYPE_START_VALUE+444;
	public static final int StopDdf                                 = CHUNK_TYPE_START_VALUE+445;
	public static final int StopFunction                            = CHUNK_TYPE_START_VALUE+446;
	public static final int StopProcedure                           = CHUNK_TYPE_START_VALUE+447;
	public static final int StopRlimit                              = CHUNK_TYPE_START_VALUE+448;
	public static final int StopTrace                               = CHUNK_TYPE_START_VALUE+449;
	public static final int TraceSetCmd                             = CHUNK_TYPE_START_VALUE+450;
	public static final int AlterUtilityCmd                         = CHUNK_TYPE_START_VALUE+451;
	/**
	 * The Dsnc names take 452 to 458 consecutively, and the Free, Modify, Rebind, Recover and
	 * Reset command names follow up to 470.
	 */
	public static final int DsncCics                                = CHUNK_TYPE_START_VALUE+452;
	public static final int DsncDisconnect                          = CHUNK_TYPE_START_VALUE+453;
	public static final int DsncDisplay                             = CHUNK_TYPE_START_VALUE+454;
	public static final int DsncModify                              = CHUNK_TYPE_START_VALUE+455;
	public static final int DsncStop                                = CHUNK_TYPE_START_VALUE+456;
	public static final int DsncStrt                                = CHUNK_TYPE_START_VALUE+457;
	public static final int DsncInput                               = CHUNK_TYPE_START_VALUE+458;
	public static final int FreePackageCmd                          = CHUNK_TYPE_START_VALUE+459;
	public static final int FreePlanCmd                             = CHUNK_TYPE_START_VALUE+460;
	public static final int ModifyIrlmprocCmd                       = CHUNK_TYPE_START_VALUE+461;
	public static final int ModifyTraceCmd                          = CHUNK_TYPE_START_VALUE+462;
	public static final int RebindPackage                           = CHUNK_TYPE_START_VALUE+463;
	public static final int RebindPlan                              = CHUNK_TYPE_START_VALUE+464;
	public static final int RebindTrigger                           = CHUNK_TYPE_START_VALUE+465;
	public static final int RecoverBsds                             = CHUNK_TYPE_START_VALUE+466;
	public static final int RecoverIndoubt                          = CHUNK_TYPE_START_VALUE+467;
	public static final int RecoverPostponed                        = CHUNK_TYPE_START_VALUE+468;
	public static final int ResetGenericlu                          = CHUNK_TYPE_START_VALUE+469;
	public static final int ResetIndoubt                            = CHUNK_TYPE_START_VALUE+470;
	/**
	 * ArchiveCmd to TraceCmd (471 to 482) carry a Cmd suffix. TraceSetCmd (450) and TraceSetIms
	 * (517) are different values from TraceCmd and from each other.
	 */
	public static final int ArchiveCmd                              = CHUNK_TYPE_START_VALUE+471;
	public static final int BindCmd                                 = CHUNK_TYPE_START_VALUE+472;
	public static final int CancelCmd                               = CHUNK_TYPE_START_VALUE+473;
	public static final int DclgenCmd                               = CHUNK_TYPE_START_VALUE+474;
	public static final int DsnCmd                                  = CHUNK_TYPE_START_VALUE+475;
	public static final int DsnhCmd                                 = CHUNK_TYPE_START_VALUE+476;
	public static final int EndCmd                                  = CHUNK_TYPE_START_VALUE+477;
	public static final int Runcmd                                  = CHUNK_TYPE_START_VALUE+478;
	public static final int SpufiCmd                                = CHUNK_TYPE_START_VALUE+479;
	public static final int SubsysCmd                               = CHUNK_TYPE_START_VALUE+480;
	public static final int TermCmd                                 = CHUNK_TYPE_START_VALUE+481;
	public static final int TraceCmd                                = CHUNK_TYPE_START_VALUE+482;
	/**
	 * BackupSystem (483) to UnloadUtl (511) continue without gaps. The Utl suffix separates
	 * CopyUtl (489), LoadUtl (494), RecoverUtl (501) and UnloadUtl (511) from Copy (864), Load
	 * (597) and Unload (1327).
	 */
	public static final int BackupSystem                            = CHUNK_TYPE_START_VALUE+483;
	public static final int Catenfm                                 = CHUNK_TYPE_START_VALUE+484;
	public static final int Catmaint                                = CHUNK_TYPE_START_VALUE+485;
	public static final int CheckData                               = CHUNK_TYPE_START_VALUE+486;
	public static final int CheckIndex                              = CHUNK_TYPE_START_VALUE+487;
	public static final int CheckLob                                = CHUNK_TYPE_START_VALUE+488;
	public static final int CopyUtl                                 = CHUNK_TYPE_START_VALUE+489;
	public static final int Copytocopy                              = CHUNK_TYPE_START_VALUE+490;
	public static final int Diagnose                                = CHUNK_TYPE_START_VALUE+491;
	public static final int ExecUtl                                 = CHUNK_TYPE_START_VALUE+492;
	public static final int Listdef                                 = CHUNK_TYPE_START_VALUE+493;
	public static final int LoadUtl                                 = CHUNK_TYPE_START_VALUE+494;
	public static final int Mergecopy                               = CHUNK_TYPE_START_VALUE+495;
	public static final int ModifyRecovery                          = CHUNK_TYPE_START_VALUE+496;
	public static final int ModifyStatistics                        = CHUNK_TYPE_START_VALUE+497;
	public static final int Options                                 = CHUNK_TYPE_START_VALUE+498;
	public static final int Quiesce                                 = CHUNK_TYPE_START_VALUE+499;
	public static final int Rebuild                                 = CHUNK_TYPE_START_VALUE+500;
	public static final int RecoverUtl                              = CHUNK_TYPE_START_VALUE+501;
	public static final int Reorg                                   = CHUNK_TYPE_START_VALUE+502;
	public static final int ReorgTablespace                         = CHUNK_TYPE_START_VALUE+503;
	public static final int Repair                                  = CHUNK_TYPE_START_VALUE+504;
	public static final int Report                                  = CHUNK_TYPE_START_VALUE+505;
	public static final int RestoreSystem                           = CHUNK_TYPE_START_VALUE+506;
	public static final int RunstatsIndex                           = CHUNK_TYPE_START_VALUE+507;
	public static final int RunstatsTablespace                      = CHUNK_TYPE_START_VALUE+508;
	public static final int Stospace                                = CHUNK_TYPE_START_VALUE+509;
	public static final int Template                                = CHUNK_TYPE_START_VALUE+510;
	public static final int UnloadUtl                               = CHUNK_TYPE_START_VALUE+511;
	/**
	 * The Ims names 512 to 517 parallel earlier command names; StartIms (515) sits against
	 * StartDb2 (436), and DisplayIms (513) against the Display group from 419.
	 */
	public static final int ChangeSubsysIms                         = CHUNK_TYPE_START_VALUE+512;
	public static final int DisplayIms                              = CHUNK_TYPE_START_VALUE+513;
	public static final int SsrIms                                  = CHUNK_TYPE_START_VALUE+514;
	public static final int StartIms                                = CHUNK_TYPE_START_VALUE+515;
	public static final int StopIms                                 = CHUNK_TYPE_START_VALUE+516;
	public static final int TraceSetIms                             = CHUNK_TYPE_START_VALUE+517;
	/**
	 * ActivateDb (518) begins a long consecutive run of instance and catalog commands. The Catalog
	 * node kinds are 522 to 532, with the Tcpip4 and Tcpip6 variants placed much later, at 784 and
	 * 785.
	 */
	public static final int ActivateDb                              = CHUNK_TYPE_START_VALUE+518;
	public static final int ArchiveLog                              = CHUNK_TYPE_START_VALUE+519;
	public static final int Attach                                  = CHUNK_TYPE_START_VALUE+520;
	public static final int Autoconfigure                           = CHUNK_TYPE_START_VALUE+521;
	public static final int CatalogOdbcDataSource                   = CHUNK_TYPE_START_VALUE+522;
	public static final int CatalogAppcNode                         = CHUNK_TYPE_START_VALUE+523;
	public static final int CatalogLocalNode                        = CHUNK_TYPE_START_VALUE+524;
	public static final int CatalogNetbiosNode                      = CHUNK_TYPE_START_VALUE+525;
	public static final int CatalogNamedPipeNode                    = CHUNK_TYPE_START_VALUE+526;
	public static final int CatalogTcpipNode                        = CHUNK_TYPE_START_VALUE+527;
	public static final int CatalogAppnNode                         = CHUNK_TYPE_START_VALUE+528;
	public static final int CatalogDatabase                         = CHUNK_TYPE_START_VALUE+529;
	public static final int CatalogDscDatabase                      = CHUNK_TYPE_START_VALUE+530;
	public static final int CatalogLdapDatabase                     = CHUNK_TYPE_START_VALUE+531;
	public static final int CatalogLdapNode                         = CHUNK_TYPE_START_VALUE+532;
	public static final int AddContact                              = CHUNK_TYPE_START_VALUE+533;
	public static final int AddContactGroup                         = CHUNK_TYPE_START_VALUE+534;
	public static final int AddDatalinksManager                     = CHUNK_TYPE_START_VALUE+535;
	public static final int AddDbpartitionnum                       = CHUNK_TYPE_START_VALUE+536;
	/**
	 * Db2start (537) and Db2stop (538) differ from StartDb2 (436) and StopDb2 (444) in word order
	 * and case and are separate values. Java names are case-sensitive, so all four spellings exist
	 * as distinct constants.
	 */
	public static final int Db2start                                = CHUNK_TYPE_START_VALUE+537;
	public static final int Db2stop                                 = CHUNK_TYPE_START_VALUE+538;
	public static final int DeactivateDatabase                      = CHUNK_TYPE_START_VALUE+539;
	public static final int Deregister                              = CHUNK_TYPE_START_VALUE+540;
	public static final int Detach                                  = CHUNK_TYPE_START_VALUE+541;
	public static final int DropContact                             = CHUNK_TYPE_START_VALUE+542;
	public static final int DropContactGroup                        = CHUNK_TYPE_START_VALUE+543;
	public static final int DropDatalinksManager                    = CHUNK_TYPE_START_VALUE+544;
	public static final int DropDbpartitionnumVerify                = CHUNK_TYPE_START_VALUE+545;
	public static final int DropToolCatalog                         = CHUNK_TYPE_START_VALUE+546;
	public static final int CreateToolsCatalog                      = CHUNK_TYPE_START_VALUE+547;
	public static final int ChangeDatabaseComment                   = CHUNK_TYPE_START_VALUE+548;
	public static final int ChangeIsolationLevel                    = CHUNK_TYPE_START_VALUE+549;
	public static final int ChangeSqlisl                            = CHUNK_TYPE_START_VALUE+550;
	public static final int Edit                                    = CHUNK_TYPE_START_VALUE+551;
	public static final int Echo                                    = CHUNK_TYPE_START_VALUE+552;
	public static final int Export                                  = CHUNK_TYPE_START_VALUE+553;
	public static final int ForceApplication                        = CHUNK_TYPE_START_VALUE+554;
	/**
	 * GetAdminCfg (555) to GetSnapshot (573) are consecutive. GetDBCfg (563) and GetDBMCfg (564)
	 * sit alongside ResetDbCfg (615) and UpdateDBCfg (638), whose capitalisation differs, so the
	 * names must be copied exactly.
	 */
	public static final int GetAdminCfg                             = CHUNK_TYPE_START_VALUE+555;
	public static final int GetAlertCfg                             = CHUNK_TYPE_START_VALUE+556;
	public static final int GetAuthorizations                       = CHUNK_TYPE_START_VALUE+557;
	public static final int GetCliCfg                               = CHUNK_TYPE_START_VALUE+558;
	public static final int GetConnectionState                      = CHUNK_TYPE_START_VALUE+559;
	public static final int GetContactgroup                         = CHUNK_TYPE_START_VALUE+560;
	public static final int GetContactgroups                        = CHUNK_TYPE_START_VALUE+561;
	public static final int GetContacts                             = CHUNK_TYPE_START_VALUE+562;
	public static final int GetDBCfg                                = CHUNK_TYPE_START_VALUE+563;
	public static final int GetDBMCfg                               = CHUNK_TYPE_START_VALUE+564;
	public static final int GetDBMMonitor                           = CHUNK_TYPE_START_VALUE+565;
	public static final int GetDescriptionForHealthIndicator        = CHUNK_TYPE_START_VALUE+566;
	public static final int GetHealthSnapshot                       = CHUNK_TYPE_START_VALUE+567;
	public static final int GetInstance                             = CHUNK_TYPE_START_VALUE+568;
	public static final int GetMonitorSwitches                      = CHUNK_TYPE_START_VALUE+569;
	public static final int GetHealthNotificationContactList        = CHUNK_TYPE_START_VALUE+570;
	public static final int GetRecommendationsForHealthIndicator    = CHUNK_TYPE_START_VALUE+571;
	public static final int GetRoutine                              = CHUNK_TYPE_START_VALUE+572;
	public static final int GetSnapshot                             = CHUNK_TYPE_START_VALUE+573;
	public static final int Help                                    = CHUNK_TYPE_START_VALUE+574;
	public static final int History                                 = CHUNK_TYPE_START_VALUE+575;
	public static final int Import                                  = CHUNK_TYPE_START_VALUE+576;
	public static final int InitializeTape                          = CHUNK_TYPE_START_VALUE+577;
	public static final int Inspect                                 = CHUNK_TYPE_START_VALUE+578;
	/**
	 * The List names 579 to 596 are consecutive. ListHistory (589) and History (575) are another
	 * plain and prefixed pair with separate values.
	 */
	public static final int ListActiveDB                            = CHUNK_TYPE_START_VALUE+579;
	public static final int ListApplications                        = CHUNK_TYPE_START_VALUE+580;
	public static final int ListCommandOpt                          = CHUNK_TYPE_START_VALUE+581;
	public static final int ListDatalinksManagers                   = CHUNK_TYPE_START_VALUE+582;
	public static final int ListDatabaseDirectory                   = CHUNK_TYPE_START_VALUE+583;
	public static final int ListDatabasePartitionGroups             = CHUNK_TYPE_START_VALUE+584;
	public static final int ListDbpartitionnums                     = CHUNK_TYPE_START_VALUE+585;
	public static final int ListDcsApplications                     = CHUNK_TYPE_START_VALUE+586;
	public static final int ListDcsDirectory                        = CHUNK_TYPE_START_VALUE+587;
	public static final int ListDrdaIndoubtTransactions             = CHUNK_TYPE_START_VALUE+588;
	public static final int ListHistory                             = CHUNK_TYPE_START_VALUE+589;
	public static final int ListIndoubtTransactions                 = CHUNK_TYPE_START_VALUE+590;
	public static final int ListNodeDirectory                       = CHUNK_TYPE_START_VALUE+591;
	public static final int ListOdbcDataSources                     = CHUNK_TYPE_START_VALUE+592;
	public static final int ListPackagesTables                      = CHUNK_TYPE_START_VALUE+593;
	public static final int ListTablespaceContainers                = CHUNK_TYPE_START_VALUE+594;
	public static final int ListTablespaces                         = CHUNK_TYPE_START_VALUE+595;
	public static final int ListUtilities                           = CHUNK_TYPE_START_VALUE+596;
	/**
	 * From Load (597) to UncatalogNode (645), the run skips 602, 605, 619 and 644. A lookup by int
	 * that lands on one of those values finds no name in this class.
	 */
	public static final int Load                                    = CHUNK_TYPE_START_VALUE+597;
	public static final int LoadQuery                               = CHUNK_TYPE_START_VALUE+598;
	public static final int MigrateDatabase                         = CHUNK_TYPE_START_VALUE+599;
	public static final int Ping                                    = CHUNK_TYPE_START_VALUE+600;
	public static final int Precompile                              = CHUNK_TYPE_START_VALUE+601;
	public static final int PutRoutine                              = CHUNK_TYPE_START_VALUE+603;
	public static final int QueryClient                             = CHUNK_TYPE_START_VALUE+604;
	public static final int QuiesceTablespacesForTable              = CHUNK_TYPE_START_VALUE+606;
	public static final int Quit                                    = CHUNK_TYPE_START_VALUE+607;
	public static final int Rebind                                  = CHUNK_TYPE_START_VALUE+608;
	public static final int Reconcile                               = CHUNK_TYPE_START_VALUE+609;
	public static final int RecoverDatabase                         = CHUNK_TYPE_START_VALUE+610;
	public static final int RedistributeDatabasePartitionGroup      = CHUNK_TYPE_START_VALUE+611;
	public static final int RefreshLdap                             = CHUNK_TYPE_START_VALUE+612;
	public static final int ResetAdminCfg                           = CHUNK_TYPE_START_VALUE+613;
	public static final int ResetAlertCfg                           = CHUNK_TYPE_START_VALUE+614;
	public static final int ResetDbCfg                              = CHUNK_TYPE_START_VALUE+615;
	public static final int ResetDbManagerCfg                       = CHUNK_TYPE_START_VALUE+616;
	public static final int ResetMonitor                            = CHUNK_TYPE_START_VALUE+617;
	public static final int RestartDatabase                         = CHUNK_TYPE_START_VALUE+618;
	public static final int RewindTape                              = CHUNK_TYPE_START_VALUE+620;
	public static final int RollforwardDatabase                     = CHUNK_TYPE_START_VALUE+621;
	public static final int Runstats                                = CHUNK_TYPE_START_VALUE+622;
	public static final int StartHadr                               = CHUNK_TYPE_START_VALUE+623;
	public static final int StopHadr                                = CHUNK_TYPE_START_VALUE+624;
	public static final int TakeoverHadr                            = CHUNK_TYPE_START_VALUE+625;
	public static final int Terminate                               = CHUNK_TYPE_START_VALUE+626;
	public static final int UncatalogDatabase                       = CHUNK_TYPE_START_VALUE+627;
	public static final int UncatalogDscDatabase                    = CHUNK_TYPE_START_VALUE+628;
	public static final int UncatalogOdbcDataSource                 = CHUNK_TYPE_START_VALUE+629;
	public static final int Unquiesce                               = CHUNK_TYPE_START_VALUE+630;
	public static final int UpdateAdminCfg                          = CHUNK_TYPE_START_VALUE+631;
	public static final int UpdateAlertCfg                          = CHUNK_TYPE_START_VALUE+632;
	public static final int UpdateAlternateServerForDatabase        = CHUNK_TYPE_START_VALUE+633;
	public static final int UpdateCliCfg                            = CHUNK_TYPE_START_VALUE+634;
	public static final int UpdateCommandOptions                    = CHUNK_TYPE_START_VALUE+635;
	public static final int UpdateContact                           = CHUNK_TYPE_START_VALUE+636;
	public static final int UpdateContactgroup                      = CHUNK_TYPE_START_VALUE+637;
	public static final int UpdateDBCfg                             = CHUNK_TYPE_START_VALUE+638;
	public static final int UpdateDBMCfg                            = CHUNK_TYPE_START_VALUE+639;
	public static final int UpdateHealthNotificationContactList     = CHUNK_TYPE_START_VALUE+640;
	public static final int UpdateHistory                           = CHUNK_TYPE_START_VALUE+641;
	public static final int UpdateLdapNode                          = CHUNK_TYPE_START_VALUE+642;
	public static final int UpdateMonitorSwitches                   = CHUNK_TYPE_START_VALUE+643;
	public static final int UncatalogNode                           = CHUNK_TYPE_START_VALUE+645;
	/**
	 * AlterEvent (646) and CreateEvent (647) have Stmt twins at 657 and 666, each a separate
	 * value, so both values of a twin must be accepted wherever either is meant.
	 */
	public static final int AlterEvent                              = CHUNK_TYPE_START_VALUE+646;
	public static final int CreateEvent                             = CHUNK_TYPE_START_VALUE+647;
	public static final int CreateLogfileGroup                      = CHUNK_TYPE_START_VALUE+648;
	public static final int DropEvent                               = CHUNK_TYPE_START_VALUE+649;
	public static final int InstallPlugin                           = CHUNK_TYPE_START_VALUE+650;
	public static final int UninstallPlugin                         = CHUNK_TYPE_START_VALUE+651;
	public static final int RenameDatabase                          = CHUNK_TYPE_START_VALUE+652;
	public static final int RenameUser                              = CHUNK_TYPE_START_VALUE+653;
	/**
	 * XAtransactionStmt (654), CreateRestorePoint (655) and DropRestorePoint (656) continue the
	 * run. The Stmt-suffixed names around here echo earlier plain names by name, not by value.
	 */
	public static final int XAtransactionStmt                       = CHUNK_TYPE_START_VALUE+654;
	public static final int CreateRestorePoint                      = CHUNK_TYPE_START_VALUE+655;
	public static final int DropRestorePoint                        = CHUNK_TYPE_START_VALUE+656;
	public static final int AlterEventStmt                          = CHUNK_TYPE_START_VALUE+657;
	public static final int AlterRemoteServiceBinding               = CHUNK_TYPE_START_VALUE+658;
	public static final int AlterStogroup                           = CHUNK_TYPE_START_VALUE+659;
	public static final int BatchParameterDeclaration               = CHUNK_TYPE_START_VALUE+660;
	public static final int BreakStmt                               = CHUNK_TYPE_START_VALUE+661;
	public static final int ChangeMaster                            = CHUNK_TYPE_START_VALUE+662;
	public static final int ContinueStmt                            = CHUNK_TYPE_START_VALUE+663;
	public static final int CreateApplicationRole                   = CHUNK_TYPE_START_VALUE+664;
	public static final int CreateAssembly                          = CHUNK_TYPE_START_VALUE+665;
	public static final int CreateEventStmt                         = CHUNK_TYPE_START_VALUE+666;
	public static final int CreateIndexExtension                    = CHUNK_TYPE_START_VALUE+667;
	public static final int CreateLabelStmt                         = CHUNK_TYPE_START_VALUE+668;
	public static final int CreateMasterKeyEncryption               = CHUNK_TYPE_START_VALUE+669;
	/**
	 * Between CreateMasterKeyEncryption (669) and DropIndexExtension (677), the names take every
	 * second value, 671, 673, 675 and 677, skipping 670, 672, 674 and 676.
	 */
	public static final int CreateSchemaAuthorization               = CHUNK_TYPE_START_VALUE+671;
	public static final int CursorBody                              = CHUNK_TYPE_START_VALUE+673;
	public static final int CursorForStmt                           = CHUNK_TYPE_START_VALUE+675;
	public static final int DropIndexExtension                      = CHUNK_TYPE_START_VALUE+677;
	public static final int FlashPackageStmt                        = CHUNK_TYPE_START_VALUE+678;
	public static final int FlushEventMonitorStmt                   = CHUNK_TYPE_START_VALUE+679;
	public static final int ForStmt                                 = CHUNK_TYPE_START_VALUE+680;
	public static final int FreeLocatorStmt                         = CHUNK_TYPE_START_VALUE+681;
	public static final int InstallPluginStmt                       = CHUNK_TYPE_START_VALUE+682;
	public static final int IterateStmt                             = CHUNK_TYPE_START_VALUE+683;
	public static final int LeaveStmt                               = CHUNK_TYPE_START_VALUE+684;
	public static final int LoadDataFromMaster                      = CHUNK_TYPE_START_VALUE+685;
	public static final int LoadDataInfile                          = CHUNK_TYPE_START_VALUE+686;
	public static final int LoadIndexIntoCache                      = CHUNK_TYPE_START_VALUE+687;
	/**
	 * PackageBody (688) comes before PackageSpec (689), unlike ProcedureSpec (194) and
	 * ProcedureBody (195). A spec and its body cannot be paired by adding or subtracting one.
	 */
	public static final int PackageBody                             = CHUNK_TYPE_START_VALUE+688;
	public static final int PackageSpec                             = CHUNK_TYPE_START_VALUE+689;
	public static final int Purge                                   = CHUNK_TYPE_START_VALUE+690;
	public static final int Reconfigure                             = CHUNK_TYPE_START_VALUE+691;
	public static final int RefreshTableStmt                        = CHUNK_TYPE_START_VALUE+692;
	public static final int RepeatUntilStmt                         = CHUNK_TYPE_START_VALUE+693;
	public static final int RevertStmt                              = CHUNK_TYPE_START_VALUE+694;
	public static final int SelectAssign                            = CHUNK_TYPE_START_VALUE+695;
	/**
	 * Start (696) and Stop (697) are the bare names. Other start and stop kinds are not ordered
	 * start-then-stop; StopServer is 1336 and StartServer 1341.
	 */
	public static final int Start                                   = CHUNK_TYPE_START_VALUE+696;
	public static final int Stop                                    = CHUNK_TYPE_START_VALUE+697;
	public static final int UninstallPluginStmt                     = CHUNK_TYPE_START_VALUE+699;
	public static final int KillQueryNotification                   = CHUNK_TYPE_START_VALUE+700;
	public static final int OpenMasterKeyDecryption                 = CHUNK_TYPE_START_VALUE+701;
	/**
	 * The security label, component and policy kinds from 702 to 708 are consecutive, but the drop
	 * group lists the component (706) before the label (707), while the create group lists the
	 * label (702) first.
	 */
	public static final int CreateSecurityLabel                     = CHUNK_TYPE_START_VALUE+702;
	public static final int CreateSecurityLabelComponent            = CHUNK_TYPE_START_VALUE+703;
	public static final int CreateSecurityPolicy                    = CHUNK_TYPE_START_VALUE+704;
	public static final int TransferOwnership                       = CHUNK_TYPE_START_VALUE+705;
	public static final int DropSecurityLabelComponent              = CHUNK_TYPE_START_VALUE+706;
	public static final int DropSecurityLabel                       = CHUNK_TYPE_START_VALUE+707;
	public static final int DropSecurityPolicy                      = CHUNK_TYPE_START_VALUE+708;
	public static final int DropXSRObject                           = CHUNK_TYPE_START_VALUE+709;
	public static final int AlterXSRObject                          = CHUNK_TYPE_START_VALUE+710;
	/**
	 * The XML schema and XSR object names from 709 to 718 have ReorgIndexTable and ReorgChk at 714
	 * and 715 among them, so the value order here follows no single theme.
	 */
	public static final int AddXMLSchemaDoc                         = CHUNK_TYPE_START_VALUE+711;
	public static final int CompleteXMLSchema                       = CHUNK_TYPE_START_VALUE+712;
	public static final int DecomposeXMLDoc                         = CHUNK_TYPE_START_VALUE+713;
	public static final int ReorgIndexTable                         = CHUNK_TYPE_START_VALUE+714;
	public static final int ReorgChk                                = CHUNK_TYPE_START_VALUE+715;
	public static final int Register                                = CHUNK_TYPE_START_VALUE+716;
	public static final int RegisterXMLSchema                       = CHUNK_TYPE_START_VALUE+717;
	public static final int RegisterXSRObject                       = CHUNK_TYPE_START_VALUE+718;
	/**
	 * DiskInit (719) stands alone before the cast, conversion, domain, group, language and
	 * operator-class kinds. Their Create and Drop forms lie exactly 12 apart, as with CreateDomain
	 * 722 and DropDomain 734. The alter block, 726 to 731, starts with AlterAggregate and puts
	 * AlterGroup last, so it follows no such offset.
	 */
	public static final int DiskInit                                = CHUNK_TYPE_START_VALUE+719;
	public static final int CreateCast                              = CHUNK_TYPE_START_VALUE+720;
	public static final int CreateConversion                        = CHUNK_TYPE_START_VALUE+721;
	public static final int CreateDomain                            = CHUNK_TYPE_START_VALUE+722;
	public static final int CreateGroup                             = CHUNK_TYPE_START_VALUE+723;
	public static final int CreateLanguage                          = CHUNK_TYPE_START_VALUE+724;
	public static final int CreateOperatorClass                     = CHUNK_TYPE_START_VALUE+725;
	public static final int AlterAggregate                          = CHUNK_TYPE_START_VALUE+726;
	public static final int AlterConversion                         = CHUNK_TYPE_START_VALUE+727;
	public static final int AlterDomain                             = CHUNK_TYPE_START_VALUE+728;
	public static final int AlterLanguage                           = CHUNK_TYPE_START_VALUE+729;
	public static final int AlterOperatorClass                      = CHUNK_TYPE_START_VALUE+730;
	public static final int AlterGroup                              = CHUNK_TYPE_START_VALUE+731;
	public static final int DropCast                                = CHUNK_TYPE_START_VALUE+732;
	public static final int DropConversion                          = CHUNK_TYPE_START_VALUE+733;
	public static final int DropDomain                              = CHUNK_TYPE_START_VALUE+734;
	public static final int DropGroup                               = CHUNK_TYPE_START_VALUE+735;
	public static final int DropLanguage                            = CHUNK_TYPE_START_VALUE+736;
	public static final int DropOperatorClass                       = CHUNK_TYPE_START_VALUE+737;
	public static final int CreateExistingTable                     = CHUNK_TYPE_START_VALUE+738;
	public static final int CreatePlan                              = CHUNK_TYPE_START_VALUE+739;
	/**
	 * The Disk kinds from 740 to 745 are not adjacent to DiskInit (719). The mount, unmount,
	 * online and quiesce database names continue up to 749.
	 */
	public static final int DiskMirror                              = CHUNK_TYPE_START_VALUE+740;
	public static final int DiskRefit                               = CHUNK_TYPE_START_VALUE+741;
	public static final int DiskReinit                              = CHUNK_TYPE_START_VALUE+742;
	public static final int DiskRemirror                            = CHUNK_TYPE_START_VALUE+743;
	public static final int DiskResize                              = CHUNK_TYPE_START_VALUE+744;
	public static final int DiskUnmirror                            = CHUNK_TYPE_START_VALUE+745;
	public static final int MountDatabase                           = CHUNK_TYPE_START_VALUE+746;
	public static final int UnmountDatabase                         = CHUNK_TYPE_START_VALUE+747;
	public static final int OnlineDatabase                          = CHUNK_TYPE_START_VALUE+748;
	public static final int QuiesceDatabase                         = CHUNK_TYPE_START_VALUE+749;
	public static final int PrepareTransaction                      = CHUNK_TYPE_START_VALUE+750;
	public static final int ClusterTable                            = CHUNK_TYPE_START_VALUE+751;
	public static final int CopyTable                               = CHUNK_TYPE_START_VALUE+752;
	/**
	 * The Sybase-prefixed names 753 to 764 are consecutive and separate from similar plain names,
	 * such as SybaseExit 755 against Exit 836, and SybaseSystem 764 against MySqlSystem 191.
	 */
	public static final int SybaseClear                             = CHUNK_TYPE_START_VALUE+753;
	public static final int SybaseConfigure                         = CHUNK_TYPE_START_VALUE+754;
	public static final int SybaseExit                              = CHUNK_TYPE_START_VALUE+755;
	public static final int SybaseInput                             = CHUNK_TYPE_START_VALUE+756;
	public static final int SybaseOutput                            = CHUNK_TYPE_START_VALUE+757;
	public static final int SybaseParameters                        = CHUNK_TYPE_START_VALUE+758;
	public static final int SybaseRead                              = CHUNK_TYPE_START_VALUE+759;
	public static final int SybaseSetConnection                     = CHUNK_TYPE_START_VALUE+760;
	public static final int SybaseSetOption                         = CHUNK_TYPE_START_VALUE+761;
	public static final int SybaseStartLogging                      = CHUNK_TYPE_START_VALUE+762;
	public static final int SybaseStopLogging                       = CHUNK_TYPE_START_VALUE+763;
	public static final int SybaseSystem                            = CHUNK_TYPE_START_VALUE+764;
	/**
	 * LoadLibrary (765), Reindex, Listen, Notify and the logfile-group names continue up to
	 * PruneLogfile (774). CreateLogfileGroup is 648, so the logfile-group kinds span 648, 769 and
	 * 770.
	 */
	public static final int LoadLibrary                             = CHUNK_TYPE_START_VALUE+765;
	public static final int Reindex                                 = CHUNK_TYPE_START_VALUE+766;
	public static final int Listen                                  = CHUNK_TYPE_START_VALUE+767;
	public static final int Notify                                  = CHUNK_TYPE_START_VALUE+768;
	public static final int AlterLogfileGroup                       = CHUNK_TYPE_START_VALUE+769;
	public static final int DropLogfileGroup                        = CHUNK_TYPE_START_VALUE+770;
	public static final int Unlisten                                = CHUNK_TYPE_START_VALUE+771;
	public static final int Vacuum                                  = CHUNK_TYPE_START_VALUE+772;
	public static final int PruneHistory                            = CHUNK_TYPE_START_VALUE+773;
	public static final int PruneLogfile                            = CHUNK_TYPE_START_VALUE+774;
	public static final int UpdateAlternateServerForLdapDatabase    = CHUNK_TYPE_START_VALUE+775;
	/**
	 * The Set kinds from 776 to 781 are separate from the plain Set (141). SetWrite (781) is the
	 * last of them before the LDAP uncatalog names.
	 */
	public static final int SetClient                               = CHUNK_TYPE_START_VALUE+776;
	public static final int SetRuntimeDegree                        = CHUNK_TYPE_START_VALUE+777;
	public static final int SetTablespaceContainers                 = CHUNK_TYPE_START_VALUE+778;
	public static final int SetTapePosition                         = CHUNK_TYPE_START_VALUE+779;
	public static final int SetUtilImpactPriority                   = CHUNK_TYPE_START_VALUE+780;
	public static final int SetWrite                                = CHUNK_TYPE_START_VALUE+781;
	public static final int UncatalogLdapDatabase                   = CHUNK_TYPE_START_VALUE+782;
	public static final int UncatalogLdapNode                       = CHUNK_TYPE_START_VALUE+783;
	public static final int CatalogTcpip4Node                       = CHUNK_TYPE_START_VALUE+784;
	public static final int CatalogTcpip6Node                       = CHUNK_TYPE_START_VALUE+785;
	/**
	 * Print (786) and Xquery (787) are followed by the bare object names Function, Procedure and
	 * Package (788 to 790), which are distinct from CreateFunction (50), CreateProcedure (57) and
	 * CreatePackage (288).
	 */
	public static final int Print                                   = CHUNK_TYPE_START_VALUE+786;
	public static final int Xquery                                  = CHUNK_TYPE_START_VALUE+787;
	public static final int Function                                = CHUNK_TYPE_START_VALUE+788;
	public static final int Procedure                               = CHUNK_TYPE_START_VALUE+789;
	/**
	 * Package is also the simple name of java.lang.Package, which every Java file can use without
	 * importing. Inside QP5Lib, where this field is in scope, Java resolves an ambiguous name to
	 * the variable before the type, so Package.getPackage(name) names this int field and fails to
	 * compile. Written out as java.lang.Package, the call reaches the class.
	 */
	public static final int Package                                 = CHUNK_TYPE_START_VALUE+790;
	/**
	 * The flashback archive kinds, 791 to 793, come in alter, create, drop order, unlike the many
	 * groups that list create first.
	 */
	public static final int AlterFlashbackArchive                   = CHUNK_TYPE_START_VALUE+791;
	public static final int CreateFlashbackArchive                  = CHUNK_TYPE_START_VALUE+792;
	public static final int DropFlashbackArchive                    = CHUNK_TYPE_START_VALUE+793;
	/**
	 * SignalStmt (794) and Signal (1326) are separate values for near-identical names, and
	 * Resignal (1325) sits one below Signal.
	 */
	public static final int SignalStmt                              = CHUNK_TYPE_START_VALUE+794;
	/**
	 * The broker-priority to workload-group kinds, 795 to 812, mix the three verbs.
	 * AlterResourcePool (805) sits inside the create block, and CreateResourcePool is placed
	 * apart, at 824.
	 */
	public static final int AlterBrokerPriority                     = CHUNK_TYPE_START_VALUE+795;
	public static final int AlterCryptographicProvider              = CHUNK_TYPE_START_VALUE+796;
	public static final int AlterDatabaseEncryptionKey              = CHUNK_TYPE_START_VALUE+797;
	public static final int AlterEventSession                       = CHUNK_TYPE_START_VALUE+798;
	public static final int AlterResourceGovernor                   = CHUNK_TYPE_START_VALUE+799;
	public static final int AlterWorkloadGroup                      = CHUNK_TYPE_START_VALUE+800;
	public static final int CreateBrokerPriority                    = CHUNK_TYPE_START_VALUE+801;
	public static final int CreateCryptographicProvider             = CHUNK_TYPE_START_VALUE+802;
	public static final int CreateDatabaseEncryptionKey             = CHUNK_TYPE_START_VALUE+803;
	public static final int CreateEventSession                      = CHUNK_TYPE_START_VALUE+804;
	public static final int AlterResourcePool                       = CHUNK_TYPE_START_VALUE+805;
	public static final int CreateWorkloadGroup                     = CHUNK_TYPE_START_VALUE+806;
	public static final int DropBrokerPriority                      = CHUNK_TYPE_START_VALUE+807;
	public static final int DropCryptographicProvider               = CHUNK_TYPE_START_VALUE+808;
	public static final int DropDatabaseEncryptionKey               = CHUNK_TYPE_START_VALUE+809;
	public static final int DropEventSession                        = CHUNK_TYPE_START_VALUE+810;
	public static final int DropResourcePool                        = CHUNK_TYPE_START_VALUE+811;
	public static final int DropWorkloadGroup                       = CHUNK_TYPE_START_VALUE+812;
	/**
	 * The Cmd-suffixed profile and set commands, 813 to 820, continue consecutively. They are
	 * followed by the audit-specification kinds 821 to 823 and by CreateResourcePool at 824.
	 */
	public static final int AccessCmd                               = CHUNK_TYPE_START_VALUE+813;
	public static final int RefreshCmd                              = CHUNK_TYPE_START_VALUE+814;
	public static final int StopProfileCmd                          = CHUNK_TYPE_START_VALUE+815;
	public static final int SetArchiveCmd                           = CHUNK_TYPE_START_VALUE+816;
	public static final int SetLogCmd                               = CHUNK_TYPE_START_VALUE+817;
	public static final int SetSysparmCmd                           = CHUNK_TYPE_START_VALUE+818;
	public static final int DisplayProfileCmd                       = CHUNK_TYPE_START_VALUE+819;
	public static final int StartProfileCmd                         = CHUNK_TYPE_START_VALUE+820;
	public static final int CreateDatabaseAuditSpecification        = CHUNK_TYPE_START_VALUE+821;
	public static final int DropDatabaseAuditSpecification          = CHUNK_TYPE_START_VALUE+822;
	public static final int AlterDatabaseAuditSpecification         = CHUNK_TYPE_START_VALUE+823;
	public static final int CreateResourcePool                      = CHUNK_TYPE_START_VALUE+824;
	/**
	 * After 824 the values jump: ExecuteScript is 835, Exit 836, Run 851, Validate 860, RunScript
	 * 862, Copy 864 and Type 868, leaving wide stretches between them.
	 */
	public static final int ExecuteScript                           = CHUNK_TYPE_START_VALUE+835;
	public static final int Exit                                    = CHUNK_TYPE_START_VALUE+836;
	public static final int Run                                     = CHUNK_TYPE_START_VALUE+851;
	public static final int Validate                                = CHUNK_TYPE_START_VALUE+860;
	public static final int RunScript                               = CHUNK_TYPE_START_VALUE+862;
	public static final int Copy                                    = CHUNK_TYPE_START_VALUE+864;
	/**
	 * Type (868) and TypeBody (869) are adjacent and distinct from CreateType (242),
	 * CreateTypeBody (290), DropType (110) and DropTypeBody (287).
	 */
	public static final int Type                                    = CHUNK_TYPE_START_VALUE+868;
	public static final int TypeBody                                = CHUNK_TYPE_START_VALUE+869;
	/**
	 * From AlterAuditPolicy (870) to DropThreshold (883), the histogram, service-class and
	 * threshold kinds go create, alter, drop in threes (871-873, 878-880, 881-883). The audit
	 * policy is split, with alter at 870 and create and drop at 876 and 877.
	 */
	public static final int AlterAuditPolicy                        = CHUNK_TYPE_START_VALUE+870;
	public static final int CreateHistogramTemplate                 = CHUNK_TYPE_START_VALUE+871;
	public static final int AlterHistogramTemplate                  = CHUNK_TYPE_START_VALUE+872;
	public static final int DropHistogramTemplate                   = CHUNK_TYPE_START_VALUE+873;
	public static final int AlterSecurityLabelComponent             = CHUNK_TYPE_START_VALUE+874;
	public static final int AlterSecurityPolicy                     = CHUNK_TYPE_START_VALUE+875;
	public static final int CreateAuditPolicy                       = CHUNK_TYPE_START_VALUE+876;
	public static final int DropAuditPolicy                         = CHUNK_TYPE_START_VALUE+877;
	public static final int CreateServiceClass                      = CHUNK_TYPE_START_VALUE+878;
	public static final int AlterServiceClass                       = CHUNK_TYPE_START_VALUE+879;
	public static final int DropServiceClass                        = CHUNK_TYPE_START_VALUE+880;
	public static final int CreateThreshold                         = CHUNK_TYPE_START_VALUE+881;
	public static final int AlterThreshold                          = CHUNK_TYPE_START_VALUE+882;
	public static final int DropThreshold                           = CHUNK_TYPE_START_VALUE+883;
	/**
	 * QD_Sync (890) and SetIntegrity (891) stand alone after DropThreshold. The QD_ prefix recurs
	 * at 1139 and from 1288 to 1303, and each QD_ name is a value of its own; QD_Connect is 1293,
	 * while Connect is 223.
	 */
	public static final int QD_Sync                     			= CHUNK_TYPE_START_VALUE+890;
	public static final int SetIntegrity                  			= CHUNK_TYPE_START_VALUE+891;
	public static final int Undefined                               = CHUNK_TYPE_START_VALUE+900;
 	public static final int DbccFreeDll                             = CHUNK_TYPE_START_VALUE+910;
	public static final int DbccCheckalloc                          = CHUNK_TYPE_START_VALUE+911;
	public static final int DbccCheckcatalog                        = CHUNK_TYPE_START_VALUE+912;
	public static final int Set_next                                = CHUNK_TYPE_START_VALUE+960;
	public static final int CreateTrustedContext                    = CHUNK_TYPE_START_VALUE+961;
	public static final int AlterTrustedContext                     = CHUNK_TYPE_START_VALUE+962;
	public static final int DropTrustedContext                      = CHUNK_TYPE_START_VALUE+963;
	public static final int DbccCheckconstraints                    = CHUNK_TYPE_START_VALUE+964;
	public static final int DbccCheckdb                             = CHUNK_TYPE_START_VALUE+965;
	public static final int DbccCheckfilegroup                      = CHUNK_TYPE_START_VALUE+966;
	public static final int DbccCheckident                          = CHUNK_TYPE_START_VALUE+967;
	public static final int DbccCleantable                          = CHUNK_TYPE_START_VALUE+968;
	public static final int DbccConcurrencyviolation                = CHUNK_TYPE_START_VALUE+969;
	public static final int DbccDbreindex                           = CHUNK_TYPE_START_VALUE+970;
	public static final int DbccDbrepair                            = CHUNK_TYPE_START_VALUE+971;
	public static final int DbccDropcleanbuffers                    = CHUNK_TYPE_START_VALUE+972;
	public static final int DbccFlushprocindb                       = CHUNK_TYPE_START_VALUE+973;
	public static final int DbccFreeproccache                       = CHUNK_TYPE_START_VALUE+974;
	public static final int DbccFreesessioncache                    = CHUNK_TYPE_START_VALUE+975;
	public static final int DbccFreesystemcache                     = CHUNK_TYPE_START_VALUE+976;
	public static final int DbccIndexdefrag                         = CHUNK_TYPE_START_VALUE+977;
	public static final int DbccInputbuffer                         = CHUNK_TYPE_START_VALUE+978;
	public static final int DbccLoginfo                             = CHUNK_TYPE_START_VALUE+979;
	public static final int DbccMemorystatus                        = CHUNK_TYPE_START_VALUE+980;
	public static final int DbccMemusage                            = CHUNK_TYPE_START_VALUE+981;
	public static final int DbccNewalloc                            = CHUNK_TYPE_START_VALUE+982;
	public static final int DbccOpentran                            = CHUNK_TYPE_START_VALUE+983;
	public static final int DbccOutputbuffer                        = CHUNK_TYPE_START_VALUE+984;
	public static final int DbccPerfmon                             = CHUNK_TYPE_START_VALUE+985;
	public static final int DbccPintable                            = CHUNK_TYPE_START_VALUE+986;
	public static final int DbccProccache                           = CHUNK_TYPE_START_VALUE+987;
	public static final int DbccShow_statistics                     = CHUNK_TYPE_START_VALUE+988;
	public static final int DbccShowcontig                          = CHUNK_TYPE_START_VALUE+989;
	public static final int DbccShowfilestats                       = CHUNK_TYPE_START_VALUE+990;
	public static final int DbccShrinkdatabase                      = CHUNK_TYPE_START_VALUE+991;
	public static final int DbccShrinkfile                          = CHUNK_TYPE_START_VALUE+992;
	public static final int DbccSqlperf                             = CHUNK_TYPE_START_VALUE+993;
	public static final int DbccTextall                             = CHUNK_TYPE_START_VALUE+994;
	public static final int DbccTextalloc                           = CHUNK_TYPE_START_VALUE+995;
	public static final int DbccTraceoff                            = CHUNK_TYPE_START_VALUE+996;
	public static final int DbccTraceon                             = CHUNK_TYPE_START_VALUE+997;
	public static final int DbccUnpintable                          = CHUNK_TYPE_START_VALUE+998;
	public static final int DbccUpdateusage                         = CHUNK_TYPE_START_VALUE+999;
	public static final int DbccUseroptions                         = CHUNK_TYPE_START_VALUE+1000;
	public static final int DbccTracestatus                         = CHUNK_TYPE_START_VALUE+1001;
	public static final int Integrity                               = CHUNK_TYPE_START_VALUE+1002;
	public static final int CreateWorkActionSet                     = CHUNK_TYPE_START_VALUE+1003;
	public static final int AlterWorkActionSet                      = CHUNK_TYPE_START_VALUE+1004;
	public static final int DropWorkActionSet                       = CHUNK_TYPE_START_VALUE+1005;
	public static final int CreateWorkClassSet                      = CHUNK_TYPE_START_VALUE+1006;
	public static final int AlterWorkClassSet                       = CHUNK_TYPE_START_VALUE+1007;
	public static final int DropWorkClassSet                        = CHUNK_TYPE_START_VALUE+1008;
	public static final int CreateWorkload                          = CHUNK_TYPE_START_VALUE+1009;
	public static final int AlterWorkload                           = CHUNK_TYPE_START_VALUE+1010;
	public static final int DropWorkload                            = CHUNK_TYPE_START_VALUE+1011;
	public static final int DbccChecktable                          = CHUNK_TYPE_START_VALUE+1012;
	public static final int DbccHelp                                = CHUNK_TYPE_START_VALUE+1013;
	public static final int CreateVariable                          = CHUNK_TYPE_START_VALUE+1014;
	public static final int DropVariable                            = CHUNK_TYPE_START_VALUE+1015;
	public static final int DbccCachestats                          = CHUNK_TYPE_START_VALUE+1016;
	public static final int DbccErrorlog                            = CHUNK_TYPE_START_VALUE+1017;
	public static final int DbccPage                                = CHUNK_TYPE_START_VALUE+1018;
	public static final int DbccSqlmgrstats                         = CHUNK_TYPE_START_VALUE+1019;
	public static final int Exchange                                = CHUNK_TYPE_START_VALUE+1020;
	public static final int AlterFulltextStoplist                   = CHUNK_TYPE_START_VALUE+1021;
	public static final int CreateFulltextStoplist                  = CHUNK_TYPE_START_VALUE+1022;
	public static final int DropFulltextStoplist                    = CHUNK_TYPE_START_VALUE+1023;
	public static final int AlterServerAudit                        = CHUNK_TYPE_START_VALUE+1024;
	public static final int CreateServerAudit                       = CHUNK_TYPE_START_VALUE+1025;
	public static final int DropServerAudit                         = CHUNK_TYPE_START_VALUE+1026;
	public static final int AlterServerAuditSpecification           = CHUNK_TYPE_START_VALUE+1027;
	public static final int CreateServerAuditSpecification          = CHUNK_TYPE_START_VALUE+1028;
	public static final int DropServerAuditSpecification            = CHUNK_TYPE_START_VALUE+1029;
	public static final int Batch                                   = CHUNK_TYPE_START_VALUE+1030;
	public static final int DbccAddinstance                         = CHUNK_TYPE_START_VALUE+1031;
	public static final int DbccSetinstance                         = CHUNK_TYPE_START_VALUE+1032;
	public static final int DbccIncrementinstance                   = CHUNK_TYPE_START_VALUE+1033;
	public static final int DbccDeleteinstance                      = CHUNK_TYPE_START_VALUE+1034;
	public static final int DbccActivecursors                       = CHUNK_TYPE_START_VALUE+1035;
	public static final int DbccAddextendedproc                     = CHUNK_TYPE_START_VALUE+1036;
	public static final int DbccAdduserobject                       = CHUNK_TYPE_START_VALUE+1037;
	public static final int DbccAuditevent                          = CHUNK_TYPE_START_VALUE+1038;
	public static final int DbccAutopilot                           = CHUNK_TYPE_START_VALUE+1039;
	public static final int DbccBalancefactor                       = CHUNK_TYPE_START_VALUE+1040;
	public static final int DbccBufcount                            = CHUNK_TYPE_START_VALUE+1041;
	public static final int DbccBuffer                              = CHUNK_TYPE_START_VALUE+1042;
	public static final int DbccBytes                               = CHUNK_TYPE_START_VALUE+1043;
	public static final int DbccCacheprofile                        = CHUNK_TYPE_START_VALUE+1044;
	public static final int DbccCallfulltext                        = CHUNK_TYPE_START_VALUE+1045;
	public static final int DbccCheckdbts                           = CHUNK_TYPE_START_VALUE+1046;
	public static final int DbccCheckprimaryfile                    = CHUNK_TYPE_START_VALUE+1047;
	public static final int DbccClearspacecaches                    = CHUNK_TYPE_START_VALUE+1048;
	public static final int DbccCollectstats                        = CHUNK_TYPE_START_VALUE+1049;
	public static final int DbccConfig                              = CHUNK_TYPE_START_VALUE+1050;
	public static final int DbccCursorstats                         = CHUNK_TYPE_START_VALUE+1051;
	public static final int DbccDbinfo                              = CHUNK_TYPE_START_VALUE+1052;
	public static final int DbccDbrecover                           = CHUNK_TYPE_START_VALUE+1053;
	public static final int DbccDbreindexall                        = CHUNK_TYPE_START_VALUE+1054;
	public static final int DbccDbtable                             = CHUNK_TYPE_START_VALUE+1055;
	public static final int DbccDebugbreak                          = CHUNK_TYPE_START_VALUE+1056;
	public static final int DbccDetachdb                            = CHUNK_TYPE_START_VALUE+1057;
	public static final int DbccDropextendedproc                    = CHUNK_TYPE_START_VALUE+1058;
	public static final int DbccDropuserobject                      = CHUNK_TYPE_START_VALUE+1059;
	public static final int DbccDumptrigger                         = CHUNK_TYPE_START_VALUE+1060;
	public static final int DbccExtentinfo                          = CHUNK_TYPE_START_VALUE+1061;
	public static final int DbccFileheader                          = CHUNK_TYPE_START_VALUE+1062;
	public static final int DbccFixallocation                       = CHUNK_TYPE_START_VALUE+1063;
	public static final int DbccFlush                               = CHUNK_TYPE_START_VALUE+1064;
	public static final int DbccFreeze_io                           = CHUNK_TYPE_START_VALUE+1065;
	public static final int DbccGetvalue                            = CHUNK_TYPE_START_VALUE+1066;
	public static final int DbccIcecapquery                         = CHUNK_TYPE_START_VALUE+1067;
	public static final int DbccInd                                 = CHUNK_TYPE_START_VALUE+1068;
	public static final int DbccInvalidate_textptr                  = CHUNK_TYPE_START_VALUE+1069;
	public static final int DbccInvalidate_textptr_objid            = CHUNK_TYPE_START_VALUE+1070;
	public static final int DbccIotrace                             = CHUNK_TYPE_START_VALUE+1071;
	public static final int DbccLatch                               = CHUNK_TYPE_START_VALUE+1072;
	public static final int DbccLock                                = CHUNK_TYPE_START_VALUE+1073;
	public static final int DbccLockobjectschema                    = CHUNK_TYPE_START_VALUE+1074;
	public static final int DbccMatview                             = CHUNK_TYPE_START_VALUE+1075;
	public static final int DbccMemobjlist                          = CHUNK_TYPE_START_VALUE+1076;
	public static final int DbccMemorymap                           = CHUNK_TYPE_START_VALUE+1077;
	public static final int DbccMemospy                             = CHUNK_TYPE_START_VALUE+1078;
	public static final int DbccMonitorevents                       = CHUNK_TYPE_START_VALUE+1079;
	public static final int DbccNo_textptr                          = CHUNK_TYPE_START_VALUE+1080;
	public static final int DbccPerflog                             = CHUNK_TYPE_START_VALUE+1081;
	public static final int DbccPglinkage                           = CHUNK_TYPE_START_VALUE+1082;
	public static final int DbccProcbuf                             = CHUNK_TYPE_START_VALUE+1083;
	public static final int DbccPrtipage                            = CHUNK_TYPE_START_VALUE+1084;
	public static final int DbccPss                                 = CHUNK_TYPE_START_VALUE+1085;
	public static final int DbccReadpage                            = CHUNK_TYPE_START_VALUE+1086;
	public static final int DbccRebuild_log                         = CHUNK_TYPE_START_VALUE+1087;
	public static final int DbccRenamecolumn                        = CHUNK_TYPE_START_VALUE+1088;
	public static final int DbccResource                            = CHUNK_TYPE_START_VALUE+1089;
	public static final int DbccRow_lock                            = CHUNK_TYPE_START_VALUE+1090;
	public static final int DbccRuleoff                             = CHUNK_TYPE_START_VALUE+1091;
	public static final int DbccRuleon                              = CHUNK_TYPE_START_VALUE+1092;
	public static final int DbccSetcpuweight                        = CHUNK_TYPE_START_VALUE+1093;
	public static final int DbccSetioweight                         = CHUNK_TYPE_START_VALUE+1094;
	public static final int DbccShowdbaffinity                      = CHUNK_TYPE_START_VALUE+1095;
	public static final int DbccShowoffrules                        = CHUNK_TYPE_START_VALUE+1096;
	public static final int DbccShowonrules                         = CHUNK_TYPE_START_VALUE+1097;
	public static final int DbccShowtableaffinity                   = CHUNK_TYPE_START_VALUE+1098;
	public static final int DbccShowtext                            = CHUNK_TYPE_START_VALUE+1099;
	public static final int DbccShowweights                         = CHUNK_TYPE_START_VALUE+1100;
	public static final int DbccStackdump                           = CHUNK_TYPE_START_VALUE+1101;
	public static final int DbccTape_control                        = CHUNK_TYPE_START_VALUE+1102;
	public static final int DbccTec                                 = CHUNK_TYPE_START_VALUE+1103;
	public static final int DbccThaw_io                             = CHUNK_TYPE_START_VALUE+1104;
	public static final int DbccUpgradedb                           = CHUNK_TYPE_START_VALUE+1105;
	public static final int DbccUsagegovernor                       = CHUNK_TYPE_START_VALUE+1106;
	public static final int DbccUseplan                             = CHUNK_TYPE_START_VALUE+1107;
	public static final int DbccWakeup                              = CHUNK_TYPE_START_VALUE+1108;
	public static final int DbccWritepage                           = CHUNK_TYPE_START_VALUE+1109;
	public static final int DbccDes                                 = CHUNK_TYPE_START_VALUE+1110;
	public static final int DbccLog                                 = CHUNK_TYPE_START_VALUE+1111;
	public static final int CreateModule                            = CHUNK_TYPE_START_VALUE+1112;
	public static final int DropModule                              = CHUNK_TYPE_START_VALUE+1113;
	public static final int AlterModule                             = CHUNK_TYPE_START_VALUE+1114;
	public static final int UpgradeDatabase                         = CHUNK_TYPE_START_VALUE+1115;
	public static final int UpdateXMLschema                         = CHUNK_TYPE_START_VALUE+1116;
	public static final int SetServeroutput                         = CHUNK_TYPE_START_VALUE+1117;
	public static final int SetWorkload                             = CHUNK_TYPE_START_VALUE+1118;
	public static final int AlterDatabaseLink                       = CHUNK_TYPE_START_VALUE+1119;
 	public static final int CreateEdition                           = CHUNK_TYPE_START_VALUE+1120;
	public static final int DropEdition                             = CHUNK_TYPE_START_VALUE+1121;
	public static final int SetSqlcompat                            = CHUNK_TYPE_START_VALUE+1122;
	public static final int AlterDefaultPrivileges                  = CHUNK_TYPE_START_VALUE+1123;
	public static final int AlterForeignDataWrapper                 = CHUNK_TYPE_START_VALUE+1124;
	public static final int AlterLargeObject                        = CHUNK_TYPE_START_VALUE+1125;
	public static final int AlterOperatorFamily                     = CHUNK_TYPE_START_VALUE+1126;
	public static final int AlterTextSearch                         = CHUNK_TYPE_START_VALUE+1127;
	public static final int CreateForeignDataWrapper                = CHUNK_TYPE_START_VALUE+1128;
	public static final int CreateOperatorFamily                    = CHUNK_TYPE_START_VALUE+1129;
	public static final int CreateTextSearch                        = CHUNK_TYPE_START_VALUE+1130;
	public static final int Discard                                 = CHUNK_TYPE_START_VALUE+1131;
	public static final int DropForeignDataWrapper                  = CHUNK_TYPE_START_VALUE+1132;
	public static final int DropOperatorFamily                      = CHUNK_TYPE_START_VALUE+1133;
	public static final int DropOwned                               = CHUNK_TYPE_START_VALUE+1134;
	public static final int DropTextSearch                          = CHUNK_TYPE_START_VALUE+1135;
	public static final int ReassignOwned                           = CHUNK_TYPE_START_VALUE+1136;
	public static final int SetConstraints                          = CHUNK_TYPE_START_VALUE+1137;
	public static final int SetSessionAuthorization                 = CHUNK_TYPE_START_VALUE+1138;
	public static final int QD_Toaddb2                              = CHUNK_TYPE_START_VALUE+1139;
	public static final int AlterHistoryConfiguration               = CHUNK_TYPE_START_VALUE+1140;
	public static final int AlterSynonym                            = CHUNK_TYPE_START_VALUE+1141;
	public static final int AlterViewsOn                            = CHUNK_TYPE_START_VALUE+1142;
	public static final int CreateHistoryConfiguration              = CHUNK_TYPE_START_VALUE+1143;
	public static final int DropConnection                          = CHUNK_TYPE_START_VALUE+1144;
	public static final int DropHistoryConfiguration                = CHUNK_TYPE_START_VALUE+1145;
	public static final int DropSession                             = CHUNK_TYPE_START_VALUE+1146;
	public static final int GenerateStatistics                      = CHUNK_TYPE_START_VALUE+1147;
	public static final int NzsqlCommand                            = CHUNK_TYPE_START_VALUE+1148;
	public static final int ResetVariable                           = CHUNK_TYPE_START_VALUE+1149;
	public static final int Extract                                 = CHUNK_TYPE_START_VALUE+1150;
	public static final int CreateCategory                          = CHUNK_TYPE_START_VALUE+1151;
	public static final int CreateCohort                            = CHUNK_TYPE_START_VALUE+1152;
	public static final int CreateCryptoKey                         = CHUNK_TYPE_START_VALUE+1153;
	public static final int CreateKeystore                          = CHUNK_TYPE_START_VALUE+1154;
 	public static final int AlterCategory                           = CHUNK_TYPE_START_VALUE+1156;
	public static final int AlterCohort                             = CHUNK_TYPE_START_VALUE+1157;
	public static final int AlterKeystore                           = CHUNK_TYPE_START_VALUE+1158;
	public static final int AlterLibrary                            = CHUNK_TYPE_START_VALUE+1159;
 	public static final int DropCategory                            = CHUNK_TYPE_START_VALUE+1161;
	public static final int DropCohort                              = CHUNK_TYPE_START_VALUE+1162;
	public static final int DropCryptoKey                           = CHUNK_TYPE_START_VALUE+1163;
	public static final int DropKeystore                            = CHUNK_TYPE_START_VALUE+1164;
	public static final int AlterEncryptionKey                      = CHUNK_TYPE_START_VALUE+1166;
	public static final int CreateEncryptionKey                     = CHUNK_TYPE_START_VALUE+1167;
	public static final int DropEncryptionKey                       = CHUNK_TYPE_START_VALUE+1168;
	public static final int TransferTable                           = CHUNK_TYPE_START_VALUE+1169;
	public static final int TNSName                                 = CHUNK_TYPE_START_VALUE+1170;
	public static final int GroomTable                              = CHUNK_TYPE_START_VALUE+1171;
	public static final int AlterMask                           	= CHUNK_TYPE_START_VALUE+1172;
	public static final int AlterPermission                     	= CHUNK_TYPE_START_VALUE+1173;
	public static final int CreateMask                          	= CHUNK_TYPE_START_VALUE+1174;
	public static final int CreatePermission                    	= CHUNK_TYPE_START_VALUE+1175;
	public static final int DropMask                            	= CHUNK_TYPE_START_VALUE+1176;
	public static final int DropPermission                      	= CHUNK_TYPE_START_VALUE+1177;
	public static final int DbccUpgrade_object                      = CHUNK_TYPE_START_VALUE+1178;
	public static final int DbccNodetraceon                         = CHUNK_TYPE_START_VALUE+1179;
	public static final int DbccNodetraceoff                        = CHUNK_TYPE_START_VALUE+1180;
	public static final int DbccSet_scope_in_cluster                = CHUNK_TYPE_START_VALUE+1181;
	public static final int DbccQuorum                              = CHUNK_TYPE_START_VALUE+1182;
	public static final int DbccSqltext                             = CHUNK_TYPE_START_VALUE+1183;
	public static final int DbccPrintolog                           = CHUNK_TYPE_START_VALUE+1184;
	public static final int DbccFlushstats                          = CHUNK_TYPE_START_VALUE+1185;
	public static final int DbccTraceflags                          = CHUNK_TYPE_START_VALUE+1186;
	public static final int DbccComplete_xact                       = CHUNK_TYPE_START_VALUE+1187;
	public static final int DbccIndexalloc                          = CHUNK_TYPE_START_VALUE+1188;
	public static final int DbccMonitor                             = CHUNK_TYPE_START_VALUE+1189;
	public static final int DbccRebuild_text                        = CHUNK_TYPE_START_VALUE+1190;
	public static final int DbccServerlimits                        = CHUNK_TYPE_START_VALUE+1191;
	public static final int DbccStackused                           = CHUNK_TYPE_START_VALUE+1192;
	public static final int DbccTablealloc                          = CHUNK_TYPE_START_VALUE+1193;
	public static final int DbccAddtempdb                           = CHUNK_TYPE_START_VALUE+1194;
	public static final int DbccCheckstorage                        = CHUNK_TYPE_START_VALUE+1195;
	public static final int DbccCheckverify                         = CHUNK_TYPE_START_VALUE+1196;
	public static final int DbccForget_xact                         = CHUNK_TYPE_START_VALUE+1197;
	public static final int DbccEngine                              = CHUNK_TYPE_START_VALUE+1198;
	public static final int DbccFix_text                            = CHUNK_TYPE_START_VALUE+1199;
	public static final int DbccPravailabletempdbs                  = CHUNK_TYPE_START_VALUE+1200;
	public static final int DbccReindex                             = CHUNK_TYPE_START_VALUE+1201;
	public static final int DbccTune                                = CHUNK_TYPE_START_VALUE+1202;
	public static final int DbccCheckindex                          = CHUNK_TYPE_START_VALUE+1203;
	public static final int AlterTextSearchConfiguration            = CHUNK_TYPE_START_VALUE+1204;
	public static final int AlterTextSearchDictionary               = CHUNK_TYPE_START_VALUE+1205;
	public static final int AlterTextSearchParser                   = CHUNK_TYPE_START_VALUE+1206;
	public static final int AlterTextSearchTemplate                 = CHUNK_TYPE_START_VALUE+1207;
	public static final int CreateTextSearchConfiguration           = CHUNK_TYPE_START_VALUE+1208;
	public static final int CreateTextSearchDictionary              = CHUNK_TYPE_START_VALUE+1209;
	public static final int CreateTextSearchParser                  = CHUNK_TYPE_START_VALUE+1210;
	public static final int CreateTextSearchTemplate                = CHUNK_TYPE_START_VALUE+1211;
	public static final int DropTextSearchConfiguration             = CHUNK_TYPE_START_VALUE+1212;
	public static final int DropTextSearchDictionary                = CHUNK_TYPE_START_VALUE+1213;
	public static final int DropTextSearchParser                    = CHUNK_TYPE_START_VALUE+1214;
	public static final int DropTextSearchTemplate                  = CHUNK_TYPE_START_VALUE+1215;
	public static final int CreateSecurityLevel                     = CHUNK_TYPE_START_VALUE+1216;
	public static final int AlterSecurityLevel                      = CHUNK_TYPE_START_VALUE+1217;
	public static final int DropSecurityLevel                       = CHUNK_TYPE_START_VALUE+1218;
	public static final int Give                                    = CHUNK_TYPE_START_VALUE+1219;
	public static final int Abort                                   = CHUNK_TYPE_START_VALUE+1220;
	public static final int EndTransaction                          = CHUNK_TYPE_START_VALUE+1221;
	public static final int Locking                                 = CHUNK_TYPE_START_VALUE+1222;
	public static final int Lock                                    = CHUNK_TYPE_START_VALUE+1223;
	public static final int RenameFunction                          = CHUNK_TYPE_START_VALUE+1224;
	public static final int RenameMacro                             = CHUNK_TYPE_START_VALUE+1225;
	public static final int RenameProcedure                         = CHUNK_TYPE_START_VALUE+1226;
	public static final int RenameTrigger                           = CHUNK_TYPE_START_VALUE+1227;
	public static final int RenameView                              = CHUNK_TYPE_START_VALUE+1228;
	public static final int DropAuthorization                       = CHUNK_TYPE_START_VALUE+1229;
	public static final int DropGlopSet                             = CHUNK_TYPE_START_VALUE+1230;
	public static final int DropMacro                               = CHUNK_TYPE_START_VALUE+1231;
	public static final int DropOrdering                            = CHUNK_TYPE_START_VALUE+1232;
	public static final int BeginLogging                            = CHUNK_TYPE_START_VALUE+1233;
	public static final int CollectStatistics                       = CHUNK_TYPE_START_VALUE+1234;
	public static final int Database                                = CHUNK_TYPE_START_VALUE+1235;
	public static final int DeleteDatabase                         = CHUNK_TYPE_START_VALUE+1236;
	public static final int DeleteUser                         = CHUNK_TYPE_START_VALUE+1237;
	public static final int EndLogging                              = CHUNK_TYPE_START_VALUE+1238;
	public static final int LoggingOnlineArchive                     = CHUNK_TYPE_START_VALUE+1239;
	public static final int ModifyDatabase                          = CHUNK_TYPE_START_VALUE+1240;
	public static final int ModifyProfile                           = CHUNK_TYPE_START_VALUE+1241;
	public static final int ModifyUser                              = CHUNK_TYPE_START_VALUE+1242;
	public static final int CollectDemographics                     = CHUNK_TYPE_START_VALUE+1243;
	public static final int DumpExplain                             = CHUNK_TYPE_START_VALUE+1244;
	public static final int InitiateIndexAnalysis                   = CHUNK_TYPE_START_VALUE+1245;
	public static final int InitiatePartitionAnalysis               = CHUNK_TYPE_START_VALUE+1246;
	public static final int RestartIndexAnalysis                    = CHUNK_TYPE_START_VALUE+1247;
	public static final int Diagnostic                              = CHUNK_TYPE_START_VALUE+1248;
	public static final int ReplaceMethod                           = CHUNK_TYPE_START_VALUE+1249;
	public static final int ReplaceQueryLogging                     = CHUNK_TYPE_START_VALUE+1250;
	public static final int CreateAuthorization                     = CHUNK_TYPE_START_VALUE+1251;
	public static final int CreateErrorTable                        = CHUNK_TYPE_START_VALUE+1252;
	public static final int CreateGlopSet                           = CHUNK_TYPE_START_VALUE+1253;
	public static final int CreateOrdering                          = CHUNK_TYPE_START_VALUE+1254;
	public static final int InsertExplain                          	= CHUNK_TYPE_START_VALUE+1255;
	public static final int CreateMacro                          = CHUNK_TYPE_START_VALUE+1256;
	public static final int DropReplicationGroup                = CHUNK_TYPE_START_VALUE+1257;
	public static final int DropReplicationRuleset              = CHUNK_TYPE_START_VALUE+1258;
	public static final int CreateReplicationGroup              = CHUNK_TYPE_START_VALUE+1259;
	public static final int CreateReplicationRuleset            = CHUNK_TYPE_START_VALUE+1260;
	public static final int AlterReplicationGroup               = CHUNK_TYPE_START_VALUE+1261;
	public static final int AlterReplicationRuleset             = CHUNK_TYPE_START_VALUE+1262;
	public static final int Using                               = CHUNK_TYPE_START_VALUE+1263;
	public static final int TemporalTablePrefix                 = CHUNK_TYPE_START_VALUE+1264;
	public static final int RenameStogroup                          = CHUNK_TYPE_START_VALUE+1265;
	public static final int AlterEventMonitor                    = CHUNK_TYPE_START_VALUE+1266;
	public static final int CreateUsageList                     = CHUNK_TYPE_START_VALUE+1267;
	public static final int AlterUsageList                      = CHUNK_TYPE_START_VALUE+1268;
	public static final int DropUsageList                       = CHUNK_TYPE_START_VALUE+1269;
	public static final int FlushBufferpools                           = CHUNK_TYPE_START_VALUE+1270;
	public static final int CreateAvailabilityGroup                           = CHUNK_TYPE_START_VALUE+1271;
	public static final int CreateSearchPropertyList                           = CHUNK_TYPE_START_VALUE+1272;
	public static final int DropAvailabilityGroup                           = CHUNK_TYPE_START_VALUE+1273;
	public static final int DropSearchPropertyList                           = CHUNK_TYPE_START_VALUE+1274;
	public static final int AlterAvailabilityGroup                           = CHUNK_TYPE_START_VALUE+1275;
	public static final int AlterSearchPropertyList                           = CHUNK_TYPE_START_VALUE+1276;
	public static final int AlterServerConfiguration                           = CHUNK_TYPE_START_VALUE+1277;
	public static final int Throw                           = CHUNK_TYPE_START_VALUE+1278;
	public static final int IFile                           = CHUNK_TYPE_START_VALUE+1279;
	public static final int CreateCollation               = CHUNK_TYPE_START_VALUE+1280;
	public static final int AlterCollation                = CHUNK_TYPE_START_VALUE+1281;
	public static final int DropCollation                 = CHUNK_TYPE_START_VALUE+1282;
	public static final int CreateExtension               = CHUNK_TYPE_START_VALUE+1283;
	public static final int AlterExtension                = CHUNK_TYPE_START_VALUE+1284;
	public static final int DropExtension                 = CHUNK_TYPE_START_VALUE+1285;
	public static final int SecurityLabel          		  = CHUNK_TYPE_START_VALUE+1286;
	public static final int FlushOptimizationProfileCache = CHUNK_TYPE_START_VALUE+1287;
	public static final int QD_Qscommand           		  = CHUNK_TYPE_START_VALUE+1288;
	public static final int QD_Activate           		  = CHUNK_TYPE_START_VALUE+1289;
	public static final int QD_AlterUserMapping           = CHUNK_TYPE_START_VALUE+1290;
	public static final int QD_Attach         		      = CHUNK_TYPE_START_VALUE+1291;
	public static final int QD_Autocommit      		      = CHUNK_TYPE_START_VALUE+1292;
	public static final int QD_Connect        		      = CHUNK_TYPE_START_VALUE+1293;
	public static final int QD_Continueiferror    		  = CHUNK_TYPE_START_VALUE+1294;
	public static final int QD_CreateServer      		  = CHUNK_TYPE_START_VALUE+1295;
	public static final int QD_CreateUserMapping      	  = CHUNK_TYPE_START_VALUE+1296;
	public static final int QD_Deactivate        		  = CHUNK_TYPE_START_VALUE+1297;
	public static final int QD_Delimiter        		  = CHUNK_TYPE_START_VALUE+1298;
	public static final int QD_Log        		          = CHUNK_TYPE_START_VALUE+1299;
	public static final int QD_Quit        		          = CHUNK_TYPE_START_VALUE+1300;
	public static final int QD_Restart        		      = CHUNK_TYPE_START_VALUE+1301;
	public static final int QD_Terminate        		  = CHUNK_TYPE_START_VALUE+1302;
	public static final int QD_Template        		      = CHUNK_TYPE_START_VALUE+1303;
	public static final int StandaloneStatement        	  = CHUNK_TYPE_START_VALUE+1304;
	public static final int FirstOfBatch                  = CHUNK_TYPE_START_VALUE+1305;
	public static final int LastOfBatch                   = CHUNK_TYPE_START_VALUE+1306;
	public static final int MiddleOfBatch                 = CHUNK_TYPE_START_VALUE+1307;
	public static final int AdministerKeyManagement       = CHUNK_TYPE_START_VALUE+1308;
	public static final int UseFederation                 = CHUNK_TYPE_START_VALUE+1309;
	public static final int DropFederation                = CHUNK_TYPE_START_VALUE+1310;
	public static final int AlterFederation               = CHUNK_TYPE_START_VALUE+1311;
	public static final int CreateFederation              = CHUNK_TYPE_START_VALUE+1312;
	public static final int DeallocateDescriptor          = CHUNK_TYPE_START_VALUE+1313;
	public static final int Synchronize                   = CHUNK_TYPE_START_VALUE+1314;
	public static final int SynchronizeSubscription       = CHUNK_TYPE_START_VALUE+1315;
	public static final int AllocateDescriptor            = CHUNK_TYPE_START_VALUE+1316;
	public static final int AttachTracing                 = CHUNK_TYPE_START_VALUE+1317;
	public static final int DetachTracing                 = CHUNK_TYPE_START_VALUE+1318;
	public static final int Forward                       = CHUNK_TYPE_START_VALUE+1319;
	public static final int Passthrough                   = CHUNK_TYPE_START_VALUE+1320;
	public static final int RemoteReset                   = CHUNK_TYPE_START_VALUE+1321;
	public static final int ReorganizeTable               = CHUNK_TYPE_START_VALUE+1322;
	public static final int TriggerEvent                  = CHUNK_TYPE_START_VALUE+1323;
	public static final int Message                       = CHUNK_TYPE_START_VALUE+1324;
	public static final int Resignal                      = CHUNK_TYPE_START_VALUE+1325;
	public static final int Signal                        = CHUNK_TYPE_START_VALUE+1326;
	public static final int Unload                        = CHUNK_TYPE_START_VALUE+1327;
	public static final int LockFeature                     = CHUNK_TYPE_START_VALUE+1328;
	public static final int InstallExternalObject           = CHUNK_TYPE_START_VALUE+1329;
	public static final int InstallJava                     = CHUNK_TYPE_START_VALUE+1330;
	public static final int TruncateMaterializedView         = CHUNK_TYPE_START_VALUE+1331;
	public static final int TruncateTextIndex               = CHUNK_TYPE_START_VALUE+1332;
	public static final int PrepareToCommit                 = CHUNK_TYPE_START_VALUE+1333;
	public static final int StopExternalEnvironment         = CHUNK_TYPE_START_VALUE+1334;
	public static final int StopJava                        = CHUNK_TYPE_START_VALUE+1335;
	public static final int StopServer                      = CHUNK_TYPE_START_VALUE+1336;
	public static final int StopSubscription                = CHUNK_TYPE_START_VALUE+1337;
	public static final int StopSynchronizationDelete       = CHUNK_TYPE_START_VALUE+1338;
	public static final int StopSynchronizationSchemaChange                = CHUNK_TYPE_START_VALUE+1339;
	public static final int StopLogging                     = CHUNK_TYPE_START_VALUE+1340;
	public static final int StartServer                     = CHUNK_TYPE_START_VALUE+1341;
	public static final int StartExternalEnvironment        = CHUNK_TYPE_START_VALUE+1342;
	public static final int StartJava                       = CHUNK_TYPE_START_VALUE+1343;
	public static final int StartSubscription               = CHUNK_TYPE_START_VALUE+1344;
	public static final int StartSynchronizationDelete      = CHUNK_TYPE_START_VALUE+1345;
	public static final int StartSynchronizationSchemaChange = CHUNK_TYPE_START_VALUE+1346;
	public static final int RefreshMaterializedView          = CHUNK_TYPE_START_VALUE+1347;
	public static final int RefreshTextIndex                = CHUNK_TYPE_START_VALUE+1348;
	public static final int RefreshTracingLevel             = CHUNK_TYPE_START_VALUE+1349;
	public static final int BeginSnapshot                   = CHUNK_TYPE_START_VALUE+1350;
	public static final int LoadStatistics                  = CHUNK_TYPE_START_VALUE+1351;
	public static final int RemoveExternalObject            = CHUNK_TYPE_START_VALUE+1352;
	public static final int CreateDbspace                   = CHUNK_TYPE_START_VALUE+1353;
	public static final int CreateDecryptedFile             = CHUNK_TYPE_START_VALUE+1354;
	public static final int CreateEncryptedFile             = CHUNK_TYPE_START_VALUE+1355;
	public static final int CreateExternlogin               = CHUNK_TYPE_START_VALUE+1356;
	public static final int CreateLoginPolicy               = CHUNK_TYPE_START_VALUE+1357;
	public static final int CreateMessage                   = CHUNK_TYPE_START_VALUE+1358;
	public static final int CreatePublication               = CHUNK_TYPE_START_VALUE+1359;
	public static final int CreateRemoteMessageType         = CHUNK_TYPE_START_VALUE+1360;
	public static final int CreateSpatialReferenceSystem    = CHUNK_TYPE_START_VALUE+1361;
	public static final int CreateSpatialUnitOfMeasure      = CHUNK_TYPE_START_VALUE+1362;
	public static final int CreateSubscription              = CHUNK_TYPE_START_VALUE+1363;
	public static final int CreateSynchronizationProfile    = CHUNK_TYPE_START_VALUE+1364;
	public static final int CreateSynchronizationSubscription = CHUNK_TYPE_START_VALUE+1365;
	public static final int CreateSynchronizationUser       = CHUNK_TYPE_START_VALUE+1366;
	public static final int CreateTextConfiguration         = CHUNK_TYPE_START_VALUE+1367;
	public static final int DropDbspace                     = CHUNK_TYPE_START_VALUE+1368;
	public static final int DropExternlogin                 = CHUNK_TYPE_START_VALUE+1369;
	public static final int DropLoginPolicy                 = CHUNK_TYPE_START_VALUE+1370;
	public static final int DropMessage                     = CHUNK_TYPE_START_VALUE+1371;
	public static final int DropMirrorServer                = CHUNK_TYPE_START_VALUE+1372;
	public static final int DropPublication                 = CHUNK_TYPE_START_VALUE+1373;
	public static final int DropRemoteMessageType           = CHUNK_TYPE_START_VALUE+1374;
	public static final int DropSpatialReferenceSystem      = CHUNK_TYPE_START_VALUE+1375;
	public static final int DropSpatialUnitOfMeasure        = CHUNK_TYPE_START_VALUE+1376;
	public static final int DropStatement                   = CHUNK_TYPE_START_VALUE+1377;
	public static final int DropSubscription                = CHUNK_TYPE_START_VALUE+1378;
	public static final int DropSynchronizationProfile      = CHUNK_TYPE_START_VALUE+1379;
	public static final int DropSynchronizationSubscription = CHUNK_TYPE_START_VALUE+1380;
	public static final int DropSynchronizationUser         = CHUNK_TYPE_START_VALUE+1381;
	public static final int DropTextConfiguration           = CHUNK_TYPE_START_VALUE+1382;
	public static final int DropTextIndex                   = CHUNK_TYPE_START_VALUE+1383;

	public static final int AlterDbspace                    = CHUNK_TYPE_START_VALUE+1384;
	public static final int AlterExternalEnvironment        = CHUNK_TYPE_START_VALUE+1385;
	public static final int AlterLoginPolicy                = CHUNK_TYPE_START_VALUE+1386;
	public static final int AlterMirrorServer               = CHUNK_TYPE_START_VALUE+1387;
	public static final int AlterPublication                = CHUNK_TYPE_START_VALUE+1388;
	public static final int AlterRemoteMessageType          = CHUNK_TYPE_START_VALUE+1389;
	public static final int AlterSpatialReferenceSystem     = CHUNK_TYPE_START_VALUE+1390;
	public static final int AlterStatistics                 = CHUNK_TYPE_START_VALUE+1391;
	public static final int AlterSynchronizationProfile     = CHUNK_TYPE_START_VALUE+1392;
	public static final int AlterSynchronizationSubscription = CHUNK_TYPE_START_VALUE+1393;
	public static final int AlterSynchronizationUser        = CHUNK_TYPE_START_VALUE+1394;
	public static final int AlterTextConfiguration          = CHUNK_TYPE_START_VALUE+1395;
	public static final int AlterTextIndex                  = CHUNK_TYPE_START_VALUE+1396;

	public static final int RManSql                     	= CHUNK_TYPE_START_VALUE+1397;
	public static final int FlushFederatedCache             = CHUNK_TYPE_START_VALUE+1398;
	public static final int ExportTable                     = CHUNK_TYPE_START_VALUE+1399;
	public static final int ImportTable                     = CHUNK_TYPE_START_VALUE+1400;
	public static final int SybaseInputData                 = CHUNK_TYPE_START_VALUE+1401;
	public static final int AlterRule                       = CHUNK_TYPE_START_VALUE+1402;
	public static final int CreateEventTrigger              = CHUNK_TYPE_START_VALUE+1403;
	public static final int AlterEventTrigger               = CHUNK_TYPE_START_VALUE+1404;
	public static final int DropEventTrigger                = CHUNK_TYPE_START_VALUE+1405;
	public static final int AlterLoginProfile               = CHUNK_TYPE_START_VALUE+1406;
	public static final int CreateLoginProfile              = CHUNK_TYPE_START_VALUE+1407;
	public static final int DropLoginProfile                = CHUNK_TYPE_START_VALUE+1408;
	public static final int AlterAll                		= CHUNK_TYPE_START_VALUE+1409;
	public static final int AlterDefault                	= CHUNK_TYPE_START_VALUE+1410;
	public static final int AlterThreadPool                	= CHUNK_TYPE_START_VALUE+1411;
	public static final int CreateThreadPool                = CHUNK_TYPE_START_VALUE+1412;
	public static final int DropThreadPool             	    = CHUNK_TYPE_START_VALUE+1413;
	public static final int CreateConstraint             	= CHUNK_TYPE_START_VALUE+1414;
	public static final int AlterConstraint             	= CHUNK_TYPE_START_VALUE+1415;
	public static final int DropConstraint             	    = CHUNK_TYPE_START_VALUE+1416;
	public static final int BeginQueryLogging             	= CHUNK_TYPE_START_VALUE+1417;
	public static final int BeginQueryCapture               = CHUNK_TYPE_START_VALUE+1418;
	public static final int EndQueryLogging             	= CHUNK_TYPE_START_VALUE+1419;
	public static final int EndQueryCapture               	= CHUNK_TYPE_START_VALUE+1420;
	public static final int FlushQueryLogging               = CHUNK_TYPE_START_VALUE+1421;
	public static final int CreateMaterializedZonemap       = CHUNK_TYPE_START_VALUE+1422;
	public static final int AlterMaterializedZonemap        = CHUNK_TYPE_START_VALUE+1423;
	public static final int DropMaterializedZonemap         = CHUNK_TYPE_START_VALUE+1424;
	public static final int RenameColumn             	    = CHUNK_TYPE_START_VALUE+1425;
	public static final int CreateExtendedStorage       	= CHUNK_TYPE_START_VALUE+1426;
	public static final int CreateRemoteSource              = CHUNK_TYPE_START_VALUE+1427;
	public static final int CreateSamlProvider              = CHUNK_TYPE_START_VALUE+1428;
	public static final int AlterRemoteSource              	= CHUNK_TYPE_START_VALUE+1429;
	public static final int AlterSamlProvider               = CHUNK_TYPE_START_VALUE+1430;
	public static final int DropExtendedStorage           	= CHUNK_TYPE_START_VALUE+1431;
	public static final int DropRemoteSource                = CHUNK_TYPE_START_VALUE+1432;
	public static final int DropSamlProvider             	= CHUNK_TYPE_START_VALUE+1433;
	public static final int ImportFrom  					= CHUNK_TYPE_START_VALUE+1434;
	public static final int ImportScan          			= CHUNK_TYPE_START_VALUE+1435;
	public static final int RefreshStatistics        		= CHUNK_TYPE_START_VALUE+1436;
	public static final int DeallocateLocatorStmt        	= CHUNK_TYPE_START_VALUE+1437;
	public static final int InvalidateMetadata        		= CHUNK_TYPE_START_VALUE+1438;
	public static final int ComputeStats        			= CHUNK_TYPE_START_VALUE+1439;
	public static final int CreateDataSource       			= CHUNK_TYPE_START_VALUE+1440;
	public static final int DropDataSource        			= CHUNK_TYPE_START_VALUE+1441;
	public static final int DropStats        				= CHUNK_TYPE_START_VALUE+1442;
	public static final int DbccZapdefraginfo				= CHUNK_TYPE_START_VALUE+1443;
	public static final int AddResource         			= CHUNK_TYPE_START_VALUE+1444;
	public static final int ListResource        			= CHUNK_TYPE_START_VALUE+1445;
	public static final int DeleteResource					= CHUNK_TYPE_START_VALUE+1446;
	public static final int RunDfsCommand            		= CHUNK_TYPE_START_VALUE+1447;
	public static final int SlashComment         			= CHUNK_TYPE_START_VALUE+1448;
	public static final int JavaScriptAssign        		= CHUNK_TYPE_START_VALUE+1449;
	public static final int JavaScriptDeclaration			= CHUNK_TYPE_START_VALUE+1450;
	public static final int JavaScriptBlock        			= CHUNK_TYPE_START_VALUE+1451;
	public static final int JavaScriptLoop        			= CHUNK_TYPE_START_VALUE+1452;
	public static final int JavaScriptFunctionDeclaration   = CHUNK_TYPE_START_VALUE+1453;
	public static final int JavaScriptIf        			= CHUNK_TYPE_START_VALUE+1454;
	public static final int JavaScriptSwitch        		= CHUNK_TYPE_START_VALUE+1455;
	public static final int JavaScriptBreak        			= CHUNK_TYPE_START_VALUE+1456;
	public static final int JavaScriptThrow        			= CHUNK_TYPE_START_VALUE+1457;
	public static final int JavaScriptContinue        		= CHUNK_TYPE_START_VALUE+1458;
	public static final int JavaScriptReturn        		= CHUNK_TYPE_START_VALUE+1459;
	public static final int JavaScriptDebugger        		= CHUNK_TYPE_START_VALUE+1460;
	public static final int JavaScriptExpression        	= CHUNK_TYPE_START_VALUE+1461;

	public static final int HasMongoDbCall        			= CHUNK_TYPE_START_VALUE+1463;

	public static final int DoesntHaveMongoDbCall        	= CHUNK_TYPE_START_VALUE+1464;
	public static final int MongoDb_aggregate        		= CHUNK_TYPE_START_VALUE+1465;
	public static final int MongoDb_count            		= CHUNK_TYPE_START_VALUE+1466;
	public static final int MongoDb_copyTo            		= CHUNK_TYPE_START_VALUE+1467;
	public static final int MongoDb_createIndex            	= CHUNK_TYPE_START_VALUE+1468;
	public static final int MongoDb_getIndexStats           = CHUNK_TYPE_START_VALUE+1469;
	public static final int MongoDb_indexStats        	    = CHUNK_TYPE_START_VALUE+1470;
	public static final int MongoDb_dataSize          	    = CHUNK_TYPE_START_VALUE+1471;
	public static final int MongoDb_distinct          		= CHUNK_TYPE_START_VALUE+1472;
	public static final int MongoDb_drop              		= CHUNK_TYPE_START_VALUE+1473;
	public static final int MongoDb_dropIndex              	= CHUNK_TYPE_START_VALUE+1474;
	public static final int MongoDb_dropIndexes            	= CHUNK_TYPE_START_VALUE+1475;
	public static final int MongoDb_ensureIndex            	= CHUNK_TYPE_START_VALUE+1476;
	public static final int MongoDb_explain           		= CHUNK_TYPE_START_VALUE+1477;
	public static final int MongoDb_find              		= CHUNK_TYPE_START_VALUE+1478;
	public static final int MongoDb_findAndModify            = CHUNK_TYPE_START_VALUE+1479;
	public static final int MongoDb_findOne              	= CHUNK_TYPE_START_VALUE+1480;
	public static final int MongoDb_getIndexes             	= CHUNK_TYPE_START_VALUE+1481;
	public static final int MongoDb_getShardDistribution    = CHUNK_TYPE_START_VALUE+1482;
	public static final int MongoDb_getShardVersion         = CHUNK_TYPE_START_VALUE+1483;
	public static final int MongoDb_group          			= CHUNK_TYPE_START_VALUE+1484;

	public static final int MongoDb_insert              	= CHUNK_TYPE_START_VALUE+1485;
	public static final int MongoDb_isCapped                = CHUNK_TYPE_START_VALUE+1486;
	public static final int MongoDb_mapReduce               = CHUNK_TYPE_START_VALUE+1487;
	public static final int MongoDb_reIndex                 = CHUNK_TYPE_START_VALUE+1488;
	public static final int MongoDb_remove          		= CHUNK_TYPE_START_VALUE+1489;
	public static final int MongoDb_renameCollection      	= CHUNK_TYPE_START_VALUE+1490;
	public static final int MongoDb_save           			= CHUNK_TYPE_START_VALUE+1491;
	public static final int MongoDb_stats              		= CHUNK_TYPE_START_VALUE+1492;
	public static final int MongoDb_storageSize            	= CHUNK_TYPE_START_VALUE+1493;
	public static final int MongoDb_totalSize               = CHUNK_TYPE_START_VALUE+1494;
	public static final int MongoDb_totalIndexSize          = CHUNK_TYPE_START_VALUE+1495;
	public static final int MongoDb_update               	= CHUNK_TYPE_START_VALUE+1496;
	public static final int MongoDb_validate               	= CHUNK_TYPE_START_VALUE+1497;
	public static final int MongoDbSet                      = CHUNK_TYPE_START_VALUE+1498;
	public static final int MongoDbUnSet            		= CHUNK_TYPE_START_VALUE+1499;
	public static final int WholeScript            			= CHUNK_TYPE_START_VALUE+1500;
	public static final int AlterColumnEncryptionKey		= CHUNK_TYPE_START_VALUE+1501;
	public static final int AlterDatabaseScopedCredential		= CHUNK_TYPE_START_VALUE+1502;
	public static final int AlterExternalDataSource            	= CHUNK_TYPE_START_VALUE+1503;
	public static final int CreateColumnEncryptionKey           = CHUNK_TYPE_START_VALUE+1504;
	public static final int CreateColumnMasterKeyDefinition		= CHUNK_TYPE_START_VALUE+1505;
	public static final int CreateDatabaseScopedCredential     	= CHUNK_TYPE_START_VALUE+1506;
	public static final int CreateExternalDataSource          	= CHUNK_TYPE_START_VALUE+1507;
	public static final int CreateExternalFileFormat        	= CHUNK_TYPE_START_VALUE+1508;
	public static final int CreateExternalTable            		= CHUNK_TYPE_START_VALUE+1509;
	public static final int DropColumnEncryptionKey          	= CHUNK_TYPE_START_VALUE+1510;
	public static final int DropColumnMasterKeyDefinition  		= CHUNK_TYPE_START_VALUE+1511;
	public static final int DropDatabaseScopedCredential     	= CHUNK_TYPE_START_VALUE+1512;
	public static final int DropExternalDataSource          	= CHUNK_TYPE_START_VALUE+1513;
	public static final int DropExternalFileFormat        		= CHUNK_TYPE_START_VALUE+1514;
	public static final int DropExternalTable            		= CHUNK_TYPE_START_VALUE+1515;
	public static final int DropDiagnosticsSession            	= CHUNK_TYPE_START_VALUE+1517;
	public static final int CreateDiagnosticsSession            = CHUNK_TYPE_START_VALUE+1518;
	public static final int DbccShrinklog                       = CHUNK_TYPE_START_VALUE+1519;
	public static final int DbccPdw_showexecutionplan        	= CHUNK_TYPE_START_VALUE+1520;
	public static final int DbccPdw_showpartitionstats       	= CHUNK_TYPE_START_VALUE+1521;
	public static final int DbccPdw_showspaceused        		= CHUNK_TYPE_START_VALUE+1522;
	public static final int CreateKeyspace        				= CHUNK_TYPE_START_VALUE+1523;
	public static final int DropKeyspace        				= CHUNK_TYPE_START_VALUE+1524;
	public static final int AlterKeyspace        				= CHUNK_TYPE_START_VALUE+1525;
	public static final int BatchStmt        					= CHUNK_TYPE_START_VALUE+1526;
	public static final int ListPermissions        				= CHUNK_TYPE_START_VALUE+1527;
	public static final int ListUsers        					= CHUNK_TYPE_START_VALUE+1528;
	public static final int ListRoles        					= CHUNK_TYPE_START_VALUE+1529;

	public static final int CaptureOutput        				= CHUNK_TYPE_START_VALUE+1530;
	public static final int ClearOutput        					= CHUNK_TYPE_START_VALUE+1531;
	public static final int ConsistencyLevel        			= CHUNK_TYPE_START_VALUE+1532;
	public static final int ExpandQuery        					= CHUNK_TYPE_START_VALUE+1533;
	public static final int Paging        						= CHUNK_TYPE_START_VALUE+1534;
	public static final int SerialConsistency        			= CHUNK_TYPE_START_VALUE+1535;
	public static final int Tracing        						= CHUNK_TYPE_START_VALUE+1536;
	public static final int StartGroupReplication       		= CHUNK_TYPE_START_VALUE+1537;
	public static final int StopGroupReplication        		= CHUNK_TYPE_START_VALUE+1538;
	public static final int Compile        						= CHUNK_TYPE_START_VALUE+1539;
	public static final int AlterAttributeDimension				= CHUNK_TYPE_START_VALUE+1540;
	public static final int AlterAnalyticView					= CHUNK_TYPE_START_VALUE+1541;
	public static final int AlterHierarchy						= CHUNK_TYPE_START_VALUE+1542;
	public static final int AlterInmemoryJoinGroup				= CHUNK_TYPE_START_VALUE+1543;
	public static final int AlterLockdownProfile				= CHUNK_TYPE_START_VALUE+1544;
	public static final int CreateAnalyticView					= CHUNK_TYPE_START_VALUE+1545;
	public static final int CreateHierarchy						= CHUNK_TYPE_START_VALUE+1546;
	public static final int CreateInmemoryJoinGroup				= CHUNK_TYPE_START_VALUE+1547;
	public static final int CreateLockdownProfile				= CHUNK_TYPE_START_VALUE+1548;
	public static final int DropAnalyticView					= CHUNK_TYPE_START_VALUE+1549;
	public static final int DropAttributeDimension				= CHUNK_TYPE_START_VALUE+1550;
	public static final int DropHierarchy						= CHUNK_TYPE_START_VALUE+1551;
	public static final int DropInmemoryJoinGroup				= CHUNK_TYPE_START_VALUE+1552;
	public static final int DropLockdownProfile					= CHUNK_TYPE_START_VALUE+1553;
	public static final int CreateAttributeDimension			= CHUNK_TYPE_START_VALUE+1554;

	public static final int AlterTablespaceSet					= CHUNK_TYPE_START_VALUE+1555;
	public static final int CreateTablespaceSet					= CHUNK_TYPE_START_VALUE+1556;
	public static final int Resume								= CHUNK_TYPE_START_VALUE+1557;

	public static final int CreateColumnMasterKey				= CHUNK_TYPE_START_VALUE+1558;
	public static final int DropColumnMasterKey					= CHUNK_TYPE_START_VALUE+1559;
	public static final int AlterDatabaseScopedConfiguration				= CHUNK_TYPE_START_VALUE+1560;

	public static final int DropExternalResourcePool				= CHUNK_TYPE_START_VALUE+1561;
	public static final int CreateExternalResourcePool				= CHUNK_TYPE_START_VALUE+1562;
	public static final int AlterExternalResourcePool				= CHUNK_TYPE_START_VALUE+1563;

	public static final int CreateAccessMethod					= CHUNK_TYPE_START_VALUE+1564;
	public static final int DropAccessMethod					= CHUNK_TYPE_START_VALUE+1565;
	public static final int ImportForeignSchema					= CHUNK_TYPE_START_VALUE+1566;

	public static final int CreateExternalLibrary				= CHUNK_TYPE_START_VALUE+1567;
	public static final int AlterExternalLibrary				= CHUNK_TYPE_START_VALUE+1568;
	public static final int DropExternalLibrary					= CHUNK_TYPE_START_VALUE+1569;

	public static final int ChangeReplicationFilter				= CHUNK_TYPE_START_VALUE+1570;
	public static final int AlterSubscription					= CHUNK_TYPE_START_VALUE+1571;
	public static final int AlterQueueTable	        			= CHUNK_TYPE_START_VALUE+1572;
	public static final int CreateQueueTable					= CHUNK_TYPE_START_VALUE+1573;
	public static final int DropQueueTable						= CHUNK_TYPE_START_VALUE+1574;

	public static final int CreateResourceGroup					= CHUNK_TYPE_START_VALUE+1575;
	public static final int AlterResourceGroup					= CHUNK_TYPE_START_VALUE+1576;
	public static final int DropResourceGroup					= CHUNK_TYPE_START_VALUE+1577;

	public static final int InstallComponent					= CHUNK_TYPE_START_VALUE+1578;
	public static final int UninstallComponent					= CHUNK_TYPE_START_VALUE+1579;

	public static final int LockInstance						= CHUNK_TYPE_START_VALUE+1580;
	public static final int UnlockInstance						= CHUNK_TYPE_START_VALUE+1581;

	public static final int Restart								= CHUNK_TYPE_START_VALUE+1582;
	public static final int SetResourceGroup					= CHUNK_TYPE_START_VALUE+1583;

	public static final int AlterDatabaseDictionary             = CHUNK_TYPE_START_VALUE+1584;
	public static final int DbccClonedatabase                   = CHUNK_TYPE_START_VALUE+1585;
 	public static final int AddSensitivityClassification        = CHUNK_TYPE_START_VALUE+1586;
	public static final int DropSensitivityClassification       = CHUNK_TYPE_START_VALUE+1587;
	public static final int SetPassword                       	= CHUNK_TYPE_START_VALUE+1588;

	public static final int AlterRoutine                       	= CHUNK_TYPE_START_VALUE+1589;
	public static final int DropRoutine                       	= CHUNK_TYPE_START_VALUE+1590;
	public static final int AlterInstance                       = CHUNK_TYPE_START_VALUE+1591;

	public static final int Nil                       	    = 0x0;
	public static final int DataTokens                       	= 0x01000000;
	public static final int LanguageTokens                      = 0x02000000;
	public static final int Comments                   			= 0x04000000;
	public static final int WithTokenCat                      	= 0x00800000;
	public static final int WithoutNodes                        = 0x00000020;
	public static final int WithNodeLocations                   = 0x20000000;
	public static final int EmbeddedSqlInfo                     = 0x08000000;
	public static final int WithUndelimitedValues               = 0x00000080;
	public static final int WithRecovery                        = 0x00400000;
	public static final int Odbc                        		= 0x00000001;
	public static final int Db2OracleCompatibility              = 0x00000008;
	public static final int HeterogeneousQuery                  = 0x00000040;
	public static final int CurlyBracedMethods                  = 0x00000080;

}
