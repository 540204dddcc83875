/*
 * Handles members and classes flagged with 16 and shows their fields as lists. createContext
 * yields a FieldNodeBuilder, which createEntry wraps in a ValueListView titled with the end token.
 * A pair of members matches only when both carry flag 16 and both have flag 4 in the same state.
 * createPairEntry combines the two builders in a PairFieldContext under a decoded title prefix.
 */
package app.codegen.strategy;

import app.cache.view.Source;
import app.model.ResultParser;
import app.table.FlagSource;
import app.table.PairFieldContext;
import app.tree.BasePanel2;
import app.tree.ValueListView;

public final class ParagraphRule extends Rule {
   public ParagraphRule() {
      super(decode(""), decode(""), decode(""), " ");
   }

   public boolean matchesMember(ResultParser member) {
      return member != null && member.getHeader() != null && member.getHeader().hasFlag(16);
   }

   public boolean matchesClass(Source source) {
      return source != null && source.getType() != null && source.getType().hasFlag(16);
   }

   public FlagSource createContext(Source source) {
      return new FieldNodeBuilder(this, source);
   }

   public BasePanel2 createEntry(Source source) {
      // Returns null for a null source, a null type, or a type without flag 16.
      if (!this.matchesClass(source)) {
         return null;
      } else {
         FlagSource context = this.createContext(source);
         FieldNodeBuilder builder = (FieldNodeBuilder)context;
         String endToken = this.getEndToken();
         return new ValueListView(endToken, builder);
      }
   }

   public boolean matchesPair(ResultParser first, ResultParser second) {
      if (!this.matchesMember(first)) {
         return false;
      } else if (!this.matchesMember(second)) {
         return false;
      } else {
         // Both headers are non-null here because matchesMember checked them. Example: both with
         // flag 4, or both without it, gives true; one with and one without gives false.
         return first.getHeader().hasFlag(4) == second.getHeader().hasFlag(4);
      }
   }

   public BasePanel2 createPairEntry(Source first, Source second) {
      // Neither source is checked with matchesClass before its context is built.
      FlagSource firstContext = this.createContext(first);
      FlagSource secondContext = this.createContext(second);
      FieldNodeBuilder firstBuilder = (FieldNodeBuilder)firstContext;
      FieldNodeBuilder secondBuilder = (FieldNodeBuilder)secondContext;
      PairFieldContext pair = new PairFieldContext(firstBuilder, secondBuilder);
      // The decoded prefix before the end token sets the pair title apart from the single-source
      // title built in createEntry.
      return new ValueListView(decode("") + this.getEndToken(), pair);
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
            mask = 24;
            break;
         case 1:
            mask = 34;
            break;
         case 2:
            mask = 43;
            break;
         case 3:
            mask = 70;
            break;
         default:
            mask = 110;
         }

         chars[i] = (char)(original ^ mask);
      }

      return new String(chars);
   }
}
