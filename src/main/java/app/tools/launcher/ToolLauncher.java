package app.tools.launcher;

/**
 * The tool launcher that the tool grid calls by this name: it is the tool registry of this
 * package, which knows each tool's package and starts it (launchTool, launchFileManager, ...).
 */
public class ToolLauncher {

    public static ToolRegistry getInstance() {
        return ToolRegistry.getInstance();
    }
}
