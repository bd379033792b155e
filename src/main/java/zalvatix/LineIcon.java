/*
 * Pairs a line number with an image; Set always updates the line but keeps the current image when
 * given null.
 */
package zalvatix;

import java.awt.Image;

public class LineIcon
{
	public int m_LineNum;
	public Image m_Image;
	
	public LineIcon()
	{
		m_LineNum = 0;
		m_Image = null;
	}
	
	public LineIcon( int LineNum, Image newImage )
	{
		Set( LineNum, newImage );
	}
	
	public void Set( int LineNum, Image newImage )
	{
		m_LineNum = LineNum;
		if ( newImage != null ) m_Image = newImage;
	}
}
