/*
 * Maps character positions from an unformatted script into QP5-formatted chunks, and decides
 * whether scripts should be formatted before comparing.
 */
package com.raldaro.toad.compare.util;

import com.raldaro.toad.core.parser.Region;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.qp5.impl.QP5;
import com.raldaro.toad.util.string.Str;
import com.raldaro.toad.util.structures.Tuples;

import java.util.List;

import qp5j.Chunk;

/**
 * Util class for Formatter.
 */
public class Qp5Helper
{
	/**
	 * Probes offset, offset-1, and so on down to offset-4, and adds the steps back to the first
	 * mapped value. Example: 20 is unmapped and 19 maps to 30, giving 31; if none of the five map,
	 * the result is -1.
	 */
	public static long getOffsetInput2Formatted(Chunk chunk, int offset)
	{
		for (int i = 0; i < 5; i++)
		{
			long pos = chunk.getOffsetInput2Formatted(offset - i);
			if (pos >= 0)
			{
				return pos + i;
			}
		}
		return -1;
	}

	/**
	 * Each pair holds a chunk (a) and its formatted text (b). The chosen chunk is the first one
	 * whose end, offset plus size plus terminator length, reaches the attribute end. shift sums
	 * the formatted lengths of the chunks before it. chunks must not be empty, because chunk 0 is
	 * the fallback.
	 */
	public static Region getPosition(List<Tuples.Pair<Chunk, String>> chunks, int attrOffset, int attrLength, boolean makeScriptFormated)
	{
		int offset;
		int length;
		if (makeScriptFormated == true)
		{

			int offsetAndSizeChunk = 0;
			int shift = 0;
			int tempShift = 0;
			for (int j = 0; j < chunks.size(); j++)
			{
				if (attrOffset + (attrLength) > chunks.get(j).a.getOffset() + chunks.get(j).a.getSize() + chunks.get(j).a.getTerminator().length())
				{
					if (chunks.get(j).b != null)
					{
						tempShift = tempShift + chunks.get(j).b.length();
					}
					continue;
				}
				else
				{
					offsetAndSizeChunk = 0 + j;
					shift = tempShift;
					break;
				}
			}
			offset = (int) getOffsetInput2Formatted(chunks.get(offsetAndSizeChunk).a, attrOffset);

			// The fallback subtracts shift, which the step after it adds back, so an unmapped
			// start ends up as attrOffset unchanged.
			offset = offset == -1 ? attrOffset - shift : offset;
			length = attrLength;
			if (attrLength != 0)
			{
				int endOffset = (int) getOffsetInput2Formatted(chunks.get(offsetAndSizeChunk).a, (attrOffset + attrLength));
				// Takes the formatted text up to the mapped end, right-trims trailing whitespace,
				// and subtracts the start. An unmapped end, or one past the chunk text, keeps the
				// raw length.
				length = (endOffset != -1 && endOffset <= chunks.get(offsetAndSizeChunk).b.length()) ? (Str.trimRight(chunks.get(offsetAndSizeChunk).b
						.substring(0, endOffset)).length() - offset) : attrLength;
			}
			offset = offset + shift;
		}
		else
		{
			offset = attrOffset;
			length = attrLength;
		}

		// A trimmed end before the start would give a negative length, so it is clamped to 0.
		if (length < 0)
		{
			length = 0;
		}
		return new Region(offset, length);
	}

	/**
	 * Formatting is used only when the settings ignore formatting and every non-null value parses
	 * without QP5 errors; null values are not checked.
	 */
	public static boolean shouldFormatScript(CompareSettings settings, final String oldValue, final String currentValue, QP5 qp5)
	{
		if (settings.getIgnoreFormatting() == false)
		{
			return false;
		}
		else
		{

			if (oldValue != null)
			{
				if (qp5.getErrorMessages(oldValue).isEmpty() == false)
				{
					return false;
				}
			}

			if (currentValue != null)
			{
				if (qp5.getErrorMessages(currentValue).isEmpty() == false)
				{
					return false;
				}
			}
			return true;
		}
	}
}
