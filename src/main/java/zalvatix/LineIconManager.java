/*
 * Keeps line icons in insertion order and looks them up by line number.
 */
package zalvatix;

import java.awt.Image;
import java.util.Vector;

public class LineIconManager
{
	Vector<LineIcon> LineIcons = new Vector<LineIcon>();
	
	public Image getImage( int LineNumber, int Index )
	{
		int ctr;
		int sz = LineIcons.size();
		
		if ( Index >= sz ) return( null );
		if ( Index < 0 ) return( null );

		// Returns the first match at or after Index, so a larger Index reaches later icons on the
		// same line; an Index outside the list gives null.
		for( ctr=Index; ctr < sz; ctr++ )
		{
			LineIcon anIcon = LineIcons.get( ctr );
			if ( anIcon.m_LineNum == LineNumber ) 
			{
				Index = ctr;
				return( anIcon.m_Image );
			}
		}
			
		return null;
	}
	
	public int addIcon( LineIcon newIcon )
	{
		if ( newIcon == null ) return( 0 );
		LineIcons.add( newIcon );
		return( LineIcons.size() - 1 );
	}
	
	public int deleteImage( LineIcon inIcon )
	{
		if (inIcon == null ) return( 0 );
		// LineIcon does not override equals, so only that same object is removed.
		if (LineIcons.remove(inIcon)) return( 1 );
		else return( 0 );
	}
}
