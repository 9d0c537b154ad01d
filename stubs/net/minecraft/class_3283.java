// Stand-in for Minecraft 26.1's PackRepository; no registry serves it. Only what this project calls.
package net.minecraft;

import java.util.Collection;

public record class_3283(Collection<String> method_29210) {}
