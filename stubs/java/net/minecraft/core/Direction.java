// Stand-in for Minecraft's block faces.
package net.minecraft.core;

public enum Direction {
    DOWN, UP
}
