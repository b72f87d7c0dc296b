/*
 * Converts one text .rts resource file into an XML .xrts file. main reads the input with
 * RTSProperties using the Java encoding from args[0] and writes the output in the same encoding.
 * The XML declaration names the encoding from the _xmlEncodings table, or else the charset's
 * canonical name. Each key taken from getOrderedKVPs becomes its comment lines as XML comments
 * followed by a resource element holding the escaped value.
 */
package oracle.bali.rts.tools;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/***************************************************************************
 * Converts MyBundle_[locale].rts -> MyBundle_[locale].xrts.
 ***************************************************************************
 */
public final class RTSToXRTS {


    private RTSToXRTS() {
    }

    /**
     * The first column is the Java encoding name given on the command line and the second is the
     * name written into the XML declaration.
     */
    private static String[][] _xmlEncodings =  {
        // Windows codepage to Character encoding mapping
        { "Cp1250", "Windows-1250" },
        { "Cp1251", "Windows-1251" }, 
        { "Cp1252", "Windows-1252" },
        { "Cp1253", "Windows-1253" },
        { "Cp1254", "Windows-1254" },
        { "Cp1255", "Windows-1255" },
        { "Cp1256", "Windows-1256" },
        { "Cp1257", "Windows-1257" }, 
        { "Cp1258", "Windows-1258" }, 
        { "MS874", "Windows-874" }, 
        { "MS932", "Shift_JIS" }, 
        { "GBK", "GBK" }, 
        { "MS949", "Windows-949" }, 
        { "MS950", "Windows-950" }, 
        { "SJIS", "Shift_JIS" }, 
        { "GB2312", "GB2312" }, 
        { "KSC5601", "KS_C_5601" }, 
        { "BIG5", "BIG5" }, 
        // standard ISO Encoding
        { "ISO8859-1", "ISO-8859-1" }, 
        { "ISO8859-2", "ISO-8859-2" }, 
        { "ISO8859-3", "ISO-8859-3" }, 
        { "ISO8859-4", "ISO-8859-4" }, 
        { "ISO8859-5", "ISO-8859-5" }, 
        { "ISO8859-6", "ISO-8859-6" }, 
        { "ISO8859-7", "ISO-8859-7" }, 
        { "ISO8859-8", "ISO-8859-8" }, 
        { "ISO8859-9", "ISO-8859-9" }, 
        { "EUC_CN", "GB2312" }, 
        { "EUC_KR", "KS_C_5601" }, 
        { "EUC_TW", "EUC_TW" },
        { "EUC_JP", "EUC-JP" } 
    };

    private static Hashtable _getXMLEncodings() {
        Hashtable mappinghash = new Hashtable(89);
        for (int i = 0;i<_xmlEncodings.length;i++) {
            mappinghash.put(_xmlEncodings[i][0],_xmlEncodings[i][1]); 
        }
        return mappinghash;
    }

    
    // & -> &amp;
    // < -> &lt;
    // > -> &gt;
    // " -> &quot;
    // ' -> &apos;
    private static String _replaceAnyEscapes(String source) {
        // Each of the five XML special characters is replaced by its entity, and everything else
        // is copied unchanged. For example, "a<b & 'c'" becomes "a&lt;b &amp; &apos;c&apos;".
        StringBuffer sb = new StringBuffer();
        
        for (int i=0; i<source.length(); i++) {
            char c = source.charAt(i);
            
            switch (c) {
                case '&': 
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&apos;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    
    private static void _usage() {
        System.out.println("Usage: java oracle.bali.rts.tools.RTSToXRTS [encoding] [package] [rtsFileName]");
        System.out.println("");
        System.out.println("  [encoding] := a Java encoding e.g., MS932 for Windows Japanese");
        System.out.println("  [package] := an optional packagename e.g., oracle.bali.rts.tools");
        System.out.println("  [rtsInputFileName] with Locale e.g., AlertBundle_hu or OtherNameBundle_ca_ES_EURO");
    }


    /**
     *
     *  @param args <code>String[]</code> value.
     *  @exception IOException on input/output error
     */
    public static void main(String[] args) throws IOException {        
        // Arguments are the Java encoding, the package name written into the root element, and the
        // input path without ".rts", usually ending in a locale such as "AlertBundle_hu".
        if (args.length < 3) {
            System.err.println("Insufficient number of command line arguments.");
            _usage();
            System.exit(1);
        }
        
        File rtsFile = new File(new File(args[2]+".rts").getAbsolutePath());
        
        String rtsFileName = rtsFile.toString();
        String fileName = rtsFile.getName();
        // The output name is cut at the first dot, so "AlertBundle_hu.rts" gives "AlertBundle_hu"
        // and the output file "AlertBundle_hu.xrts" in the working directory.
        fileName = fileName.substring(0,fileName.indexOf('.'));
        System.out.println("Creating "+fileName+".xrts");
        String javaEncoding = args[0];
        // OutputStreamWriter throws UnsupportedEncodingException for an unknown encoding name, so
        // a bad args[0] stops the run here.
        PrintWriter out = new PrintWriter(
                       new BufferedWriter(
                          new OutputStreamWriter
                          (new FileOutputStream(fileName+".xrts"),javaEncoding)));
        
        // Charsets missing from _xmlEncodings are declared under their canonical name, such as
        // "UTF-8" for UTF8.
        String xmlEncoding = (String)_getXMLEncodings().get(javaEncoding);                                        
        if (xmlEncoding == null) {
            xmlEncoding = Charset.forName(javaEncoding).name();
        }
        out.println("<?xml version=\"1.0\" encoding=\""+xmlEncoding+"\"?>");      
        out.println("<!DOCTYPE resources SYSTEM \"rts.dtd\">");
        out.print("<resources xmlns=\"http://xmlns.oracle.com/bali/rts\" ");
        
        String pkgName = args[1];
        out.println("package=\""+ pkgName +"\">");
        // Reading with the same encoding as the writer lets non-ASCII characters pass through
        // unchanged.
        RTSProperties props = new RTSProperties(rtsFileName, javaEncoding);
        Enumeration e = props.getOrderedKVPs().keys();
        while (e.hasMoreElements()) {
            String key = (String)e.nextElement();
            String value = (String)props.get(key);
            String escapedValue = _replaceAnyEscapes(value);
            out.println();
            String comment = props.getComment(key);
            // load stores a comment string for every key, "" when no comment line preceded it, so
            // comment is not null here.
            if (comment.length() > 0) {
                // A comment built from several consecutive comment lines is joined with "\n";
                // splitting on "\n" writes each line as its own XML comment, and StringTokenizer
                // drops empty pieces.
                StringTokenizer st = new StringTokenizer(comment,"\n");
                while (st.hasMoreTokens()) {
                  out.println("  <!--"+st.nextToken()+"-->");
                }
            }
            out.println("  <resource key=\""+key+"\">"+escapedValue+"</resource>");
        }
        out.println("</resources>");
        // close flushes the BufferedWriter, and without it the end of the document could be lost.
        out.close();
    }
}
