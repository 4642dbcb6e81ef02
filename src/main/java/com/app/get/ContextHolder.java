/*
 * Wraps one HeaderPromptHolder, fixed at construction, as a single object.
 */
package com.app.get;

public final class ContextHolder {
   public final HeaderPromptHolder host;

   public ContextHolder(HeaderPromptHolder owner) {
      this.host = owner;
   }
}
