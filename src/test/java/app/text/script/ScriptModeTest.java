package app.text.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.Scanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Script mode: the start class with one argument, run as its own JVM (it ends with System.exit). */
public class ScriptModeTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** Runs the start class with one argument; returns exit status, stdout and stderr. */
    private static String[] run(String arg) throws Exception {
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"), "HPjmeter", arg).start();
        String out = read(p.getInputStream()), err = read(p.getErrorStream());
        return new String[] { "" + p.waitFor(), out, err };
    }

    private static String read(InputStream in) {
        Scanner s = new Scanner(in).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    @Test(timeout = 120000)
    public void scriptOpensHeadlessAndEndsWithTheCodesStatus() throws Exception {
        String n = System.lineSeparator();
        File data = dir.newFile();
        FileWriter w = new FileWriter(data);
        w.write("# data\n  run 1\n\nHeader x\n1 2 3\n\n");
        w.close();

        // open an existing file: the reader finds no data section and reports "" (a blank line), status 1
        String[] r = run("script:=" + data.getPath());
        assertEquals("1", r[0]);
        assertEquals("", r[1]);
        assertEquals(n, r[2]);

        // a missing file prints its name; any six characters are the option prefix
        String missing = new File(dir.getRoot(), "missing").getPath();
        r = run("abcdef:=" + missing);
        assertEquals("1", r[0]);
        assertEquals(missing + n, r[2]);

        // an unknown key fails with its name
        r = run("script:size=1");
        assertEquals("1", r[0]);
        assertEquals("size" + n, r[2]);

        // a spec not starting with ':' is printed; the bare prefix does nothing and ends with 0
        r = run("script-x");
        assertEquals("1", r[0]);
        assertEquals("-x" + n, r[2]);
        r = run("script");
        assertEquals("0", r[0]);
        assertEquals("", r[1] + r[2]);

        // shorter than the prefix: the start class fails
        r = run("abc");
        assertEquals("1", r[0]);
        assertTrue(r[2], r[2].contains("StringIndexOutOfBoundsException"));
    }
}
