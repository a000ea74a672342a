// Stand-in for NeoForge's mod list: the modIds the loader read, and the @Mod classes constructed at game start.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.neoforged.fml.loading.WeavingClassLoader;

public final class ModList {
    private static ModList instance;
    public final Set<String> ids = new LinkedHashSet<>(WeavingClassLoader.MOD_IDS);
    public final List<Object> mods = new ArrayList<>();

    private ModList() throws ReflectiveOperationException {
        for (String name : WeavingClassLoader.MOD_CLASSES) mods.add(Class.forName(name).getConstructor().newInstance());
    }

    /**
     * Constructs every listed mod class on first call; NeoForge constructs mods during loading,
     * not here.
     */
    public static synchronized ModList get() {
        try {
            if (instance == null) instance = new ModList();
            return instance;
        } catch (ReflectiveOperationException exception) { throw new IllegalStateException(exception); }
    }

    public boolean isLoaded(String id) { return ids.contains(id); }
}
