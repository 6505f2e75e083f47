/*
 * Renders a SearchTable as a text trace, filling templates from a resource bundle with
 * String.format and writing them through the inherited OutputStreamWriter. write emits the header,
 * then one block for each step from 0 to getTotalStep() - 1, then the footer. Each step block
 * frames an animation chosen by the kind of step. Its text, pattern and cursor lines share an
 * 11-character label width and the same window around the attempt position, so their columns line
 * up.
 */
package vaps.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class SearchTableWriter extends OutputStreamWriter
{
	private ResourceBundle bundle = ResourceBundle.getBundle("vaps/resources/searchWriter");

	public SearchTableWriter(OutputStream out)
	{
		super(out);
	}

	public SearchTableWriter(OutputStream out, String charsetName) throws UnsupportedEncodingException
	{
		super(out, charsetName);
	}

	/**
	 * Replaces the templates loaded at construction. The new bundle must hold header, footer,
	 * step.header, step.footer, step.animation.header and step.animation.footer, or write throws
	 * MissingResourceException.
	 */
	public void setBundle(ResourceBundle bundle)
	{
		this.bundle = bundle;
	}

	public void write(SearchTable searchTable)
		throws IOException
	{
		writeHeader(searchTable);
		for (int step = 0; step < searchTable.getTotalStep(); step++)
			writeStep(searchTable, step);
		write(bundle.getString("footer"));
	}

	private void writeHeader(SearchTable searchTable)
		throws IOException
	{
		// The header template takes six arguments in this order: algorithm name, text, pattern,
		// result, total attempts and total character comparisons.
		write(String.format(bundle.getString("header"),
				searchTable.getAlgorithmName(), searchTable.getText(100),
				searchTable.getPattern(),
				searchTable.getResult(), searchTable.getTotalAttempt(),
				searchTable.getTotalCharComp()));
	}

	private void writeStep(SearchTable searchTable, int step)
		throws IOException
	{
		write(String.format(bundle.getString("step.header"),
				step, searchTable.getTotalStep()));
		writeAnimationStep(searchTable, step);
		write(String.format(bundle.getString("step.footer"),
				searchTable.getDescription(step)));
		write("<br/><br/>");
	}

	private void writeAnimationStep(SearchTable st, int step)
		throws IOException
	{
		write(bundle.getString("step.animation.header"));
		// The tests run in this order and the first true one wins; only character-comparison steps
		// add the cursor line.
		if (st.isSearchStart(step))
		{
			write("    -Pencocokan string dimulai-    ");
		}
		else if (st.isSearchEnd(step))
		{
			write("    -Pencocokan string berakhir-    ");
		}
		else if (st.isPatternMatched(step))
		{
			writeText(st, step);
			writePattern(st, step);
		}
		else if (st.isNewAttempt(step))
		{
			writeText(st, step);
			writePattern(st, step);
		}
		else if (st.isCharComp(step))
		{
			writeText(st, step);
			writePattern(st, step);
			writeCursor(st, step);
		}
		else
		{
			write("    -Error-    ");
		}
		write(bundle.getString("step.animation.footer"));
	}

	private void writeText(SearchTable st, int step)
		throws IOException
	{
		write("Teks     : ");
		int stepI = st.getStepI(step);
		int minTextBound = st.getStepI(step);
		int maxTextBound = st.getStepI(step) + 30;
		// The window starts at 0 while stepI is below 40, and otherwise 30 characters before
		// stepI. With a 200-character text, stepI 50 covers indices 20 to 79 and stepI 10 covers 0
		// to 39.
		if (stepI < 40)
			minTextBound = 0;
		else
			minTextBound = stepI - 30;

		// Near the end of the text the window runs to the text's length instead. A 60-character
		// text with stepI 30 gives 30 > 20, so the window covers 0 to 59.
		if (stepI > st.getText().length() - 40)
			maxTextBound = st.getText().length();
		else
			maxTextBound = stepI + 30;
		// prev char comps
		int[] temp = st.getPrevCharComp(step);
		// Boxed into a List so that contains can look up the pattern offsets compared in earlier
		// steps.
		List<Integer> prev = new ArrayList<Integer>(temp.length);
		for (Integer eachPrev : temp)
			prev.add(eachPrev);
		for (int i = minTextBound; i < maxTextBound; i++)
		{
			// ada di dalam window pattern
			if (i >= stepI && i < stepI + st.getPattern().length())
			{
				// Upper case marks characters inside the pattern window that are already matched
				// or compared; the rest print in lower case.
				if (st.isPatternMatched(step))
				{
					write(String.valueOf(st.getText().charAt(i)).toUpperCase());
				}
				else if (prev.contains(i - stepI))
				{
					write(String.valueOf(st.getText().charAt(i)).toUpperCase());
				}
				else
				{
					write(String.valueOf(st.getText().charAt(i)).toLowerCase());
				}
			}
			else
				write(String.valueOf(st.getText().charAt(i)).toLowerCase());
		}
		write("\n");
	}

	/**
	 * Uses the same indent width and window as writeText, then prints one underscore under text
	 * index stepI + stepJ, the position being compared.
	 */
	private void writeCursor(SearchTable st, int step)
		throws IOException
	{
		write("           ");
		int stepI = st.getStepI(step);
		int stepJ = st.getStepJ(step);
		int minTextBound = st.getStepI(step);
		int maxTextBound = st.getStepI(step) + 30;
		if (stepI < 40)
			minTextBound = 0;
		else
			minTextBound = stepI - 30;
		if (stepI > st.getText().length() - 40)
			maxTextBound = st.getText().length();
		else
			maxTextBound = stepI + 30;
		for (int i = minTextBound; i < maxTextBound; i++)
		{
			if (i == stepI + stepJ)
				write("_");
			else 
				write(" ");
		}
		write("\n");
	}

	/**
	 * Prints pattern character i - stepI beneath text index i and spaces elsewhere, with the same
	 * casing rule as writeText, so each pattern character sits under the text character it is
	 * aligned with.
	 */
	private void writePattern(SearchTable st, int step)
		throws IOException
	{
		write("Pattern  : ");
		int stepI = st.getStepI(step);
		int minTextBound = st.getStepI(step);
		int maxTextBound = st.getStepI(step) + 30;
		if (stepI < 40)
			minTextBound = 0;
		else
			minTextBound = stepI - 30;
		if (stepI > st.getText().length() - 40)
			maxTextBound = st.getText().length();
		else
			maxTextBound = stepI + 30;
		// prev char comps
		int[] temp = st.getPrevCharComp(step);
		List<Integer> prev = new ArrayList<Integer>(temp.length);
		for (Integer eachPrev : temp)
			prev.add(eachPrev);
		for (int i = minTextBound; i < maxTextBound; i++)
		{
			// ada di dalam window pattern
			if (i >= stepI && i < stepI + st.getPattern().length())
			{
				if (st.isPatternMatched(step))
				{
					write(String.valueOf(st.getPattern().charAt(i - stepI)).toUpperCase());
				}
				else if (prev.contains(i - stepI))
				{
					write(String.valueOf(st.getPattern().charAt(i - stepI)).toUpperCase());
				}
				else
				{
					write(String.valueOf(st.getPattern().charAt(i - stepI)).toLowerCase());
				}
			}
			else
				write(" ");
		}
		write("\n");
	}
}
