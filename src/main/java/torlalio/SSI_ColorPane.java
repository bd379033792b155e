package torlalio;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JEditorPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.undo.UndoManager;

import ptd.PTDDisplay;

/**
 * Editor pane with SSI syntax coloring. It edits a script file, or, when bPassive is set, shows
 * the output of a run and takes the lines typed for it.
 */
public class SSI_ColorPane extends JEditorPane implements PTDDisplay, Printable
{
	/**
	 * Set by edits, cleared by loadFile and saveFile. A passive pane is never changed.
	 */
	public boolean bChanged = false;
	/**
	 * The pane shows output rather than a file.
	 */
	public boolean bPassive = false;
	/**
	 * Enter starts the new line with the indentation of the line before it.
	 */
	public boolean bTrackIndents = false;
	/**
	 * While set, Enter hands the typed line to the reader: bInputAvailable is set.
	 */
	public boolean bCanGetInput = false;
	public boolean bInputAvailable = false;
	/**
	 * The title printed at the top of each page.
	 */
	public String PrintName = "";

	public Action ua;
	public Action ra;

	private UndoManager Undo = new UndoManager();
	/**
	 * Offset of the end of the last output; typed input starts here.
	 */
	private int EndOfOutput = 0;

	private static final Color ErrorColor = new Color(255, 200, 200);
	private static final Color WarningColor = new Color(255, 240, 170);
	private static final Color FailureColor = new Color(220, 200, 255);

	public SSI_ColorPane()
	{
		setEditorKit(new SSI_ColorKit());
		setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));

		getDocument().addUndoableEditListener(Undo);
		getDocument().addDocumentListener(new DocumentListener()
		{
			public void insertUpdate(DocumentEvent e) { setChanged(); }
			public void removeUpdate(DocumentEvent e) { setChanged(); }
			public void changedUpdate(DocumentEvent e) { }
		});

		ua = new AbstractAction("Undo")
		{
			public void actionPerformed(ActionEvent e)
			{
				if (Undo.canUndo()) Undo.undo();
			}
		};
		ra = new AbstractAction("Redo")
		{
			public void actionPerformed(ActionEvent e)
			{
				if (Undo.canRedo()) Undo.redo();
			}
		};

		addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				if (e.getKeyCode() == KeyEvent.VK_ENTER && e.getModifiersEx() == 0)
				{
					e.consume();
					enterPressed();
				}
			}
		});

		// The declaration and function trees drag their names as plain unicode text.
		setDropTarget(new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE, new DropTargetAdapter()
		{
			public void drop(DropTargetDropEvent e)
			{
				try
				{
					e.acceptDrop(DnDConstants.ACTION_COPY);
					java.io.Reader In = DataFlavor.getTextPlainUnicodeFlavor().getReaderForText(e.getTransferable());
					StringBuilder Data = new StringBuilder();
					for (int c; (c = In.read()) >= 0; ) Data.append((char)c);
					getDocument().insertString(viewToModel2D(e.getLocation()), Data.toString(), null);
					e.dropComplete(true);
				}
				catch (Exception ex)
				{
					e.dropComplete(false);
				}
			}
		}));
	}

	private void setChanged()
	{
		if (!bPassive) bChanged = true;
	}

	private void enterPressed()
	{
		Document doc = getDocument();
		try
		{
			if (bPassive)
			{
				// Typed input always goes at the end, after the last output.
				doc.insertString(doc.getLength(), "\n", null);
				setCaretPosition(doc.getLength());
				if (bCanGetInput) bInputAvailable = true;
				return;
			}
			String Indent = "";
			if (bTrackIndents)
			{
				Element Line = doc.getDefaultRootElement().getElement(lineFromPos(getCaretPosition()) - 1);
				String s = doc.getText(Line.getStartOffset(), getCaretPosition() - Line.getStartOffset());
				int i = 0;
				while (i < s.length() && (s.charAt(i) == ' ' || s.charAt(i) == '\t')) i++;
				Indent = s.substring(0, i);
			}
			replaceSelection("\n" + Indent);
		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * @return 1 when the file was read, 0 otherwise
	 */
	public int loadFile(String FileName)
	{
		try
		{
			setText(new String(Files.readAllBytes(new File(FileName).toPath())));
		}
		catch (Exception e)
		{
			return 0;
		}
		Undo.discardAllEdits();
		setCaretPosition(0);
		bChanged = false;
		return 1;
	}

	/**
	 * @return 1 when the file was written, 0 otherwise
	 */
	public int saveFile(String FileName)
	{
		try
		{
			Files.write(new File(FileName).toPath(), getText().getBytes());
		}
		catch (Exception e)
		{
			return 0;
		}
		bChanged = false;
		return 1;
	}

	/**
	 * The 1-based line that holds the offset.
	 */
	public int lineFromPos(int Offset)
	{
		return getDocument().getDefaultRootElement().getElementIndex(Offset) + 1;
	}

	/**
	 * Selects the first match at or after From and returns its start, or -1 when there is none.
	 */
	public int SearchNext(int From, String Text, boolean bCaseSensitive)
	{
		String s = getText();
		if (!bCaseSensitive)
		{
			s = s.toLowerCase();
			Text = Text.toLowerCase();
		}
		if (Text.length() == 0) return -1;
		int i = s.indexOf(Text, Math.max(From, 0));
		if (i >= 0)
		{
			select(i, i + Text.length());
			getCaret().setSelectionVisible(true);
		}
		return i;
	}

	/**
	 * Replaces the match that SearchNext selected at Start.
	 */
	public void ReplaceSel(int Start, String Text)
	{
		if (getSelectionStart() == Start) replaceSelection(Text);
	}

	/**
	 * Appends text at the end.
	 */
	public void addText(String Text)
	{
		append(Text, null);
	}

	private int append(String Text, Color Mark)
	{
		Document doc = getDocument();
		try
		{
			int Start = doc.getLength();
			doc.insertString(Start, Text, null);
			if (Mark != null)
			{
				getHighlighter().addHighlight(Start, doc.getLength(), new DefaultHighlighter.DefaultHighlightPainter(Mark));
			}
			EndOfOutput = doc.getLength();
			setCaretPosition(EndOfOutput);
		}
		catch (Exception e)
		{
		}
		return 1;
	}

	/**
	 * The text typed after the last output, up to the newline.
	 */
	public String getInput()
	{
		Document doc = getDocument();
		String s = "";
		try
		{
			s = doc.getText(EndOfOutput, doc.getLength() - EndOfOutput);
		}
		catch (Exception e)
		{
		}
		int i = s.indexOf('\n');
		if (i >= 0) s = s.substring(0, i);
		EndOfOutput = Math.min(EndOfOutput + s.length() + 1, doc.getLength());
		bInputAvailable = false;
		return s;
	}

	@Override
	public void setText(String t)
	{
		super.setText(t);
		getHighlighter().removeAllHighlights();
		EndOfOutput = getDocument().getLength();
	}

	public int display(String Output)
	{
		return append(Output, null);
	}

	public int displayFormatted(String Output)
	{
		return append(Output, null);
	}

	public int displayError(String Output)
	{
		return append(Output, ErrorColor);
	}

	public int displayWarning(String Output)
	{
		return append(Output, WarningColor);
	}

	public int displayFailure(String Output)
	{
		return append(Output, FailureColor);
	}

	public int displayDebug(String Output)
	{
		return append(Output, null);
	}

	public int startSuite(String Name) { return 0; }
	public int startTestcase(String Name) { return 0; }
	public int startScript(String Name) { return 0; }
	public int stopSuite() { return 0; }
	public int stopTestcase() { return 0; }
	public int stopScript() { return 0; }
	public int startProcessor(int ExecE_Type, String ImplName) { return 0; }
	public int stopProcessor() { return 0; }

	/**
	 * Prints the text page by page under PrintName.
	 */
	public int print(Graphics g, PageFormat pf, int pageIndex)
	{
		g.setFont(getFont());
		FontMetrics fm = g.getFontMetrics();
		int LineH = fm.getHeight();
		int LinesPerPage = Math.max(1, (int)(pf.getImageableHeight() / LineH) - 2);
		String[] Lines = getText().split("\n", -1);

		if (pageIndex * LinesPerPage >= Lines.length) return NO_SUCH_PAGE;

		int x = (int)pf.getImageableX();
		int y = (int)pf.getImageableY() + fm.getAscent();
		g.drawString(PrintName + " - " + (pageIndex + 1), x, y);
		y += 2 * LineH;
		for (int i = pageIndex * LinesPerPage; i < Lines.length && i < (pageIndex + 1) * LinesPerPage; i++)
		{
			g.drawString(Lines[i].replace("\t", "    "), x, y);
			y += LineH;
		}
		return PAGE_EXISTS;
	}
}
