/*
 * A single-method callback that receives one String; EditorCallback and MainActionListener
 * implement it.
 */
package app.ui;

public interface TextConsumer {
    void accept(String string);
}
