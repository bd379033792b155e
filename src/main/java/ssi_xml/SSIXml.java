package ssi_xml;

import java.io.BufferedReader;
import java.io.PrintWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * One element of an XML document: its child elements and its text.
 */
public class SSIXml
{
	private Element myElement;

	/**
	 * A new document whose root element has this tag.
	 */
	public SSIXml(String Tag) throws Exception
	{
		Document aDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		myElement = aDoc.createElement(Tag);
		aDoc.appendChild(myElement);
	}

	/**
	 * The root element of the document read from In.
	 */
	public SSIXml(BufferedReader In) throws Exception
	{
		Document aDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(In));
		myElement = aDoc.getDocumentElement();
	}

	private SSIXml(Element InElement)
	{
		myElement = InElement;
	}

	public SSIXml addElement(String Tag)
	{
		Element aChild = myElement.getOwnerDocument().createElement(Tag);
		myElement.appendChild(aChild);
		return new SSIXml(aChild);
	}

	public SSIXml addElement(String Tag, String Value)
	{
		SSIXml aChild = addElement(Tag);
		aChild.myElement.setTextContent(Value);
		return aChild;
	}

	/**
	 * The first child element with this tag, or null.
	 */
	public SSIXml findElement(String Tag)
	{
		for (int i = 0; i < size(); i++)
		{
			SSIXml aChild = getElement(i);
			if (aChild.myElement.getTagName().equals(Tag))
				return aChild;
		}
		return null;
	}

	/**
	 * The child element at Index, or null past the last.
	 */
	public SSIXml getElement(int Index)
	{
		int ctr = 0;
		for (Node aNode = myElement.getFirstChild(); aNode != null; aNode = aNode.getNextSibling())
		{
			if (aNode instanceof Element)
			{
				if (ctr == Index)
					return new SSIXml((Element)aNode);
				ctr++;
			}
		}
		return null;
	}

	/**
	 * The number of child elements.
	 */
	public int size()
	{
		int ctr = 0;
		for (Node aNode = myElement.getFirstChild(); aNode != null; aNode = aNode.getNextSibling())
		{
			if (aNode instanceof Element)
				ctr++;
		}
		return ctr;
	}

	public String getValue()
	{
		return myElement.getTextContent();
	}

	/**
	 * Writes the whole document this element belongs to.
	 */
	public void serialize(PrintWriter Out) throws Exception
	{
		javax.xml.transform.Transformer aTransformer = TransformerFactory.newInstance().newTransformer();
		aTransformer.setOutputProperty(OutputKeys.INDENT, "yes");
		aTransformer.transform(new DOMSource(myElement.getOwnerDocument()), new StreamResult(Out));
		Out.flush();
	}
}
