/*
 * Overrides DefaultHighlighter with empty bodies, so highlighting does nothing. The constructor
 * ignores its document, addHighlight adds nothing and returns null as its tag, and paint and
 * changeHighlight draw or change nothing.
 */
package torlalio;

import java.awt.Graphics;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Document;
import javax.swing.text.Highlighter;

public class SSI_ColorHighlighter extends DefaultHighlighter
{
	public SSI_ColorHighlighter(Document InDoc)
	{
	}
    
    public Object addHighlight(int start, int end, Highlighter.HighlightPainter painter)
    throws BadLocationException
    {
    	return null;
    }
    
    public void paint (Graphics g)
    {
    	
    }
    
    public void changeHighlight(Object tag, int p0, int p1)
    {
    	
    }
}
