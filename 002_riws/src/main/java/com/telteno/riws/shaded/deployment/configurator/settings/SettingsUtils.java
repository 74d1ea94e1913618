/*
 * Loads an XML document from a named entry of a deployment package and parses it into a DOM.
 * Before parsing it can apply a regex text replacement to the raw bytes. When the entry is absent,
 * the caller gets a new document holding only the given root element, so lookups see no matches
 * rather than a null document. The config and product-info readers both expect a "setup" root, and
 * XML parse errors surface as IOException.
 */
package com.telteno.riws.shaded.deployment.configurator.settings;

import com.telteno.riws.shaded.common.io.ByteArray;
import com.telteno.riws.shaded.common.util.xml.DomFacade;
import com.telteno.riws.shaded.dapi.DeploymentPackage;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public abstract class SettingsUtils {
    
    static Document getConfigDocument(DeploymentPackage aPackage) throws IOException {
        return getDocument(aPackage, "config.xml", "setup");
    }
    
    static Document getProdInfoDocument(DeploymentPackage aPackage) throws IOException {
        return getDocument(aPackage, "prodinfo.xml", "setup");
    }

    static Document getDocument(DeploymentPackage aPackage, String xmlPath, String rootElementName)
            throws IOException {
        return getDocument(aPackage, xmlPath, rootElementName, null, null, null);
    }
    
    /**
     * findString is a regex applied with replaceAll, and encoding must name a charset whenever
     * findString is non-null; a null encoding throws NullPointerException when the String is
     * built.
     */
    static Document getDocument(DeploymentPackage aPackage, String xmlPath, String rootElementName,
            String findString, String replacement, String encoding) throws IOException {
        try {
            byte[] entryBytes = aPackage.getEntryBytes(xmlPath);
            // The replacement runs only when the entry exists.
            if (findString != null && entryBytes != null) {
                entryBytes = replace(entryBytes, findString, replacement, encoding);
            }
            if (entryBytes != null) {
                return DomFacade.createSimpleDocumentBuilder(false, false, false).parse(
                        new ByteArray(entryBytes).getInputStream());
            }
            // Missing entry: return an empty document with just the root element
            Document document = DomFacade.createDocument();
            DomFacade.createRootElementIfNeeded(document, rootElementName);
            return document;
        } catch (SAXException ex) {
            throw new IOException(ex);
        }
    }
    
    private static byte[] replace(byte[] bytes, String findString, String replacement, String encoding) {
        try {
            String s = new String(bytes, encoding);
            // The text is decoded and re-encoded in the same charset, and in the replacement '$'
            // and '\\' take their replaceAll meanings.
            return s.replaceAll(findString, replacement).getBytes(encoding);
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex);
        }
    }

}
