/*
 * Shows test-run output as a read-only styled pane that holds a tree of nested display components,
 * one per suite, testcase, script or processor. Each start call pushes a new display onto the
 * Displays stack, embeds it in its parent's output document (or in this pane's document for the
 * first one) and makes it current; the matching stop call pops it again. Text from the display and
 * addText methods goes to the current display with a font style for its kind, and errors and
 * warnings also raise counters on every open display. Printing, export and collapse or expand act
 * on the first display, and print splits it into page ranges on its first call.
 */
package ptd;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Vector;

import javax.swing.JScrollBar;
import javax.swing.JTextPane;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import velremex.SuiteBase;

public class PTDHTMLPane extends JTextPane implements PTDScriptComm,PTDDisplay,Printable{
     
  public int EndOfOutput;
  public int StartOfOutput;
  public int CmdLock;
  public String m_InputString;
  public Element OutputElement;
  public Element DateElement;
  public JScrollBar VertBar;
  
  public SimpleAttributeSet SuiteAttr;
  public SimpleAttributeSet TestcaseAttr;
  public SimpleAttributeSet ErrorAttr;
  public SimpleAttributeSet WarningAttr;
  public SimpleAttributeSet FailureAttr;
  public SimpleAttributeSet StandardAttr;
  
  /**
   * Stack of open displays. The last element is the innermost one, and index 0 is the root, which
   * the stop methods never remove because they pop only while more than one display remains.
   */
  public Vector<PTDSuiteDisplay> Displays;
  /**
   * Innermost open display; all text and input requests are passed to it.
   */
  public PTDSuiteDisplay CurrDisplay;
  /**
   * Display set as the output target by suite, testcase and other non-processor starts; reset to
   * null when the outermost suite or testcase stops.
   */
  public PTDSuiteDisplay OutputDisplay;
  // This is the indention level used to indicate suite hierarchy.
  public int iLevel;
  public int printBackoff;
  public int lastPrintedPage;
  
  /**
   * Page ranges for printing, stored as Points with x as the first and y as the last pixel row of
   * a page within the root display's container.
   */
  public class PrintBounder {
	public Vector<Point> Bounds;
	public boolean isInitialized;
	public int numPages;
	
	public PrintBounder(){
	  Bounds = new Vector<Point>();
	  isInitialized = false;
	  numPages = 0;
	}
	
	/**
	 * Steps down the container one page height at a time, and adds at least one range even if the
	 * container is empty. Worked case with a page height of 700: the first end is 700; a backoff
	 * of 12 gives (0,688); the next page starts at 689 and ends at 689+700-1=1388. The loop stops
	 * once a page start reaches the container height.
	 */
	public void calcPrintBounds(PageFormat pf, PTDSuiteDisplay aDisplay){
	  Bounds.clear();
	  numPages = 0;
	  Container  container = aDisplay.getParent();
	  double    topMargin = 0;
	  double    botMargin = 0;
	  double pageHeight = pf.getImageableHeight() - (topMargin + botMargin);
	  double PageStart;
	  double PageEnd;
	  int dispH = container.getHeight();
	  
	  boolean bContinue = true;
	  PageStart = 0.0;
	  PageEnd = pageHeight;
	  int backoff = 0;
	  while(bContinue){
		// The horizontal centre serves only as the probe point for the contains test below.
		int centerX = container.getWidth() / 2;
		int bottom = (int)PageEnd;
		int top = (int) PageStart;
		// Pull the page end back so a line is not cut across two pages.
		if(container.contains(centerX,bottom)){
		  backoff = aDisplay.computePrintBackoff(top,bottom);
		}
		else{
		  backoff = 0;
		}
		PageEnd -= backoff;
		Point P = new Point((int)PageStart,(int)PageEnd); 
		Main.debug_out("Adding: " + Integer.toString(P.x) + "," + Integer.toString(P.y));
		Bounds.add(P);
		++numPages;
		// The +1 and -1 keep ranges from overlapping while each new page still spans exactly
		// pageHeight rows before backoff.
		PageStart = PageEnd + 1.0;
		PageEnd = PageStart + pageHeight - 1.0;
		if(PageStart >= dispH){
		  bContinue = false;
		}
	  }
	  isInitialized = true;
	}
  };
   
  public PrintBounder Bounder;
  
  public PTDRemoteMachine remoteMachine = null;
  
  /**
   * Builds the attribute set for each kind of output and installs a key listener that keeps the
   * user from typing into the pane.
   */
  public PTDHTMLPane(){
	super();
	
	this.setEditable(false);
	Bounder = new PrintBounder();
	CurrDisplay = null;
	OutputDisplay = null;
	iLevel = 0;
	printBackoff = 0;
	lastPrintedPage = -1;
	Displays = new Vector<PTDSuiteDisplay>();
	
	// Initialize indication attributes.
	SuiteAttr = new SimpleAttributeSet();
	TestcaseAttr = new SimpleAttributeSet();
	ErrorAttr = new SimpleAttributeSet();
	WarningAttr = new SimpleAttributeSet();
	FailureAttr = new SimpleAttributeSet();
	StandardAttr = new SimpleAttributeSet();
	
	String sFont = "Courier New";
	
	StyleConstants.setFontFamily(SuiteAttr, sFont);
	StyleConstants.setFontSize(SuiteAttr, 20);
	StyleConstants.setBold(SuiteAttr, true);
	
	StyleConstants.setFontFamily(TestcaseAttr, sFont);
	StyleConstants.setFontSize(TestcaseAttr, 18);
	StyleConstants.setBold(TestcaseAttr, true);
	
	StyleConstants.setFontFamily(ErrorAttr, sFont);
	StyleConstants.setFontSize(ErrorAttr, 12);
	StyleConstants.setBold(ErrorAttr, true);
	StyleConstants.setForeground(ErrorAttr,PTDSuiteDisplay.ErrColor);
	
	StyleConstants.setFontFamily(WarningAttr, sFont);
	StyleConstants.setFontSize(WarningAttr, 12);
	StyleConstants.setBold(WarningAttr, true);
	StyleConstants.setForeground(WarningAttr,PTDSuiteDisplay.WarnColor);
	
	StyleConstants.setFontFamily(FailureAttr, sFont);
	StyleConstants.setFontSize(FailureAttr, 12);
	StyleConstants.setBold(FailureAttr, true);
	
	StyleConstants.setFontFamily(StandardAttr,sFont);
	StyleConstants.setFontSize(StandardAttr, 12);
	
	CmdLock = 0;
	m_InputString = "";
	this.addKeyListener(new KeyAdapter(){
	  
	  // Typed characters are swallowed in m_KeyTyped unless Ctrl or Alt is held.
	  public void keyTyped(KeyEvent evt){
		PTDHTMLPane.this.m_KeyTyped(evt);
	  }
	  
	  // Ctrl and Alt combinations, arrow keys and page keys are let through to the pane's default
	  // handling; every other pressed key is consumed.
	  public void keyPressed(KeyEvent evt){
		if (evt.isControlDown()) {
		  return;
		}
		if (evt.isAltDown()) {
		  return;
		}
		if( evt.getKeyCode() == KeyEvent.VK_LEFT){
		  return;
		}
		if( evt.getKeyCode() == KeyEvent.VK_RIGHT){
		  return;
		}
		if( evt.getKeyCode() == KeyEvent.VK_UP){
		  return;
		}
		if( evt.getKeyCode() == KeyEvent.VK_DOWN){
		  return;
		}
		if( evt.getKeyCode() == KeyEvent.VK_PAGE_DOWN){
		  return;
		}
		if( evt.getKeyCode() == KeyEvent.VK_PAGE_UP){
		  return;
		}
		evt.consume();
	  }  
	});
  }
  
  private void m_KeyTyped(KeyEvent evt){
	if (evt.isControlDown()) {
	  return;
	}
	if (evt.isAltDown()) {
	  return;
	}
	
	evt.consume();
  }
  
  ///////////////////////////////////////////////////////////////////////////////
  //
  //                          PTDDisplay Interface implementation
  //
  ///////////////////////////////////////////////////////////////////////////////
    
  public int display(String Output){
	int i = Output.length();
	if(i <= 0)
	  return 1;
	
	CmdLock = 1;
	
	addText(Output, StandardAttr);
	return 1;
  }
  public int displayFormatted(String Output){
	int i = Output.length();
	if(i <= 0)
	  return 1;
	
	addText(Output, StandardAttr);
	return 1;
}
  
  /**
   * A lone newline only ends the line and is not counted. Any other text adds one error to every
   * open display, so each ancestor of the current display counts its children's errors too.
   */
  public int displayError(String Output){
	addText(Output, ErrorAttr);
	if(!"\n".equals(Output)){
	  int sz = Displays.size();
	  for(int i = 0; i < sz; ++i){
		PTDSuiteDisplay aDisp = Displays.get(i);
		aDisp.addError();
	  }
	}
	return 1;
  }

  public int displayWarning(String Output){
	addText(Output, WarningAttr);
	if(!"\n".equals(Output)){
	  int sz = Displays.size();
	  for(int i = 0; i < sz; ++i){
		PTDSuiteDisplay aDisp = Displays.get(i);
		aDisp.addWarn();
	  }
	}
	return 1;
  }

  public int displayFailure(String Output){
	addText(Output, FailureAttr);
	return 1;
  }
  
  
  ///////////////////////////////////////////////////////////////////////////////
  //
  //                         ScriptComm Interface implementation
  //
  ///////////////////////////////////////////////////////////////////////////////
  
  public int startSuite(String Name){
	++iLevel;
	return createDisplay(Name,SuiteBase.SUITE_TYPE);
  }
 
  /**
   * Needs an earlier start call, since CurrDisplay is dereferenced. When only the root remains, it
   * stays current and just the output target is cleared.
   */
  public int stopSuite(){
	--iLevel;
	CurrDisplay.setRunning(false);
	if(Displays.size() > 1){
	  Displays.remove(Displays.lastElement());
	  CurrDisplay = Displays.lastElement();
	  OutputDisplay = CurrDisplay;
	}
	else{
	  OutputDisplay = null;
	}
	return 1;
  }

  public int getLevel(){
	return iLevel;
  }
    
  public int startTestcase(String Name){
	++iLevel;
	return createDisplay(Name,SuiteBase.TESTCASE_TYPE);
  }
  
  public int startProcessor(int iType, String Name){
	++iLevel;
	return createDisplay(Name,iType);
  } 
  
  /**
   * Processor displays never become OutputDisplay, so unlike the other stop methods only the stack
   * and CurrDisplay are restored.
   */
  public int stopProcessor(){
	--iLevel;
	if(Displays.size() > 1){
	  Displays.remove(Displays.lastElement());
	  CurrDisplay = Displays.lastElement();
	}
	return 1;
  }

  public int stopTestcase(){
	--iLevel;
	CurrDisplay.setRunning(false);
	if(Displays.size() > 1){
	  Displays.remove(Displays.lastElement());
	  CurrDisplay = Displays.lastElement();
	  OutputDisplay = CurrDisplay;
	}
	else{
	  OutputDisplay = null;
	}
	return 1;
  }
  
  public int startScript(String Name){
	++iLevel;
	return createDisplay(Name,SuiteBase.SCRIPT_TYPE);
  }
  /**
   * A script is closed exactly like a testcase.
   */
  public int stopScript(){
	return stopTestcase();
  }
  
  
  /**
   * The current display is kept as the parent before being replaced. Suites and testcases join the
   * parent's child list, pre- and postprocessors fill the parent's preProc or postProc slot, and
   * any other type is shown expanded and running without being linked to the parent.
   */
  public int createDisplay(String Name, int Type){
	SimpleAttributeSet label = new SimpleAttributeSet();
	PTDSuiteDisplay ParDisplay = CurrDisplay;
	CurrDisplay = new PTDSuiteDisplay();
	CurrDisplay.my_Name = Name;
	Displays.add(CurrDisplay);

	// Suffix appended to each display label; currently empty.
	String DateString = "";
	
	if(Type == SuiteBase.SUITE_TYPE){
	  CurrDisplay.setSuite(true);
	  CurrDisplay.Label.setText("Suite: " + Name + DateString);
	  OutputDisplay = CurrDisplay;
	  CurrDisplay.setRunning(true);
	  if(ParDisplay != null){
		ParDisplay.addDisplay(CurrDisplay);
	  }
	}
	else if(Type == SuiteBase.TESTCASE_TYPE){
	  CurrDisplay.Label.setText("Testcase: " + Name + DateString);
	  OutputDisplay = CurrDisplay;
	  CurrDisplay.setRunning(true);
	  if(ParDisplay != null){
		ParDisplay.addDisplay(CurrDisplay);
	  }
	}
	
	else if(Type == SuiteBase.PREPROC_TYPE){
	  Font F;
	  CurrDisplay.Label.setText("Preprocess: " + Name + DateString);
	  F = CurrDisplay.Label.getFont();
	  // Processor labels use the same font four points smaller on a light grey background.
	  CurrDisplay.Label.setFont(new Font(F.getName(), F.getStyle(), F.getSize()-4));
	  CurrDisplay.Label.setBackground(Color.LIGHT_GRAY);
	  CurrDisplay.setBackground(Color.LIGHT_GRAY);
	  if(ParDisplay != null){
		ParDisplay.preProc = CurrDisplay;
	  }
	}
	else if(Type == SuiteBase.POSTPROC_TYPE){
	  Font F;
	  CurrDisplay.Label.setText("Postprocess: " + Name + DateString);
	  F = CurrDisplay.Label.getFont();
	  CurrDisplay.Label.setFont(new Font(F.getName(), F.getStyle(), F.getSize()-4));
	  CurrDisplay.Label.setBackground(Color.LIGHT_GRAY);
	  CurrDisplay.setBackground(Color.LIGHT_GRAY);
	  if(ParDisplay != null){
		ParDisplay.postProc = CurrDisplay;
	  }
	}
	else{
	  CurrDisplay.Label.setText(Name + DateString);
	  CurrDisplay.setRunning(true);
	  OutputDisplay = CurrDisplay;
	  CurrDisplay.setExpanded(true);
	}
	// Embed the new display as a component in the parent's document (or this pane's).
	StyleConstants.setComponent(label, CurrDisplay);
	try{
	  StyledDocument aDoc;
	  if(ParDisplay != null){
		aDoc = ParDisplay.TestcaseOutput.getStyledDocument();
	  }
	  else{
		aDoc = getStyledDocument();
	  }
	  // The display is inserted as a component on a newline at the end of the document. The
	  // testcase attributes are then merged onto that one character, because replace is false.
	  aDoc.insertString(aDoc.getLength(), "\n", label);
	  aDoc.setCharacterAttributes(aDoc.getLength()-1, 1, TestcaseAttr, false);
	}
	catch(Exception e){
	  // If insertion fails, the error is only logged and the display stays on the stack as
	  // current.
	  Main.debug_out(e.getMessage());
	}
	return 1;
  }

  
  public String PrepareOutput(String Output){
	return Output;
  }
    
  public void addRawText(String newText){
	addText(newText, StandardAttr);
  }
  
  /**
   * Text is dropped when no display has been started yet.
   */
  public void addText(String newText, SimpleAttributeSet Attr){

	if(CurrDisplay != null){
	  CurrDisplay.addText(newText,Attr);
	}
  }
     
  /**
   * With a count of 0, every open display is expanded. With a count of 1, the bottom 2-pixel strip
   * of the current output is scrolled into view while the pane is hidden, and focus moves there so
   * input can be typed. The answer itself comes from the current display.
   */
  public boolean lineAvailable(){
	int sz = Displays.size();
	if(CurrDisplay.lineAvailableCount == 0){
	  for(int i = 0; i < sz; ++i){
		PTDSuiteDisplay aDisp = Displays.get(i);
		aDisp.setExpanded(true);
	  }
	}
	if(CurrDisplay.lineAvailableCount == 1){
	  setVisible(false);
	  Rectangle R = CurrDisplay.TestcaseOutput.getBounds();
	  R = SwingUtilities.convertRectangle(CurrDisplay.TestcaseOutput,R,this);
	  R.y = R.y + R.height - 2;
	  R.height = 2;
	  scrollRectToVisible(R);
	  setVisible(true);
	  CurrDisplay.TestcaseOutput.requestFocus();    
	}
	return CurrDisplay.lineAvailable();
  }

  ///////////////////////////////////////////////////////////////////////////////
  //
  //                         Run control interface implementation
  //
  ///////////////////////////////////////////////////////////////////////////////
  public void setRunState(int newState){
	
  }
  
  public String getNextLine(){
	return getInput();
  }
  
  /**
   * Blocks or returns as the current display's getInput does.
   */
  public String getInput(){
	return CurrDisplay.getInput();
  }

  ///////////////////////////////////////////////////////////////////////////////
  //
  //                         Debugger Tab interface implementation
  //
  ///////////////////////////////////////////////////////////////////////////////
  
  public int requestDebug(String LineInfo){
	return 0;
  }
  
  public String getDebugCmd(){  
	return "";
  }
  
  public int displayDebug(String Debug){
	return 1;
  }
  
  /**
   * The fault code is ignored; the message is shown as standard output.
   */
  public void reportFault(int iCode,String Message){
	display(Message);
  }

  public void paint(Graphics g){
	super.paint(g);
  }
    
  public void cut(){
	
  }

  ///////////////////////////////////////////////////////////////////////////////
  //
  //                            Printable Interface implementation.
  //
  ///////////////////////////////////////////////////////////////////////////////
  
  public int print(Graphics g, PageFormat pf, int pageIndex) throws
  PrinterException {
	final int method = 2;
	
	if(method == 1){
	  Graphics2D g2 = (Graphics2D) g;
	  
	  double    pageHeight = pf.getImageableHeight();
	  
	  Rectangle r = new Rectangle();
	  PTDSuiteDisplay aDisplay = Displays.get(0);
	  r = g2.getClipBounds(r);
	  if(pageIndex == 0){
		r.height = 50;
		r.width = 50;
	  }
	  else if(pageIndex == 1){
		g2.translate(pf.getImageableX(),pf.getImageableY());
		r.height = 50;
		r.width = 50;
	  }
	  else if(pageIndex == 2){
		g2.translate(pf.getImageableX(),pf.getImageableY());
		r = g2.getClipBounds(r);
	  }
	  else if(pageIndex == 3){
		g2.translate(pf.getImageableX(),pf.getImageableY());
		r = g2.getClipBounds(r);
		r.x += 100;
		r.y += 10;
		r.height = 50;
		r.width = 50;
	  }
	  else if(pageIndex == 4){
		g2.translate(pf.getImageableX(),pf.getImageableY());
		r = g2.getClipBounds(r);
		g2.translate(0.0,400.0);
		r.x += 100;
		r.y += 10;
		r.height = 50;
		r.width = 50;
	  }
	  else if(pageIndex == 5){
		g2.translate(pf.getImageableX(),pf.getImageableY());
		r = g2.getClipBounds(r);
		
		g2.setClip(r);
		aDisplay.paint(g2);
		g2.translate(0,aDisplay.getHeight());
		aDisplay.paint(g2);
		g2.translate(0,aDisplay.getHeight());
		aDisplay.paint(g2);
	  }
	  else if(pageIndex == 6){
		g2.translate(pf.getImageableX(),pf.getImageableY());
		r = g2.getClipBounds(r);
		g2.translate(0.0,-pageHeight);
		r.y += (int)pageHeight;
		
		g2.setClip(r);
		aDisplay.paint(g2);
	  }
	  else{
		return Printable.NO_SUCH_PAGE;
	  }
	  
	  g2.setClip(r);
	  aDisplay.paint(g2);
	  RepaintManager.currentManager(this).setDoubleBufferingEnabled(false);
	  
	  return Printable.PAGE_EXISTS;
	}
	else{
	  // Prints page pageIndex from the ranges in Bounder, drawing the root display shifted so that
	  // the page's first row sits at the top of the imageable area.
	  Graphics2D g2 = (Graphics2D) g;
	  Rectangle r = new Rectangle();
	  
	  double    topMargin = 0;
	  double    botMargin = 0;
	  double    pageHeight = pf.getImageableHeight() - (topMargin + botMargin);
	  PTDSuiteDisplay aDisplay = Displays.isEmpty() ? null : Displays.get(0);
	  if(aDisplay == null){
		return Printable.NO_SUCH_PAGE;	
	  }
	  // Ranges are computed with the PageFormat of the first call, and later calls reuse them.
	  if(!Bounder.isInitialized)
		Bounder.calcPrintBounds(pf,aDisplay);
	  // Returning NO_SUCH_PAGE past the last range tells the print system the job is complete.
	  if(pageIndex >= Bounder.numPages){
		return Printable.NO_SUCH_PAGE;	
	  }
	  // Double buffering is off while the display paints into the printer graphics and is turned
	  // back on before returning.
	  RepaintManager.currentManager(this).setDoubleBufferingEnabled(false);
	  
	  Point CP = Bounder.Bounds.get(pageIndex);
	  Main.debug_out("Printing: " + Integer.toString(CP.x) + "," + Integer.toString(CP.y));
	  // With the range (689,1388), the origin moves to the imageable corner and then up 689 rows,
	  // and the clip covers rows 689 to 1388, so 700 rows in all.
	  g2.translate(pf.getImageableX(),pf.getImageableY());
	  r = g2.getClipBounds(r);
	  g2.translate(0,-CP.x);
	  r.y = CP.x;
	  r.height = CP.y - CP.x + 1;
	  
	  g2.setClip(r);
	  aDisplay.paint(g2);
	  
	  // Draw the page number centred below the page content.
	  if(CurrDisplay != null){
		
		// The clip is widened by 54 pixels so the page number, drawn 28 pixels below the page
		// bottom, is not cut off.
		g2.setClip(r.x,r.y,r.width,r.height + 54);
		Font F = CurrDisplay.TestcaseOutput.getFont();
		g2.setFont(F);
		FontMetrics m = CurrDisplay.TestcaseOutput.getFontMetrics(F);
		// The number is centred across the imageable width. With a width of 468 and a string width
		// of 7, integer division gives 7/2=3, so x = 234-3 = 231.
		double titleX = ((pf.getImageableWidth() / 2.0) - (m.stringWidth(String.valueOf(pageIndex+1))) / 2);
		
		g2.drawString(String.valueOf(pageIndex+1),
		(int)titleX, (int)(28+CP.x+pageHeight));
	  }
	  RepaintManager.currentManager(this).setDoubleBufferingEnabled(true);
	  
	  return Printable.PAGE_EXISTS;
	}
  }
  
  /**
   * The root is re-validated after collapsing so its layout shrinks to fit.
   */
  public void collapseAll(){
	PTDSuiteDisplay aDisplay = Displays.isEmpty() ? null : Displays.get(0);
	if(aDisplay == null){
	  return;
	}  
	aDisplay.collapseAll();
	aDisplay.validate();
  }
  
  public void expandAll(){
	PTDSuiteDisplay aDisplay = Displays.isEmpty() ? null : Displays.get(0);
	if(aDisplay == null){
	  return;
	}  
	aDisplay.expandAll();
  }
  
  /**
   * Writes the root display tree to sPath. Type 1 wraps the output in an HTML page with a
   * fixed-width font, while other types write only what the root's export produces. Any failure
   * shows a message box and is logged, and the stream is closed in either case.
   */
  public void export(String sPath, int Type){
	PTDSuiteDisplay aDisplay = Displays.isEmpty() ? null : Displays.get(0);
	if(aDisplay == null){
	  return;
	}  
	File aFile = new File(sPath);
	try(FileOutputStream anOutput = new FileOutputStream(aFile)){
	  OutputStreamWriter aWriter;
	  aWriter = new OutputStreamWriter(anOutput);
	  // Type 1 is HTML output.
	  if(Type == 1){
		aWriter.write("<HTML><HEAD><TITLE>PTD Output</TITLE>\n");
		aWriter.write("</HEAD>\n");	
		aWriter.write("<BODY>\n");
		aWriter.write("<font face = \"Courier New\">\n");
	  }
	  aDisplay.export(aWriter, Type,"",0,false);
	  if(Type == 1){
		aWriter.write("</font>");
		aWriter.write("</BODY></HTML>\n");
	  }
	  aWriter.flush();
	  aWriter.close();
	}
	catch(Exception e){
	  PTDMessageBox.MessageBox("Could not export the output to " + sPath);
	  Main.debug_out(e.getMessage());
	}
  }
  
  /**
   * Gives the machine to both the output display and the current display; nothing happens before
   * the first start.
   */
  public void setRemoteMachine(PTDRemoteMachine In){
	if(OutputDisplay != null){
	  OutputDisplay.Machine = In;
	}
	if(CurrDisplay != null){
	  CurrDisplay.Machine = In;
	}
  }
  
}
