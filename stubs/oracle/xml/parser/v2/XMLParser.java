// Stand-in for the XMLParser class of an XML parser package that cannot be had here: it keeps
// the validation mode for SAXParser, which hands the parsing on to the JDK's own parser.
package oracle.xml.parser.v2;

import java.io.IOException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public abstract class XMLParser {

    protected boolean validating;

    public void setValidationMode(boolean validating) {
        this.validating = validating;
    }

    public abstract void parse(InputSource inputSource) throws IOException, SAXException;
}
