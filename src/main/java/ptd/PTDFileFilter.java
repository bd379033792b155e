package ptd;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for one extension: folders, and files ending in "." + the extension in any
 * case.
 */
public class PTDFileFilter extends FileFilter {
	
	private String Extension;
	private String Description;
	
	public PTDFileFilter(String ext, String description) {
		
		Extension = "." + ext.toLowerCase();
		Description = description;
		
	}
	
	public boolean accept(File f) {
		
		if(f.isDirectory())
			return(true);
		
		return(f.getName().toLowerCase().endsWith(Extension));
		
	}
	
	public String getDescription() {
		
		return(Description);
		
	}
	
}
