// Stand-in for the ARouter runtime (com.alibaba:arouter-api, not served here; its route discovery needs DexFile).
// Routes are the app's classes carrying @Route (CLASS retention), found once, lazily, by reading the class files
// of the class path's directories (and of the jar this class came from). A path that names no route is lost.
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.facade.template.ISyringe;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public final class ARouter {
    private static final String ROUTE_DESC = "Lcom/alibaba/android/arouter/facade/annotation/Route;";
    private static final ARouter INSTANCE = new ARouter();
    private static Application application;

    private Map<String, String> routes;                       // path -> class name
    private final Map<Class<?>, Object> providers = new HashMap<>();

    private ARouter() {
    }

    /**
     * Hands out the router even when init was never called, unlike ARouter, which throws until
     * init has run. Contexts then come from ActivityThread's current application.
     */
    public static ARouter getInstance() {
        return INSTANCE;
    }

    /**
     * Only keeps the application here, while ARouter's init also loads its generated route tables.
     */
    public static void init(Application app) {
        application = app;
    }

    /**
     * Does nothing in this stub, unlike ARouter, where it turns on logging.
     */
    public static void openLog() {
    }

    /**
     * Does nothing here, unlike ARouter, where it turns on debug mode.
     */
    public static void openDebug() {
    }

    public Postcard build(String path) {
        return new Postcard(path, null);
    }

    public Postcard build(Uri uri) {
        return new Postcard(uri == null ? null : uri.getPath(), uri);
    }

    /** Fills the target's fields through its X$$ARouter$$Autowired class, if the tree has one. */
    public void inject(Object target) {
        try {
            Class<?> c = Class.forName(target.getClass().getName() + "$$ARouter$$Autowired", true, target.getClass().getClassLoader());
            ((ISyringe) c.getDeclaredConstructor().newInstance()).inject(target);
        } catch (ClassNotFoundException e) {
            // no Autowired fields
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The provider that implements the given interface (the first @Route class that does), or null. */
    @SuppressWarnings("unchecked")
    public <T> T navigation(Class<? extends T> service) {
        // Takes the first implementing @Route class in the route map's hash order, so with two
        // implementations the one returned is not fixed. ARouter instead looks the provider up by
        // the interface's class name.
        for (String name : routes().values()) {
            Class<?> c = load(name);
            if (c != null && service.isAssignableFrom(c) && IProvider.class.isAssignableFrom(c)) {
                return (T) provider(c, null);
            }
        }
        return null;
    }

    public Object navigation(Context context, Postcard postcard, int requestCode, NavigationCallback callback) {
        // Routes are keyed by path alone, with no group, and no interceptors run, so onInterrupt
        // is never called in this stub.
        String name = postcard.getPath() == null ? null : routes().get(postcard.getPath());
        Class<?> c = name == null ? null : load(name);
        if (c == null) {
            if (callback != null) callback.onLost(postcard);
            return null;
        }
        postcard.setDestination(c);
        if (callback != null) callback.onFound(postcard);
        Context ctx = context != null ? context : app();
        Object result = null;
        if (Activity.class.isAssignableFrom(c)) {
            Intent intent = new Intent(ctx, c);
            intent.putExtras(postcard.getExtras());
            if (postcard.getFlags() != 0) intent.setFlags(postcard.getFlags());
            if (!(ctx instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (requestCode >= 0 && ctx instanceof Activity) {
                ((Activity) ctx).startActivityForResult(intent, requestCode);
            } else {
                ctx.startActivity(intent);
            }
            if (ctx instanceof Activity && (postcard.getEnterAnim() != -1 || postcard.getExitAnim() != -1)) {
                ((Activity) ctx).overridePendingTransition(postcard.getEnterAnim(), postcard.getExitAnim());
            }
        } else if (IProvider.class.isAssignableFrom(c)) {
            result = provider(c, ctx);
        } else {
            try {
                result = c.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            if (result instanceof androidx.fragment.app.Fragment) {
                ((androidx.fragment.app.Fragment) result).setArguments(postcard.getExtras());
            } else if (result instanceof android.app.Fragment) {
                ((android.app.Fragment) result).setArguments(postcard.getExtras());
            }
        }
        if (callback != null) callback.onArrival(postcard);
        return result;
    }

    private synchronized Object provider(Class<?> c, Context context) {
        Object p = providers.get(c);
        if (p == null) {
            try {
                p = c.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            providers.put(c, p);
            ((IProvider) p).init(context != null ? context : app());
        }
        return p;
    }

    private static Context app() {
        if (application != null) return application;
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static Class<?> load(String name) {
        try {
            return Class.forName(name, false, ARouter.class.getClassLoader());
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    // ---- route discovery ----

    private synchronized Map<String, String> routes() {
        if (routes == null) {
            Map<String, String> found = new HashMap<>();
            for (File root : classPathRoots()) {
                try {
                    if (root.isDirectory()) scanDir(root, root, found);
                    else if (root.isFile() && root.getName().endsWith(".jar")) scanJar(root, found);
                } catch (IOException ignored) {
                }
            }
            routes = found;
        }
        return routes;
    }

    private static Set<File> classPathRoots() {
        Set<File> roots = new LinkedHashSet<>();
        try {
            URL own = ARouter.class.getProtectionDomain().getCodeSource().getLocation();
            roots.add(new File(own.toURI()));
        } catch (Exception ignored) {
        }
        String cp = System.getProperty("java.class.path", "");
        for (String entry : cp.split(File.pathSeparator)) {
            if (entry.isEmpty()) continue;
            File f = new File(entry);
            if (f.isDirectory()) {
                roots.add(f);
            } else if (f.isFile() && f.getName().endsWith(".jar")) {
                // a manifest-only jar (as test runners use) names the real class path
                try (JarFile jar = new JarFile(f)) {
                    Manifest m = jar.getManifest();
                    String more = m == null ? null : m.getMainAttributes().getValue("Class-Path");
                    if (more != null) {
                        for (String u : more.trim().split("\\s+")) {
                            try {
                                File d = new File(new URL(f.toURI().toURL(), u).toURI());
                                if (d.isDirectory()) roots.add(d);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                } catch (IOException ignored) {
                }
            }
        }
        return roots;
    }

    private static void scanDir(File root, File dir, Map<String, String> found) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                scanDir(root, f, found);
            } else if (f.getName().endsWith(".class")) {
                String path = routePath(Files.readAllBytes(f.toPath()));
                if (path != null) {
                    String rel = root.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/');
                    found.put(path, rel.substring(0, rel.length() - 6).replace('/', '.'));
                }
            }
        }
    }

    private static void scanJar(File file, Map<String, String> found) throws IOException {
        try (JarFile jar = new JarFile(file)) {
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry e = entries.nextElement();
                if (!e.getName().endsWith(".class")) continue;
                try (InputStream in = jar.getInputStream(e)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                    String path = routePath(out.toByteArray());
                    if (path != null) {
                        String rel = e.getName();
                        found.put(path, rel.substring(0, rel.length() - 6).replace('/', '.'));
                    }
                }
            }
        }
    }

    /** The path of the class's @Route annotation, read from the class file, or null. */
    static String routePath(byte[] bytes) {
        if (!contains(bytes, ROUTE_DESC.getBytes())) return null;
        try {
            DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(bytes));
            in.readInt();
            in.readUnsignedShort();
            in.readUnsignedShort();
            int count = in.readUnsignedShort();
            Object[] pool = new Object[count];
            for (int i = 1; i < count; i++) {
                int tag = in.readUnsignedByte();
                switch (tag) {
                    case 1: pool[i] = in.readUTF(); break;
                    case 3: case 4: in.readInt(); break;
                    case 5: case 6: in.readLong(); i++; break;
                    case 7: case 8: case 16: case 19: case 20: in.readUnsignedShort(); break;
                    case 9: case 10: case 11: case 12: case 17: case 18: in.readInt(); break;
                    case 15: in.readUnsignedByte(); in.readUnsignedShort(); break;
                    default: return null;
                }
            }
            in.readUnsignedShort();
            in.readUnsignedShort();
            in.readUnsignedShort();
            int interfaces = in.readUnsignedShort();
            for (int i = 0; i < interfaces; i++) in.readUnsignedShort();
            for (int k = 0; k < 2; k++) {                 // fields, then methods
                int members = in.readUnsignedShort();
                for (int i = 0; i < members; i++) {
                    in.readUnsignedShort();
                    in.readUnsignedShort();
                    in.readUnsignedShort();
                    skipAttributes(in);
                }
            }
            int attrs = in.readUnsignedShort();
            for (int i = 0; i < attrs; i++) {
                String name = (String) pool[in.readUnsignedShort()];
                int len = in.readInt();
                if ("RuntimeInvisibleAnnotations".equals(name) || "RuntimeVisibleAnnotations".equals(name)) {
                    int num = in.readUnsignedShort();
                    for (int a = 0; a < num; a++) {
                        String type = (String) pool[in.readUnsignedShort()];
                        int pairs = in.readUnsignedShort();
                        for (int p = 0; p < pairs; p++) {
                            String key = (String) pool[in.readUnsignedShort()];
                            if (ROUTE_DESC.equals(type) && "path".equals(key) && peekTag(in) == 's') {
                                in.readUnsignedByte();
                                return (String) pool[in.readUnsignedShort()];
                            }
                            skipElement(in);
                        }
                    }
                } else {
                    in.skipBytes(len);
                }
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
        return null;
    }

    private static int peekTag(DataInputStream in) throws IOException {
        in.mark(1);
        int t = in.readUnsignedByte();
        in.reset();
        return t;
    }

    private static void skipAttributes(DataInputStream in) throws IOException {
        int n = in.readUnsignedShort();
        for (int i = 0; i < n; i++) {
            in.readUnsignedShort();
            in.skipBytes(in.readInt());
        }
    }

    private static void skipElement(DataInputStream in) throws IOException {
        int tag = in.readUnsignedByte();
        switch (tag) {
            case 'e': in.readUnsignedShort(); in.readUnsignedShort(); break;
            case '@':
                in.readUnsignedShort();
                int pairs = in.readUnsignedShort();
                for (int p = 0; p < pairs; p++) {
                    in.readUnsignedShort();
                    skipElement(in);
                }
                break;
            case '[':
                int n = in.readUnsignedShort();
                for (int i = 0; i < n; i++) skipElement(in);
                break;
            default: in.readUnsignedShort();
        }
    }

    private static boolean contains(byte[] data, byte[] pattern) {
        outer:
        for (int i = 0; i + pattern.length <= data.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return true;
        }
        return false;
    }

}
