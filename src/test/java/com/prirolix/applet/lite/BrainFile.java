package com.prirolix.applet.lite;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Writes .jbc brain files for the tests, in the layout BrainStoreURL reads. Its main wrote
 * example/demo.jbc.
 */
class BrainFile
{
	static final int CHILD = 1;
	static final int JUMP = 3;

	/**
	 * thoughts[i] = {name, location, meta} is thought i+1. Each link {from, to, CHILD or JUMP} is
	 * written for from, and for to as its parent or jump.
	 */
	static void write(String path, int active, String[][] thoughts, int[][] links) throws IOException
	{
		DataOutputStream out = header(path, active, thoughts.length);
		for (int id = 1; id <= thoughts.length; id++)
		{
			thought(out, id, thoughts[id - 1]);
			Vector relates = new Vector();
			for (int i = 0; i < links.length; i++)
			{
				if (links[i][0] == id)
					relates.addElement(new Integer(links[i][2] << 28 | links[i][1]));
				if (links[i][1] == id)
					relates.addElement(new Integer((links[i][2] == CHILD ? 2 : JUMP) << 28 | links[i][0]));
			}
			linkRecord(out, id, relates.size());
			for (int i = 0; i < relates.size(); i++)
				out.writeInt(((Integer)relates.elementAt(i)).intValue());
		}
		out.close();
	}

	/** Opens the file and writes the 512 skipped bytes and the brain record. */
	static DataOutputStream header(String path, int active, int count) throws IOException
	{
		DataOutputStream out = new DataOutputStream(new FileOutputStream(path));
		out.write(new byte[512]);
		out.writeInt(1);
		out.writeInt(active);
		out.writeInt(count);
		out.writeInt(count);
		out.writeUTF("brain");
		for (int i = 0; i < URLBrainData.MAX_PINS; i++)
			out.writeInt(0);
		out.writeInt(512);
		return out;
	}

	static void thought(DataOutputStream out, int id, String[] thought) throws IOException
	{
		out.writeInt(id);
		out.writeInt(0);
		out.writeInt(URLThoughtData.T_URL);
		out.writeInt(0);
		out.writeUTF(thought[0]);
		out.writeUTF(thought[1]);
		out.writeUTF(thought[2]);
	}

	/** Writes the start of a link record: the thought, its sequence and the link count. */
	static void linkRecord(DataOutputStream out, int id, int count) throws IOException
	{
		out.writeInt(id);
		out.writeInt(0);
		out.writeInt(count);
	}

	public static void main(String[] args) throws IOException
	{
		String[][] thoughts = {
			{ "Home", "index.html", "home start" },
			{ "Company", "about.html", "about company" },
			{ "Products", "products.html", "catalog shop" },
			{ "Services", "services.html", "services support" },
			{ "Contact", "mailto:info@example.com", "contact mail" },
			{ "Blog", "http://blog.example.com/", "blog" },
			{ "Partners", "https://partners.example.org/", "partners" },
			{ "Careers", "", "jobs careers" },
			{ "News", "news.html", "news press" },
			{ "Site Map", "sitemap.html", "map index" },
			{ "Downloads", "downloads.html", "files" },
			{ "Support Forum", "http://forum.example.com/", "forum help" },
			{ "FAQ", "faq.html", "faq questions" },
			{ "Privacy Policy", "privacy.html", "privacy legal" },
			{ "Terms of Use", "terms.html", "terms legal" },
			{ "Press Kit", "press.html", "press media" },
		};
		Vector links = new Vector();
		int[][] tree = { {2, 1}, {2, 8}, {2, 9}, {1, 3}, {1, 4}, {1, 5}, {1, 6}, {3, 11}, {4, 12}, {4, 13} };
		for (int i = 0; i < tree.length; i++)
			links.addElement(new int[] { tree[i][0], tree[i][1], CHILD });
		links.addElement(new int[] { 1, 7, JUMP });
		// Site Map jumps to every other thought: fifteen, more than its zone holds.
		for (int id = 1; id <= thoughts.length; id++)
			if (id != 10)
				links.addElement(new int[] { 10, id, JUMP });
		int[][] all = new int[links.size()][];
		links.copyInto(all);
		write("example/demo.jbc", 1, thoughts, all);
	}
}
