package app.table;

import app.text.NumberText;
import app.util.Checks;
import java.io.PrintWriter;

// Base of the tables; holds and describes flags.

public abstract class FlagSource {
    /*
   * Flag bits.
   */
    public static final int FLAG_NONE = 0,
       FLAG_READ = 1,
       FLAG_WRITE = 2,
       FLAG_EXEC = 4,
       FLAG_HIDDEN = 8;

    protected int flags;

    public static boolean enabled;

    /**
   * All FlagSource objects must support this interface.  It
   * provides name information, as well as count and metric value.
   */
    public abstract int count();

    public abstract String nameAt(int index);

    public abstract long sizeAt(int index);

    /**
   * Optional method: subclasses returning true also implement getTitle
   * and buildNode.
   */
    public boolean isFlagged() {
        return false;
    }

    /**
   * Optional: if isFlagged returns true, then this must also be implemented
   */
    public String getTitle() {
        return null;
    }

    /**
   * Optional: builds a chart item for the entry at index; null by default.
   */
    public ChartItem buildNode(int index) {
        return null;
    }

    /**
   * Get viewer flags.
   */
    public int getFlags() {
        return flags;
    }

    /**
   * Describe viewer flags, one flag at a time with a separator between.
   */
    public String describeFlags() {
        if (flags == 0)
            return null;

        StringBuffer sb = new StringBuffer("");

        for (int remaining = flags; remaining != 0;)          
            {
            if ((remaining&FLAG_EXEC) != 0) {
                sb.append(decodeText(""));
                remaining &= ~FLAG_EXEC;
            } else if ((remaining&FLAG_WRITE) != 0) {
                sb.append(decodeText(""));
                remaining &= ~FLAG_WRITE;
            } else if ((remaining&FLAG_READ) != 0) {
                sb.append(decodeText(""));
                remaining &= ~FLAG_READ;
            } else if ((remaining&FLAG_HIDDEN) != 0) {
                sb.append(decodeText(""));
                remaining &= ~FLAG_HIDDEN;
            } else {
                // unknown flag bits
                Checks.check(false, decodeText(""));
                break;
            }

            if (remaining != 0)
                sb.append(decodeText(""));
        }

        sb.append("");

        return sb.toString();
    }

    protected FlagSource(int flags) {
        this.flags = flags;
    }

    protected FlagSource() {
        flags = FLAG_NONE;
    }

        /*
   * Prints out sizes and names of FlagSource contents.
   */
    public void dump(PrintWriter writer) {
        for (int i = 0; i < count(); i++) 
            {
            writer.print(NumberText.formatLong(sizeAt(i)));
            writer.print(" ");
            writer.println(nameAt(i));
        }

        writer.flush();
    }

    private static String decodeText(String text) {
        char[] characters = text.toCharArray();
        for (int i = 0; i < characters.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 81; break;
                case 1: key = 94; break;
                case 2: key = 74; break;
                case 3: key = 118; break;
                default: key = 59; break;
            }
            characters[i] = (char) (characters[i] ^ key);
        }
        return new String(characters);
    }

}
