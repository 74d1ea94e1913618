/*
 * Evaluates XPath expressions against DOM nodes and returns a string, a node or an element. All
 * three methods share one XPath object created when the class loads, and each wraps
 * XPathExpressionException in RuntimeException.
 */
package com.telteno.riws.shaded.common.util.xml;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class XPathUtils
{
    private static final XPath xPath;

    static
    {
        XPathFactory factory = XPathFactory.newInstance();
        xPath = factory.newXPath();
    }


    public static String evalString( Node node, String expression )
    {
        try
        {
            // An expression that matches nothing gives the empty string rather than null.
            return (String) xPath.evaluate( expression, node, XPathConstants.STRING );
        }
        catch ( XPathExpressionException e )
        {
            throw new RuntimeException( e );
        }
    }

    public static Node evalNode(Node node, String expression)
    {
        try
        {
            // Returns the first matching node in document order, or null when nothing matches;
            // DomFacade relies on that null.
            return (Node) xPath.evaluate( expression, node, XPathConstants.NODE );
        }
        catch ( XPathExpressionException e )
        {
            throw new RuntimeException( e );
        }
    }

    public static Element evalElement(Node node, String expression)
    {
        try
        {
            // Throws ClassCastException when the first match is a node that is not an element,
            // such as a text node.
            return (Element) xPath.evaluate( expression, node, XPathConstants.NODE );
        }
        catch ( XPathExpressionException e )
        {
            throw new RuntimeException( e );
        }
    }
}
