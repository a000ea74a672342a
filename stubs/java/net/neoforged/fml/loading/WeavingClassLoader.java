// Stand-in for NeoForge's transforming class loader: defines the game's and the mods' classes, woven by Mixin.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class WeavingClassLoader extends ClassLoader {
    /** The modIds of every neoforge.mods.toml read, and the @Mod classes found beside them. */
    public static final Set<String> MOD_IDS = new LinkedHashSet<>();
    public static final List<String> MOD_CLASSES = new ArrayList<>();
    /**
     * Keys are picked out with a regular expression instead of being parsed as TOML, as NeoForge
     * does, so any modId or config assignment counts, whatever table it sits in.
     */
    private static final Pattern ENTRY = Pattern.compile("(modId|config)\\s*=\\s*\"([^\"]+)\"");
    private IMixinTransformer transformer;

    static { registerAsParallelCapable(); }

    public WeavingClassLoader(ClassLoader parent) { super(parent); }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> type = findLoadedClass(name);
            if (type != null) return type;
            URL url = getParent().getResource(name.replace('.', '/') + ".class");
            // The JDK, the libraries and this loader come from the parent; class folders are the game and the mods
            if (url == null || !url.getProtocol().equals("file") || name.startsWith("net.neoforged.fml.loading.")) return super.loadClass(name, resolve);
            try (InputStream in = url.openStream()) {
                byte[] bytes = transformer().transformClassBytes(name, name, in.readAllBytes());
                return defineClass(name, bytes, 0, bytes.length);
            } catch (IOException exception) { throw new ClassNotFoundException(name, exception); }
        }
    }

    private synchronized IMixinTransformer transformer() throws IOException {
        if (transformer != null) return transformer;
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        try {
            for (URL url : Collections.list(getParent().getResources("META-INF/neoforge.mods.toml"))) {
                try (InputStream in = url.openStream()) {
                    Matcher entry = ENTRY.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    while (entry.find()) if (entry.group(1).equals("config")) Mixins.addConfiguration(entry.group(2)); else MOD_IDS.add(entry.group(2));
                }
                // Mod classes are found only under class folders, by scanning for @Mod, whereas
                // NeoForge also loads mods from jar files.
                if (url.getProtocol().equals("file")) findMods(Path.of(url.toURI()).getParent().getParent());
            }
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        } catch (ReflectiveOperationException | URISyntaxException exception) { throw new IllegalStateException(exception); }
        return transformer = MixinService.factory.createTransformer();
    }

    private static void findMods(Path root) throws IOException {
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                if (node.visibleAnnotations != null && node.visibleAnnotations.stream().anyMatch(a -> a.desc.equals("Lnet/neoforged/fml/common/Mod;"))) MOD_CLASSES.add(node.name.replace('/', '.'));
            }
        }
    }
}
