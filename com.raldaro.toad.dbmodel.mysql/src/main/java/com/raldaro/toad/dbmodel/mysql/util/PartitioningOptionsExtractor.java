package com.raldaro.toad.dbmodel.mysql.util;

import com.raldaro.toad.dbmodel.util.XPathValueExtractor;
import com.raldaro.toad.qp5.Language;

/**
 * Reads per-partition and per-subpartition options from a CREATE TABLE script by XPath; every
 * lookup parses the script again and returns the first match, or null when none matches.
 */
public class PartitioningOptionsExtractor
{
    final XPathValueExtractor extractor = new XPathValueExtractor(Language.MYSQL);

    private final String script;

    /**
     * XPath patterns for partition options.
     */
    private static final String XPATH_PARTITION_MAX_ROWS = "//CHUNK/CREATE/TABLE/TABLE_PARTITIONING/PARTITION/QNAME[@value='%1$s']/parent::PARTITION/MAX_ROWS/@value";

    /**
     * Placeholder %1$s is the partition name, matched against the QNAME value of a PARTITION node;
     * parent::PARTITION then steps back to read the option from that same partition.
     */
    private static final String XPATH_PARTITION_MIN_ROWS = "//CHUNK/CREATE/TABLE/TABLE_PARTITIONING/PARTITION/QNAME[@value='%1$s']/parent::PARTITION/MIN_ROWS/@value";

    private static final String XPATH_PARTITION_TABLESPACE = "//CHUNK/CREATE/TABLE/TABLE_PARTITIONING/PARTITION/QNAME[@value='%1$s']/parent::PARTITION/TABLESPACE/QNAME/@value";

    private static final String XPATH_PARTITION_COMMENT = "//CHUNK/CREATE/TABLE/TABLE_PARTITIONING/PARTITION/QNAME[@value='%1$s']/parent::PARTITION/COMMENT_CLAUSE/LITERAL/@undelimited_value";

    private static final String XPATH_PARTITION_ENGINE = "//CHUNK/CREATE/TABLE/TABLE_PARTITIONING/PARTITION/QNAME[@value='%1$s']/parent::PARTITION/TABLE_ENGINE/@type";

    private static final String XPATH_PARTITION_DATA_DIRECTORY = "//CHUNK/CREATE/TABLE/TABLE_PARTITIONING/PARTITION/QNAME[@value='%1$s']/parent::PARTITION/DATA_DIRECTORY/LITERAL/@undelimited_value";

    private static final String XPATH_PARTITION_INDEX_DIRECTORY = "//CHUNK/CREATE/TABLE/TABLE_PARTITIONING/PARTITION/QNAME[@value='%1$s']/parent::PARTITION/INDEX_DIRECTORY/LITERAL/@undelimited_value";

    /**
     * XPath patterns for subpartition options.
     */
    private static final String XPATH_SUBPARTITION_MAX_ROWS = "//CHUNK/CREATE/TABLE/TABLE_PARTITIONING/PARTITION/QNAME[@value='%1$s']/parent::PARTITION/SUBPARTITION/QNAME[@value='%2$s']/parent::SUBPARTITION/MAX_ROWS/@value";

    /**
     * Placeholders are positional: %1$s selects the partition and %2$s the subpartition inside it,
     * so a subpartition name is matched only under its own partition.
     */
    private static final String XPATH_SUBPARTITION_MIN_ROWS = "//CHUNK/CREATE/TABLE/TABLE_PARTITIONING/PARTITION/QNAME[@value='%1$s']/parent::PARTITION/SUBPARTITION/QNAME[@value='%2$s']/parent::SUBPARTITION/MIN_ROWS/@value";

    private static final String XPATH_SUBPARTITION_TABLESPACE = "//CHUNK/CREATE/TABLE/TABLE_PARTITIONING/PARTITION/QNAME[@value='%1$s']/parent::PARTITION/SUBPARTITION/QNAME[@value='%2$s']/parent::SUBPARTITION/TABLESPACE/QNAME/@value";

    private static final String XPATH_SUBPARTITION_COMMENT = "//CHUNK/CREATE/TABLE/TABLE_PARTITIONING/PARTITION/QNAME[@value='%1$s']/parent::PARTITION/SUBPARTITION/QNAME[@value='%2$s']/parent::SUBPARTITION/COMMENT_CLAUSE/LITERAL/@undelimited_value";

    private static final String XPATH_SUBPARTITION_ENGINE = "//CHUNK/CREATE/TABLE/TABLE_PARTITIONING/PARTITION/QNAME[@value='%1$s']/parent::PARTITION/SUBPARTITION/QNAME[@value='%2$s']/parent::SUBPARTITION/TABLE_ENGINE/@type";

    private static final String XPATH_SUBPARTITION_DATA_DIRECTORY = "//CHUNK/CREATE/TABLE/TABLE_PARTITIONING/PARTITION/QNAME[@value='%1$s']/parent::PARTITION/SUBPARTITION/QNAME[@value='%2$s']/parent::SUBPARTITION/DATA_DIRECTORY/LITERAL/@undelimited_value";

    private static final String XPATH_SUBPARTITION_INDEX_DIRECTORY = "//CHUNK/CREATE/TABLE/TABLE_PARTITIONING/PARTITION/QNAME[@value='%1$s']/parent::PARTITION/SUBPARTITION/QNAME[@value='%2$s']/parent::SUBPARTITION/INDEX_DIRECTORY/LITERAL/@undelimited_value";

    public PartitioningOptionsExtractor(String script)
    {
        this.script = script;
    }

    /**
     * Extracts a target tablespace of partition definition
     *
     * @param partitionName - a name of partition definition
     * @return tablespace name or null if not found
     */
    public String extractPartitionTablespace(String partitionName)
    {
        // The name is inserted into the XPath text as is, so a name holding a single quote ends
        // the predicate early and changes the query. If the same name occurs more than once, only
        // the first match is used.
        return extractor.getValues(script, String.format(XPATH_PARTITION_TABLESPACE, partitionName)).stream().findFirst().orElse(null);
    }

    /**
     * Extracts a minimal row count of partition definition
     *
     * @param partitionName - a name of partition definition
     * @return row count or null if not found
     */
    public String extractPartitionMinRows(String partitionName)
    {
        // The row count stays a string, exactly as the parser reports it; the caller does any
        // numeric conversion.
        return extractor.getValues(script, String.format(XPATH_PARTITION_MIN_ROWS, partitionName)).stream().findFirst().orElse(null);
    }

    /**
     * Extracts a maximal row count of partition definition
     *
     * @param partitionName - a name of partition definition
     * @return row count or null if not found
     */
    public String extractPartitionMaxRows(String partitionName)
    {
        return extractor.getValues(script, String.format(XPATH_PARTITION_MAX_ROWS, partitionName)).stream().findFirst().orElse(null);
    }

    /**
     * Extracts a comment of partition definition
     *
     * @param partitionName - a name of partition definition
     * @return comment or null if not found
     */
    public String extractPartitionComment(String partitionName)
    {
        return extractor.getValues(script, String.format(XPATH_PARTITION_COMMENT, partitionName)).stream().findFirst().orElse(null);
    }

    /**
     * Extracts a target storage engine of partition definition
     *
     * @param partitionName - a name of partition definition
     * @return engine or null if not found
     */
    public String extractPartitionEngine(String partitionName)
    {
        return extractor.getValues(script, String.format(XPATH_PARTITION_ENGINE, partitionName)).stream().findFirst().orElse(null);
    }

    /**
     * Extracts a target data directory of partition definition
     *
     * @param partitionName - a name of partition definition
     * @return data directory or null if not found
     */
    public String extractPartitionDataDirectory(String partitionName)
    {
        return extractor.getValues(script, String.format(XPATH_PARTITION_DATA_DIRECTORY, partitionName)).stream().findFirst().orElse(null);
    }

    /**
     * Extracts a target index directory of partition definition
     *
     * @param partitionName - a name of partition definition
     * @return index directory or null if not found
     */
    public String extractPartitionIndexDirectory(String partitionName)
    {
        return extractor.getValues(script, String.format(XPATH_PARTITION_INDEX_DIRECTORY, partitionName)).stream().findFirst().orElse(null);
    }

    /**
     * Extracts a target tablespace of a sub partition definition
     *
     * @param partitionName - a name of partition definition
     * @param subPartitionName - a name of subpartition definition
     * @return tablespace name or null if not found
     */
    public String extractSubPartitionTablespace(String partitionName, String subPartitionName)
    {
        // A null partitionName or subPartitionName is formatted as the text "null", so the query
        // finds nothing and the method returns null.
        return extractor.getValues(script, String.format(XPATH_SUBPARTITION_TABLESPACE, partitionName, subPartitionName)).stream().findFirst().orElse(null);
    }

    /**
     * Extracts a minimal row count of a sub partition definition
     *
     * @param partitionName - a name of partition definition
     * @param subPartitionName - a name of subpartition definition
     * @return row count or null if not found
     */
    public String extractSubPartitionMinRows(String partitionName, String subPartitionName)
    {
        return extractor.getValues(script, String.format(XPATH_SUBPARTITION_MIN_ROWS, partitionName, subPartitionName)).stream().findFirst().orElse(null);
    }

    /**
     * Extracts a maximal row count of a sub partition definition
     *
     * @param partitionName - a name of partition definition
     * @param subPartitionName - a name of subpartition definition
     * @return row count or null if not found
     */
    public String extractSubPartitionMaxRows(String partitionName, String subPartitionName)
    {
        return extractor.getValues(script, String.format(XPATH_SUBPARTITION_MAX_ROWS, partitionName, subPartitionName)).stream().findFirst().orElse(null);
    }

    /**
     * Extracts a comment of sub partition definition
     *
     * @param partitionName - a name of partition definition
     * @param subPartitionName - a name of subpartition definition
     * @return comment or null if not found
     */
    public String extractSubPartitionComment(String partitionName, String subPartitionName)
    {
        return extractor.getValues(script, String.format(XPATH_SUBPARTITION_COMMENT, partitionName, subPartitionName)).stream().findFirst().orElse(null);
    }

    /**
     * Extracts a target storage engine of sub partition definition
     *
     * @param partitionName - a name of partition definition
     * @param subPartitionName - a name of subpartition definition
     * @return engine or null if not found
     */
    public String extractSubPartitionEngine(String partitionName, String subPartitionName)
    {
        return extractor.getValues(script, String.format(XPATH_SUBPARTITION_ENGINE, partitionName, subPartitionName)).stream().findFirst().orElse(null);
    }

    /**
     * Extracts a target data directory of sub partition definition
     *
     * @param partitionName - a name of partition definition
     * @param subPartitionName - a name of subpartition definition
     * @return data directory or null if not found
     */
    public String extractSubPartitionDataDirectory(String partitionName, String subPartitionName)
    {
        return extractor.getValues(script, String.format(XPATH_SUBPARTITION_DATA_DIRECTORY, partitionName, subPartitionName)).stream().findFirst().orElse(null);
    }

    /**
     * Extracts a target index directory of sub partition definition
     *
     * @param partitionName - a name of partition definition
     * @param subPartitionName - a name of subpartition definition
     * @return index directory or null if not found
     */
    public String extractSubPartitionIndexDirectory(String partitionName, String subPartitionName)
    {
        return extractor.getValues(script, String.format(XPATH_SUBPARTITION_INDEX_DIRECTORY, partitionName, subPartitionName)).stream().findFirst().orElse(null);
    }
}
