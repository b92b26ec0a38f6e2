/*
 * Installs a FastPartitioner on each document, driven by the comment partition scanner and its two
 * content types. The partitioner is connected to the document first. It is then registered under
 * the partitioning name "__sql_partition_type" when the document supports named partitionings, or
 * else set as the document's default partitioner.
 */
package com.raldaro.toad.ui.sql.viewer;

import com.raldaro.toad.ui.sql.parser.SqlPartitionTokenScanner;

import org.eclipse.core.filebuffers.IDocumentSetupParticipant;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentExtension3;
import org.eclipse.jface.text.IDocumentPartitioner;
import org.eclipse.jface.text.rules.FastPartitioner;

/**
 * Participant for setting up our custom {@link SqlPartitionTokenScanner}
 */
public class SqlDocumentSetupParticipant implements IDocumentSetupParticipant {

    @Override
    public void setup(IDocument document) {
        IDocumentPartitioner partitioner =
                new FastPartitioner(new SqlPartitionTokenScanner(),
                        SqlPartitionTokenScanner.PLSQL_PARTITION_TYPES);
        partitioner.connect(document);
        if ( document instanceof IDocumentExtension3 ) {
            ((IDocumentExtension3) document).setDocumentPartitioner(
                    "__sql_partition_type", partitioner);
        } else {
            document.setDocumentPartitioner(partitioner);
        }
    }
}
