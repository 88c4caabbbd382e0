/*
 * Runs the plug-in end to end through StandInServer. Each test may seed YAML files under
 * plugins/Textile, then starts the server and feeds it console lines. It checks both what was
 * printed and what was saved to config.yml and players/<name>.yml. Standard output is swapped for
 * a buffer before each test and restored after, and handle() empties that buffer whenever it reads
 * it, so each check sees only its own output. A second start in the same test uses the same
 * temporary folder, so it reads the files the first run saved.
 */
package jalriria.textile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.util.config.Configuration;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/**
 * What the plug-in does, loaded by the stand-in server from plugin.yml in a server folder of each
 * test's own, with the worlds "world" (normal, where alice, an op, is) and "world_nether" (nether,
 * where bob is).
 */
public class TextileTest
{
	private static final String A = "http://x/a.zip", B = "http://x/b.zip", D = "http://x/d.zip", N = "http://x/n.zip";
	private static final String MOON = "http://x/moon.png", SUN = "http://x/sun.png";
	
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Collects everything StandInServer prints: messages to senders, texture pushes to clients and
	 * log lines.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Kept so release() can put the real standard output back after each test.
	 */
	private final PrintStream stdout = System.out;
	private StandInServer server;
	
	@Before
	public void capture()
	{
		System.setOut(new PrintStream(out, true));
	}
	
	@After
	public void release()
	{
		System.setOut(stdout);
	}
	
	/** Writes config.yml when given, starts the server with both worlds and players, then handles the lines. */
	private String start(String config, String... lines) throws Exception
	{
		// A null config leaves any config.yml from an earlier run in place, so the plug-in reads
		// what it saved before.
		if (config != null)
			write("config.yml", config);
		// The constructor enables the plug-in before any world exists, so worlds and players are
		// added afterwards; each new server also replaces the one Bukkit.getServer() returns.
		server = new StandInServer(folder.getRoot());
		// The worlds must come first, because join prints unknown world and adds no one when the
		// world is missing.
		for (String line : new String[] { "world world normal", "world world_nether nether", "join alice world op", "join bob world_nether" })
			server.handle(line);
		// The result also holds the enable message and any setup output, since the buffer was not
		// emptied in between.
		return handle(lines);
	}
	
	/** Handles the lines and returns all that was printed since the last call. */
	private String handle(String... lines)
	{
		for (String line : lines)
			server.handle(line);
		String printed = out.toString();
		// Emptying the buffer makes the next call report only newer output.
		out.reset();
		return printed;
	}
	
	private String stop() throws Exception
	{
		// Empty input ends run at once, so this only calls onDisable, which the tests expect to
		// write the plug-in's files.
		server.run(new BufferedReader(new StringReader("")));
		return handle();
	}
	
	private File file(String name)
	{
		// These paths match only while plugin.yml names the plug-in Textile, because the server
		// builds the data folder as plugins/ plus that name.
		return new File(folder.getRoot(), "plugins/Textile/" + name);
	}
	
	private void write(String name, String text) throws Exception
	{
		// Creates the folders ahead of the server, so files such as players/alice.yml can be
		// seeded before start.
		file(name).getParentFile().mkdirs();
		Files.write(file(name).toPath(), text.getBytes());
	}
	
	private Object stored(String name, String path)
	{
		// A fresh Configuration reads the file as it is on disk now, not the plug-in's copy in
		// memory.
		Configuration config = new Configuration(file(name));
		config.load();
		return config.getProperty(path);
	}
	
	private static String pack(String player, String url)
	{
		return String.format("[%s] texture pack: %s\n", player, url);
	}
	
	private static void assertSent(String printed, String... parts)
	{
		// The whole output is the failure message, so a failing check shows everything that was
		// printed.
		for (String part : parts)
			assertTrue(printed, printed.contains(part));
	}
	
	@Test
	public void enableMigratesAnOldConfigOnce() throws Exception
	{
		// In the old layout a world or environment maps straight to a URL and there is a top-level
		// default; the checks below expect them under .texturepack keys, with default moved to
		// global.texturepack and removed.
		String printed = start("worlds:\n  world_nether: " + B + "\nenvironments:\n  nether: " + N + "\ndefault: " + D + "\n", "spoutcraft alice");
		// alice is in world, which has neither a world nor a normal environment entry, so she
		// falls back to the global pack D.
		assertSent(printed, "[Textile] enabled", pack("alice", D));
		assertEquals(B, stored("config.yml", "worlds.world_nether.texturepack"));
		assertEquals(N, stored("config.yml", "environments.nether.texturepack"));
		assertEquals(D, stored("config.yml", "global.texturepack"));
		assertNull(stored("config.yml", "default"));
		// The second start must leave this snapshot byte for byte unchanged, which shows the
		// migration runs only once.
		String migrated = new String(Files.readAllBytes(file("config.yml").toPath()));
		stop();
		start(null);
		assertEquals(migrated, new String(Files.readAllBytes(file("config.yml").toPath())));
	}
	
	@Test
	public void disableSavesConfigAndPreferencesLookedUp() throws Exception
	{
		start(null, "spoutcraft bob");
		// Deleting the file while the server runs shows that onDisable writes it again from
		// memory.
		file("config.yml").delete();
		assertSent(stop(), "[Textile] disabled");
		assertTrue(file("config.yml").exists());
		assertTrue(file("players/bob.yml").exists());
		// Only bob's spoutcraft line caused a preference lookup, so alice should get no file.
		assertFalse(file("players/alice.yml").exists());
		// A player who left and rejoined keeps the value set last.
		start(null);
		// Each join puts a new Client in place under the same name; the value set last, enable,
		// must be the one saved.
		for (int i = 0; i < 9; i++)
			handle("join bob world_nether", "bob /textile disable");
		handle("join bob world_nether", "bob /textile enable");
		stop();
		assertEquals(true, stored("players/bob.yml", "enable-textile"));
	}
	
	@Test
	public void texturePackOfTheSendersWorld() throws Exception
	{
		// The console has no world, so the second command fails with the usage; only alice, in
		// world, is sent A.
		String printed = start(null, "alice /texturepack " + A, "/texturepack " + A);
		// The trailing /texturepack is the start of the usage that StandInServer.command sends
		// when onCommand returns false.
		assertSent(printed, pack("alice", A), "[console] current world is meaningless in this context\n[console] /texturepack ");
		assertFalse(printed.contains("[bob]"));
		assertEquals(A, stored("config.yml", "worlds.world.texturepack"));
	}
	
	@Test
	public void texturePackOfANamedWorld() throws Exception
	{
		// my.world is expected under worlds.my_world, because Configuration would split a dot in
		// the key into two path levels.
		String printed = start(null, "world my.world normal", "/texturepack world_nether " + A, "/texturepack -w my.world " + B, "/texturepack nowhere " + A);
		assertSent(printed, pack("bob", A), "[console] unknown world: nowhere\n[console] /texturepack ");
		assertFalse(printed.contains("[alice]"));
		assertEquals(A, stored("config.yml", "worlds.world_nether.texturepack"));
		assertEquals(B, stored("config.yml", "worlds.my_world.texturepack"));
	}
	
	@Test
	public void texturePackOfAnEnvironment() throws Exception
	{
		// nether_two shares the nether environment with world_nether, which gets its own pack B
		// first.
		start(null, "world nether_two nether", "join carl nether_two", "/texturepack -w world_nether " + B);
		String printed = handle("/texturepack -e NETHER " + N, "/texturepack -e foo " + A);
		// Setting the environment pushes N to carl and sends B to bob again, because his world's
		// own pack outranks it; NETHER is stored as nether.
		assertSent(printed, pack("carl", N), pack("bob", B), "[console] unknown environment: foo\n[console] /texturepack ");
		assertFalse(printed.contains("[alice]"));
		assertEquals(N, stored("config.yml", "environments.nether.texturepack"));
	}
	
	@Test
	public void serverWideTexturePack() throws Exception
	{
		// The server-wide pack reaches players in both worlds.
		assertSent(start(null, "/texturepack -d " + D), pack("alice", D), pack("bob", D));
		assertEquals(D, stored("config.yml", "global.texturepack"));
	}
	
	@Test
	public void clearingALevelFallsBackToTheNext() throws Exception
	{
		// world_nether now has three levels: global D, environment N and world B.
		start(null, "/texturepack -d " + D, "/texturepack -e nether " + N, "/texturepack world_nether " + B);
		// None, DEFAULT and none all clear a level in any letter case, and bob falls to the next
		// level: world cleared gives N, environment cleared gives D, global cleared leaves nothing
		// and resets the pack.
		assertSent(handle("/texturepack world_nether None"), pack("bob", N));
		assertSent(handle("/texturepack -e nether DEFAULT"), pack("bob", D));
		assertSent(handle("/texturepack -d none"), "[alice] texture pack reset", "[bob] texture pack reset");
		assertNull(stored("config.yml", "global.texturepack"));
	}
	
	@Test
	public void texturePackErrorsShowTheUsage() throws Exception
	{
		// bob is not an op, so he holds only the nodes that plugin.yml marks default: true, and
		// his command is expected to be refused.
		String printed = start(null, "/texturepack", "/texturepack -x world " + A, "bob /texturepack " + A);
		assertSent(printed, "[console] wrong number of arguments\n[console] /texturepack ",
			"[console] unrecognised option: -x\n[console] /texturepack ",
			"[bob] You do not have permission to use the texturepack command\n[bob] /texturepack ");
		assertFalse(printed.contains("texture pack:"));
	}
	
	@Test
	public void switchingTextileOffAndOn() throws Exception
	{
		String printed = start(null, "/texturepack -d " + A, "bob /textile disable");
		// Disabling resets bob's pack and sends null for both sky textures before the
		// confirmation.
		assertSent(printed, pack("bob", A), "[bob] texture pack reset\n[bob] moon: null\n[bob] sun: null\n[bob] Textile disabled");
		// While Textile is disabled, bob gets no push from a new global pack.
		assertFalse(handle("/texturepack -d " + D).contains("[bob] texture pack"));
		assertEquals(false, stored("players/bob.yml", "enable-textile"));
		// Enabling again pushes D, the global pack set while he was disabled.
		assertSent(handle("bob /textile enable"), pack("bob", D), "[bob] Textile enabled");
	}
	
	@Test
	public void preferences() throws Exception
	{
		// Enabled is expected to name the enable-textile key, and X is stored as given, as a
		// string.
		String printed = start(null, "bob /textile list", "bob /textile Enabled X", "bob /textile enable-textile", "bob /textile colour",
			"bob /textile a b c", "/textile list");
		assertSent(printed, "[bob] enable-textile => (unset)", "[bob] texture pack reset", "[bob] enable-textile => X",
			"[bob] invalid preference key: colour\n[bob] /textile ", "[bob] wrong number of arguments\n[bob] /textile ",
			"[console] only players can set personal preferences\n[console] /textile ");
		assertEquals("X", stored("players/bob.yml", "enable-textile"));
	}
	
	@Test
	public void optInPushesOnlyToPlayersWhoEnabledTextile() throws Exception
	{
		write("players/alice.yml", "enable-textile: true\n");
		// With opt-in on, only a player whose enable-textile is true gets pushes; no pack is
		// configured, so alice's push is a reset.
		String printed = start("opt-in: true\n", "spoutcraft alice", "spoutcraft bob");
		assertSent(printed, "[alice] texture pack reset");
		assertFalse(printed.contains("[bob] texture pack"));
		assertSent(handle("bob /textile enable"), "[bob] texture pack reset");
	}
	
	@Test
	public void playerEventsPushOnAMoveToAnotherWorldOrRespawn() throws Exception
	{
		start(null, "/texturepack world " + A, "/texturepack world_nether " + B);
		assertSent(handle("teleport alice world_nether"), pack("alice", B));
		assertSent(handle("portal alice world"), pack("alice", A));
		assertSent(handle("respawn alice world"), pack("alice", A));
		assertSent(handle("spoutcraft bob"), pack("bob", B));
		// alice is already in world after the respawn, so a teleport or portal within that world
		// pushes nothing.
		assertEquals("", handle("teleport alice world", "portal alice world"));
	}
	
	@Test
	public void skyTexturesFollowTheLookup() throws Exception
	{
		// Sky textures are looked up key by key: alice in world gets the moon from her world entry
		// and the sun from the normal environment, while bob in a nether world matches neither and
		// gets null for both.
		String printed = start("worlds:\n  world:\n    moon: " + MOON + "\nenvironments:\n  normal:\n    sun: " + SUN + "\n", "spoutcraft alice", "spoutcraft bob");
		assertSent(printed, "[alice] texture pack reset\n[alice] moon: " + MOON + "\n[alice] sun: " + SUN, "[bob] moon: null\n[bob] sun: null");
	}
	
	@Test
	public void apiOfOtherPlugins() throws Exception
	{
		// No lines are given; the API calls below change settings directly.
		start("opt-in: true\n");
		TextilePlugin textile = TextilePlugin.getInstance();
		World world = Bukkit.getServer().getWorld("world");
		Player alice = world.getPlayers().get(0);
		assertTrue(textile.isOptIn());
		assertFalse(textile.getPlayerPreferences(alice).isTextileEnabled());
		textile.getPlayerPreferences(alice).setTextileEnabled(true);
		textile.getSettings(world).setMoonTexture(MOON);
		textile.getSettings(World.Environment.NORMAL).setSunTexture(SUN);
		textile.getGlobalSettings().setTexturePack(D);
		// The setters push while they run, so a call with no lines just collects what they
		// printed.
		String printed = handle();
		// Only alice, who opted in, receives the pack, and its line comes right before her moon
		// and sun lines.
		assertSent(printed, pack("alice", D) + "[alice] moon: " + MOON + "\n[alice] sun: " + SUN);
		assertFalse(printed.contains("[bob]"));
		// No world pack was set, so the world's settings report D, the value the lookup falls back
		// to.
		assertEquals(D, textile.getSettings(world).getTexturePack());
		// Both values are on disk without stop(), so these API setters save right away.
		assertEquals(SUN, stored("config.yml", "environments.normal.sun"));
		assertEquals(true, stored("players/alice.yml", "enable-textile"));
	}
}
