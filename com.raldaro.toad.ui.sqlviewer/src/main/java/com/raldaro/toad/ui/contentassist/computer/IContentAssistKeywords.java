/*
 * Holds shared keyword strings for SQL and procedural code, together with a small type that pairs
 * two keywords in order. Each constant is upper case and its value matches its own name, so USER
 * is "USER" and ELSEIF is "ELSEIF". Fields of an interface are public, static and final, so a
 * class that implements it can use them unqualified.
 */
package com.raldaro.toad.ui.contentassist.computer;

public interface IContentAssistKeywords {
    static final String USER = "USER";
    static final String UPDATE = "UPDATE";
    static final String SET = "SET";
    static final String WHERE = "WHERE";
    static final String INTO = "INTO";
    static final String WHEN = "WHEN";
    static final String THEN = "THEN";
    static final String ALL = "ALL";
    static final String SELECT = "SELECT";
    static final String VALUES = "VALUES";
    static final String INSERT = "INSERT";
    static final String DISTINCT = "DISTINCT";
    static final String AS = "AS";
    static final String FROM = "FROM";
    static final String JOIN = "JOIN";
    static final String ON = "ON";
    static final String HAVING = "HAVING";
    static final String GROUP = "GROUP";
    static final String ORDER = "ORDER";
    static final String BY = "BY";
    static final String AND = "AND";
    static final String OR = "OR";
    static final String NULL = "NULL";
    static final String INNER = "INNER";
    static final String OUTER = "OUTER";
    static final String ASC = "ASC";
    static final String DESC = "DESC";
    static final String DELETE = "DELETE";
    static final String IN = "IN";
    static final String INDEX = "INDEX";
    /**
     * IN and OUT are separate words here; there is no combined IN OUT constant.
     */
    static final String OUT = "OUT";
    static final String DATABASE = "DATABASE";
    static final String DECLARE = "DECLARE";
    static final String IS = "IS";
    /**
     * RETURN and RETURNS are distinct constants with different spellings, so a match on one never
     * covers the other.
     */
    static final String RETURN = "RETURN";
    static final String RETURNS = "RETURNS";
    static final String CONSTANT = "CONSTANT";
    static final String BEGIN = "BEGIN";
    static final String RAISE = "RAISE";
    static final String EXCEPTION = "EXCEPTION";
    static final String IF = "IF";
    static final String DEFAULT = "DEFAULT";
    static final String FOR = "FOR";
    static final String FORALL = "FORALL";
    static final String LOOP = "LOOP";
    static final String REVERSE = "REVERSE";
    static final String OPEN = "OPEN";
    static final String CLOSE = "CLOSE";
    static final String FETCH = "FETCH";
    static final String VIEW = "VIEW";
    static final String TABLE = "TABLE";
    static final String FUNCTION = "FUNCTION";
    static final String PROCEDURE = "PROCEDURE";
    static final String PACKAGE = "PACKAGE";
    static final String TYPE = "TYPE";
    static final String TRIGGER = "TRIGGER";
    static final String PRECEDES = "PRECEDES";
    static final String FOLLOWS = "FOLLOWS";
    static final String SYNONYM = "SYNONYM";
    static final String SEQUENCE = "SEQUENCE";
    static final String EVENT = "EVENT";
    static final String ELSE = "ELSE";
    /**
     * ELSEIF is one word; matching it does not match the pair ELSE followed by IF.
     */
    static final String ELSEIF = "ELSEIF";
    static final String SCHEMA = "SCHEMA";
    static final String USE = "USE";
    static final String CASE = "CASE";
    static final String AUTHORIZATION = "AUTHORIZATION";
    static final String GRANT = "GRANT";
    static final String TO = "TO";
    static final String TRUNCATE = "TRUNCATE";
    static final String REFERENCES = "REFERENCES";
    static final String EXISTS = "EXISTS";
    static final String AGGREGATE = "AGGREGATE";
    static final String DOMAIN = "DOMAIN";
    static final String COLLATION = "COLLATION";
    static final String MATERIALIZED = "MATERIALIZED";
    static final String COLUMN = "COLUMN";
    /**
     * NATURAL is the last keyword; KeywordSequence below can pair any two of these, such as
     * NATURAL and JOIN.
     */
    static final String NATURAL = "NATURAL";

    /**
     * A class nested in an interface is implicitly static, so it is built without any enclosing
     * instance, as in new KeywordSequence(ORDER, BY). Both fields are final, so a sequence never
     * changes after construction. It does not override equals or hashCode, so two sequences with
     * the same words are different keys in a set or map.
     */
    public class KeywordSequence {
        public final String first;
        public final String second;

        /**
         * Stores both arguments as given, with no check, so either may be null; first is the
         * keyword that comes before second.
         */
        public KeywordSequence(String firstKeyword, String secondKeyword) {
            super();
            this.first = firstKeyword;
            this.second = secondKeyword;
        }
    }
}
