// Stand-in for Minecraft's pack kinds.
package net.minecraft.server.packs;

public enum PackType {
    CLIENT_RESOURCES
}
