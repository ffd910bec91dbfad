package com.jalveria.util;

import java.io.File;
import java.io.IOException;
import java.util.Stack;
import java.util.TreeMap;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Reads the manifests of the jars on the class path of the running JVM.
 */
public class ClassPathUtil {

	/**
	 * Liefert die Manifest-Attribute der Jars im Klassenpfad, einschließlich der über
	 * Class-Path Einträge referenzierten Jars.
	 * 
	 * @return Map von Jar-Dateiname auf die Manifest-Hauptattribute (null, wenn nicht lesbar)
	 */
	public static TreeMap<String, Attributes> getClassPathJarInfo() {
		TreeMap<String, Attributes> jarVersions = new TreeMap<String, Attributes>();
		Stack<String> jarsToRead = new Stack<String>();
		String classPath = System.getProperty("java.class.path");
		// Jars are kept on a stack, so Class-Path references are handled depth-first, and the
		// visited check below stops cycles.
		addJarsFromClassPath(jarsToRead, classPath, null);
		while (jarsToRead.size() > 0) {
			String jarFileName = jarsToRead.pop();
			// Entries already recorded are skipped, so a jar named in several Class-Path lists is
			// opened only once and reference cycles end.
			if (jarVersions.containsKey(jarFileName)) {
				continue;
			}
			try (JarFile jar = new JarFile(jarFileName)) {
				Manifest mf = jar.getManifest();
				Attributes mainAttributes = null;
				if (mf != null) {
					mainAttributes = mf.getMainAttributes();
					if (mainAttributes != null) {
						// Relative Class-Path entries are resolved against the folder of the
						// referencing jar.
						classPath = mainAttributes.getValue(Attributes.Name.CLASS_PATH);
						if (classPath != null) {
							addJarsFromClassPath(jarsToRead, classPath, new File(jarFileName).getParentFile());
						}
					}
				}
				jarVersions.put(jarFileName, mainAttributes);
			} catch (IOException e) {
				// Folders and files that cannot be read are recorded with null so that they are
				// not tried again.
				jarVersions.put(jarFileName, null);
			}
		}
		return jarVersions;
	}

	private static void addJarsFromClassPath(Stack<String> jarsToRead, String classPath, File folder) {
		// Splits on spaces and on the platform path separator, because manifest Class-Path uses
		// spaces while java.class.path uses the separator; empty pieces from double separators are
		// added too.
		for (String jarFileName : classPath.split("[ " + System.getProperty("path.separator") + "]")) {
			jarsToRead.add(folder == null || new File(jarFileName).isAbsolute() ? jarFileName
					: new File(folder, jarFileName).getPath());
		}
	}
}
