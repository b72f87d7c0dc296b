// Stand-in for the SAXParser class of an XML parser package that cannot be had here: it parses
// nothing itself and hands each parse on to the JDK's own SAX 1 parser
// (javax.xml.parsers.SAXParserFactory), validating or not as set.
package oracle.xml.parser.v2;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.DTDHandler;
import org.xml.sax.DocumentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;

public class SAXParser extends XMLParser {

    private DocumentHandler documentHandler;
    private DTDHandler dtdHandler;
    private EntityResolver entityResolver;
    private ErrorHandler errorHandler;

    public SAXParser() {
    }

    public void setDocumentHandler(DocumentHandler handler) {
        documentHandler = handler;
    }

    public void setDTDHandler(DTDHandler handler) {
        dtdHandler = handler;
    }

    public void setEntityResolver(EntityResolver resolver) {
        entityResolver = resolver;
    }

    public void setErrorHandler(ErrorHandler handler) {
        errorHandler = handler;
    }

    public void parse(InputSource inputSource) throws IOException, SAXException {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setValidating(validating);
        Parser parser;
        try {
            parser = factory.newSAXParser().getParser();
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
        parser.setDocumentHandler(documentHandler);
        parser.setDTDHandler(dtdHandler);
        parser.setEntityResolver(entityResolver);
        parser.setErrorHandler(errorHandler);
        parser.parse(inputSource);
    }
}
