/*
 * Describes an item by a text label and whether it is active.
 */
package app.graph;

public abstract interface VersionInfo {
  public abstract String getLabel();
  
  public abstract boolean isActive();
}
