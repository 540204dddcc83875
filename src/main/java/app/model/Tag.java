package app.model;

/** Name and value pair belonging to a reader.
  */

final class  Tag {

    private final
    TextModelReader owner;

    public
    Tag(TextModelReader owner, String name, String value) {
        this.owner = owner;
        this.name = name;
        this.value = value;
    }

    String
    name;

    String
    value;
}
