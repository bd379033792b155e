package zalvatix;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * The gutter of a text pane: its line numbers, and beside them the images IconMgr holds for each
 * line.
 */
public class LineNumberView extends JComponent
{
	private static final int ICON_WIDTH = 16;
	private static final int MARGIN = 4;

	public LineIconManager IconMgr = new LineIconManager();
	/**
	 * The first and last line in view, as of the last paint.
	 */
	public int firstVisibleLine = 0;
	public int lastVisibleLine = 0;

	private JTextComponent myText;

	public LineNumberView(JTextComponent InText)
	{
		myText = InText;
		setFont(InText.getFont());
		setBackground(new Color(230, 230, 230));
		setOpaque(true);
		myText.getDocument().addDocumentListener(new DocumentListener()
		{
			public void insertUpdate(DocumentEvent e) { update(); }
			public void removeUpdate(DocumentEvent e) { update(); }
			public void changedUpdate(DocumentEvent e) { }
		});
	}

	/**
	 * Every line of the pane has the same height; Line is accepted for the callers' sake.
	 */
	public int getLineHeight(int Line)
	{
		return Math.max(1, myText.getFontMetrics(myText.getFont()).getHeight());
	}

	private int getLineCount()
	{
		return myText.getDocument().getDefaultRootElement().getElementCount();
	}

	/**
	 * Lays out and repaints after the text or the markers changed.
	 */
	public void update()
	{
		revalidate();
		repaint();
	}

	public Dimension getPreferredSize()
	{
		FontMetrics fm = getFontMetrics(getFont());
		int Width = ICON_WIDTH + 2 * MARGIN + fm.stringWidth(Integer.toString(getLineCount()));
		int Height = Math.max(myText.getPreferredSize().height, getLineCount() * getLineHeight(1));
		return new Dimension(Width, Height);
	}

	protected void paintComponent(Graphics g)
	{
		Rectangle Clip = g.getClipBounds();
		g.setColor(getBackground());
		g.fillRect(Clip.x, Clip.y, Clip.width, Clip.height);

		int LineH = getLineHeight(1);
		int Top = myText.getInsets().top;
		Rectangle View = myText.getVisibleRect();
		firstVisibleLine = View.y / LineH + 1;
		lastVisibleLine = (View.y + View.height) / LineH;

		FontMetrics fm = g.getFontMetrics(getFont());
		int Count = getLineCount();
		int First = Math.max(1, Clip.y / LineH);
		int Last = Math.min(Count, (Clip.y + Clip.height) / LineH + 1);
		g.setColor(Color.GRAY);
		for (int Line = First; Line <= Last; Line++)
		{
			int y = Top + (Line - 1) * LineH;
			String s = Integer.toString(Line);
			g.drawString(s, getWidth() - MARGIN - fm.stringWidth(s), y + fm.getAscent());
			for (int i = 0; i < IconMgr.LineIcons.size(); i++)
			{
				if (IconMgr.LineIcons.get(i).m_LineNum == Line)
				{
					Image anImage = IconMgr.getImage(Line, i);
					if (anImage != null) g.drawImage(anImage, MARGIN / 2, y, ICON_WIDTH, LineH, this);
				}
			}
		}
	}
}
