/*
 * Lets a player view and change their own Textile preferences. One argument turns Textile on or
 * off, lists every preference key with its value, or shows one named property; two arguments set a
 * property from a name and a value. After each change, the settings of the player's current world
 * are pushed to that player. Any IllegalArgumentException raised in these branches is reported
 * through fail with its message.
 */
package jalriria.textile.commands;

import jalriria.textile.CommandHandler;
import jalriria.textile.PlayerPreferences;
import jalriria.textile.TextilePlugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.getspout.spoutapi.SpoutManager;
import org.getspout.spoutapi.player.SpoutPlayer;

public class PreferencesCommand extends CommandHandler {
    public PreferencesCommand() {
        super("textile.preferences");
    }

    @Override
    protected void executeCommand(CommandSender sender, Command command, String name, String[] args) {
        // Stays null for a non-player sender, such as the console, which is sent to fail.
        Player player = null;
        if (sender instanceof Player) {
            player = (Player) sender;
        }
        else {
            fail("only players can set personal preferences");
        }
        TextilePlugin textile = TextilePlugin.getInstance();
        PlayerPreferences prefs = textile.getPlayerPreferences(player);
        
        try {
            if (args.length == 1) {
                // toggle Textile, list preferences or view one
                if (args[0].equalsIgnoreCase("enable")) {
                    prefs.setTextileEnabled(true);
                    // Re-sends the current world's settings so the newly enabled player gets them
                    // without changing worlds.
                    textile.getSettings(player.getWorld()).pushSettings(player);
                    succeed("Textile enabled");
                }
                else if (args[0].equalsIgnoreCase("disable")) {
                    prefs.setTextileEnabled(false);
                    textile.getSettings(player.getWorld()).pushSettings(player);
                    // A disabled player gets no pushes, so the pack and sky textures are reset here.
                    SpoutPlayer spoutPlayer = SpoutManager.getPlayer(player);
                    spoutPlayer.resetTexturePack();
                    SpoutManager.getSkyManager().setMoonTextureUrl(spoutPlayer, null);
                    SpoutManager.getSkyManager().setSunTextureUrl(spoutPlayer, null);
                    succeed("Textile disabled");
                }
                else if (args[0].equalsIgnoreCase("list")) {
                    for (PlayerPreferences.Key key : PlayerPreferences.Key.values()) {
                        Object value = prefs.getProperty(key);
                        // Keys with no stored value print as "(unset)" instead of "null".
                        sender.sendMessage(String.format("%s => %s", key.toString(), (value==null ? "(unset)" : value.toString())));
                    }
                }
                else {
                    // Any other single word is treated as a property name: an argument of "foo"
                    // replies "foo => " followed by the stored value.
                    succeed("%s => %s", args[0], prefs.getProperty(args[0]));
                }
            }
            else if (args.length == 2) {
                // set them
                prefs.setProperty(args[0], args[1]);
                // Pushes right after the store, so the new value reaches the client immediately.
                textile.getSettings(player.getWorld()).pushSettings(player);
            }
            else {
                fail("wrong number of arguments");
            }
        }
        catch (IllegalArgumentException ex) {
            // Turns a rejected key or value into the command's failure message.
            fail(ex.getMessage());
        }
    }
}
