/*
 * Turns the SAX 1 events of an XRTS file into RTSWriter calls. The resources element starts and
 * ends the bundle, and each resource element gathers its key and text and passes them to
 * writeString when it closes. The options dictionary and the file-info dictionary go to every
 * call. Writer failures become SAXExceptions that end the parse, and error and fatalError print
 * the line and message before rethrowing, while warnings only print.
 */
package oracle.bali.rts.tools;

import java.util.Dictionary;
import java.util.Hashtable;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/***************************************************************************
 * Event-driven walker of an XRTS bundle file. It hands the bundle and each
 * of its resources to an RTSWriter, answers the rts.dtd from the copy
 * shipped beside this class, and reports parse errors.
 ***************************************************************************
 */
final class XRTSParser extends HandlerBase {

    private RTSWriter _rtsWriter;
    private Dictionary _optionsDict;
    /**
     * Holds only fileType xrts and goes to the writers as their second dictionary.
     */
    private Hashtable _fileInfo = new Hashtable();
    private String _key;
    // The text of the resource being read, or null outside a resource.
    private StringBuffer _text;

    public XRTSParser(RTSWriter rtsWriter, Dictionary optionsDict) {
        _rtsWriter = rtsWriter;
        _optionsDict = optionsDict;
        _fileInfo.put("fileType", "xrts");
    }

    public InputSource resolveEntity(String publicId, String systemId) {
        // Returning null leaves every other entity to the parser; the local copy keeps the
        // declared system id.
        if (systemId != null && systemId.endsWith("rts.dtd")) {
            InputSource dtd = new InputSource(XRTSParser.class.getResourceAsStream("rts.dtd"));
            dtd.setSystemId(systemId);
            return dtd;
        }
        return null;
    }

    public void startElement(String name, AttributeList attributes) throws SAXException {
        try {
            if (name.equals("resources")) {
                String pkgName = attributes.getValue("package");
                if (pkgName != null) {
                    // Put before startBundle so the writer sees it; it stays in the caller's
                    // dictionary afterwards.
                    _optionsDict.put("pkgName", pkgName);
                }
                _rtsWriter.startBundle(_optionsDict, _fileInfo);
            } else if (name.equals("resource")) {
                // Null when the attribute is absent.
                _key = attributes.getValue("key");
                _text = new StringBuffer();
            }
        } catch (Throwable t) {
            // Only the throwable's toString text is carried into the SAXException.
            throw new SAXException(t.toString());
        }
    }

    public void characters(char[] ch, int start, int length) {
        // Text between elements arrives while _text is null and is dropped; one resource's text
        // may come in several chunks, hence the append.
        if (_text != null) {
            _text.append(ch, start, length);
        }
    }

    public void endElement(String name) throws SAXException {
        try {
            if (name.equals("resource")) {
                _rtsWriter.writeString(_optionsDict, _fileInfo, _key, _text.toString(), null);
                _text = null;
            } else if (name.equals("resources")) {
                _rtsWriter.endBundle(_optionsDict, _fileInfo);
            }
        } catch (Throwable t) {
            throw new SAXException(t.toString());
        }
    }

    public void warning(SAXParseException e) {
        _report("Warning", e);
    }

    public void error(SAXParseException e) throws SAXException {
        _report("Error", e);
        throw e;
    }

    public void fatalError(SAXParseException e) throws SAXException {
        _report("Fatal error", e);
        throw e;
    }

    private static void _report(String kind, SAXParseException e) {
        System.err.println(kind + " at line " + e.getLineNumber() + ": " + e.getMessage());
    }
}
