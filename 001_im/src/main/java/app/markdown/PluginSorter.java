/*
 * Removes duplicate plugins by class, keeping the first instance of each class in list order.
 */
package app.markdown;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders the plugins for MarkdownBuilder: in the order added, one instance per plugin class.
 */
class PluginSorter {

    private final List<MarkdownPlugin> plugins;

    PluginSorter(@NonNull List<MarkdownPlugin> plugins) {
        this.plugins = plugins;
    }

    @NonNull
    List<MarkdownPlugin> sort() {
        final List<MarkdownPlugin> sorted = new ArrayList<>(plugins.size());
        final List<Class<?>> seen = new ArrayList<>(plugins.size());
        for (MarkdownPlugin plugin : plugins) {
            // An instance whose class was already seen is dropped; for example [A1, B, A2] gives
            // [A1, B].
            if (!seen.contains(plugin.getClass())) {
                seen.add(plugin.getClass());
                sorted.add(plugin);
            }
        }
        return sorted;
    }
}
