// Stand-in for the Fabric Loader launcher: a java agent that applies the mods' mixins with the
// real Mixin library and then calls their entrypoints, main before client.
package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.regex.Pattern;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Agent {
    /** Classes Mixin needs to run, or that no mixin may target, pass untouched. */
    private static final Pattern SKIPPED =
        Pattern.compile("(java|javax|jdk|sun|com/sun|org/spongepowered|org/objectweb|net/fabricmc/loader)/");

    private Agent() {
    }

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
            if (mod.metadata().has("mixins")) {
                for (JsonElement config : mod.metadata().getAsJsonArray("mixins")) {
                    Mixins.addConfiguration(config.getAsString());
                }
            }
        }
        // Mixin applies nothing until it reaches the DEFAULT phase, and only it may move there.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        IMixinTransformer transformer = MixinService.transformerFactory().createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined,
                                    ProtectionDomain domain, byte[] bytes) {
                if (loader == null || name == null || SKIPPED.matcher(name).lookingAt()) {
                    return null;
                }
                try {
                    String className = name.replace('/', '.');
                    byte[] result = transformer.transformClassBytes(className, className, bytes);
                    return result == bytes ? null : result;
                } catch (Throwable t) {
                    // The JVM drops whatever a transformer throws, so this is the only trace of it.
                    t.printStackTrace();
                    return null;
                }
            }
        });

        for (String side : new String[] {"main", "client"}) {
            for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
                JsonObject entrypoints = mod.metadata().getAsJsonObject("entrypoints");
                if (entrypoints == null || !entrypoints.has(side)) {
                    continue;
                }
                for (JsonElement entry : entrypoints.getAsJsonArray(side)) {
                    Object entrypoint = Class.forName(entry.getAsString()).getConstructor().newInstance();
                    if (side.equals("main")) {
                        ((ModInitializer) entrypoint).onInitialize();
                    } else {
                        ((ClientModInitializer) entrypoint).onInitializeClient();
                    }
                }
            }
        }
    }
}
