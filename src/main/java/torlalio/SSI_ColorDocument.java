/*
 * A PlainDocument backed by a GapContent with initial room for 1024 characters. createScanner
 * returns a Scanner over a copy of the whole text, and SSI_ScannerWrapper only stores a given
 * Scanner.
 */
package torlalio;

import java.util.Scanner;

import javax.swing.text.BadLocationException;
import javax.swing.text.GapContent;
import javax.swing.text.PlainDocument;

/**
 * The document described in the ssi colorizer
 *
 */
public class SSI_ColorDocument extends PlainDocument
{
    public SSI_ColorDocument()
    {
        super(new GapContent(1024));
    }
    
    public Scanner createScanner()
    {
        Scanner s;
        
        try 
        {
        	s = new Scanner(getText(0, getLength()));
        }
        catch (BadLocationException e)
        {
            // The range is the document's own extent, yet callers must still handle null.
            s = null;
        }
        
        return s;
    }
   
    public class SSI_ScannerWrapper
    {
    	Scanner myScanner;
    	int p0;
    	int p1;
    	int pos;
    	
    	SSI_ScannerWrapper(Scanner inScanner)
    	{
    		myScanner = inScanner;
    	}
    }

}
