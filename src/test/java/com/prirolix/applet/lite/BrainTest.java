/*
 * Tests that write brain files with BrainFile, or read example/demo.jbc from BrainFile.main, and
 * open them through Brain. They check that links are sorted by type, that a file which cannot be
 * read gives a placeholder, which combinations of dir, name and format open accepts, and how each
 * find method matches.
 */
package com.prirolix.applet.lite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.DataOutputStream;

import org.junit.Test;

/** Reading a brain file, Brain.open's path rules and the find methods. */
public class BrainTest
{
	/**
	 * Exceptions from open pass straight out, so openPathRules can expect them from this helper.
	 */
	static Brain open(String dir, String name, int format) throws Exception
	{
		Brain brain = new Brain();
		brain.open(dir, name, format);
		return brain;
	}

	@Test
	public void readingSplitsLinksByType() throws Exception
	{
		String[][] thoughts = { { "A", "", "" }, { "B", "b.html", "x y" }, { "C", "", "" }, { "D", "", "" } };
		BrainFile.write("target/links.jbc", 2, thoughts,
			new int[][] { { 1, 2, BrainFile.CHILD }, { 2, 3, BrainFile.CHILD }, { 2, 4, BrainFile.JUMP } });
		// Active thought 2 is B, and BrainFile stores B's links as 2<<28|1, 1<<28|3 and 3<<28|4,
		// which Brain reads back as parent 1, child 3 and jump 4.
		Thought b = open(null, "file:target/links.jbc", Brain.T_NONE).getActiveThought();
		assertEquals("B", b.getName());
		assertEquals("x y", b.getKeywords());
		assertArrayEquals(new int[] { 1 }, b.parents());
		assertArrayEquals(new int[] { 3 }, b.children());
		assertArrayEquals(new int[] { 4 }, b.jumps());
	}

	@Test
	public void anUnreadableFileGivesOnePlaceholderThought() throws Exception
	{
		// Two thoughts promised, one written.
		DataOutputStream out = BrainFile.header("target/short.jbc", 1, 2);
		BrainFile.thought(out, 1, new String[] { "A", "a.html", "a" });
		BrainFile.linkRecord(out, 1, 0);
		out.close();
		out = BrainFile.header("target/negative.jbc", 1, 1);
		BrainFile.thought(out, 1, new String[] { "A", "a.html", "a" });
		BrainFile.linkRecord(out, 1, -1);
		out.close();

		String[] files = { "short", "negative", "missing" };
		for (int i = 0; i < files.length; i++)
		{
			// Either fault, and an absent file, still leaves a loaded brain of one placeholder
			// thought rather than an exception.
			Brain brain = open("file:target", files[i], Brain.T_JBC);
			assertTrue(brain.isLoaded());
			assertEquals(1, brain.getThoughtCount());
			assertEquals("Brain File Missing", brain.getActiveThought().getName());
			assertEquals("", brain.getActiveThought().getKeywords());
		}
	}

	@Test
	public void openPathRules() throws Exception
	{
		// With T_NONE the extension in the name picks the format, matched regardless of case; with
		// T_JBC a dir ending in a slash is joined to the bare name.
		assertEquals(16, open(null, "file:example/demo.JBC", Brain.T_NONE).getThoughtCount());
		assertEquals(16, open("file:example/", "demo", Brain.T_JBC).getThoughtCount());
		String[][] wrong = { { null, null }, { null, "demo.jbc" }, { null, "file:example/demo.txt" },
			{ null, "file:example/demo" }, { "file:example", "demo" } };
		for (int i = 0; i < wrong.length; i++)
		{
			try
			{
				// fail throws an AssertionError, which is not an Exception, so it escapes the
				// empty catch and any combination that opens fails the test.
				open(wrong[i][0], wrong[i][1], Brain.T_JBR);
				fail(wrong[i][1]);
			}
			catch (Exception e)
			{
			}
		}
	}

	@Test
	public void findersMatch() throws Exception
	{
		Brain brain = open(null, "file:example/demo.jbc", Brain.T_JBC);
		// Names match whole and regardless of case, as do prefixes, substrings, keywords as whole
		// words, and locations; "" finds nothing, although Careers has an empty location.
		assertEquals(3, brain.findName("PRODUCTS").getNumber());
		assertNull(brain.findName("Product"));
		assertEquals(10, brain.findThoughtStartingWith("site").getNumber());
		assertNull(brain.findThoughtStartingWith("ite"));
		assertEquals(12, brain.findThoughtContaining("FORUM").getNumber());
		assertNull(brain.findThoughtContaining("Support Forums"));
		assertEquals(3, brain.findKeywords("SHOP").getNumber());
		assertEquals(2, brain.findKeywords("company").getNumber());
		assertNull(brain.findKeywords("sho"));
		assertEquals(3, brain.findLocation("PRODUCTS.HTML").getNumber());
		assertNull(brain.findLocation("nowhere.html"));
		assertNull(brain.findName(""));
		assertNull(brain.findThoughtStartingWith(""));
		assertNull(brain.findThoughtContaining(""));
		assertNull(brain.findKeywords(""));
		assertNull(brain.findLocation(""));
	}
}
