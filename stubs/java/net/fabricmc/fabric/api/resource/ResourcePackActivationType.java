// Stand-in for Fabric API's built-in pack activation: NORMAL packs start off.
package net.fabricmc.fabric.api.resource;

public enum ResourcePackActivationType {
    NORMAL
}
