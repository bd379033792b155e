/*
 * Ties the editor pieces together under the content type "text/phantom". New documents are
 * SSI_ColorDocument, and each getViewFactory call returns a new SSI_ColorContext, so text is
 * painted by SSI_ColorView.
 */
package torlalio;

import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.ViewFactory;

/**
 * The kit object for the ssi editor
 *
 */
public class SSI_ColorKit extends DefaultEditorKit
{
    public String getContentType()
    {
        return "text/phantom";
    }
    
    public Object clone()
    {
        return new SSI_ColorKit();
    }
    
    public Document createDefaultDocument()
    {
        return new SSI_ColorDocument();
    }
    
    public final ViewFactory getViewFactory()
    {
        return new SSI_ColorContext();
    }
    

}
