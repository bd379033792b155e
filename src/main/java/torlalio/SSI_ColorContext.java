/*
 * Draws syntax-colored text for a Swing text component. As a ViewFactory, create gives each
 * element an SSI_ColorView, a PlainView whose drawUnselectedText splits the text it is given with
 * one regular expression of type words, keywords, double quote and '#', and paints each piece in
 * its color. The inside-a-string and inside-a-comment state is rebuilt on every call by scanning
 * the line from its start up to the run, and it is held only in local variables.
 */
package torlalio;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Shape;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.event.DocumentEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.PlainView;
import javax.swing.text.Segment;
import javax.swing.text.StyleContext;
import javax.swing.text.Utilities;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * Provides a custom view factory for SSI syntax coloring.
 *
 */

public class SSI_ColorContext extends StyleContext implements ViewFactory
{
	/**
	 * Alternation of type words. It is joined into the expression in drawUnselectedText and also
	 * searched with indexOf to pick the data-type color; being static and not final, a change here
	 * affects every view.
	 */
	public static String DataTypePattern = "int|string|real|bool|void|window|regkey|bitmap|exception|file|options";
	
    public View create(Element elem)
    {
    	
        // Each element gets its own new view.
        return new SSI_ColorView(elem);
    }
    
    /**
     * Custom view that draws the text with syntax coloring.
     *
     */
    
    class SSI_ColorView extends PlainView
    {
        SSI_ColorView(Element elem)
        {
            super(elem);
        }
        
        public void paint (Graphics g, Shape a)
        {
            super.paint (g, a);
        }
        
        public void changedUpdate (DocumentEvent changes, Shape a, ViewFactory f)
        {
            super.changedUpdate (changes, a, f);
            // Repaint the whole container after a change
            Container c = getContainer();
            // Because drawUnselectedText rebuilds its state from the start of the line, an edit
            // can recolor later text on that line.
            if (c!=null) c.repaint();
        }

        protected int drawSelectedText (Graphics g, int x, int y, int start, int end)
                throws BadLocationException
        {
            // Delegates to PlainView, so selected text is drawn without syntax colors.
            return super.drawSelectedText (g, x, y, start, end);
        }
        
        /**
         * Returns the offset just after the last newline before p, or 0 when there is none; e.g.
         * for "ab\ncd" and p 4, lastIndexOf gives 2 and the result is 3.
         */
        protected int getLineStart(int p) throws BadLocationException
        {
        	Document doc = getDocument();
  
        	int LineStart=0;
        	
        	String sTemp;
        	sTemp = doc.getText(0, p); 
        	LineStart = sTemp.lastIndexOf("\n");
        	LineStart++;
        	if (LineStart<0) LineStart=0;
        
        	return LineStart;
        }
        
        /**
         * Searches from p to the end of the document; e.g. for "ab\ncd" and p 0 the newline is at
         * 2 and the result is 1, and with no newline the result is the document length.
         */
        protected int getLineEnd(int p) throws BadLocationException
        {
        	Document doc = getDocument();
  
        	int LineEnd;
        	int iEnd;
        	
        	String sTemp;
        	
        	iEnd = doc.getLength() - p;
        	
        	sTemp = doc.getText(p, iEnd); 
        	LineEnd = sTemp.indexOf("\n");
        	if (LineEnd<0) LineEnd=doc.getLength();
        	else LineEnd=LineEnd - 1 + p;
        
        	return LineEnd;
        }
        
        /**
         * Draws [start, end) piece by piece, left to right, because drawTabbedText advances x for
         * each piece; returns the x after the last piece.
         */
        protected int drawUnselectedText (Graphics g, int x, int y, int start, int end)
                throws BadLocationException
        {
            Document doc = getDocument();
            Segment text = getLineBuffer();
            
            Color CommentColor = new Color(60, 160, 60);
            Color DataTypeColor = Color.BLUE;
            Color KeywordColor = new Color(230, 0, 0);
            Color StringColor = new Color(175, 0, 175);
            Color TextColor = Color.BLACK;
        	            
            int sPos;
            int ePos;
            int LastEnd = 0;
            String BackSlash = "\\";
            String sPre = "";
            String sPre2 = "";
            String sPost = "";
            // Only ASCII letters and underscore count as word characters, so a digit next to a
            // match does not exclude it.
            String Exclusions = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_";
            
            String KeywordPattern = "include|use|function|define|dll|return|if|for|while|else|true|false|try|catch|clear|unload|package|exit";
            String QuotePattern = "\"";
            String CommentPattern = "#";
            
            // There are no word boundaries, so "print" yields a match of "int"; the neighbor check
            // below paints such a match as plain text.
            String TotalPattern = SSI_ColorContext.DataTypePattern + "|" + KeywordPattern  + "|" + QuotePattern + "|" + CommentPattern;
            
            int iExcl;
            int qCtr = 0;
            int LineStart;
            int j;
            
            boolean bInQuotes = false;
            boolean bInComment = false;
            
            String sNL = "\n";
            
            String sTemp;
            
            sTemp = doc.getText(0, start);          // Get the text before start
            
            LineStart = sTemp.lastIndexOf(sNL);
            
            LineStart++;
            
            if (LineStart<0) LineStart=0;
            
            // The line prefix runs from just after the last newline before start up to start; e.g.
            // for "ab\ncd" with start 4 it is "c".
            sTemp = doc.getText(LineStart, start - LineStart);
            
            // A comment earlier on this line (with no quotes) colors the rest as comment
            j = sTemp.indexOf(CommentPattern, 0);
            
            if ( sTemp.indexOf(QuotePattern, 0)<0 && j>=0 ) bInComment=true;
            
            // Quotes and a comment earlier on this line set the starting state, counted as the
            // loop below counts them
            for (int q = 0; q < sTemp.length(); q++)
            {
            	// A quote counts when outside a string, when not preceded by a backslash, or when
            	// preceded by two backslashes; startsWith with a negative offset returns false, so
            	// a quote at q 0 or 1 counts.
            	if (sTemp.charAt(q) == '"' && (qCtr % 2 == 0 || !sTemp.startsWith(BackSlash, q - 1) || sTemp.startsWith(BackSlash, q - 2))) qCtr++;
            	bInQuotes = qCtr % 2 > 0 && !bInComment;
            	if (sTemp.charAt(q) == '#' && !bInQuotes) bInComment = true;
            }
            
            // Match offsets are relative to start, so every document read below adds start.
            Matcher matcher = Pattern.compile(TotalPattern).matcher(doc.getText(start,end - start));
            
            while (matcher.find())
            {
            	sPos = matcher.start();
            	ePos = matcher.end();
            	iExcl = 0;
                

                // The gap before this match takes the color left by the previous match.
                if (bInQuotes) g.setColor(StringColor); else g.setColor(TextColor);
                
                if (bInComment) g.setColor(CommentColor);
                
                doc.getText(LastEnd + start, sPos - LastEnd, text);
            	x = Utilities.drawTabbedText(text, x, y, g, this, LastEnd + start);          	
            	
                // The characters before and after the match are read from the document, so they
                // may lie outside the run; each is empty at a document edge.
                if (sPos + start-1 >= 0)
                {
                	doc.getText(sPos + start -1, 1, text);
                	sPre = (text.toString());
                }
                else sPre="";

                if (sPos + start-2 >= 0)
                {
                	doc.getText(sPos + start -2, 1, text);
                	sPre2 = (text.toString());
                }
                else sPre2="";
                
                if (ePos + start+ 1 <= doc.getLength()) 
                {
                	doc.getText(ePos + start, 1, text);
                	sPost = (text.toString());
                }
                else sPost="";
                
                doc.getText(sPos + start, ePos - sPos, text);
                
                // A letter or underscore next to the match means it is part of a longer word
                
                if ( Exclusions.indexOf(sPre)>=0 && sPre.length()>0) iExcl = 1;
                // indexOf of an empty string returns 0, which is why each test also needs a
                // non-empty neighbor.
                if ( Exclusions.indexOf(sPost)>=0 && sPost.length()>0) iExcl = 1;
                
                // Inside a string, a quote after a backslash counts only if a second backslash
                // precedes it; e.g. in "a\"b the inner quote leaves the string open.
                if ( QuotePattern.indexOf(text.toString()) >= 0 )
                {
                	if (sPre.indexOf(BackSlash) == 0 &&  qCtr % 2 >0) // possibly escaped
                	{
                		if (sPre2.indexOf(BackSlash) == 0) {
                			qCtr++; // the backslash itself is escaped, so count the quote
                		}
                	}
                	else
                		qCtr++;
                }
                if ( qCtr % 2 >0 && !bInComment) bInQuotes = true; else bInQuotes = false;
                
                // bInComment is never cleared here, so everything after a '#' outside a string
                // stays comment-colored to the end of the run.
                if (CommentPattern.indexOf(text.toString()) >= 0 && !bInQuotes) bInComment = true;

                // Each later check overrides the earlier ones, and comment color wins. The indexOf
                // calls are substring tests against the pattern strings, which works because each
                // match is a whole alternative.
                if (iExcl >0) {
                	g.setColor(TextColor);
                }
                else if ( SSI_ColorContext.DataTypePattern.indexOf(text.toString()) >= 0 ) {
                	g.setColor(DataTypeColor);
                }
                else if ( KeywordPattern.indexOf(text.toString()) >= 0 ) {
                	g.setColor(KeywordColor);
                }
                
                if (QuotePattern.indexOf(text.toString()) >= 0) g.setColor(StringColor);
                
                if (bInQuotes) {
                	g.setColor(StringColor);
                }
                
                if (bInComment) {
                	g.setColor(CommentColor);
                }
                
                x = Utilities.drawTabbedText(text, x, y, g, this, sPos + start);
                
                LastEnd = ePos;
            }
            
            // The tail after the last match, or the whole run if nothing matched, takes the final
            // state's color.
            g.setColor(TextColor);
            
            if (bInQuotes) {
            	g.setColor(StringColor);
            }
            
            if (bInComment) {
            	g.setColor(CommentColor);
            }
            
            int s,e;
        	
            s = LastEnd + start;
            e = end - s;
           
        	doc.getText(s, e, text);
        	x = Utilities.drawTabbedText(text, x, y, g, this, LastEnd + start);
            
            return x;
        } // drawUnselectedText
    }
    
}
