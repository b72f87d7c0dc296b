/*
 * Command-line tool that turns a family of text .rts files into resource bundle sources through a
 * pluggable RTSWriter. main first reads Config.txt from this class's package into an RTSProperties
 * table that maps the writer type in args[0] to a class name, and creates that class by
 * reflection. It then collects every file in the base file's directory whose name starts with the
 * base name and ends in ".rts". Each file is parsed with RTSProperties and passed to the writer as
 * startBundle, one writeString per key, then endBundle.
 */
package oracle.bali.rts.tools;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/***************************************************************************
 * Generates resource bundle source file(s) from
 * MyBundle_<locale>.rts file(s) using the configured RTSWriter.
 ***************************************************************************
 */
public final class RTSMakeBundle {
    
    private RTSMakeBundle() {
    }
    
    private static void _usage() {
        System.out.println("Usage: java oracle.bali.rts.tools.RTSMakeBundle <type> <fullClassName> <inputFileBaseName>");
        System.out.println("");
        System.out.println("  <type> := list");
        System.out.println("  <fullClassName> e.g., oracle.ewt.alert.resource.AlertBundle");
        System.out.println("  <inputFileBaseName> e.g., ./src/AlertBundle");
    }
    
    /**
     * Arguments are, in order, the writer type (a key in Config.txt), the fully qualified bundle
     * class name and the input base path without its ".rts" suffix.
     */
    public static void main(String args[]) throws IOException {
        if (args.length < 3) {
            System.err.println("Insufficient number of command line arguments.");
            _usage();
            System.exit(1);
        }
        
        String rtsWriterType = args[0];
        RTSWriter rtsWriter = null;
        Hashtable rtsFactories = null;
        //
        // Read the configuration file to get the RTSWriter factory.
        //
        InputStream stream = RTSMakeBundle.class.getResourceAsStream("Config.txt");
        if (stream == null) {
            System.err.println("Class file related to configuration file not found.");
            return;
        }
        if ( stream != null ) {
            rtsFactories = new RTSProperties(stream);
            String rtsWriterFactory = (String)rtsFactories.get(rtsWriterType);
            if (rtsWriterFactory == null) {
                System.err.println("Unknown RTSWriter implementation type:"
                                   + rtsWriterType);
                _usage();
                return;
            } else if (rtsWriterFactory.equals("apps")) {
                System.err.println("RTSWriter implementation 'Apps' not valid for" 
                               + "text-based RTS. Use XML-based RTS instead.");
                _usage();
                return;
            } else {
                try {
                    // newInstance needs a public no-argument constructor, and the class must
                    // implement RTSWriter or the cast fails inside the try.
                    rtsWriter = (RTSWriter) Class.forName(rtsWriterFactory).newInstance();
                } catch (Exception e) {
                    System.err.println("RTSWriter implementation does not exist.");
                    return;
                }
            }
        } else {
            System.err.println("Configuration file not found.");
            System.exit(1);
        }
        
       
        String fullClassName = args[1];
        
        String packageName = null;
        String className = fullClassName; 
        
        // pos > 0 keeps a name with no dot, or with only a leading dot, whole as the class name
        // with no package. For example, "oracle.ewt.alert.resource.AlertBundle" gives package
        // "oracle.ewt.alert.resource" and class "AlertBundle".
        int pos = fullClassName.lastIndexOf('.');
        if (pos > 0) {
            packageName = fullClassName.substring(0, pos);
            className = fullClassName.substring(pos+1, fullClassName.length());
        }
        
        String fileName = args[2];
        File baseFile = new File(fileName );
        // Making the path absolute first means getParent is non-null even for a bare name such as
        // "AlertBundle", which then resolves to the working directory.
        fileName = baseFile.getAbsolutePath();
        baseFile = new File(fileName);
        File baseDirectory = new File(baseFile.getParent());
        String[] files = baseDirectory.list();
        // File.list returns null when the path is not a directory or cannot be read.
        if (files == null) {
            System.err.println("Cannot read directory " + baseDirectory);
            System.exit(1);
        }
        Vector rtsFiles = new Vector();
        
        for (int i = 0; i < files.length; i++) {
            // This is a plain prefix test on the name, so "AlertBundle.rts" and
            // "AlertBundle_hu.rts" both match "AlertBundle".
            if (files[i].startsWith(baseFile.getName()) && files[i].endsWith(".rts")) {
                rtsFiles.addElement(files[i]);
            }
        }
        Enumeration e = rtsFiles.elements();
        String absPath = baseDirectory.getAbsolutePath();
        System.out.println("Creating ResourceBundle File(s)...");
        boolean failed = false;
        
        while (e.hasMoreElements()) {
            Hashtable table = null;
            String rtsFileName = (String)e.nextElement();
            String locale = "";
            
            // The locale runs from the first '_' after the base name up to the first '.', keeping
            // the underscore. For example, "AlertBundle_hu.rts" gives "_hu", so the output file is
            // "AlertBundle_hu.java". The base file "AlertBundle.rts" gives "".
            if (rtsFileName.indexOf("_", baseFile.getName().length())>0) {
                locale = rtsFileName.substring(rtsFileName.indexOf("_", baseFile.getName().length()), 
                                           rtsFileName.indexOf("."));
            }               
            rtsFileName = absPath + "/" + rtsFileName;
            // RTSProperties swallows IOException, so a file that cannot be opened yields an empty
            // table and an empty bundle rather than an error.
            table = new RTSProperties(rtsFileName);
            
            Hashtable optionsDict = new Hashtable();
            if (packageName != null) {
                optionsDict.put("pkgName", packageName);
            }
            // The relative output file resolves against the working directory, not the input
            // directory.
            optionsDict.put("outFile", new File(className+locale+".java"));
            optionsDict.put("outName", className + locale);
            optionsDict.put("srcName", className + locale);
            optionsDict.put("quietMode", Boolean.FALSE);
            
            Hashtable fileInfo = new Hashtable();
            fileInfo.put("fileType", "rts");
            
            String key = null;
            
            try {
                rtsWriter.startBundle(optionsDict,fileInfo);
                // Keys come in Hashtable enumeration order, not the order in the .rts file.
                Enumeration keys = table.keys(); 
                while (keys.hasMoreElements()) {
                    key = (String)keys.nextElement();
                    rtsWriter.writeString(optionsDict,fileInfo,key,(String)table.get(key),null);
                }
                rtsWriter.endBundle(optionsDict,fileInfo);
            } catch ( Throwable t ) {
                t.printStackTrace();
                failed = true;
            }
        }
        if (packageName != null) {
            System.out.println("Place these files in the appropriate directory "
                               + "for package " + packageName);
        }
        if (failed) {
            System.exit(1);
        }
    }
}
