/*
 * Shared fixtures for the tool tests: two .rts texts of one bundle and the values a loaded bundle
 * must give for each. Helpers write those files, run a tool in a child JVM with the test class
 * path and compile sources with the system compiler. They then check the compiled bundle for the
 * root and hu locales.
 */
package oracle.bali.rts.tools;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.tools.ToolProvider;

/** The .rts files of one bundle, the values they define, and child runs of the tools. */
final class TestSupport {

    /**
     * As file text, a backslash before a space escapes it in the key, backslash-t is a tab and a
     * doubled backslash is one backslash. The trailing backslash continues onto the next line and
     * its leading spaces are dropped, giving first part second part. The final empty string makes
     * the text end with a newline.
     */
    static final String BASE_RTS = String.join("\n",
        "# Alert texts",
        "title=Attention",
        "key\\ with\\ space=cafe\\tready",
        "quote=Say \"hi\" & <b>it's</b>",
        "path=C:\\\\temp\\\\new",
        "long=first part \\",
        "    second part",
        "only=base text",
        "lines=one\\ntwo", "");

    /**
     * Covers both comment marks, backslash-u escapes, a blank line and the key : value separator.
     */
    static final String HU_RTS = String.join("\n",
        "# Figyelmeztet\\u00e9sek",
        "! m\\u00e1sodik sor",
        "title=Figyelem",
        "key\\ with\\ space=caf\\u00e9\\tk\\u00e9sz",
        "quote=Mondd \"szia\" & <b> it's",
        "path=C:\\\\hu\\\\new",
        "long=els\\u00f5 r\\u00e9sz \\",
        "    m\\u00e1sodik",
        "",
        "! lone comment",
        "last : v\\u00e9ge", "");

    static final Map<String, String> BASE_VALUES = Map.of(
        "title", "Attention",
        "key with space", "cafe\tready",
        "quote", "Say \"hi\" & <b>it's</b>",
        "path", "C:\\temp\\new",
        "long", "first part second part",
        "only", "base text",
        "lines", "one\ntwo");

    /**
     * Also lists only and lines, which only the base file defines, because the hu bundle has the
     * root bundle as parent and its keySet and getString reach the parent's entries.
     */
    static final Map<String, String> HU_VALUES = Map.of(
        "title", "Figyelem",
        "key with space", "caf\u00e9\tk\u00e9sz",
        "quote", "Mondd \"szia\" & <b> it's",
        "path", "C:\\hu\\new",
        "long", "els\u00f5 r\u00e9sz m\u00e1sodik",
        "last", "v\u00e9ge",
        "only", "base text",
        "lines", "one\ntwo");

    /** Writes AlertBundle.rts and AlertBundle_hu.rts into dir. */
    static void writeRts(File dir) throws Exception {
        dir.mkdirs();
        Files.writeString(new File(dir, "AlertBundle.rts").toPath(), BASE_RTS);
        Files.writeString(new File(dir, "AlertBundle_hu.rts").toPath(), HU_RTS);
    }

    /** Runs java with the test class path in dir, checks its exit code and returns its output. */
    static String java(File dir, int exitCode, String... args) throws Exception {
        dir.mkdirs();
        List<String> command = new ArrayList<>(List.of(
            System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path")));
        // The arguments may start with JVM options and may name a single .java file, which the
        // java launcher runs from source.
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
        // Standard error is merged into this stream, which is read to its end before waitFor so
        // the child cannot block on a full pipe.
        String output = new String(process.getInputStream().readAllBytes());
        // The output is the failure message, so a wrong exit code shows what the child printed.
        assertEquals(output, exitCode, process.waitFor());
        return output;
    }

    /** Compiles the .java files of sourceDir into classesDir. */
    static void javac(File sourceDir, File classesDir) {
        List<String> args = new ArrayList<>(List.of("-d", classesDir.getPath()));
        for (File source : sourceDir.listFiles((d, name) -> name.endsWith(".java"))) {
            args.add(source.getPath());
        }
        // Null streams make the compiler use the standard streams; zero means success.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));
    }

    /** Loads the bundle from classesDir and checks every value of both .rts files. */
    static void assertBundles(File classesDir, String bundleName) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] {classesDir.toURI().toURL()});
        assertValues(BASE_VALUES, ResourceBundle.getBundle(bundleName, Locale.ROOT, loader));
        assertValues(HU_VALUES, ResourceBundle.getBundle(bundleName, new Locale("hu"), loader));
    }

    private static void assertValues(Map<String, String> expected, ResourceBundle bundle) {
        // Comparing the key sets first makes an extra or missing key fail even when every expected
        // value matches.
        assertEquals(expected.keySet(), bundle.keySet());
        for (Map.Entry<String, String> entry : expected.entrySet()) {
            assertEquals(entry.getValue(), bundle.getString(entry.getKey()));
        }
    }
}
