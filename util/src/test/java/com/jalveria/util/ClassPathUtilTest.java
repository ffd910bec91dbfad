/*
 * Checks that ClassPathUtil.getClassPathJarInfo reads the manifest main attributes of each jar on
 * java.class.path and follows the jars' Class-Path entries. It builds a chain of three empty jars
 * in a temporary folder. The class path is pointed at the first jar and at a file that does not
 * exist, and the property is restored afterwards.
 */
package com.jalveria.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ClassPathUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes a jar with no entries, only a manifest carrying the version and, when given, a
     * Class-Path. Manifest-Version is set because the manifest's main attributes are not written
     * without it.
     */
    private File writeJar(final String name, final String version, final String classPath) throws Exception {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().put(Attributes.Name.IMPLEMENTATION_VERSION, version);
        if (classPath != null) {
            manifest.getMainAttributes().put(Attributes.Name.CLASS_PATH, classPath);
        }
        File jar = new File(folder.getRoot(), name);
        new JarOutputStream(new FileOutputStream(jar), manifest).close();
        return jar;
    }

    @Test
    public void readsManifestsAndFollowsClassPathEntries() throws Exception {
        File third = writeJar("third.jar", "3.0", null);
        // second names third by absolute path, while first names second by bare file name, so the
        // chain covers both an absolute entry and one relative to the referring jar's folder.
        File second = writeJar("second.jar", "2.0", third.getAbsolutePath());
        File first = writeJar("first.jar", "1.0", second.getName());
        File missing = new File(folder.getRoot(), "missing.jar");
        // The property is global to the JVM, so it is saved and restored in finally to give other
        // tests the real class path back.
        String saved = System.getProperty("java.class.path");
        Map<String, Attributes> info;
        try {
            System.setProperty("java.class.path",
                    first.getAbsolutePath() + File.pathSeparator + missing.getAbsolutePath());
            info = ClassPathUtil.getClassPathJarInfo();
        } finally {
            System.setProperty("java.class.path", saved);
        }
        // Four keys: the three jars reached through the chain, plus the missing file, which is
        // kept with a null value rather than dropped.
        assertEquals(4, info.size());
        assertEquals("1.0", info.get(first.getAbsolutePath()).getValue(Attributes.Name.IMPLEMENTATION_VERSION));
        assertEquals("2.0", info.get(second.getAbsolutePath()).getValue(Attributes.Name.IMPLEMENTATION_VERSION));
        assertEquals("3.0", info.get(third.getAbsolutePath()).getValue(Attributes.Name.IMPLEMENTATION_VERSION));
        assertTrue(info.containsKey(missing.getAbsolutePath()));
        assertNull(info.get(missing.getAbsolutePath()));
    }
}
