package com.zalrinex.android.core.reflection;

import android.content.Context;
import android.util.Log;

import com.zalrinex.core.helpers.IOHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Finds classes by scanning the class path of the context's class loader (its directories and
 * jars), as a JVM host such as Robolectric lays it out.
 */
public class ReflectionHelper {

    private static final String TAG = "Scio";

    /**
     * Initialises every class under packageName (sub-packages included) that carries the
     * annotation, so its static initializer runs now (for example a JSON deserializer
     * registration). Only class files whose bytes name the annotation are loaded at all.
     */
    public static void loadClassesWithAnnotation(Context context, String packageName, Class<? extends Annotation> annotation) {
        ClassLoader classLoader = context.getClassLoader();
        String packagePath = packageName.replace('.', '/');
        byte[] descriptor = ("L" + annotation.getName().replace('.', '/') + ";").getBytes(StandardCharsets.UTF_8);
        Set<String> classNames = new TreeSet<>();
        try {
            Enumeration<URL> roots = classLoader.getResources(packagePath);
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if ("file".equals(root.getProtocol())) {
                    collectFromDirectory(new File(root.toURI()), packageName, descriptor, classNames);
                } else if ("jar".equals(root.getProtocol())) {
                    collectFromJar(root, packagePath, descriptor, classNames);
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "ReflectionHelper: scanning " + packageName + " failed: " + ex);
        }

        for (String className : classNames) {
            try {
                Class<?> c = Class.forName(className, false, classLoader);
                if (c.isAnnotationPresent(annotation)) {
                    Class.forName(className, true, classLoader);
                }
            } catch (Throwable ex) {
                Log.e(TAG, "ReflectionHelper: loading " + className + " failed: " + ex);
            }
        }
    }

    private static void collectFromDirectory(File dir, String packageName, byte[] descriptor, Set<String> classNames) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                collectFromDirectory(file, packageName + "." + name, descriptor, classNames);
            } else if (name.endsWith(".class") && contains(Files.readAllBytes(file.toPath()), descriptor)) {
                classNames.add(packageName + "." + name.substring(0, name.length() - ".class".length()));
            }
        }
    }

    private static void collectFromJar(URL root, String packagePath, byte[] descriptor, Set<String> classNames) throws IOException {
        JarURLConnection connection = (JarURLConnection) root.openConnection();
        // An uncached JarFile of its own, so closing it leaves the class loader's copy open.
        connection.setUseCaches(false);
        try (JarFile jar = connection.getJarFile()) {
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                String name = entry.getName();
                if (name.startsWith(packagePath + "/") && name.endsWith(".class")) {
                    try (InputStream in = jar.getInputStream(entry)) {
                        if (contains(IOHelper.streamToBytes(in), descriptor)) {
                            classNames.add(name.substring(0, name.length() - ".class".length()).replace('/', '.'));
                        }
                    }
                }
            }
        }
    }

    /**
     * The annotation's type descriptor sits in the constant pool of every class file annotated
     * with it.
     */
    private static boolean contains(byte[] bytes, byte[] part) {
        outer:
        for (int i = 0; i <= bytes.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (bytes[i + j] != part[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }
}
