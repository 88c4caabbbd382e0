/*
 * Base class for Bukkit command executors that turns early exits into thrown exceptions. onCommand
 * checks the optional permission node, calls the subclass's executeCommand, and catches the
 * CommandExit thrown by fail or succeed, sending its message to the sender and returning its
 * status. registerCommands reads the command map in the plugin description and, for each command
 * that names an executor class, creates that class by reflection and binds it as the command's
 * executor.
 */
package jalriria.textile;

import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class CommandHandler implements CommandExecutor
{
	/**
	 * Carries the boolean result and optional message out of executeCommand; it is unchecked so
	 * the helpers below can throw it from any depth of the call stack.
	 */
	private class CommandExit extends RuntimeException
	{
		private boolean status;
		
		public CommandExit(boolean _status) { status = _status; }
		public CommandExit(boolean _status, String message) { super(message); status = _status; }
		public CommandExit(boolean _status, String format, Object... parameters) { super(String.format(format, parameters)); status = _status; }
		
		public boolean isOK() { return status; }
	}
	
	private String permissionNode;
	
	public CommandHandler() { permissionNode = null; }
	public CommandHandler(String _permissionNode) { permissionNode = _permissionNode; }
	
	public boolean isSenderAllowed(CommandSender sender)
	{
		return permissionNode != null ? sender.hasPermission(permissionNode) : true;
	}
	
	/**
	 * These helpers never return normally; the boolean return type only lets subclasses write
	 * return fail(...) where a value is expected.
	 */
	public boolean fail() { throw new CommandExit(false); }
	public boolean fail(String message) { throw new CommandExit(false, message); }
	public boolean fail(String format, Object... parameters) { throw new CommandExit(false, format, parameters); }
	
	public boolean succeed() { throw new CommandExit(true); }
	public boolean succeed(String message) { throw new CommandExit(true, message); }
	public boolean succeed(String format, Object... parameters) { throw new CommandExit(true, format, parameters); }
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		try {
			if (!isSenderAllowed(sender))
				fail("You do not have permission to use the %s command", label);
			
			executeCommand(sender, command, label, args);
			
			// Reaching this point means executeCommand returned without calling fail or succeed,
			// which counts as success with no message.
			return true;
		} catch (CommandExit status) {
			String message = status.getMessage();
			// Null or empty messages are not sent, so fail() with no text just returns false and
			// leaves Bukkit to show the command's usage text.
			if (message != null && message.length() > 0)
				sender.sendMessage(message);
			
			return status.isOK();
		}
	}
	
	protected abstract void executeCommand(CommandSender sender, Command command, String label, String[] args);
	
	public static void registerCommands(JavaPlugin plugin)
	{
		@SuppressWarnings("unchecked")
		Map<String, Object> commandMap = (Map<String, Object>) plugin.getDescription().getCommands();
		
		for (Map.Entry<String, Object> commandEntry : commandMap.entrySet()) {
			@SuppressWarnings("unchecked")
			Map<String, Object> commandDescription = (Map<String, Object>) commandEntry.getValue();
			
			// Commands without an executor key are left unbound here. The named class needs a
			// public no-argument constructor and must implement CommandExecutor; any reflection
			// failure aborts registration as a RuntimeException.
			if (commandDescription.containsKey("executor")) {
				try {
					String commandName = commandEntry.getKey();
					String className = (String) commandDescription.get("executor");
					
					@SuppressWarnings("unchecked")
					Class<CommandExecutor> handlerClass = (Class<CommandExecutor>) Class.forName(className);
					CommandExecutor handler = handlerClass.newInstance();
					
					plugin.getCommand(commandName).setExecutor(handler);
				} catch (ClassNotFoundException ex) {
					throw new RuntimeException(ex);
				} catch (IllegalAccessException ex) {
					throw new RuntimeException(ex);
				} catch (InstantiationException ex) {
					throw new RuntimeException(ex);
				}
			}
		}
	}
}
