/*
 * Holds a template file's text as one string and finds tags in it by offset.
 */
package ptd;

import java.io.DataInputStream;
import java.io.FileInputStream;

public class PTDTemplateDisplay {
	public String m_Template;

	public PTDTemplateDisplay()
	{
		m_Template = "";
	}

	public int Read(String FileName)
	{
	DataInputStream in;

		try (FileInputStream fstream = new FileInputStream(FileName))
		{
			in = new DataInputStream(fstream);
			while (in.available() != 0)
			{
				// Lines are appended without separators, and repeated reads add to any text
				// already held. On a read error the text read so far is kept and its length
				// returned.
				m_Template += in.readLine();
			}
		}
		catch (Exception e)
		{
			System.err.println ("File input error");
		}

		return m_Template.length();
	}

	public String getSection(int index)
	{
		return "";
	}

	public int getTagOffset(String sTag)
	{
		// Returns -1 when the tag is absent.
		return m_Template.indexOf(sTag);
	}
}
