/*
 * Before each test, converts both TestSupport .rts files to .xrts in work with RTSToXRTS. The
 * tests then run the example as a single-source program on those files, with and without options,
 * and also call XRTSGenerator.compile directly. The last test checks that a file breaking the DTD
 * gives a message with its line number and exit code 1.
 */
package oracle.bali.rts.tools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs the README's example of the XRTSGenerator calls on .xrts files that RTSToXRTS made. */
public class XRTSGeneratorTest {

    /**
     * Resolved against the directory the tests start in, since the child JVMs run inside work.
     */
    private static final String EXAMPLE = new File("examples/XRTSExample.java").getAbsolutePath();

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private File work;

    @Before
    public void makeXrtsFiles() throws Exception {
        File src = new File(temp.getRoot(), "src");
        work = new File(temp.getRoot(), "work");
        TestSupport.writeRts(src);
        for (String name : new String[] {"AlertBundle", "AlertBundle_hu"}) {
            TestSupport.java(work, 0, "oracle.bali.rts.tools.RTSToXRTS", "ISO8859-1", "com.example.resource",
                             new File(src, name).getPath());
        }
    }

    @Test
    public void generateAndCompileBesideTheSources() throws Exception {
        // No compileOpts is given, and the test expects the class beside its source in work.
        String output = TestSupport.java(work, 0, EXAMPLE, "AlertBundle_hu.xrts", "AlertBundle.xrts");

        assertTrue(output.contains("Compiling AlertBundle_hu.java"));
        assertTrue(new File(work, "AlertBundle_hu.class").isFile());
        File classes = new File(temp.getRoot(), "classes");
        // Compiling the same sources again into classes gives the package directory layout the
        // class loader needs.
        TestSupport.javac(work, classes);
        TestSupport.assertBundles(classes, "com.example.resource.AlertBundle");
    }

    @Test
    public void unvalidatedGenerateAndCompileIntoADirectory() throws Exception {
        // The -D options come before the source file so they become system properties of the
        // child; the classes path after -d is relative to work.
        TestSupport.java(work, 0, "-Dvalidate=false", "-DcompileOpts=-d classes", EXAMPLE,
                         "AlertBundle_hu.xrts", "AlertBundle.xrts");

        File classes = new File(work, "classes");
        assertTrue(new File(classes, "com/example/resource/AlertBundle_hu.class").isFile());
        TestSupport.assertBundles(classes, "com.example.resource.AlertBundle");
    }

    @Test
    public void compileTakesAFilePathAndAddsTheCallersClassPath() throws Exception {
        File lib = temp.newFolder("lib");
        Files.writeString(new File(lib, "Dep.java").toPath(), "public class Dep {}");
        TestSupport.javac(lib, lib);
        Files.writeString(new File(work, "B_fr.java").toPath(), "public class B_fr { Dep d; }");
        Hashtable<String, Object> options = new Hashtable<>();
        options.put("compileFile", new File(work, "B").getPath());
        options.put("quietMode", Boolean.TRUE);
        options.put("compileOpts", "-classpath " + lib);

        XRTSGenerator.compile(new Vector<>(List.of("./B_fr.xrts")).elements(), options);

        assertTrue(new File(work, "B_fr.class").isFile());
    }

    @Test
    public void invalidFileReportsItsLineAndExitsWithOne() throws Exception {
        Files.writeString(new File(work, "Bad.xrts").toPath(),
            "<?xml version=\"1.0\"?>\n<!DOCTYPE resources SYSTEM \"rts.dtd\">\n<resources>\n"
            + "  <resource key=\"a\">x</resource>\n  <resource>y</resource>\n</resources>\n");

        String output = TestSupport.java(work, 1, EXAMPLE, "Bad.xrts");

        assertTrue(output.contains("line 5: Attribute \"key\" is required"));
        // No Exception text means the failure shows only the parser's report, without a stack
        // trace.
        assertFalse(output.contains("Exception"));
    }
}
