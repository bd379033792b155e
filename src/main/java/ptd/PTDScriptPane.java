/*
 * Edits a script in a colour-syntax pane and manages the gutter beside it. A LineNumberView shows
 * a current-line icon and breakpoint icons, and a press on the gutter toggles the breakpoint on
 * that line. Breakpoint icons are kept in MyBptPtrs and registered once with the view's icon
 * manager, and a cleared icon stays in the list for reuse. When MyDebug is set, each toggle is
 * also sent to the debug panel with the script's file, so MyScript must be set before toggling in
 * that case. Saving goes through saveFile when the file is known, and through PTDMain for Save As
 * and the modified-script prompt.
 */
package ptd;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import torlalio.SSI_ColorPane;

import zalvatix.LineIcon;
import zalvatix.LineNumberView;

public class PTDScriptPane extends SSI_ColorPane{
    private PTDScript MyScript;
    public PTDDebugPanel MyDebug;
    public LineNumberView MyLineNumView = new LineNumberView(this);
    public LineIcon MyLinePtr;
    public Vector <LineIcon> MyBptPtrs;
    
    private ImageIcon BptIcon;
    
    public class LineNumberMouseListener extends MouseAdapter {
        @Override
        public void mousePressed(MouseEvent e)
	{
            int iH = MyLineNumView.getLineHeight(1);
            int LineNum = (e.getPoint().y/iH)+1;

            toggleBreakpoint(LineNum);
            MyLineNumView.update();
            if (e.getButton() == MouseEvent.BUTTON3)
            {
            }
	}
        @Override
	public void mouseReleased(MouseEvent e)
	{
            if (e.isPopupTrigger())
            {
            }
	}
    }
    
    public PTDScriptPane()
    {
        MyScript = null;
        MyDebug = null;
        
		MyLinePtr = new LineIcon();
                ImageIcon curIcon = PTDImageLoader.getImageIcon(PTDImageLoader.IMG_CUR_LINE);
		// The current-line pointer starts on slot 0 with its image, and clearDebugPtr later resets
		// it with Set(-1, null).
		MyLinePtr.Set(0, curIcon.getImage());
        
        BptIcon = PTDImageLoader.getImageIcon(PTDImageLoader.IMG_BPT_LINE);
        
        MyBptPtrs = new Vector <> ();
        
        MyLineNumView.IconMgr.addIcon(MyLinePtr);
        MyLineNumView.addMouseListener(new LineNumberMouseListener());
        
        bTrackIndents = true;
    }
    
    public void setScript(PTDScript NewScript)
    {
        MyScript = NewScript;
    }
    public PTDScript getScript()
    {
        return MyScript;
    }
    
    public void scrollToLine(int Line)
    {
        Rectangle r;
        Point p;
        int sLine, eLine;
        int LineH = MyLineNumView.getLineHeight(Line);
        p = new Point(0, (Line-1) * LineH);
        sLine = MyLineNumView.firstVisibleLine;
        eLine = MyLineNumView.lastVisibleLine;
        
        if (Line <= sLine || Line > eLine)
        {
            r = new Rectangle(p.x, p.y-LineH, 1, 3*LineH);
            scrollRectToVisible(r);
        }
    }
    
    public void clearDebugPtr()
    {
		MyLinePtr.Set(-1, null);
        MyLineNumView.update();
    }
    
    /**
     * Scans the icons, and one already on LineNum is cleared, which removes the breakpoint.
     * Otherwise the breakpoint is added, reusing the last free slot (negative m_LineNum) seen in
     * the scan, or else appending a new icon with the breakpoint image.
     */
    public void toggleBreakpoint(int LineNum)
    {
	int sz = MyBptPtrs.size();
	int ctr = 0, EmptyInd = -1;
	
		for (ctr = 0; ctr < sz; ctr++)
		{
			LineIcon anIcon = MyBptPtrs.get(ctr);
			if (anIcon.m_LineNum == LineNum)
			{
				if (MyDebug != null)
				{
					// MyScript must be non-null here whenever MyDebug is set.
					MyDebug.removeBptCmd(LineNum, MyScript.myFile);
				}
				anIcon.Set(-1, null);
				MyLineNumView.repaint();
				return;
			}
			if (anIcon.m_LineNum < 0)
			{
				EmptyInd = ctr;
			}
		}
		if (MyDebug != null)
		{
			MyDebug.addBptCmd(LineNum, MyScript.myFile);
		}
		if (EmptyInd >= 0)
		{
			LineIcon anIcon = MyBptPtrs.get(EmptyInd);
			anIcon.Set(LineNum, null);
			MyLineNumView.repaint();
			return;
		}
		LineIcon anIcon = new LineIcon();
		anIcon.Set(LineNum, BptIcon.getImage());
		MyLineNumView.IconMgr.addIcon(anIcon);
		MyBptPtrs.add(anIcon);
		MyLineNumView.repaint();
    }
    
    /**
     * Toggles the breakpoint on the caret's line, and a non-positive line from lineFromPos is
     * ignored.
     */
    public void toggleBreakpoint()
    {
	int iPos = getCaretPosition();

		iPos = lineFromPos(iPos);

		if (iPos > 0)
        {
			toggleBreakpoint(iPos);
        }
    }
	
	public boolean closeMe()
	{
		return saveMeConfirm();
	}
	
	public boolean saveMe()
	{
	PTDScript SelScript = getScript();

		// A pane with no script gets an empty one; a script with no file yet goes through Save As.
		if (SelScript == null)
		{
			SelScript = new PTDScript();
			setScript(SelScript);
		}
		if (SelScript.myFile == null)
		{
			return PTDMain.performSaveAs(this);
		}
		
		// saveFile reports success as 1, and any other value is returned as false.
		if (this.saveFile(MyScript.myFile) == 1)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Returns whether the caller may go on: true when the script is unchanged or the user declines
	 * to save, false on Cancel, and the save result on Yes. closeMe passes this answer on.
	 */
	public boolean saveMeConfirm()
	{
		if (this.bChanged)
		{
		// "Untitled" names a pane that has no script, or a script with no name, in the prompt.
		String FileName = "Untitled";
		int iSel;
			if (MyScript != null)
			{
				if (MyScript.myName != null)
				{
					FileName = MyScript.myName;
				}
			}
			iSel = PTDMain.saveConfirm("The script '" + FileName + "' has been modified.  Do you want to save it?", "Script Modified");
			if (iSel == JOptionPane.CANCEL_OPTION)
			{
				return false;
			}
			if (iSel == JOptionPane.YES_OPTION)
			{
				return saveMe();
			}
			return true;
		}
		return true;
	}
}
