package com.sx.conf;

import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the settings XML file: each section is an element whose child elements are its keys.
 */
public class ReadXml
{
    private Document doc = null;

    /**
     * @param xmlPath a class path resource, else a file
     */
    public ReadXml(String xmlPath)
    {
        try
        {
            // The class path is tried first, so a resource shadows a file of the same name.
            InputStream in = ReadXml.class.getClassLoader().getResourceAsStream(xmlPath);
            if ( in == null )
            {
                in = new FileInputStream(xmlPath);
            }
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            in.close();
        }
        catch (Exception e)
        {
            // On failure doc stays null, and every read returns null instead of throwing.
            System.err.println("ReadXml: cannot read " + xmlPath + ": " + e);
        }
    }

    /**
     * @return the text of the key in the section, null when either is missing
     */
    public String read(String section, String key)
    {
        if ( doc == null )
        {
            return null;
        }
        NodeList sections = doc.getElementsByTagName(section);
        if ( sections.getLength() == 0 )
        {
            return null;
        }
        // Only the first section and the first key of each name count, and getElementsByTagName
        // also matches deeper descendants.
        NodeList keys = ((Element) sections.item(0)).getElementsByTagName(key);
        if ( keys.getLength() == 0 )
        {
            return null;
        }
        return keys.item(0).getTextContent().trim();
    }
}
