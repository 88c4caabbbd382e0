/*
 * Sets the texture pack URL at one of four scopes: the sender's current world (one argument), the
 * global default (two arguments with -d), a named world (a bare world name, or -w with three
 * arguments), or a world environment (-e). A pack name of "none" or "default", in any case,
 * becomes null, which stores no pack at that scope. Each path resolves its target and stores the
 * value on the matching settings object from TextilePlugin. Unknown worlds, unknown environments,
 * bad flags and wrong argument counts are reported through fail.
 */
package jalriria.textile.commands;

import jalriria.textile.CommandHandler;
import jalriria.textile.TextilePlugin;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TexturePackCommand extends CommandHandler {
    public TexturePackCommand() {
        super("textile.manage.texturepack");
    }

    @Override
    protected void executeCommand(CommandSender sender, Command command, String name, String[] args) {
        if (args.length == 1) {
            // set the texture pack for the current world
            setTexturePackForCurrentWorld(sender, parseTexturePackName(args[0]));
        }
        else if (args.length == 2) {
            // -d <packurl> or <world> <packurl>
            String target = args[0];
            String texturePack = parseTexturePackName(args[1]);
            // "-d" is checked before any world lookup, so a world literally named "-d" is reached
            // only through the three-argument form, as in "-w -d <pack>".
            if (target.equals("-d")) {
                TextilePlugin.getInstance().getGlobalSettings().setTexturePack(texturePack);
            }
            else {
                setTexturePackForWorld(sender, target, texturePack);
            }
        }
        else if (args.length == 3) {
            String flag = args[0];
            String target = args[1];
            String texturePack = parseTexturePackName(args[2]);
            if (flag.equals("-w")) {
                setTexturePackForWorld(sender, target, texturePack);
            }
            else if (flag.equals("-e")) {
                setTexturePackForEnvironment(sender, target, texturePack);
            }
            else {
                fail("unrecognised option: %s", flag);
            }
        }
        else {
            fail("wrong number of arguments");
        }
    }
    
    private void setTexturePackForWorld(CommandSender sender, String worldName, String texturePack) {
        // Bukkit returns null for a name that matches no loaded world, which leads to the failure
        // branch.
        World world = Bukkit.getServer().getWorld(worldName);
        if (world != null) {
            TextilePlugin.getInstance().getSettings(world).setTexturePack(texturePack);
        }
        else {
            fail("unknown world: %s", worldName);
        }
    }
    
    private void setTexturePackForEnvironment(CommandSender sender, String envName, String texturePack) {
        try {
            // The name is upper-cased so "nether" matches NETHER; valueOf throws
            // IllegalArgumentException for a name that is not a constant, which becomes the
            // "unknown environment" message.
            World.Environment env = World.Environment.valueOf(envName.toUpperCase());
            TextilePlugin.getInstance().getSettings(env).setTexturePack(texturePack);
        }
        catch (IllegalArgumentException ex) {
            fail("unknown environment: %s", envName);
        }
    }
    
    private void setTexturePackForCurrentWorld(CommandSender sender, String texturePack) {
        // Only a player has a current world; the console and other senders fail.
        if (sender instanceof Player) {
            World world = ((Player)sender).getWorld();
            TextilePlugin.getInstance().getSettings(world).setTexturePack(texturePack);
        }
        else {
            fail("current world is meaningless in this context");
        }
    }
    
    private String parseTexturePackName(String texturePack) {
        // For example, "Default" or "NONE" both give null, while any other text, URL or not, is
        // passed through unchanged.
        if (texturePack.equalsIgnoreCase("none") || texturePack.equalsIgnoreCase("default")) {
            texturePack = null;
        }
        return texturePack;
    }
}
