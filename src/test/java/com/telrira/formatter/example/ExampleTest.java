/*
 * Runs the Example program's main on the style and reference files under examples/, captures what
 * it prints, and checks the citation lines and the last line, which holds the whole reference
 * list.
 */
package com.telrira.formatter.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The README's example commands on the examples/ files.
 */
public class ExampleTest {

	/**
	 * Returns the lines Example.main printed for these arguments. System.out is swapped for a
	 * UTF-8 stream over a buffer and restored in the finally block, so a failing main does not
	 * leave standard output redirected for the tests that follow.
	 */
	private static String[] run(String... args) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true, "UTF-8"));
		try {
			Example.main(args);
		} finally {
			System.setOut(out);
		}
		// Splitting on an optional carriage return keeps the line indexes the same whether the
		// output ends its lines with \n or \r\n.
		return bytes.toString("UTF-8").split("\\r?\\n");
	}

	@Test
	public void authorDateExample() throws Exception {
		// After the two file paths, each argument becomes one printed citation line. Reference 9
		// is not found in references.xml, so its citation prints the error text.
		String[] lines = run("examples/author-date.json", "examples/references.xml", "1", "2,3", "4", "5,1", "9");
		assertEquals("Citation 1: (Smith, 2001a)", lines[0]);
		assertEquals("Citation 2: (Adams et al., 1999; Smith, 2001b)", lines[1]);
		assertEquals("Citation 3: (An online guide to mice, 2010)", lines[2]);
		assertEquals("Citation 4: (Smith, 2005; Smith, 2001a)", lines[3]);
		assertEquals("Citation 5: (RW.ERROR - No reference found)", lines[4]);
		assertTrue(lines[5], lines[5].startsWith("<div style=\"text-align: center; line-height: 2;\">References</div>"
				+ "<div style=\"line-height: 2; padding-left: 2em; text-indent: -2em;\">An online guide to mice (2010)."
				+ " Retrieved from http://localhost/mice</div>"));
		assertTrue(lines[5], lines[5].endsWith(">Smith, J. (2001b). <i>Dogs & cats. </i>London: Acme Press.</div>"));
	}

	@Test
	public void numberedFootnoteExample() throws Exception {
		// The four references cited first come out as the range [1-4]. lines[1], the first
		// footnote, is not checked.
		String[] lines = run("examples/numbered-footnotes.xml", "examples/references.xml", "3,1,2,5", "fn:1", "fn:1",
				"fn:4", "9");
		assertEquals("Citation 1: [1-4]", lines[0]);
		// The third citation repeats the footnote before it, so it prints Ibid. with the pages in
		// the short 123-8 form.
		assertEquals("Citation 3: <div style=\"line-height: 1;\"><i>Ibid.</i>, 123-8</div>", lines[2]);
		assertEquals("Citation 4: <div style=\"line-height: 1;\"><i>An online guide to mice</i> (2010)</div>", lines[3]);
		assertEquals("Citation 5: [RW.ERROR - No reference found]", lines[4]);
		assertTrue(lines[5], lines[5].startsWith("<div style=\"line-height: 1.5;\">1. Adams, Anne Marie, B. Brown,"
				+ " C. Clark, and D. Davis. Birds of the North."));
		assertTrue(lines[5], lines[5].endsWith(">5. An Online Guide to Mice. 2010</div>"));
	}
}
