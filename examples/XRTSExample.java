// Turns .xrts files into ListResourceBundle sources in the working directory, then compiles them.
// After "mvn -B package", from the project folder (elsewhere, with the paths to both):
//   java -cp target/classes examples/XRTSExample.java AlertBundle.xrts AlertBundle_hu.xrts
// -Dvalidate=false parses without validation; -DcompileOpts="-d classes" gives javac options.
import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import oracle.bali.rts.tools.ListRTSWriter;
import oracle.bali.rts.tools.XRTSGenerator;
import oracle.xml.parser.v2.SAXParser;

import org.xml.sax.InputSource;

public class XRTSExample {
    public static void main(String[] args) throws Throwable {
        Vector<String> files = new Vector<>();
        Hashtable<String, Object> options = new Hashtable<>();
        for (String file : args) {
            String fileName = new File(file).getName();
            // Takes the name up to the first dot, so "AlertBundle_hu.xrts" gives "AlertBundle_hu".
            // A file name without a dot makes indexOf return -1, and substring then throws.
            String name = fileName.substring(0, fileName.indexOf('.'));
            // One options table serves every file, so these puts overwrite the last file's
            // entries. The relative path writes the source into the working directory.
            options.put("outFile", new File(name + ".java"));
            options.put("outName", name);
            options.put("srcName", name);
            options.put("quietMode", Boolean.FALSE);
            options.put("validate", Boolean.valueOf(System.getProperty("validate", "true")));
            XRTSGenerator.generate(new SAXParser(), new InputSource(file), new ListRTSWriter(), options);
            files.addElement(fileName);
            // The base name of the bundle, without its locale.
            options.put("compileFile", name.split("_")[0]);
        }
        options.put("compileOpts", System.getProperty("compileOpts", "None"));
        XRTSGenerator.compile(files.elements(), options);
    }
}
