/*
 * Registers an empty class as the NeoForge entry point for mod cynevo.
 */
package dev.cynevo;

import net.neoforged.fml.common.Mod;

@Mod("cynevo")
public final class CyneVoNeoForge {}
