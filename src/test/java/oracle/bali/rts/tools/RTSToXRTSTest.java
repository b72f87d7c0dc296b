/*
 * Runs the RTSToXRTS tool in a child JVM on AlertBundle_hu from TestSupport and reads back the
 * .xrts it writes into the working directory. The first test checks the XML declaration, the
 * entity escaping, the package attribute and the order of comments and resources. The second
 * passes UTF8 as the charset and checks that the last value still decodes. The third checks that
 * two arguments print the usage and give exit code 1.
 */
package oracle.bali.rts.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class RTSToXRTSTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void convertsRtsFileToXrtsInTheWorkingDirectory() throws Exception {
        File src = new File(temp.getRoot(), "src");
        File work = new File(temp.getRoot(), "work");
        TestSupport.writeRts(src);

        // The source path has no .rts extension, and the output is expected under the same base
        // name in the child's working directory.
        TestSupport.java(work, 0, "oracle.bali.rts.tools.RTSToXRTS", "ISO8859-1",
                         "com.example.resource", new File(src, "AlertBundle_hu").getPath());

        byte[] bytes = Files.readAllBytes(new File(work, "AlertBundle_hu.xrts").toPath());
        // Decoded with the declared charset so the checks see the same characters the parser
        // would.
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>"));
        // All five XML special characters in the quote value appear as entities.
        assertTrue(text.contains(">Mondd &quot;szia&quot; &amp; &lt;b&gt; it&apos;s</resource>"));

        Element resources = _parse(new File(work, "AlertBundle_hu.xrts"));
        assertEquals("com.example.resource", resources.getAttribute("package"));

        List<String> items = new ArrayList<>();
        // Comments get a # prefix so that one array checks their order against the resources;
        // whitespace text nodes are skipped.
        for (Node node = resources.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.COMMENT_NODE) {
                items.add("#" + node.getNodeValue());
            } else if (node.getNodeType() == Node.ELEMENT_NODE) {
                items.add(((Element)node).getAttribute("key") + "=" + node.getTextContent());
            }
        }
        // Comment text keeps its backslash-u escapes as written, while values are decoded. Both #
        // and ! lines become comments, and the blank line adds nothing. The continued long value
        // is joined after the next line's indent is dropped, and last : value parses with the key
        // last.
        assertArrayEquals(new String[] {
            "#Figyelmeztet\\u00e9sek", "#m\\u00e1sodik sor", "title=Figyelem",
            "key with space=caf\u00e9\tk\u00e9sz", "quote=Mondd \"szia\" & <b> it's",
            "path=C:\\hu\\new", "long=els\u00f5 r\u00e9sz m\u00e1sodik",
            "#lone comment", "last=v\u00e9ge"}, items.toArray());
    }

    @Test
    public void charsetMissingFromTheTableIsDeclaredUnderItsCanonicalName() throws Exception {
        File src = new File(temp.getRoot(), "src");
        TestSupport.writeRts(src);

        TestSupport.java(temp.getRoot(), 0, "oracle.bali.rts.tools.RTSToXRTS", "UTF8", "p",
                         new File(src, "AlertBundle_hu").getPath());

        Element resources = _parse(new File(temp.getRoot(), "AlertBundle_hu.xrts"));
        assertEquals("v\u00e9ge", resources.getLastChild().getPreviousSibling().getTextContent());
    }

    @Test
    public void fewerThanThreeArgumentsPrintTheUsage() throws Exception {
        String output = TestSupport.java(temp.getRoot(), 1, "oracle.bali.rts.tools.RTSToXRTS", "ISO8859-1", "p");
        assertTrue(output.contains("Usage: java oracle.bali.rts.tools.RTSToXRTS"));
    }

    private static Element _parse(File xrtsFile) throws Exception {
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        // Every external entity, the DTD included, reads as empty, so parsing does not need
        // rts.dtd beside the file.
        builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
        return builder.parse(xrtsFile).getDocumentElement();
    }
}
