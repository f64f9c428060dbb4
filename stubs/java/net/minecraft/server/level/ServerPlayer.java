// Stand-in for Minecraft's player. Client and integrated server share one JVM here, so one object
// is both the server's player and the client's, and its chat is the client's chat.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.level.Level;

public class ServerPlayer {
    public final List<String> chat = new ArrayList<>();
    /** The payload types each side said it can receive when this player joined. */
    public final Set<CustomPacketPayload.Type<?>> clientChannels = new HashSet<>();
    public final Set<CustomPacketPayload.Type<?>> serverChannels = new HashSet<>();

    private final Level level;
    private final double x;
    private final double y;
    private final double z;

    public ServerPlayer(Level level, double x, double y, double z) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Level level() {
        return level;
    }

    public double distanceToSqr(double x, double y, double z) {
        return (this.x - x) * (this.x - x) + (this.y - y) * (this.y - y) + (this.z - z) * (this.z - z);
    }

    public void sendSystemMessage(Component message) {
        chat.add(message.getString());
    }
}
