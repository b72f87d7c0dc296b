package oracle.bali.rts.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RTSMakeBundleTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void writesListResourceBundleSourcesThatCompile() throws Exception {
        File src = new File(temp.getRoot(), "src");
        File work = new File(temp.getRoot(), "work");
        TestSupport.writeRts(src);

        String output = TestSupport.java(work, 0, "oracle.bali.rts.tools.RTSMakeBundle", "list",
                                         "com.example.resource.AlertBundle", "../src/AlertBundle");

        assertTrue(output.contains("for package com.example.resource"));
        String[] written = work.list();
        Arrays.sort(written);
        assertArrayEquals(new String[] {"AlertBundle.java", "AlertBundle_hu.java"}, written);
        File classes = new File(temp.getRoot(), "classes");
        TestSupport.javac(work, classes);
        TestSupport.assertBundles(classes, "com.example.resource.AlertBundle");
    }

    @Test
    public void classWithoutPackageHoldsAsciiLiteralsThatGiveBackTheText() throws Exception {
        File src = new File(temp.getRoot(), "src");
        TestSupport.writeRts(src);
        Files.writeString(new File(src, "AlertBundle.rts").toPath(), "odd=\\u4e2d\\r\\u0001\\u2028\\\\u\\\"\n",
                          StandardOpenOption.APPEND);

        String output = TestSupport.java(temp.getRoot(), 0, "oracle.bali.rts.tools.RTSMakeBundle", "list",
                                         "AlertBundle", "src/AlertBundle");
        assertFalse(output.contains("Place these files"));

        String source = Files.readString(new File(temp.getRoot(), "AlertBundle.java").toPath());
        assertTrue(source.chars().allMatch(c -> c == '\n' || (c >= ' ' && c <= '~')));
        assertFalse(source.contains("package"));
        TestSupport.javac(temp.getRoot(), temp.getRoot());
        ResourceBundle bundle = ResourceBundle.getBundle("AlertBundle",
            Locale.ROOT, new URLClassLoader(new URL[] {temp.getRoot().toURI().toURL()}));
        assertEquals("\u4e2d\r\u0001\u2028\\u\"", bundle.getString("odd"));
    }

    @Test
    public void unknownTypeOrTooFewArgumentsPrintTheUsage() throws Exception {
        String output = TestSupport.java(temp.getRoot(), 0, "oracle.bali.rts.tools.RTSMakeBundle", "map",
                                         "AlertBundle", "AlertBundle");
        assertTrue(output.contains("Unknown RTSWriter implementation type:map"));
        assertTrue(output.contains("Usage: java oracle.bali.rts.tools.RTSMakeBundle"));
        output = TestSupport.java(temp.getRoot(), 1, "oracle.bali.rts.tools.RTSMakeBundle", "list", "AlertBundle");
        assertTrue(output.contains("Usage: java oracle.bali.rts.tools.RTSMakeBundle"));
    }
}
