/*
 * Splits a comma-separated PostgreSQL expression list into the SQL text of each expression. It
 * prefixes the list with SELECT, parses it with the QP5 PostgreSQL parser, and collects the text
 * of every SELECT_ITEM node in every chunk, in order.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader;

import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.impl.QP5;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.stream.Collectors;

import qp5j.Chunk;
import qp5j.ChunkList;
import qp5j.PiItem;
import qp5j.XPathIter;

public class PartitioningExpressionParser
{
	public final Queue<String> parseExpressionString(final String expressionString)
	{
		Queue<String> returnValue=new LinkedList<>();
		// A null input skips parsing and yields an empty queue.
		if(expressionString!=null)
		{
			QP5.execute(Language.POSTGRESQL, qp ->
			{
				// the expressions are parsed as the select list of a SELECT statement
				try(ChunkList chunks=qp.createChunkList("SELECT "+expressionString); )
				{
					if(chunks!=null)
					{
						// Each chunk gives its own list of expression texts; flattening keeps
						// chunk order first, then item order within a chunk.
						returnValue.addAll(chunks.executeWithAllChunks(this::getExpressions).stream().flatMap(List::stream).collect(Collectors.toList()));
					}
				}
			});
		}
		return returnValue;
	}
	
	private List<String> getExpressions(final Chunk chunk)
	{
		List<String> expressions=new ArrayList<>();
		try(XPathIter expressionIter=new XPathIter("//SELECT_ITEM", chunk);)
		{
			// The iterator returns null once all SELECT_ITEM nodes are consumed, which ends the
			// loop; each item is closed after its text is read.
			while(true)
			{
				try(PiItem item=expressionIter.getPiItem();)
				{
					if(item!=null)
					{
						expressions.add(item.getSqlText());
					}
					else
					{
						break;
					}
				}
			}
		}
		
		return expressions;
	}
}
