/*
 * Merges the code of an extra APK or dex file into the app's own PathClassLoader by reflection, so
 * classes in it resolve through the normal class loader. inject picks one of three class loader
 * layouts by probing for LexClassLoader and then BaseDexClassLoader. It builds a second loader
 * over the file, reads that loader's internal fields and writes the combined arrays back into the
 * PathClassLoader. getField and setField do the reflective reads and writes. concatArrays and
 * appendElement build the new arrays with the app's own entries first.
 */
package com.garvara.component.utils.injector;

import android.content.Context;

import dalvik.system.DexClassLoader;
import dalvik.system.PathClassLoader;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;

/**
 * Holds only static helpers. Each inject call changes the shared context class loader in place, so
 * calling it twice with the same file adds that file's entries twice.
 */
final class ClassLoaderInjector {

    /**
     * Adds the classes of apkFile behind the app's own entries in the context class loader; the
     * context class loader must be a PathClassLoader, else the cast throws ClassCastException.
     */
    public static void inject(Context context, String apkFile) throws Exception {

        // First branch, for a runtime that can load dalvik.system.LexClassLoader. Every field
        // below is looked up by name, so a name absent on that runtime's classes makes getField
        // throw NoSuchFieldException.
        if (isLexClassLoaderPresent()) {
            PathClassLoader pathClassLoader = (PathClassLoader) context.getClassLoader();

            new DexClassLoader(apkFile,
                    context.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath(),
                    apkFile, pathClassLoader);

            // Replaces every dot followed by letters or digits with .lex in the bare file name.
            // For example, patch.apk becomes patch.lex, and a.b.apk becomes a.lex.lex.
            String lexName = new File(apkFile).getName().replaceAll("\\.[a-zA-Z0-9]+", ".lex");
            Class<?> lexClass = Class.forName("dalvik.system.LexClassLoader");
            // Uses the four-argument constructor: the .lex file inside the app's private dex
            // directory, that directory as output, apkFile as library path, and the
            // PathClassLoader as parent.
            Object lexClassLoader = lexClass.getConstructor(String.class,
                    String.class, String.class, ClassLoader.class).newInstance(
                    context.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + lexName,
                    context.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath(),
                    apkFile, pathClassLoader);
            // This runs before any field is read below; if the class is absent from apkFile the
            // call throws and nothing is merged.
            lexClass.getMethod("loadClass", String.class).invoke(lexClassLoader, "com.garvara.component.utils.injector.core.AntiLazyLoad");

            // mPaths gains the new loader's raw path as one extra element, while mFiles, mZips and
            // the dex arrays are joined whole.
            Object basePaths = getField(pathClassLoader, PathClassLoader.class, "mPaths");
            Object extraPaths = getField(lexClassLoader, lexClass, "mRawDexPath");
            Object allPaths = appendElement(basePaths, extraPaths);
            setField(pathClassLoader, PathClassLoader.class, "mPaths", allPaths);

            Object baseFiles = getField(pathClassLoader, PathClassLoader.class, "mFiles");
            Object extraFiles = getField(lexClassLoader, lexClass, "mFiles");
            Object allFiles = concatArrays(baseFiles, extraFiles);
            setField(pathClassLoader, PathClassLoader.class, "mFiles", allFiles);

            Object baseZips = getField(pathClassLoader, PathClassLoader.class, "mZips");
            Object extraZips = getField(lexClassLoader, lexClass, "mZips");
            Object allZips = concatArrays(baseZips, extraZips);
            setField(pathClassLoader, PathClassLoader.class, "mZips", allZips);

            // Here the PathClassLoader's array is named mLexs but is filled from the
            // LexClassLoader's mDexs. The result keeps mLexs's element type, so each mDexs element
            // must fit it or Array.set throws IllegalArgumentException.
            Object baseDexs = getField(pathClassLoader, PathClassLoader.class, "mLexs");
            Object extraDexs = getField(lexClassLoader, lexClass, "mDexs");
            Object allDexs = concatArrays(baseDexs, extraDexs);
            setField(pathClassLoader, PathClassLoader.class, "mLexs", allDexs);

        } else if (!isBaseDexClassLoaderPresent()) {
            PathClassLoader pathClassLoader = (PathClassLoader) context.getClassLoader();

            DexClassLoader dexClassLoader = new DexClassLoader(apkFile,
                    context.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath(),
                    apkFile, context.getClassLoader());
            // Runs before any field is touched, so a missing class throws ClassNotFoundException
            // and leaves the PathClassLoader unchanged.
            dexClassLoader.loadClass("com.garvara.component.utils.injector.core.AntiLazyLoad");

            Object basePaths = getField(pathClassLoader, PathClassLoader.class, "mPaths");
            Object extraPaths = getField(dexClassLoader, DexClassLoader.class, "mRawDexPath");
            Object allPaths = appendElement(basePaths, extraPaths);
            setField(pathClassLoader, PathClassLoader.class, "mPaths", allPaths);

            Object baseFiles = getField(pathClassLoader, PathClassLoader.class, "mFiles");
            Object extraFiles = getField(dexClassLoader, DexClassLoader.class, "mFiles");
            Object allFiles = concatArrays(baseFiles, extraFiles);
            setField(pathClassLoader, PathClassLoader.class, "mFiles", allFiles);

            Object baseZips = getField(pathClassLoader, PathClassLoader.class, "mZips");
            Object extraZips = getField(dexClassLoader, DexClassLoader.class, "mZips");
            Object allZips = concatArrays(baseZips, extraZips);
            setField(pathClassLoader, PathClassLoader.class, "mZips", allZips);

            Object baseDexs = getField(pathClassLoader, PathClassLoader.class, "mDexs");
            Object extraDexs = getField(dexClassLoader, DexClassLoader.class, "mDexs");
            Object allDexs = concatArrays(baseDexs, extraDexs);
            setField(pathClassLoader, PathClassLoader.class, "mDexs", allDexs);

        } else {
            // Third branch: BaseDexClassLoader exists, so both loaders keep their entries in
            // pathList.dexElements, and one array write merges them.
            PathClassLoader pathClassLoader = (PathClassLoader) context.getClassLoader();

            DexClassLoader dexClassLoader = new DexClassLoader(apkFile,
                    context.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath(),
                    apkFile, context.getClassLoader());

            // The app's elements come before the new file's elements in the combined array.
            Object dexElementsArray = concatArrays(getDexElements(getPathList(pathClassLoader)),
                    getDexElements(getPathList(dexClassLoader)));

            // Both getPathList calls read the same field, so the write lands on the
            // PathClassLoader's own pathList object.
            setField(getPathList(pathClassLoader), getPathList(pathClassLoader).getClass(),
                    "dexElements", dexElementsArray);
        }

    }

    /**
     * True when dalvik.system.LexClassLoader loads by name. inject checks this before the
     * BaseDexClassLoader probe, so this layout wins if both classes exist.
     */
    private static boolean isLexClassLoaderPresent() {
        boolean bPresent;
        try {
            Class.forName("dalvik.system.LexClassLoader");
            bPresent = true;
        } catch (ClassNotFoundException e) {
            bPresent = false;
        }

        return bPresent;
    }

    /**
     * Same name probe for BaseDexClassLoader. Its result chooses between the field-by-field merge
     * and the dexElements merge.
     */
    private static boolean isBaseDexClassLoaderPresent() {
        boolean bPresent;
        try {
            Class.forName("dalvik.system.BaseDexClassLoader");
            bPresent = true;
        } catch (ClassNotFoundException e) {
            bPresent = false;
        }

        return bPresent;
    }

    /**
     * Looks the field up on BaseDexClassLoader itself, because getDeclaredField does not search
     * superclasses. That lets it work for both PathClassLoader and DexClassLoader instances.
     */
    private static Object getPathList(Object cl) throws IllegalArgumentException,
            NoSuchFieldException, IllegalAccessException, ClassNotFoundException {
        return getField(cl, Class.forName("dalvik.system.BaseDexClassLoader"), "pathList");
    }

    /**
     * Uses pathList's runtime class, so dexElements must be declared on that exact class.
     */
    private static Object getDexElements(Object pathList) throws IllegalArgumentException,
            NoSuchFieldException, IllegalAccessException {
        return getField(pathList, pathList.getClass(), "dexElements");
    }

    /**
     * cls must be the class that declares fieldName, since getDeclaredField ignores inherited
     * fields. setAccessible lets private fields be read.
     */
    private static Object getField(Object cl, Class<?> cls,
                                   String fieldName) throws NoSuchFieldException,
            IllegalArgumentException, IllegalAccessException {
        Field localField = cls.getDeclaredField(fieldName);
        localField.setAccessible(true);
        return localField.get(cl);
    }

    /**
     * Does no type check of its own. An incompatible value makes Field.set throw
     * IllegalArgumentException.
     */
    private static void setField(Object cl, Class<?> cls, String fieldName,
                                 Object value) throws NoSuchFieldException,
            IllegalArgumentException, IllegalAccessException {
        Field localField = cls.getDeclaredField(fieldName);
        localField.setAccessible(true);
        localField.set(cl, value);
    }

    /**
     * The result takes array1's component type, so array2's elements must fit it. For example,
     * lengths 2 and 3 give 5 slots: slots 0 to 1 come from array1, and slots 2 to 4 come from
     * array2 at index l minus 2. A null argument throws NullPointerException.
     */
    private static Object concatArrays(Object array1,
                                       Object array2) {
        Class<?> localClass = array1.getClass()
                .getComponentType();
        int i = Array.getLength(array1);
        int j = Array.getLength(array2);
        int k = i + j;
        Object result = Array.newInstance(localClass, k);
        for (int l = 0; l < k; l++) {
            if (l < i)
                Array.set(result, l, Array.get(array1, l));
            else
                Array.set(result, l, Array.get(array2, l - i));
        }
        return result;
    }

    /**
     * Builds an array one longer and puts element last. For example, an mPaths of length 1 becomes
     * length 2, with the old path at 0 and the new raw path at 1.
     */
    private static Object appendElement(Object array,
                                        Object element) {
        Class<?> localClass = array.getClass()
                .getComponentType();
        int i = Array.getLength(array);
        int j = i + 1;
        Object result = Array.newInstance(localClass, j);
        for (int k = 0; k < j; k++) {
            if (k < i)
                Array.set(result, k, Array.get(array, k));
            else
                Array.set(result, k, element);
        }
        return result;
    }
}
