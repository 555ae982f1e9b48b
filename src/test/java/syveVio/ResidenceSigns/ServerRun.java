/*
 * Runs the Server on a newline-separated script of actions and captures its output by swapping
 * System.out for a UTF-8 buffer. Files are read and written under plugins/ResidenceSigns in a
 * TemporaryFolder that JUnit makes fresh for each test. Calls to run within one test share that
 * folder.
 */
package syveVio.ResidenceSigns;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the plugin on the stand-in server, as the README's start command does, and returns what it
 * printed.
 */
public abstract class ServerRun {

	/** Two residences of alice's: home around 5 64 5, shop around 40 64 5. */
	static final String RESIDENCES = "res create home alice 0 60 0 20 80 20\nres create shop alice 30 60 0 50 80 20\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * leftOut names plugins, such as "Vault", that the Server skips loading.
	 */
	String run(String actions, String... leftOut) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			new Server(folder.getRoot(), leftOut).run(new BufferedReader(new StringReader(actions)));
		} finally {
			// Restored in finally so an exception thrown by a run does not leave later output
			// captured.
			System.setOut(console);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	File file(String name) { return new File(folder.getRoot(), "plugins/ResidenceSigns/" + name); }

	String read(String name) throws IOException { return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8); }

	void writeConfig(String text) throws IOException {
		// file("") is the plugin's folder itself; creating it first gives config.yml a place to go
		// before any run.
		file("").mkdirs();
		Files.write(file("config.yml").toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
