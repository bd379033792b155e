/*
 * Shows one node of a tree of test-output panels: a bold header label, a collapsible text pane
 * with the output, and an error/warning summary line. Child displays are kept in Displays, with
 * optional preProc and postProc displays next to them, and addDisplay links each child back
 * through pD. Program output is appended with addText, which moves SegmentPosition to the end of
 * the document; lineAvailable unlocks the pane for typing, detectInput keeps the caret and edits
 * after SegmentPosition, Enter sets bInputAvailable, and getInput then returns the typed line and
 * locks the pane again. export walks the same tree to write plain text or HTML for saveOutput, and
 * computePrintBackoff walks it to find where a vertical position falls inside a line of output
 * text.
 */
package ptd;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Vector;

import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class PTDSuiteDisplay extends javax.swing.JPanel {
    
    /** Creates new form PTDSuiteDisplay */
    public PTDSuiteDisplay() {
        // initComponents must run first, because every later line uses the components it creates.
        initComponents();
      preProc=postProc=null;
        // Replaces the font set in initComponents; computePrintBackoff takes its line height from
        // whatever font the pane has.
        TestcaseOutput.setFont(new Font("Courier New", Font.PLAIN, 12));

        Displays = new Vector<PTDSuiteDisplay>();

      ErrCnt=WarnCnt=0;
      bInputAvailable = false;
      bCanGetInput = false;
      // While bCmdLock is true, detectInput consumes keys in the output pane; lineAvailable clears
      // it and getInput sets it again.
      bCmdLock = true;
      lineAvailableCount=0;
    pD = null;
    my_Name = "";
    ptrCursor = new Cursor(Cursor.HAND_CURSOR);
    nomCursor=new Cursor(Cursor.DEFAULT_CURSOR);
    Toggle.setCursor(ptrCursor);
    ErrWarn.setCursor(nomCursor);
    Label.setCursor(nomCursor);
    BlankLabel.setCursor(nomCursor);

    // Passing replace=true with an offset and length of 0 sets a 25-pixel left indent on the
    // paragraph at the start of the document.
    StyledDocument aDoc=TestcaseOutput.getStyledDocument();
    SimpleAttributeSet para=new SimpleAttributeSet();
    StyleConstants.ParagraphConstants.setLeftIndent(para,25);
    aDoc.setParagraphAttributes(0,0, para, true);

    // Key events from the output pane go through detectInput, which limits editing to the input
    // segment.
    addListeners(TestcaseOutput);
    // Key events on the panel itself go through consumeKeys, which lets only the arrow and page
    // keys through.
    addKeyListener(new KeyAdapter(){
        public void keyPressed(KeyEvent evt){
          consumeKeys(evt);
        }

        public void keyTyped(KeyEvent evt){
          consumeKeys(evt);
        }

        public void keyReleased(KeyEvent evt){
          consumeKeys(evt);
        }
      });
    // One shared listener on the panel and on every part of it, so the wheel over any part of any
    // nested display scrolls the main frame's active output pane; OutputScroll never shows
    // scrollbars of its own.
    OutputWheelListener aListener=new OutputWheelListener();
    addMouseWheelListener(aListener);
    ErrWarn.addMouseWheelListener(aListener);
    TestcaseOutput.addMouseWheelListener(aListener);
    Toggle.addMouseWheelListener(aListener);
    Label.addMouseWheelListener(aListener);
    BlankLabel.addMouseWheelListener(aListener);

    // Page Up and Page Down are also sent to the active output pane from every part of the
    // display.
    PageKeyAdapter Adapter=new PageKeyAdapter();
    addKeyListener(Adapter);
    ErrWarn.addKeyListener(Adapter);
    TestcaseOutput.addKeyListener(Adapter);
    Toggle.addKeyListener(Adapter);
    Label.addKeyListener(Adapter);
    BlankLabel.addKeyListener(Adapter);

    // A new display starts expanded, and " - " marks the expanded state.
    Toggle.setText(" - ");
    OutputScroll.setVisible(true);
    validate();
    }




    public class OutputWheelListener implements MouseWheelListener{
        /**
         * Sends the same event object on to the active output pane instead of handling it here.
         */
        public void mouseWheelMoved(MouseWheelEvent e){
          Main.getMainFrame().getActiveOutputPane().dispatchEvent(e);
        }
  }

    public class PageKeyAdapter extends KeyAdapter {

    public void keyPressed(KeyEvent evt){
        processPage(evt);
      }

    /**
     * Page Down moves the visible rectangle down by its own height, but no lower than the pane's
     * height; for example, y=0 and height=300 in a pane 1000 high gives y=300. Page Up moves it up
     * by one height, with a floor of 0, so y=100 and height=300 gives y=0. Any other key does
     * nothing.
     */
    public void processPage(KeyEvent evt){
    if(evt.getKeyCode()==KeyEvent.VK_PAGE_DOWN){
        Rectangle R=Main.getMainFrame().getActiveOutputPane().getVisibleRect();
        Dimension D=Main.getMainFrame().getActiveOutputPane().getSize();
        R.y+=R.height;
        if(R.y>D.height)
          R.y=D.height;
        Main.getMainFrame().getActiveOutputPane().scrollRectToVisible(R);
        return;
      }
      if(evt.getKeyCode()==KeyEvent.VK_PAGE_UP){
        Rectangle R=Main.getMainFrame().getActiveOutputPane().getVisibleRect();
        R.y-=R.height;
        if(R.y<0)
          R.y=0;
        Main.getMainFrame().getActiveOutputPane().scrollRectToVisible(R);
        return;
      }
      return;
    }
  }


       /**
        * When Machine is null, haltExecution stops the main frame's suite instead of a machine's
        * run.
        */
       public PTDRemoteMachine Machine = null;
     public Cursor ptrCursor;
    public Cursor nomCursor;
    /**
     * Child displays in the order they were added; getChildAt returns null for an index past the
     * end.
     */
    public Vector<PTDSuiteDisplay> Displays;
    public String my_Name;
    /**
     * Parent display, set by addDisplay; it stays null for a display that was never added.
     */
    public PTDSuiteDisplay pD;
    /**
     * Extra displays that export, collapseAll, expandAll and computePrintBackoff handle before and
     * after the children.
     */
    public PTDSuiteDisplay preProc;
    public PTDSuiteDisplay postProc;
    /**
     * Static, so all displays share them; addError, addWarn and the HTML summary in export use
     * them.
     */
    static public Color ErrColor = Color.RED;
    static public Color WarnColor = new Color(160, 160, 0);

  public int getChildCount() {
      return Displays.size();
    }

    public PTDSuiteDisplay getChildAt(int index) {
      if (index >= Displays.size()) {
        return null;
      } else {
        return Displays.get(index);
      }
    }

    public int getErrCnt() {
      return (ErrCnt);
    }

    public int getWarnCnt() {
      return (WarnCnt);
    }

    /**
     * Returns only this pane's text; child displays are not included.
     */
    public String getOutput() {
      String s = TestcaseOutput.getText();
      return (s);
    }


  public PTDSuiteDisplay getParentDisplay(){
      return(pD);
    }

    /**
     * Type 0 selects plain text in export, and saveAsHTML passes 1 for HTML.
     */
    public boolean saveAsText(String sFileName) {
      return (saveOutput(sFileName, 0));
    }

    public boolean saveAsHTML(String sFileName) {
      return (saveOutput(sFileName, 1));
    }

    public boolean hasParentDisplay() {
      if (pD == null) {
        return (false);
      } else {
        return (true);
      }
    }


    public String getName() {
       return (my_Name);
     }

  /**
   * A light blue label background marks the display as running, and white marks it as idle.
   */
  public void setRunning(boolean bRunning){
      if(bRunning)
        Label.setBackground(new Color(200,220,255));
      else
        Label.setBackground(Color.WHITE);
    }

    /**
     * Sets the child's parent link before appending it; a display added twice appears twice in
     * Displays.
     */
    public void addDisplay(PTDSuiteDisplay In){
      In.pD=this;
      Displays.add(In);
    }

    /**
     * endLoc and startLoc are vertical positions in this panel's coordinates, and endLoc is the
     * point being looked up. Children are tested first, in coordinates relative to the top of
     * OutputScroll, and the first child whose container holds the point returns its result. After
     * that come Label, ErrWarn, preProc, postProc and the output text. The result is how far
     * endLoc lies past the start of the text line it falls in, or 0 if no part holds the point.
     */
    public int computePrintBackoff(int startLoc, int endLoc){
        int diff=0;
        if(Displays.size()>0){
          endLoc-=OutputScroll.getY();
          startLoc-=OutputScroll.getY();
          for(int i=0;i<Displays.size();i++){
            PTDSuiteDisplay D=Displays.get(i);
            // A null entry ends the search with 0, without checking the later children or this
            // display's own parts.
            if(D==null)
              return(0);
            // checkDisplayPrint returns -1 on a miss, so 0 counts as a hit here.
            diff=checkDisplayPrint(D,endLoc,startLoc);
            if(diff>=0)
              return(diff);
          }
          // No child holds the point, so the checks below start again from this display's own
          // coordinates.
          endLoc+=OutputScroll.getY();
          startLoc+=OutputScroll.getY();
        }

        Main.debug_out(my_Name+" contains the point!");
        // check Label
        int W=Label.getWidth()/2;
        printInfo(Label,my_Name+"-Label",W,endLoc-Label.getY());
        if(Label.contains(W,endLoc-Label.getY())){
          Main.debug_out("Label Diff");
          // A hit in the label returns its distance from the label's top edge, not a line
          // remainder.
          return(endLoc-Label.getY());
        }

        // check ErrWarn
        W=ErrWarn.getWidth()/2;
        printInfo(ErrWarn,my_Name+"-ErrWarn",W,endLoc-ErrWarn.getY());
        if(ErrWarn.contains(W,endLoc-ErrWarn.getY())){
          Main.debug_out("ErrWarn Diff");
          return(endLoc-ErrWarn.getY());
        }

       // check OutputScroll
       // and depending on preProc and postProc offset accordingly

        W=OutputScroll.getWidth()/2;
        // From here on, both positions are relative to the top of the output area, which is where
        // preProc, postProc and the text lines are measured.
        int delta=OutputScroll.getY();

        endLoc-=delta;
        startLoc-=delta;

         // start checking if hit is in preProc and/or postProc.
         if(preProc!=null){
          diff=checkDisplayPrint(preProc,endLoc,startLoc);
          if(diff>=0)
              return(diff);
        }
          // now check postProc
          if(postProc!=null){
            diff=checkDisplayPrint(postProc,endLoc,startLoc);
            if(diff>=0)
              return(diff);
          }

        printInfo(OutputScroll,my_Name+"-Output",startLoc,endLoc);

        if(OutputScroll.contains(W,endLoc)){
          int dist=0;  // how far the line printout exceeds the start.
          // When the start is also in the output area, dist counts both ends (start 10, end 40
          // gives 31). Otherwise it is measured from the top of the output area.
          if(OutputScroll.contains(W,startLoc)){
            dist=endLoc-startLoc+1;
          }else{
            dist=endLoc+1;
          }
          // The preProc display's height is taken off dist, so lines are counted from below it.
          if(preProc!=null)
            dist-=preProc.getHeight();

          Font F=TestcaseOutput.getFont();
          Main.debug_out("Font: "+F.getFamily());
          int LH=TestcaseOutput.getFontMetrics(F).getHeight();
          // The remainder after whole lines is the answer; with a line height of 15 and dist=47,
          // numLines=3 and diff=2.
          int numLines=dist/LH;
          Main.debug_out("numLines: "+Integer.toString(numLines)+" dist:"+Integer.toString(dist));
          diff=dist-(numLines*LH);
          Main.debug_out("Diff: "+Integer.toString(diff));
          return(diff);
        }

        Main.debug_out("No Diff Calced");
        return(0);
      }

      /**
       * Only logs a component's bounds next to the searched positions.
       */
      public void printInfo(Container D, String Name, int s, int e){
        String sBounds=Integer.toString(D.getX())+","+Integer.toString(D.getY())+","+
            Integer.toString(D.getWidth())+","+
            Integer.toString(D.getHeight());
        Main.debug_out("Looking in: "+Name+" Search:"+Integer.toString(s)+","+Integer.toString(e)+" Bounds:"+sBounds);
      }


      /**
       * Tests the container that holds D, at its horizontal middle, so D must already be added to
       * one. On a hit, both positions are turned into that container's coordinates and
       * D.computePrintBackoff is used recursively. On a miss it returns -1, which the callers use
       * to tell a miss from a 0 result.
       */
      public int checkDisplayPrint(PTDSuiteDisplay D, int endLoc, int startLoc){
        String sBounds=Integer.toString(D.getParent().getX())+","+Integer.toString(D.getParent().getY())+","+
            Integer.toString(D.getParent().getWidth())+","+
            Integer.toString(D.getParent().getHeight());

        int w=D.getParent().getWidth()/2;
        int e=endLoc-D.getParent().getY();
        int s=startLoc-D.getParent().getY();

        if(D.getParent().contains(w,e)){
            Main.debug_out("Looking in: "+D.my_Name+" Search:"+Integer.toString(w)+","+Integer.toString(e)+" Bounds:"+sBounds);
          return(D.computePrintBackoff(s,e));
           }else{
                   Main.debug_out("Looked in: "+D.my_Name+" Search:"+Integer.toString(w)+","+Integer.toString(e)+" Bounds:"+sBounds);
                   return(-1);
            }
      }


         /**
          * Once there is any error, the summary is drawn in the error color.
          */
         public void addError() {
      ErrCnt++;
      String s = Integer.toString(ErrCnt) + " Errors, " + Integer.toString(WarnCnt) + " Warnings";
      ErrWarn.setForeground(ErrColor);
      ErrWarn.setText(s);
    }

    /**
     * A warning keeps the error color if there have already been errors, and uses the warning
     * color otherwise.
     */
    public void addWarn() {
      WarnCnt++;
      String s = Integer.toString(ErrCnt) + " Errors, " + Integer.toString(WarnCnt) + " Warnings";
      if (ErrCnt > 0) {
        ErrWarn.setForeground(ErrColor);
      } else {
        ErrWarn.setForeground(WarnColor);
      }
      ErrWarn.setText(s);
    }

      public void setSuite(boolean bState){
      }


      /**
       * Locks the pane again before reading, so keys are consumed until the next lineAvailable.
       */
      public String getInput(){
      bCmdLock=true;
      Document aDoc=TestcaseOutput.getDocument();
      String Ret="";
      try{
        // Reads everything after the last output, then moves SegmentPosition to the end so the
        // next call does not read this text again. If getText throws, Ret stays "" and the message
        // is logged.
        Ret=aDoc.getText(SegmentPosition, aDoc.getLength()-SegmentPosition);
      SegmentPosition=aDoc.getLength();
      }catch(Exception e){
        Main.debug_out(e.getMessage());
      }

      // Keeps only the first line; with typed text "abc\ndef" the result is "abc", and the rest is
      // passed over because SegmentPosition has already moved past it.
      int i=Ret.indexOf("\n",0);
      if(i>=0)
        Ret=Ret.substring(0,i);

      bInputAvailable=false;
      bCanGetInput=false;
      TestcaseOutput.setBackground(Color.WHITE);
      return(Ret);
        }




     /**
      * Collapses every child first, then preProc and postProc, and this display last.
      */
     public void collapseAll(){
    if(Displays.size()>0){
      for(int i=0;i<Displays.size();i++){
        PTDSuiteDisplay D=Displays.get(i);
        D.collapseAll();
      }
    }
    if(preProc!=null)
      preProc.collapseAll();
    if(postProc!=null)
      postProc.collapseAll();

    setExpanded(false);
  }

   public void expandAll(){
    if(Displays.size()>0){
      for(int i=0;i<Displays.size();i++){
        PTDSuiteDisplay D=Displays.get(i);
        D.expandAll();
      }
    }
    if(preProc!=null)
      preProc.expandAll();
    if(postProc!=null)
      postProc.expandAll();

      setExpanded(true);
    }


    /**
     * Does the same as a toggle click, but also validates and repaints this panel and the summary
     * label so the layout changes at once.
     */
    public void setExpanded(boolean b){
      if(!b){
        Toggle.setText(" + ");
        OutputScroll.setVisible(false);
    }else{
         Toggle.setText(" - ");
        OutputScroll.setVisible(true);
    }
      validate();
      repaint();
      ErrWarn.validate();
      ErrWarn.repaint();
    }

    /**
     * Consumes every key on the panel except the four arrows, Page Up and Page Down.
     */
    public void consumeKeys(KeyEvent evt){
      if(evt.getKeyCode()==KeyEvent.VK_LEFT)
        return;
      if(evt.getKeyCode()==KeyEvent.VK_RIGHT)
        return;
      if(evt.getKeyCode()==KeyEvent.VK_UP)
        return;
      if(evt.getKeyCode()==KeyEvent.VK_DOWN)
        return;
      if(evt.getKeyCode()==KeyEvent.VK_PAGE_DOWN)
        return;
      if(evt.getKeyCode()==KeyEvent.VK_PAGE_UP)
        return;
      evt.consume();
    }



  /**
   * Runs for pressed, typed and released events. A typed event's key code is VK_UNDEFINED, so
   * typed characters pass the early returns and are consumed while the pane is locked.
   */
  public void detectInput(KeyEvent evt){
      // With Ctrl held, only Ctrl+V is blocked, and only while locked; other Ctrl shortcuts such
      // as copy always pass.
      if(evt.isControlDown()){
      if(evt.getKeyCode()==KeyEvent.VK_V){
              if(bCmdLock){
              evt.consume();
            }
        }
        return;
      }
      if(evt.isAltDown())
        return;
      if(evt.getKeyCode()==KeyEvent.VK_PAGE_DOWN)
        return;
      if(evt.getKeyCode()==KeyEvent.VK_PAGE_UP)
        return;
      if(evt.getKeyCode()==KeyEvent.VK_UP)
        return;
      if(evt.getKeyCode()==KeyEvent.VK_DOWN)
        return;
      if(evt.getKeyCode()==KeyEvent.VK_LEFT)
        return;
      if(evt.getKeyCode()==KeyEvent.VK_RIGHT)
        return;
      if(evt.getKeyCode()==KeyEvent.VK_SHIFT)
        return;
      // Even when the key is consumed, the caret adjustments below still run.
      if(bCmdLock){
        evt.consume();
      }
      int CurrPos=TestcaseOutput.getSelectionStart();
      // While input is wanted, Enter first moves the caret to the end, so the newline lands after
      // the typed text and getInput can cut the line there.
      if(evt.getKeyCode()==KeyEvent.VK_ENTER){
      if(bCanGetInput){
         // Move caret to end of text intead of moving to next line.
        TestcaseOutput.setCaretPosition(TestcaseOutput.getDocument().getLength());
        bInputAvailable=true;
      }
        else
        bInputAvailable=false;
        }else if((evt.getKeyCode()==KeyEvent.VK_UP)|(evt.getKeyCode()==KeyEvent.VK_DOWN)) {

      }else if(evt.getKeyCode()==KeyEvent.VK_LEFT){
        if(CurrPos<=SegmentPosition)
          evt.consume();
      }else if(evt.getKeyCode()==KeyEvent.VK_HOME){
        // Home goes to the start of the input segment instead of the start of the line.
        evt.consume();
        TestcaseOutput.setCaretPosition(SegmentPosition);
      }else if(evt.getKeyCode()==KeyEvent.VK_BACK_SPACE){
        // Backspace at or before SegmentPosition is blocked, so earlier output cannot be erased.
        if(CurrPos<=SegmentPosition)
          evt.consume();
      }
      // If the caret is inside earlier output, it jumps to the end so typing always goes into the
      // input segment.
      if(CurrPos<SegmentPosition)
        TestcaseOutput.setCaretPosition(TestcaseOutput.getDocument().getLength());
    }

    /**
     * Polled until it returns true. The first call after getInput unlocks the pane, gives it
     * focus, colors it pink and puts the caret at the end; later calls only raise
     * lineAvailableCount, up to 2. The result is whether Enter has been pressed since then.
     */
    public boolean lineAvailable(){
    if(!bCanGetInput){
          bCanGetInput=true;
          lineAvailableCount=0;
          bCmdLock=false;
      TestcaseOutput.requestFocus();
      TestcaseOutput.setBackground(new Color(255,190,200));
      TestcaseOutput.setCaretPosition(TestcaseOutput.getDocument().getLength());
       }
      if(lineAvailableCount<2)
        lineAvailableCount++;
      return(bInputAvailable);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
      // Grid layout: row 0 holds Toggle in column 0 and Label in the rest; row 1 holds the output
      // across all columns; row 2 holds BlankLabel in column 0 and ErrWarn in the rest.
      Label = new javax.swing.JLabel();
      OutputScroll = new javax.swing.JScrollPane();
      TestcaseOutput = new javax.swing.JTextPane();
      Toggle = new javax.swing.JLabel();
      BlankLabel = new javax.swing.JLabel();
      ErrWarn = new javax.swing.JLabel();
      setBackground(new java.awt.Color(255, 255, 255));
      setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
      addMouseListener(new java.awt.event.MouseAdapter() {
          public void mouseClicked(java.awt.event.MouseEvent evt) {
            formMouseClicked(evt);
          }
        });
      setLayout(new java.awt.GridBagLayout());
      Label.setBackground(new java.awt.Color(255, 255, 255));
      Label.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 18));
      Label.setText("lala");
      Label.setAlignmentX(0.5F);
      Label.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
      Label.setInheritsPopupMenu(false);
      Label.setOpaque(true);
      java.awt.GridBagConstraints gridBagConstraints1;
      gridBagConstraints1 = new java.awt.GridBagConstraints();
      gridBagConstraints1.gridx = 1;
      gridBagConstraints1.gridy = 0;
      // These cells fill the rest of their row. The toggle and blank cells take column 0 and the
      // label, output and summary fill the rest.
      gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.REMAINDER;
      gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
      gridBagConstraints1.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
      gridBagConstraints1.weightx = 1.0;
      gridBagConstraints1.insets = new java.awt.Insets(0, 3, 0, 0);
      add(Label, gridBagConstraints1);
      OutputScroll.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
      // Scrollbars are never shown, because scrolling is passed to the active output pane by the
      // wheel and page listeners.
      OutputScroll.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      OutputScroll.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_NEVER);
      TestcaseOutput.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
      TestcaseOutput.setFont(new java.awt.Font("Angsana New", java.awt.Font.PLAIN, 12));
      TestcaseOutput.setAutoscrolls(false);
      TestcaseOutput.setMargin(new java.awt.Insets(0, 0, 0, 0));
      OutputScroll.setViewportView(TestcaseOutput);

      gridBagConstraints1 = new java.awt.GridBagConstraints();
      gridBagConstraints1.gridx = 0;
      gridBagConstraints1.gridy = 1;
      gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.REMAINDER;
      gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
      gridBagConstraints1.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
      // Only the output row has vertical weight, so it takes any extra height.
      gridBagConstraints1.weighty = 1.0;
      add(OutputScroll, gridBagConstraints1);

      Toggle.setFont(new java.awt.Font("Courier New", java.awt.Font.BOLD, 14));
      Toggle.setText(" - ");
      Toggle.setToolTipText("Click to toggle output display.");
      Toggle.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0), 2));
      Toggle.addMouseListener(new java.awt.event.MouseAdapter() {
          public void mouseClicked(java.awt.event.MouseEvent evt) {
            ToggleMouseClicked(evt);
          }
        });
      Toggle.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
          public void mouseMoved(java.awt.event.MouseEvent evt) {
            ToggleMouseMoved(evt);
          }
        });
      gridBagConstraints1 = new java.awt.GridBagConstraints();
      gridBagConstraints1.gridx = 0;
      gridBagConstraints1.gridy = 0;
      gridBagConstraints1.fill = java.awt.GridBagConstraints.VERTICAL;
      gridBagConstraints1.insets = new java.awt.Insets(1, 1, 1, 1);
      add(Toggle, gridBagConstraints1);

      gridBagConstraints1 = new java.awt.GridBagConstraints();
      gridBagConstraints1.gridx = 0;
      gridBagConstraints1.gridy = 2;
      gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
      add(BlankLabel, gridBagConstraints1);

      ErrWarn.setFont(new java.awt.Font("Courier New", java.awt.Font.PLAIN, 12));
      ErrWarn.setText("0 Errors, 0 Warnings");
      gridBagConstraints1 = new java.awt.GridBagConstraints();
      gridBagConstraints1.gridx = 1;
      gridBagConstraints1.gridy = 2;
      gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.REMAINDER;
      gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
      add(ErrWarn, gridBagConstraints1);

    }

    private void ToggleMouseMoved(java.awt.event.MouseEvent evt) {
    }






    private void ToggleMouseClicked(java.awt.event.MouseEvent evt) {

      // Flips visibility and the +/- mark, but unlike setExpanded it does not call validate or
      // repaint itself.
      if(OutputScroll.isVisible()){
        Toggle.setText(" + ");
        OutputScroll.setVisible(false);
      }else{
        Toggle.setText(" - ");
        OutputScroll.setVisible(true);
      }
    }

    private void formMouseClicked(java.awt.event.MouseEvent evt) {
    }

    /**
     * Type 0 writes plain text and any other value writes HTML. Children are indented three more
     * spaces than their parent, while preProc and postProc keep the parent's indent. A display
     * with children writes those children in place of its own output text, with preProc before
     * them and postProc after.
     */
    public void export(OutputStreamWriter aWriter, int Type, String Spaces, int ctr, boolean isProc)
    throws Exception{

      String nl=System.getProperty("line.separator");
      ctr++;
      if(Type==0){
        aWriter.write(Spaces+Label.getText());
        aWriter.write(nl);
      }else{
        // In HTML each display is one table, and a preProc or postProc display gets a grey header
        // background.
        aWriter.write("<!-- ---------- "+my_Name+" BEGIN ----------------------- -->"+nl);
        String sBGCOLOR="\"#FFFFFF\"";
        if(isProc)
          sBGCOLOR="\"#E5E5E5\""; // different color for preprocess and postprocess
        aWriter.write("<table border=\"0\" cellspacing=\"0\" width=100%><tr><td colspan=2 bgcolor="+
          sBGCOLOR+">");
        aWriter.write(nl);
        aWriter.write("<font size = \"5\"><strong>");
        aWriter.write(Label.getText());
        aWriter.write("</strong></font>");
        aWriter.write("</td></tr>");
        aWriter.write(nl);
    }
      if(Displays.size()>0){
        if(Type==1){
          aWriter.write("<tr><td width=5%></td><td>");
          aWriter.write(nl);
        }
        if(preProc!=null)
          preProc.export(aWriter,Type,Spaces,++ctr,true);
        for(int i=0;i<Displays.size();i++){
          Displays.get(i).export(aWriter,Type,Spaces+"   ",++ctr,false);
        }
        if(postProc!=null)
          postProc.export(aWriter,Type,Spaces,++ctr,true);
        if(Type==1){
          aWriter.write("</td></tr>");
          aWriter.write(nl);
        }
      }else{
        String s=TestcaseOutput.getText();
        if(Type==0){
          // Indents every line of the output text, not just the first.
          s=s.replaceAll("\n","\n"+Spaces);
          s=Spaces+s;
          if(preProc!=null)
            preProc.export(aWriter,Type,Spaces,++ctr,true);
          aWriter.write(s+nl);
          if(postProc!=null)
            postProc.export(aWriter,Type,Spaces,++ctr,true);
        }else{
          aWriter.write("<tr><td width=5%></td><td colspan=2 bgcolor=\"#FFFFFF\">"+nl);
          aWriter.write(nl);
          if(preProc!=null)
            preProc.export(aWriter,Type,Spaces,++ctr,true);
          // replaceAll takes regular expressions; these patterns have no special characters, so
          // they match literally.
          s=s.replaceAll("<","&lt");
          s=s.replaceAll(">","&gt");
          s=s.replaceAll("\n","<br>\n");
          aWriter.write(s+nl);
          if(postProc!=null)
            postProc.export(aWriter,Type,Spaces,++ctr,true);
          aWriter.write("</td></tr>");
          aWriter.write(nl);
        }
      }
      if(Type==0){
        aWriter.write(Spaces+ErrWarn.getText());
        aWriter.write(nl);
      }else{
        aWriter.write("<tr><td colspan=2>");
        aWriter.write(nl);

        String sColor="000000";
        String StrongStart="";
        String StrongEnd="";

        // Builds the color as hex pairs: red 255,0,0 gives FF0000, and the warning color 160,160,0
        // gives A0A000. Black without bold is used when there are no errors or warnings.
        if(getErrCnt()>0){
          sColor=String.format("%02X",ErrColor.getRed());
          sColor=sColor+String.format("%02X",ErrColor.getGreen());
          sColor=sColor+String.format("%02X",ErrColor.getBlue());
          StrongStart="<strong>";
          StrongEnd="</strong>";
        }else if(getWarnCnt()>0){
          sColor=String.format("%02X",WarnColor.getRed());
          sColor=sColor+String.format("%02X",WarnColor.getGreen());
          sColor=sColor+String.format("%02X",WarnColor.getBlue());
          StrongStart="<strong>";
          StrongEnd="</strong>";
        }

        sColor="\"#"+sColor+"\"";

        aWriter.write("<font color = "+sColor+">"+StrongStart);
        aWriter.write(nl);
        aWriter.write(ErrWarn.getText());
        aWriter.write(nl);
        aWriter.write(StrongEnd+"</font></td></tr></table>");
        aWriter.write(nl);
        aWriter.write("<!-- oooooooooo "+my_Name+" END oooooooooooooooooooooo -->"+nl);

      }
    }

/**
 * Any existing file is overwritten. The writer uses the platform's default charset, and any
 * exception is logged and gives false. try-with-resources closes the stream even when export
 * throws.
 */
public boolean saveOutput(String sPath,int Type){
      File aFile=new File(sPath);
      try(FileOutputStream anOutput=new FileOutputStream(aFile)){

            OutputStreamWriter aWriter=new OutputStreamWriter(anOutput);
            if(Type==1){
              aWriter.write("<HTML><HEAD><TITLE>PTD Output</TITLE>\n");
              aWriter.write("</HEAD>\n");
              aWriter.write("<BODY>\n");
              aWriter.write("<font face = \"Courier New\">\n");
            }

          export(aWriter,Type,"",0,false);

            if(Type==1){
              aWriter.write("</font>");
              aWriter.write("</BODY></HTML>\n");
            }


            aWriter.flush();
            aWriter.close();

        return(true);
      }catch(Exception e){
        Main.debug_out(e.getMessage());
      }
      return(false);
    }



    /**
     * Appends at the end and moves SegmentPosition there, so only text typed afterwards is read as
     * input.
     */
    public void addText(String newText,SimpleAttributeSet Attr){
      try{
        Document aDoc=TestcaseOutput.getDocument();
        aDoc.insertString(aDoc.getLength(),newText,Attr);
      SegmentPosition=aDoc.getLength();
      }catch(Exception e){
        Main.debug_out(e.getMessage());
      }
    }

    /**
     * Returns "" when no machine is attached.
     */
    public String getRemoteMachine(){
          if(Machine!=null)
          return(Machine.myName);
          else
            return("");
          }

   /**
    * Sends all three key event kinds to detectInput.
    */
   public void addListeners(Container C){
       C.addKeyListener(new KeyAdapter(){

            public void keyPressed(KeyEvent evt){
              detectInput(evt);
            }

            public void keyTyped(KeyEvent evt){
              detectInput(evt);
            }


            public void keyReleased(KeyEvent evt){
              detectInput(evt);
            }
          });

      }


    /**
     * Counts changed only by addError and addWarn, and shown in ErrWarn.
     */
    public int ErrCnt;
    public int WarnCnt;
    /**
     * Document offset where the user's input starts; addText and getInput move it to the
     * document's end.
     */
    public int SegmentPosition;
    public boolean bCmdLock;
    public boolean bCanGetInput;
    public boolean bInputAvailable;
    public int lineAvailableCount;

    /**
     * Clears the attached machine's runState, or stops the main frame's suite when there is no
     * machine.
     */
    public void haltExecution(){
      if(Machine!=null)
        Machine.runState=false;
      else
        Main.getMainFrame().setSuiteRunning(false);
    }




    private javax.swing.JLabel BlankLabel;
    private javax.swing.JLabel ErrWarn;
    public javax.swing.JLabel Label;
    private javax.swing.JScrollPane OutputScroll;
    /**
     * Holds both program output and typed input; SegmentPosition marks where one ends and the
     * other begins.
     */
    public javax.swing.JTextPane TestcaseOutput;
    private javax.swing.JLabel Toggle;

}
