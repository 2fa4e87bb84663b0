// Stand-in for the host (Fabric Loader): which side is running.
package net.fabricmc.api;

public enum EnvType {
    CLIENT, SERVER
}
