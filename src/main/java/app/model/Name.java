/*
 * Holds a text value that is fixed at construction and read through getText.
 */
package app.model;

public class Name
{
	private String text;

	public Name(String text)
	{
		this.text = text;
	}

	public final String getText()
	{
		return text;
	}
}
