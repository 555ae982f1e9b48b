/*
 * load must run before getRoot, which until then returns null. The finally block closes the reader
 * even when parsing throws, so the file is released either way.
 */
package syveVio.ResidenceSigns;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/*
 * Reads a YAML file (UTF-8) into its top-level map.
 */

public class YMLSaveHelper {

	private File file;
	private Map<String, Object> root;
	
	public YMLSaveHelper(File file) {
		
		this.file = file;
	}
	
	public void load() throws IOException {
		
		Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
		
		try {
			
			root = new Yaml().load(reader);
		} finally {
			
			reader.close();
		}
	}
	
	public Map<String, Object> getRoot() {
		
		return root;
	}
}
