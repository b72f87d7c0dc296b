package oracle.bali.rts.tools;

import java.io.File;
import java.io.IOException;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.xml.parser.v2.SAXParser;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import sun.tools.javac.Main;

/***************************************************************************
 * Centralized XRTSGenerator compiler. This class invokes the
 * XRTSParser event-driven parser class which walks the XRTS
 * bundle file using SAX, and compiles the generated sources.
 ***************************************************************************
 */
public final class XRTSGenerator {
    
    private XRTSGenerator() {
    }
    
    public static void compile(Enumeration files, Dictionary optionsDict) {
        while(files.hasMoreElements()) {
            String filename = new File((String)files.nextElement()).getName();
            
            String locale = "";
            
            // The locale suffix is taken from the first '_' to the first '.' of the file name
            // without its directory, including the underscore. For example, "./B_fr.xrts" gives
            // "_fr".
            if (filename.indexOf("_")>0) {
                locale = filename.substring(filename.indexOf("_"), 
                                            filename.indexOf("."));
            }
            Main compiler = new Main(System.err, "javac");
            String sourceFileName = 
                (String)optionsDict.get("compileFile")
                +locale+".java";
            if (!((Boolean)optionsDict.get("quietMode"))
                .booleanValue()){
                System.out.println("Compiling " + sourceFileName );
            }
            Vector argList = new Vector();
            argList.addElement(sourceFileName);
            // The value "None" means no extra options. Anything else is split on single spaces.
            String options = (String)optionsDict.get("compileOpts");
            if (!options.equals("None")) {
                StringTokenizer st = new StringTokenizer(options, " ");
                while (st.hasMoreTokens()) {
                    argList.addElement(st.nextToken());
                }
            }
            
            // Try to insert the CLASSPATH into the command line if the user hasn't
            // already manually included it
            
            int classpathIndex = argList.indexOf("-classpath");
            String systemClassPath = System.getProperty("java.class.path");
            
            // When no -classpath was given, the running JVM's class path is passed instead.
            if (classpathIndex < 0) {
                // Classpath wasn't specified manually
                argList.addElement("-classpath");
                argList.addElement(systemClassPath);
            } else {
                String manualClassPath = (String) argList.elementAt(classpathIndex + 1);
                // An existing -classpath value has the JVM class path put in front of it, joined
                // with the platform's path separator.
                argList.setElementAt(systemClassPath+ File.pathSeparator + manualClassPath,
                                     classpathIndex + 1);
            }
            
            String[] javacArgs = new String[argList.size()];
            for (int i=0;i<argList.size();i++) {
                javacArgs[i] = (String)argList.elementAt(i);
            }
            compiler.compile(javacArgs);
        }
    }
    
    public static void generate(SAXParser parser, 
                                InputSource inputSource, 
                                RTSWriter rtsWriter,
                                Dictionary optionsDict) throws Throwable {                        
        // One walker serves as document, DTD, entity and error handler, so parse errors are
        // reported through it.
        XRTSParser walker = new XRTSParser(rtsWriter,optionsDict); 
        parser.setDocumentHandler(walker);
        parser.setDTDHandler(walker);
        parser.setEntityResolver(walker);
        parser.setErrorHandler(walker);
       parser.setValidationMode(
           ((Boolean)optionsDict.get("validate")).booleanValue());
  
       // Any parse or I/O failure ends the process with status 1. A SAXParseException is not
       // printed here, since the walker as error handler receives it.
       try {
           parser.parse(inputSource);
       } catch ( IOException ioe ) {
           System.err.println(ioe);
           System.exit(1);
       } catch ( SAXParseException spe ) { 
           System.exit(1);
       } catch ( SAXException e ) {
           System.err.println(e);
           System.exit(1);
       }
    }
}
