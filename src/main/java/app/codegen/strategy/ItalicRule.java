/*
 * Selects members whose header has flag 64 and classes whose type has flag 64, and builds list
 * views for them. createEntry checks the class, gets a ConstructorNodeBuilder from createContext
 * and wraps it in a ValueListView titled with the end token. createPairEntry builds one builder
 * per source, joins them in a PairFieldContext and prefixes the title with a decoded string.
 * matchesPair accepts two members only when each passes matchesMember on its own.
 */
package app.codegen.strategy;

import app.cache.view.Source;
import app.model.ResultParser;
import app.table.FlagSource;
import app.table.PairFieldContext;
import app.tree.BasePanel2;
import app.tree.ValueListView;

public class ItalicRule extends Rule {
   public ItalicRule() {
      // The three decoded strings and the single space are passed straight to the Rule
      // constructor, which decides what each one means.
      super(decode(""), decode(""), decode(""), " ");
   }

   public boolean matchesMember(ResultParser member) {
      return member != null && member.getHeader() != null && member.getHeader().hasFlag(64);
   }

   public boolean matchesClass(Source source) {
      return source != null && source.getType() != null && source.getType().hasFlag(64);
   }

   public FlagSource createContext(Source source) {
      return new ConstructorNodeBuilder(this, source);
   }

   public BasePanel2 createEntry(Source source) {
      // A source that is null, has a null type or lacks flag 64 yields null instead of a view, so
      // callers must handle a null entry.
      if (!this.matchesClass(source)) {
         return null;
      } else {
         FlagSource context = this.createContext(source);
         // The cast holds because createContext in this class always returns a
         // ConstructorNodeBuilder.
         ConstructorNodeBuilder builder = (ConstructorNodeBuilder)context;
         return new ValueListView(this.getEndToken(), builder);
      }
   }

   public boolean matchesPair(ResultParser first, ResultParser second) {
      if (!this.matchesMember(first)) {
         return false;
      } else {
         return this.matchesMember(second);
      }
   }

   public BasePanel2 createPairEntry(Source first, Source second) {
      // Unlike createEntry, this method checks neither source with matchesClass before building
      // its context.
      ConstructorNodeBuilder firstBuilder = (ConstructorNodeBuilder)this.createContext(first);
      ConstructorNodeBuilder secondBuilder = (ConstructorNodeBuilder)this.createContext(second);
      PairFieldContext pair = new PairFieldContext(firstBuilder, secondBuilder);
      return new ValueListView(decode("") + this.getEndToken(), pair);
   }

   // Reverses the XOR masking applied to string literals.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();

      for(int i = 0; i < chars.length; ++i) {
         // Character i is XORed with the key at position i % 5, so the keys repeat every five
         // characters. For example, index 7 uses the same key as index 2. Because XOR undoes
         // itself, running the result through the same loop again gives back the input.
         int position = i % 5;
         char original = chars[i];
         char mask;
         switch(position) {
         case 0:
            mask = 97;
            break;
         case 1:
            mask = 83;
            break;
         case 2:
            mask = 68;
            break;
         case 3:
            mask = 5;
            break;
         default:
            mask = 34;
         }

         chars[i] = (char)(original ^ mask);
      }

      return new String(chars);
   }
}
