/*
 * Writes the Java source of one ListResourceBundle per bundle through a fixed order of calls.
 * startBundle opens the file and writes the package line, the class header and the start of the
 * getContents array. writeString and writeStringArray each add one row, and endBundle closes the
 * array, method, class and file. The PrintWriter field links these calls, so startBundle must come
 * first for each bundle. writeDictionary always throws, and every key and value passes through
 * _literal.
 */
package oracle.bali.rts.tools;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Dictionary;

/***************************************************************************
 * RTSWriter that writes the Java source of a java.util.ListResourceBundle.
 * One instance serves the bundles of a run one after another.
 ***************************************************************************
 */
public final class ListRTSWriter implements RTSWriter {

    /**
     * Open only between startBundle and endBundle; a write before the first startBundle throws
     * NullPointerException.
     */
    private PrintWriter _out;

    public ListRTSWriter() {
    }

    public void startBundle(Dictionary outputDict,
                            Dictionary inputDict) throws Throwable {
        File outFile = (File)outputDict.get("outFile");
        // Only an explicit Boolean.FALSE prints; a missing quietMode entry stays silent.
        if (Boolean.FALSE.equals(outputDict.get("quietMode"))) {
            System.out.println("Writing " + outFile);
        }
        // FileWriter uses the platform charset, which does no harm because _literal emits only
        // ASCII.
        _out = new PrintWriter(new FileWriter(outFile));
        String pkgName = (String)outputDict.get("pkgName");
        // Without pkgName the class goes in the default package.
        if (pkgName != null) {
            _out.println("package " + pkgName + ";");
            _out.println();
        }
        // outName must equal the output file's base name, since javac requires a public class to
        // sit in a file named after it.
        _out.println("public class " + outputDict.get("outName")
                     + " extends java.util.ListResourceBundle {");
        _out.println("    public Object[][] getContents() {");
        _out.println("        return new Object[][] {");
    }

    public void writeDictionary(Dictionary sourceBundleDict,
                                Dictionary metadataDict,
                                String key,
                                Dictionary value,
                                Dictionary attributes) throws Throwable {
        throw new UnsupportedOperationException(
            "A ListResourceBundle cannot hold a Dictionary: " + key);
    }

    public void writeString(Dictionary sourceBundleDict,
                            Dictionary metadataDict,
                            String key,
                            String value,
                            Dictionary attributes) throws Throwable {
        // A trailing comma is legal in a Java array initializer, so the last row needs no special
        // case; key a with value x"y gives {"a", "x\"y"},.
        _out.println("            {" + _literal(key) + ", " + _literal(value) + "},");
    }

    public void writeStringArray(Dictionary sourceBundleDict,
                                 Dictionary metadataDict,
                                 String key,
                                 String[] enums,
                                 Dictionary[] enum_attrs) throws Throwable {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < enums.length; i++) {
            // The separator goes before every element but the first; an empty array gives new
            // String[] {}.
            sb.append(i > 0 ? ", " : "").append(_literal(enums[i]));
        }
        _out.println("            {" + _literal(key) + ", new String[] {" + sb + "}},");
    }

    public void endBundle(Dictionary sourceBundleDict,
                          Dictionary metadataDict) throws Throwable {
        _out.println("        };");
        _out.println("    }");
        _out.println("}");
        _out.close();
    }

    /**
     * Writes text as a Java string literal of printable ASCII only, so the source compiles
     * whatever encoding javac assumes. Line breaks are written as \n and \r, since javac would
     * read their unicode escapes as the end of the line.
     */
    private static String _literal(String text) {
        StringBuffer sb = new StringBuffer("\"");
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    if (c < ' ' || c > '~') {
                        // Any other character outside space to tilde becomes a backslash-u escape
                        // with four hex digits, e.g. U+4E2D as 4e2d; each half of a surrogate pair
                        // is escaped on its own and javac joins them back.
                        sb.append(String.format("\\u%04x", (int)c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.append('"').toString();
    }
}
