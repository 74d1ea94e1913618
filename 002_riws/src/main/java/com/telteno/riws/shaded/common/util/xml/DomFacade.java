/*
 * Builds DOM parsers that do not resolve external entities, merge CDATA into text, and fail on
 * parse errors instead of reporting them. createDocument uses such a builder to make an empty
 * document. createRootElementIfNeeded uses XPathUtils to look up a top-level element by name and
 * adds it under the document node when it is absent.
 */
package com.telteno.riws.shaded.common.util.xml;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public abstract class DomFacade
{
    public static Document createDocument()
    {
        return createSimpleDocumentBuilder( false ).newDocument();
    }

    public static DocumentBuilder createSimpleDocumentBuilder( boolean validating )
    {
        // Ignores comments and element-content whitespace by default.
        return createSimpleDocumentBuilder( validating, true, true );
    }

    public static DocumentBuilder createSimpleDocumentBuilder( boolean validating, boolean ignoreComments, boolean ignoreWhitespace )
    {
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

            // Do not resolve external entities
            factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
            factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );

            // Coalescing merges CDATA sections into the surrounding text nodes, so callers see one
            // text node instead of several.
            factory.setCoalescing( true );
            // Internal entities are still expanded in place rather than kept as entity reference
            // nodes.
            factory.setExpandEntityReferences( true );
            factory.setIgnoringComments( ignoreComments );
            // This whitespace is only dropped when the parser validates against a grammar that
            // marks element-only content.
            factory.setIgnoringElementContentWhitespace( ignoreWhitespace );
            factory.setValidating( validating );

            DocumentBuilder builder = factory.newDocumentBuilder();

            // Warnings are ignored, while recoverable and fatal errors are rethrown, so parse
            // stops with a SAXParseException at the first error.
            builder.setErrorHandler( new ErrorHandler()
            {
                public void warning( SAXParseException exception )
                {
                }

                public void error( SAXParseException exception ) throws SAXException
                {
                    throw exception;
                }

                public void fatalError( SAXParseException exception ) throws SAXException
                {
                    throw exception;
                }
            } );

            return builder;
        }
        catch ( ParserConfigurationException e )
        {
            // Also reached when the factory does not support one of the features above, which
            // surfaces as an unchecked exception.
            throw new RuntimeException( e );
        }
    }

    /**
     * Example: elementName "config" looks up "/config" and returns it, or creates it when absent.
     * A document holds only one element child, so if a different root already exists, appendChild
     * fails with a DOMException.
     */
    public static Element createRootElementIfNeeded(Document document, String elementName)
    {
        Element valueNode = XPathUtils.evalElement( document, '/' + elementName );
        if ( valueNode == null )
        {
            valueNode =  document.createElement( elementName );
            // The expression "/" selects the document node itself, so the new element becomes the
            // document's root.
            Node parentElement = XPathUtils.evalNode( document, "/" );
            parentElement.appendChild( valueNode );
        }

        return valueNode;
    }
}
