/*
 * Runs a script of key=value commands against parsed result files. The spec string must start with
 * ':', and the rest is the script. run handles the commands in order, and they share three pieces
 * of state: the current parser, the selected source and the rule context. One command opens a file
 * and makes the whole store the source. Another narrows the source to a named note or, with an
 * empty value, back to the whole store; another looks up a rule and builds its context; another
 * dumps that context to a file. Order therefore matters. Any error prints a message and exits the
 * process with status 1.
 */
package app.text.script;

import app.cache.view.ChunkView;
import app.cache.view.Source;
import app.cache.view.StoreSource;
import app.codegen.strategy.Rule;
import app.codegen.strategy.RuleRegistry;
import app.model.ResultParser;
import app.model.Segment;
import app.table.FlagSource;
import app.text.LineSink;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.StringTokenizer;

public class ScriptRunner implements LineSink {
   /**
    * Holds the command text after the leading ':'. It is null when the spec is empty, and run then
    * returns at once.
    */
   private String scriptText;
   /**
    * This static value is shared by all instances and is read at the start of the constructor, run
    * and findNodeIndex.
    */
   static boolean active = false;

   public ScriptRunner(String spec) {
      boolean flag = active;
      int first = spec.length();
      parse: {
         if (!flag) {
            if (first == 0) {
               this.scriptText = null;
               if (!flag) {
                  break parse;
               }
            }

            first = spec.charAt(0);
         }

         // A leading ':' introduces the script text.
         if (first == 58) {
            this.scriptText = spec.substring(1);
            if (!flag) {
               break parse;
            }
         }

         this.fail(decode("") + spec);
      }

      if (FlagSource.enabled) {
         active = !flag;
      }

   }

   /**
    * Every line is accepted and info and warning messages are ignored, so only errors reported
    * through this sink stop the run.
    */
   public boolean acceptsLine(String line) {
      return true;
   }

   public void onError(String message) {
      this.fail(decode("") + message);
   }

   public void onInfo(String message) {
   }

   public void onWarning(String message) {
   }

   /**
    * Prints to standard error and ends the JVM with status 1, so no code after a fail call runs.
    * Callers rely on this instead of returning early.
    */
   private void fail(String message) {
      System.err.println(message);
      System.exit(1);
   }

   public void run() {
      boolean flag = active;
      ResultParser parser = null;
      Source source = null;
      FlagSource context = null;
      String script = this.scriptText;
      if (!flag) {
         if (script == null) {
            return;
         }

         script = this.scriptText;
      }

      if (script.length() != 0) {
         StringTokenizer tokenizer = new StringTokenizer(this.scriptText, "");

         while(true) {
            if (!tokenizer.hasMoreTokens()) {
               if (!flag) {
                  return;
               }

               continue;
            }

            // Each token is a command of the form key=value.
            String token = tokenizer.nextToken();
            // Character 61 is '='. The key is everything before the first '=', and the value is
            // the rest, which may contain more '=' signs. A token without '=' becomes the key in
            // full, with an empty value.
            int separator = token.indexOf(61);
            String key;
            String value;
            if (separator < 0) {
               key = token;
               value = "";
               if (flag) {
                  FlagSource.enabled = !FlagSource.enabled;
                  key = token.substring(0, separator);
                  value = token.substring(separator + 1);
               }
            } else {
               key = token.substring(0, separator);
               value = token.substring(separator + 1);
            }

            // Keys are compared with decoded constants in a fixed order: open file, select note,
            // choose rule, dump. A key that matches none of them reaches the final fail.
            boolean matched = key.equals(decode(""));
            sourceCommands: {
               if (!flag) {
                  if (matched) {
                     FileReader reader = null;
                     String path = value;

                     try {
                        // A missing file makes fail exit, so the reader is non-null when it is
                        // passed to ResultParser.open. This runner is passed as the LineSink that
                        // receives the parser's messages.
                        reader = new FileReader(path);
                     } catch (FileNotFoundException e) {
                        this.fail(decode("") + path + decode(""));
                     }

                     parser = ResultParser.open(reader, path, this);
                     source = new StoreSource(parser);
                     // Opening a file clears any rule context, because that context was built from
                     // the previous source.
                     context = null;
                     continue;
                  }

                  matched = key.equals(decode(""));
                  if (flag) {
                     break sourceCommands;
                  }
               }

               if (matched) {
                  // Selecting a note requires a file to have been opened by an earlier command.
                  if (parser == null) {
                     this.fail(decode(""));
                  }

                  // An empty value makes the whole store the source again. Any other value is
                  // looked up as a note name, and the index found becomes a ChunkView.
                  int noteIndex = value.equals("") ? 1 : 0;
                  selectNote: {
                     if (!flag) {
                        if (noteIndex != 0) {
                           source = new StoreSource(parser);
                           if (!flag) {
                              break selectNote;
                           }
                        }

                        noteIndex = this.findNodeIndex(parser, value);
                     }

                     if (noteIndex < 0) {
                        this.fail(decode("") + value);
                     }

                     source = new ChunkView(parser, noteIndex);
                  }

                  context = null;
                  continue;
               }

               matched = key.equals(decode(""));
            }

            if (!flag) {
               if (matched) {
                  // The run ends if no rule is registered under the value or if the rule rejects
                  // the current source. The context is created only after both checks pass.
                  Rule rule = RuleRegistry.findRule(value);
                  Rule selected = rule;
                  if (!flag) {
                     if (selected == null) {
                        this.fail(decode("") + value);
                     }

                     selected = rule;
                  }

                  Source target = source;
                  if (!flag) {
                     if (!selected.matchesClass(target)) {
                        this.fail(decode("") + rule.getEndToken());
                     }

                     selected = rule;
                     target = source;
                  }

                  context = selected.createContext(target);
                  if (!flag) {
                     continue;
                  }
               }

               matched = key.equals(decode(""));
            }

            if (matched) {
               PrintWriter writer = null;
               String path = value;
               // Dumping needs a rule context built after the most recent file or note command,
               // because both of those reset the context to null.
               if (context == null) {
                  this.fail(decode(""));
               }

               try {
                  FileWriter fileWriter = new FileWriter(path);
                  writer = new PrintWriter(fileWriter);
               } catch (Exception e) {
                  this.fail(decode("") + path);
               }

               // The writer is closed straight after the dump so the file is complete before the
               // next command runs.
               context.dump(writer);
               writer.close();
               if (!flag) {
                  continue;
               }
            }

            // Reached only when the key matched none of the known commands.
            this.fail(decode("") + key);
         }
      }
   }

   /**
    * Searches the parser's notes in order for an exact name match and returns the first matching
    * index. It returns -1 when there are no notes or none match.
    */
   private int findNodeIndex(ResultParser parser, String name) {
      boolean flag = active;
      Segment[] notes = parser.getNotes();
      if (notes == null) {
         return -1;
      } else {
         int index = 0;
         boolean checkBounds = !flag;

         while(true) {
            int result;
            if (checkBounds) {
               if (index < notes.length) {
                  checkBounds = false;
                  continue;
               }

               result = -1;
               if (!flag) {
                  return result;
               }
            } else {
               result = notes[index].getName().equals(name) ? 1 : 0;
               if (flag) {
                  return result;
               }
            }

            if (result != 0) {
               return index;
            }

            ++index;
            checkBounds = true;
         }
      }
   }

   // Reverses the XOR masking applied to string literals.
   private static String decode(String encoded) {
      // Each character is XORed with one of five keys chosen by i % 5; applying decode twice
      // returns the input.
      char[] chars = encoded.toCharArray();

      for(int i = 0; i < chars.length; ++i) {
         int position = i % 5;
         char original = chars[i];
         char mask;
         switch(position) {
         case 0:
            mask = 43;
            break;
         case 1:
            mask = 111;
            break;
         case 2:
            mask = 48;
            break;
         case 3:
            mask = 54;
            break;
         default:
            mask = 83;
         }

         chars[i] = (char)(original ^ mask);
      }

      return new String(chars);
   }
}
