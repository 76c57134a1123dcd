package PluginManagerCore;

public class INSTANCE {
}
