/*
 * Starts the program by scanning the command-line arguments, then either runs a given script and
 * exits or opens the main window. parseArgs stores any script in the static runner field and sets
 * scriptGiven, and main reads both afterwards, so parseArgs must run first. An unrecognised
 * argument ends the process with status 1 before any window is created.
 */
import app.util.Checks;
import app.text.script.ScriptRunner;
import app.tree.MainWindow;
import app.table.FlagSource;

public class HPjmeter {

    private static boolean scriptGiven = false;
    private static ScriptRunner runner;
    /**
     * Copied into a local by main and parseArgs; these comments follow the path taken when it
     * holds its default 0.
     */
    static int state;

    public static void main(String[] args) {
        int state = HPjmeter.state;
        parseArgs(args);
        boolean bExit = scriptGiven;

        // With a script, the process runs it and exits with status 0. Without one, control leaves
        // this block and goes on to create the window.
        runScript: {
            if (state == 0) {
                if (!bExit) {
                    break runScript;
                }
                runner.run();
                bExit = false;
            }

            System.exit(bExit ? 1 : 0);

            if (state == 0) {
                return;
            }

            FlagSource.enabled = !FlagSource.enabled;
        }

        MainWindow mainWindow = MainWindow.newWindow();

        // A null window ends the process with status 0.
        if (mainWindow == null) {
            System.exit(0);
        }
    }

    /**
     * Walks the arguments left to right. Each one is first tested for a decoded prefix, then for
     * an exact match with a second decoded string, and anything else ends the process. The fresh
     * flag switches each pass between the bounds check and handling args[idx]; an empty array
     * returns at once.
     */
    private static void parseArgs(String[] args) {
        int state = HPjmeter.state;

        boolean fresh;
        if (state != 0) {
            fresh = false;
        } else {
            fresh = true;
        }

        int idx = 0;
        while (true) {
            nextArg: {
                boolean matched;
                exitWith: {
                    checkFlag: {
                        if (fresh) {
                            if (idx < args.length) {
                                fresh = false;
                                continue;
                            }
                            if (state == 0) {
                                return;
                            }
                        } else {
                            matched = args[idx].startsWith(decode(""));
                            if (state != 0) {
                                break checkFlag;
                            }
                            if (matched) {
                                // substring(6) drops the first six characters and passes the rest
                                // to ScriptRunner. A later script argument replaces an earlier
                                // runner.
                                runner = new ScriptRunner(args[idx].substring(6));
                                scriptGiven = true;
                                if (state == 0) {
                                    break nextArg;
                                }
                            }
                        }

                        matched = args[idx].equals(decode(""));
                        if (state != 0) {
                            break exitWith;
                        }
                    }

                    if (matched) {
                        // Only raises the shared Checks.failed flag; parsing then continues with
                        // the next argument.
                        Checks.failed = true;
                        if (state == 0) {
                            break nextArg;
                        }
                    }

                    // unknown argument
                    System.err.println(decode("") + args[idx]);
                    matched = true;
                }
                // Reached only from the unknown-argument path, where matched was just set true, so
                // the exit status is 1.
                System.exit(matched ? 1 : 0);
            }

            idx++;
            fresh = true;
        }
    }

    /**
     * XORs each character with a key that cycles through five values by position; for example,
     * index 7 uses 7 % 5 = 2, key 0x06. The output has the same length, and applying it twice
     * gives back the input.
     */
    private static String decode(String s) {
        char[] result = s.toCharArray();
        int len = result.length;
        for (int i = 0; i < len; i++) {
            char ch = result[i];
            int key;
            switch (i % 5) {
                case 0: key = 0x6a; break;
                case 1: key = 0x11; break;
                case 2: key = 0x06; break;
                case 3: key = 0x42; break;
                default: key = 0x26; break;
            }
            result[i] = (char)(ch ^ key);
        }
        return new String(result);
    }
}
