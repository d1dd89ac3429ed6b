/*
 * Declares callbacks for moving an item between two positions and for removing one, each returning
 * a boolean.
 */
package com.qx.vedio.editor.adapter;

public interface ItemTouchMoveListener {

    boolean onItemMove(int fromPosition, int toPosition);

    boolean onItemRemove(int fromPosition);
}
