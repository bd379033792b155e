/*
 * Maps numeric image IDs to image files in the application's image directory and loads them as
 * Swing icons. Callers pass one of the IMG_ fields to getImageIcon(int), which picks a file name
 * through a chain of comparisons and hands it to getImageIcon(String). That overload joins the
 * name to Main.getImageDir() and logs through Main.debug_out when loading does not complete, but
 * it still returns the icon. An ID that matches no field yields null instead of an icon.
 */
package ptd;

import javax.swing.ImageIcon;

public class PTDImageLoader
{
  /**
   * The IDs are distinct and run from 0 to 35 with no gaps. getImageIcon(int) reads these fields
   * at call time, so its comparisons follow their current values.
   */
  public static int IMG_PTD_ICON = 0;
  public static int IMG_NEW_SCRIPT = 1;
  public static int IMG_NEW_SUITE = 2;
  public static int IMG_OPEN_SCRIPT = 3;
  public static int IMG_OPEN_SUITE = 4;
  public static int IMG_SAVE_SCRIPT = 5;
  public static int IMG_SAVE_SUITE = 6;
  public static int IMG_RUN_SCRIPT = 7;
  public static int IMG_RUN_SUITE = 8;
  public static int IMG_RECORD_SCRIPT = 9;
  public static int IMG_RECORD_DECL = 10;
  public static int IMG_SUITE_ICON = 11;
  public static int IMG_TESTCASE_ICON = 12;
  public static int IMG_CUR_LINE = 13;
  public static int IMG_BPT_LINE = 14;
  public static int IMG_DEBUG_SCRIPT = 15;
  public static int IMG_DECL_FILE = 16;
  public static int IMG_DECL_ICON = 17;
  public static int IMG_TAB_SCRIPT = 18;
  public static int IMG_SAVE_ALL = 19;
  public static int IMG_OPEN_DECL = 20;
  public static int IMG_SAVE_DECL = 21;
  public static int IMG_STOP_SCRIPT = 22;
  public static int IMG_TOGGLE_BPT = 23;
  public static int IMG_STEP_OVER = 24;
  public static int IMG_STEP_INTO = 25;
  public static int IMG_STEP_OUT = 26;
  public static int IMG_STOP_DEBUG = 27;
  public static int IMG_CONTINUE = 28;
  public static int IMG_SPLASH_SCREEN = 29;
  public static int IMG_DISPOSE = 30;
  public static int IMG_PTD_LABEL = 31;
  public static int IMG_FUNCTION_ICON = 32;
  public static int IMG_FUNCTIONSET_ICON = 33;
  public static int IMG_VARIABLE_ICON = 34;
  public static int IMG_MEMBER_ICON = 35;

  public PTDImageLoader()
  {
  }

  /**
   * The path is built by plain concatenation, so fileName must begin with a separator, as every
   * name in getImageIcon(int) does with '/'. ImageIcon loads the image in its constructor. Any
   * status other than COMPLETE, such as ERRORED or ABORTED, only logs a line, and the returned
   * icon may then have nothing to draw.
   */
  public static ImageIcon getImageIcon(String fileName)
  {
    ImageIcon Ret = new ImageIcon(Main.getImageDir() + fileName);
    if (Ret.getImageLoadStatus() != java.awt.MediaTracker.COMPLETE)
    {
      Main.debug_out("Error Creating Image Icon");
    }
    return Ret;
  }

  /**
   * Tests each ID field in turn and returns on the first match, creating a new ImageIcon on every
   * call. For example, ID 13 (IMG_CUR_LINE) loads the image directory plus "/cur_line.gif".
   */
  public static ImageIcon getImageIcon(int ID)
  {
    if (ID == IMG_PTD_ICON) return getImageIcon("/ptd_icon.gif");
    if (ID == IMG_NEW_SCRIPT) return getImageIcon("/new_script.gif");
    if (ID == IMG_NEW_SUITE) return getImageIcon("/new_suite.gif");
    if (ID == IMG_OPEN_SCRIPT) return getImageIcon("/open_script.gif");
    if (ID == IMG_OPEN_SUITE) return getImageIcon("/open_suite.gif");
    if (ID == IMG_SAVE_SCRIPT) return getImageIcon("/save_script.gif");
    if (ID == IMG_SAVE_SUITE) return getImageIcon("/save_suite.gif");
    if (ID == IMG_RUN_SCRIPT) return getImageIcon("/run_script.gif");
    if (ID == IMG_RUN_SUITE) return getImageIcon("/run_suite.gif");
    if (ID == IMG_RECORD_SCRIPT) return getImageIcon("/rec_script.gif");
    if (ID == IMG_RECORD_DECL) return getImageIcon("/rec_decl.gif");
    if (ID == IMG_SUITE_ICON) return getImageIcon("/suite_icon.gif");
    if (ID == IMG_TESTCASE_ICON) return getImageIcon("/testcase_icon.gif");
    if (ID == IMG_CUR_LINE) return getImageIcon("/cur_line.gif");
    if (ID == IMG_BPT_LINE) return getImageIcon("/bpt_line.gif");
    if (ID == IMG_DEBUG_SCRIPT) return getImageIcon("/debug_script.gif");
    if (ID == IMG_DECL_FILE) return getImageIcon("/decl_file.gif");
    if (ID == IMG_DECL_ICON) return getImageIcon("/decl_icon.gif");
    if (ID == IMG_TAB_SCRIPT) return getImageIcon("/tab_script.gif");
    if (ID == IMG_SAVE_ALL) return getImageIcon("/save_all.gif");
    if (ID == IMG_OPEN_DECL) return getImageIcon("/open_decls.gif");
    if (ID == IMG_SAVE_DECL) return getImageIcon("/save_decls.gif");
    if (ID == IMG_STOP_SCRIPT) return getImageIcon("/stop_script.gif");
    if (ID == IMG_TOGGLE_BPT) return getImageIcon("/toggle_bpt.gif");
    if (ID == IMG_STEP_OVER) return getImageIcon("/step_over.gif");
    if (ID == IMG_STEP_INTO) return getImageIcon("/step_into.gif");
    if (ID == IMG_STEP_OUT) return getImageIcon("/step_out.gif");
    if (ID == IMG_STOP_DEBUG) return getImageIcon("/stop_debug.gif");
    if (ID == IMG_CONTINUE) return getImageIcon("/continue.gif");
    // The splash screen is the only JPEG here; every other entry is a GIF.
    if (ID == IMG_SPLASH_SCREEN) return getImageIcon("/splash_screen.jpg");
    if (ID == IMG_DISPOSE) return getImageIcon("/dispose.gif");
    if (ID == IMG_PTD_LABEL) return getImageIcon("/ptd_label.gif");
    if (ID == IMG_FUNCTION_ICON) return getImageIcon("/function_icon.gif");
    if (ID == IMG_FUNCTIONSET_ICON) return getImageIcon("/functionset_icon.gif");
    if (ID == IMG_VARIABLE_ICON) return getImageIcon("/variable_icon.gif");
    if (ID == IMG_MEMBER_ICON) return getImageIcon("/member_icon.gif");

    // With the current field values, this is reached only for IDs outside 0..35, and callers get
    // null rather than an exception.
    return null;
  }

}
