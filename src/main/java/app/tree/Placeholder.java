/*
 * Empty package-private class with no members.
 */
package app.tree;

class Placeholder
{
}
